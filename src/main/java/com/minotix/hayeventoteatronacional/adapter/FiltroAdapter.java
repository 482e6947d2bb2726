/*
 * Shows event rows from a list of PReventosVO in the item_timeline layout. getView reuses recycled
 * rows through the Holder in the view tag and fills five text fields: name, description, date,
 * vanAir and pago. getPrograList and setConferenciasList read and replace a separate field. Rows
 * come from getItem, which reads the list given to the superclass, so replacing that field does
 * not change what is shown.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.List;

public class FiltroAdapter extends ArrayAdapter<PReventosVO> {
	Context context;


	/**
	 * Caches the views of one item_timeline row.
	 */
	public static class Holder {
		ImageView image;
		TextView notas;
		TextView nombreeve;
		TextView fecha;
		TextView vanair;
		TextView pago;

	}

	private List<PReventosVO> AsistenciaHijosList;
	private LayoutInflater inflater;

	public FiltroAdapter(Context c, List<PReventosVO> AsistenciaList) {

		super(c, R.layout.item_timeline, AsistenciaList);
		inflater = LayoutInflater.from(c);
		AsistenciaHijosList = AsistenciaList;
		context = c;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// With no row to recycle, the layout is inflated once and its views are cached in a Holder
		// tag; later calls only read that tag back.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_timeline, parent, false);
			holder = new Holder();

			Log.d("paso", "array");

			holder.notas = (TextView) convertView.findViewById(R.id.notas);
			holder.nombreeve = (TextView) convertView.findViewById(R.id.nombreeve);
			holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
			holder.vanair = (TextView) convertView.findViewById(R.id.vanair);
			holder.pago = (TextView) convertView.findViewById(R.id.pago);
			holder.image = (ImageView) convertView.findViewById(R.id.imagen);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		Log.d("paso", "imagen");

		holder.nombreeve.setText(getItem(position).getNombre());
		holder.notas.setText(getItem(position).getDescripcion());
		holder.fecha.setText(getItem(position).getFecha());

		holder.vanair.setText(getItem(position).getVanAir());
		holder.pago.setText(getItem(position).getPago());

	
		return convertView;
	}


	public List<PReventosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	/**
	 * Replaces only this field; the items behind getItem and getCount stay as they were.
	 */
	public void setConferenciasList(
			List<PReventosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}
}
