/*
 * Lists ticket orders, each row showing the event name, order id, ticket count and total paid. The
 * constructor passes no list, so rows are whatever was added through ArrayAdapter's own methods.
 * getView colours a status box from the transaction state: approved is green and, when ticket data
 * exists, opens VerEntradasQR; pending is orange; anything else is red with a message for each
 * known gateway code. Before starting VerEntradasQR, the click handler puts the order's tickets in
 * Singleton.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.VerEntradasQR;
import com.minotix.hayeventoteatronacional.vo.ListaEntradasVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ListaEntradasAdapter extends ArrayAdapter<ListaEntradasVO> {

	protected List<? extends Object> items;
	protected int previousPostition;
	protected int height;
	protected int width;
	protected int size;

	private Activity mContext = null;
	private int mResourceId = 0;

	TranslateAnimation animation = null;
	float imageWidth;

	LayoutInflater inflater;


	/**
	 * resourceId is only stored; getView always inflates item_list_entradas.
	 */
	public ListaEntradasAdapter(Activity activity, int resourceId) {
		super(activity, resourceId);
		mContext = activity;
		this.mResourceId = resourceId;

	}

	/**
	 * Child views of one order row, plus the position it was last bound to.
	 */
	public class ItemHolder {

		int position = 1;

		TextView tituloevento;
		TextView numeropedido;
		TextView numeroentradas;
		LinearLayout verentradas;
		TextView valottotal;
		TextView textovernentradas;


	}





	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// The cast requires every recycled view to be a row this adapter made, whose root is a
		// LinearLayout.
		LinearLayout row = (LinearLayout) convertView;



		if (row == null) {

			holder = new ItemHolder();
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = (LinearLayout) inflater.inflate(R.layout.item_list_entradas, parent, false);



			TextView tituloevento = (TextView) row.findViewById(R.id.tituloevento);
			TextView numeropedido = (TextView) row.findViewById(R.id.numeropedido);
			TextView numeroentradas = (TextView) row.findViewById(R.id.numeroentradas);
			LinearLayout verentradas = (LinearLayout) row.findViewById(R.id.verentradas);

			TextView textovernentradas = (TextView) row.findViewById(R.id.textovernentradas);
			TextView valottotal = (TextView) row.findViewById(R.id.valottotal);



			holder.tituloevento = tituloevento;
			holder.numeropedido = numeropedido;
			holder.numeroentradas = numeroentradas;
			holder.verentradas = verentradas;
			holder.valottotal = valottotal;
			holder.textovernentradas = textovernentradas;
			row.setTag(holder);


		} else {
			holder = (ItemHolder) row.getTag();
		}




		holder.tituloevento.setText(getItem(position).getNombre());
		holder.numeropedido.setText(getItem(position).getId_pedido());
		holder.numeroentradas.setText(getItem(position).getCantidad_boletas());

		// The total string is formatted with formatDecimal and prefixed with a dollar sign.
		holder.valottotal.setText("$" + formatDecimal((getItem(position).getValorTransaccion())));



			// Rows are recycled, so any listener from an earlier approved order is cleared before
			// binding. Without this, a pending or rejected row could open another order's tickets.
			holder.verentradas.setOnClickListener(null);
			// The comparisons are exact and case-sensitive: "aprobada" and "pendiente" are
			// lowercase, the gateway codes below uppercase. A null state throws
			// NullPointerException.
			if(getItem(position).getEstadotransaccion().equals("aprobada")){
				holder.textovernentradas.setText("APROBADA  - VER ENTRADAS");
				holder.textovernentradas.setTextColor(getContext().getResources().getColor(R.color.verdeentrada));
				holder.verentradas.setBackground(getContext().getResources().getDrawable(R.drawable.borde_verde));

				// An approved order with no ticket data is shown green but cannot be clicked.
				if(getItem(position).getInfoentradas() != null){

					holder.verentradas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tickets go into the shared Singleton before the activity starts;
							// only the position and order id travel as extras.
							Singleton.getInstance().setBoletas(getItem(position).getInfoentradas());
							Intent intent = new Intent(mContext, VerEntradasQR.class);

							intent.putExtra("posicion", position);
							intent.putExtra("id_pedido", getItem(position).getId_pedido());
							mContext.startActivity(intent);
						}
					});

				}


			}else if(getItem(position).getEstadotransaccion().equals("pendiente")){

				// The state is shown upper-cased, so "pendiente" reads "PENDIENTE".
				holder.textovernentradas.setText(getItem(position).getEstadotransaccion().toUpperCase());
				holder.textovernentradas.setTextColor(getContext().getResources().getColor(R.color.naranjaentrada));
				holder.verentradas.setBackground(getContext().getResources().getDrawable(R.drawable.borde_naranja));

			}
			else {

				// Rejected transaction: show the reason reported by the payment gateway
				holder.textovernentradas.setTextColor(getContext().getResources().getColor(R.color.rojoentrada));
				holder.verentradas.setBackground(getContext().getResources().getDrawable(R.drawable.borde_rojo));
				if(getItem(position).getEstadotransaccion().equals("PAYMENT_NETWORK_REJECTED")){

					holder.textovernentradas.setText("Rechazado por el banco, contactarse");
				}
				else if(getItem(position).getEstadotransaccion().equals("INSUFFICIENT_FUNDS")){
					holder.textovernentradas.setText("Sin fondos");
				}
				else if(getItem(position).getEstadotransaccion().equals("CONTACT_THE_ENTITY")){
					holder.textovernentradas.setText("Contactar al banco");
				}
				else if(getItem(position).getEstadotransaccion().equals("EXCEEDED_AMOUNT")){
					holder.textovernentradas.setText("Monto excedido, contactarse con banco");
				}
				else if(getItem(position).getEstadotransaccion().equals("CREDIT_CARD_NOT_AUTHORIZED_FOR_INTERNET_TRANSACTIONS")){
					holder.textovernentradas.setText("Tarjeta no habilitada compra en internet, llamar banco");
				}
				else if(getItem(position).getEstadotransaccion().equals("ANTIFRAUD_REJECTED")){
					holder.textovernentradas.setText("Sospecha de fraude");
				}else {

					// Any state not matched above, including unknown gateway codes, is shown as
					// cancelled.
					holder.textovernentradas.setText("CANCELADA");

				}


			}


		holder.position = position;
		Log.i("transaccion","transaccion "+getItem(position).getEstadotransaccion());


		return row;
	}


	/**
	 * Parses the amount as a double and prints it with grouping and no decimals, rounding
	 * half-even. For example "1234567.8" becomes 1,234,568, with the separator taken from the
	 * default locale. A non-numeric string throws NumberFormatException.
	 */
	public static String formatDecimal(String number) {
		NumberFormat formatter;

		formatter = new DecimalFormat("#,###,###");

		number = formatter.format(Double.parseDouble(number));

		return number;
	}




	/**
	 * Held only for the getter and setter below; getView never reads it.
	 */
	private List<PReventosVO> AsistenciaHijosList;

	public List<PReventosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	public void setConferenciasList(
			List<PReventosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}

}
