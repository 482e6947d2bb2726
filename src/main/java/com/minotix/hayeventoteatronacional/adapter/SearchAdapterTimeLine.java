/*
 * Binds a list of PReventosVO events to rows of the item_timeline layout and fills each row's
 * name, description, date, vanair and pago text views from the item at that position. Each row is
 * inflated once, its child views are cached in a Holder stored as the row's tag, and recycled rows
 * reuse that Holder instead of looking the views up again.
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

@SuppressWarnings("deprecation")
public class SearchAdapterTimeLine extends ArrayAdapter<PReventosVO>{

	private  LayoutInflater inflater;
	private List<PReventosVO> AsistenciaHijosList;
	Context context;
	
	public SearchAdapterTimeLine(Context context,
			List<PReventosVO> AsistenciaList) {
		super(context, R.layout.item_timeline, AsistenciaList);
		inflater = LayoutInflater.from(context);
		// Keeps the same list reference handed to the superclass, so getPrograList returns the
		// list the adapter was built with until setConferenciasList replaces this field.
		this.AsistenciaHijosList = AsistenciaList;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A null convertView means no row is free for reuse, so a new one is inflated with
		// attachToRoot false, leaving the ListView to attach it.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_timeline, parent,
					false);	
	
			holder = new Holder();

			Log.d("paso", "array");
			holder.notas = (TextView) convertView
					.findViewById(R.id.notas);
			holder.nombreeve = (TextView) convertView
					.findViewById(R.id.nombreeve);
			holder.fecha = (TextView) convertView
					.findViewById(R.id.fecha);
			holder.vanair = (TextView) convertView
					.findViewById(R.id.vanair);
			holder.pago = (TextView) convertView
					.findViewById(R.id.pago);
			holder.image = (ImageView) convertView.findViewById(R.id.imagen);

			convertView.setTag(holder);

		} else {

			// A recycled row still carries the Holder set when it was first inflated, so only the
			// text needs rebinding below.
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
	
    public static class Holder {
        TextView notas;
        TextView nombreeve;
        TextView fecha;
        TextView vanair;
        TextView pago;
        ImageView image;

    }

	public List<PReventosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	public void setConferenciasList(List<PReventosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}


}
