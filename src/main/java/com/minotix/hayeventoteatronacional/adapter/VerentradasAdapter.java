/*
 * Shows an event's ticket types as rows of item_entradas, each with its name, a price line and,
 * when tickets are sold in the app, a spinner to pick how many. The price is either the gratis
 * string or the base value plus a fee computed from the item's commission and service rates,
 * printed through formatDecimal. The "boletas" entry of mInfoAlert and each item's taquilla value
 * decide whether the quantity spinner or the box-office label shows. The spinner writes the chosen
 * count back into the item, so the choice survives row recycling.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.vo.EntradasVO;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VerentradasAdapter extends ArrayAdapter<EntradasVO> {
    private LayoutInflater inflater;
    private Map<String,String> mInfoAlert;
	private List<EntradasVO> entradas;
	Context context;
	
	public VerentradasAdapter(Context context, Map<String,String> mInfoAlert, List<EntradasVO> entradas) {
		// The superclass gets no items here, so getItem and getCount see only what is added to the
		// adapter itself; entradas is kept apart and only returned by getItems.
		super(context, R.layout.item_entradas);
		inflater = LayoutInflater.from(context);
		this.mInfoAlert = mInfoAlert;
		this.entradas = entradas;
		this.context = context;
		
	}

	/**
	 * The Double fields are scratch values for the price of the item currently bound and are
	 * overwritten on every bind.
	 */
	static class ViewHolder {
		Spinner spinner;
		TextView localidad;
		TextView precio;
        TextView lbltaquilla;
		Double comision_he;
		Double servicio_he;
		Double total_comision;
		Double total_porcentaje;
	}
	
	@Override
	public View getView(final int positionlist, View convertView, ViewGroup parent) {
			
		View v = convertView;
	    ViewHolder holder;
			
		if (v == null) {

				v = inflater.inflate(R.layout.item_entradas, parent,
						false);
				
				holder = new ViewHolder();
				
				holder.localidad = (TextView) v.findViewById(R.id.localidad);
				holder.precio = (TextView) v.findViewById(R.id.precio);
                holder.lbltaquilla = (TextView) v.findViewById(R.id.lbltaquilla);
                holder.spinner = (Spinner) v.findViewById(R.id.spinner);

				v.setTag(holder);
		}
			
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Three cases follow: "boletas" is "si" and taquilla is "no" shows the spinner; "boletas"
		// is "si" with any other taquilla shows the box-office label; anything else hides both.
		// mInfoAlert must hold a "boletas" entry, since its value is compared directly.
		holder.localidad.setText(getItem(positionlist).getNombre_boleta());

        //para saber que contenido aparece
        if(mInfoAlert.get("boletas").equals("si")) {
            //si no es venta por taquilla
            if(getItem(positionlist).getTaquilla().equals("no")){

                if (getItem(positionlist).getValor_boleta().equals("0")){
                    holder.precio.setText(R.string.gratis);
                }else{
                    //calculamos el valor total
                    holder.comision_he = Double.parseDouble(getItem(positionlist).getComision_he());
                    holder.servicio_he = Double.parseDouble(getItem(positionlist).getServicio_he());
                    holder.total_comision = holder.comision_he + holder.servicio_he;
                    // The two rates are summed and applied to the base value, e.g. commission 0.05
                    // and service 0.03 on a value of 20000 give 0.08 × 20000 = 1600, shown as
                    // "$20,000 + $1,600".
                    holder.total_porcentaje = holder.total_comision * Double.parseDouble(getItem(positionlist).getValor_boleta());

                    //settamos la info
                    holder.precio.setText("$" + formatDecimal(getItem(positionlist).getValor_boleta())
                            + " + $" + formatDecimal(String.valueOf(holder.total_porcentaje)));
                }

                // Choices run from 0 to the maximum inclusive, so a maximum of "4" gives five
                // entries, 0 to 4, and a choice's index equals its count.
                List<Integer> catch_cantidad_boletas = new ArrayList<Integer>();

                // Throws NumberFormatException if the item's maximum isn't a whole number.
                int max_cantidad_boletas = Integer.parseInt(getItem(positionlist).getCantidad_max_persona());

                //estipulamos la catidad de boletas
                for (int i = 0; i <= max_cantidad_boletas; i++) catch_cantidad_boletas.add(i);

                //creamos la informacion
                ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_item, catch_cantidad_boletas);
                adapter.setDropDownViewResource(R.layout.checkeditem);
                // A new adapter is set on every bind, so the choices always match the item now
                // bound to this recycled row, and the item's chosen quantity is selected again.
                holder.spinner.setAdapter(adapter);
                // The stored selection must parse to an int between 0 and the maximum, because it
                // is used directly as the spinner index.
                holder.spinner.setSelection(Integer.parseInt(getItem(positionlist).getBoletas_seleccionadas()));

                // The anonymous listener can only capture a final reference, so the holder is
                // copied here.
                final ViewHolder spinnerHolder = holder;

                // A fresh listener replaces the one from the row's previous item, so selections
                // are written to the item at positionlist and not to an item shown earlier in this
                // row.
                holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The selected Integer is stored as its string, e.g. "3", which the bind
                        // above parses back into the spinner index.
                        String respuesta = spinnerHolder.spinner.getSelectedItem().toString();
                        getItem(positionlist).setBoletas_seleccionadas(respuesta);
                        Log.e("spinner", respuesta + positionlist);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

                holder.spinner.setVisibility(View.VISIBLE);
                holder.lbltaquilla.setVisibility(View.GONE);
            }else {
                // Same price rule as the in-app branch; box-office tickets still show the base
                // value plus fee.
                if (getItem(positionlist).getValor_boleta().equals("0")){
                    holder.precio.setText(R.string.gratis);
                }else{
                    //calculamos el valor total
                    holder.comision_he = Double.parseDouble(getItem(positionlist).getComision_he());
                    holder.servicio_he = Double.parseDouble(getItem(positionlist).getServicio_he());
                    holder.total_comision = holder.comision_he + holder.servicio_he;
                    holder.total_porcentaje = holder.total_comision * Double.parseDouble(getItem(positionlist).getValor_boleta());

                    //settamos la info
                    holder.precio.setText("$" + formatDecimal(getItem(positionlist).getValor_boleta())
                            + " + $" + formatDecimal(String.valueOf(holder.total_porcentaje)));
                }

                holder.spinner.setVisibility(View.GONE);
                holder.lbltaquilla.setVisibility(View.VISIBLE);
            }
        }else{

            if (getItem(positionlist).getValor_boleta().equals("0")){
                holder.precio.setText(R.string.gratis);
            }else{
                //calculamos el valor total
                holder.comision_he = Double.parseDouble(getItem(positionlist).getComision_he());
                holder.servicio_he = Double.parseDouble(getItem(positionlist).getServicio_he());
                holder.total_comision = holder.comision_he + holder.servicio_he;
                holder.total_porcentaje = holder.total_comision * Double.parseDouble(getItem(positionlist).getValor_boleta());

                //settamos la info
                holder.precio.setText("$" + formatDecimal(getItem(positionlist).getValor_boleta())
                        + " + $" + formatDecimal(String.valueOf(holder.total_porcentaje)));
            }
            // With "boletas" not "si", only name and price show.
            holder.spinner.setVisibility(View.GONE);
            holder.lbltaquilla.setVisibility(View.GONE);
        }

		return v;
	}

	/**
	 * The pattern has no fraction digits, so the value is rounded to a whole number, e.g.
	 * "1600.0000000000002" becomes "1,600"; the grouping symbol follows the default locale, and a
	 * non-numeric string throws NumberFormatException.
	 */
	public static String formatDecimal(String number) {
		NumberFormat formatter = new DecimalFormat("#,###,###");
		number = formatter.format(Double.parseDouble(number));
		return number;
	}

	public List<EntradasVO> getItems() {
		return entradas;
	}

}
