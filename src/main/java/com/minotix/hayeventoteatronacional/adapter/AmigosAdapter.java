/*
 * Binds a list of AmigosVO people to rows with a circular photo, the username and a share button.
 * Each bind labels the button from the item's invitar flag. Tapping a row whose flag is false sets
 * it to true, relabels the row and fires a GET to the compatirEvento service. That request is
 * built from the Singleton user, the item's uid and the event id and name kept by
 * SharedPreferencesHelper.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.CropCircleTransformation;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class AmigosAdapter extends ArrayAdapter<AmigosVO> {
	private List<AmigosVO> AsistenciaHijosList;
	Context context;
	private LayoutInflater inflater;

	public AmigosAdapter(Context context, List<AmigosVO> AsistenciaList) {
		super(context, R.layout.item_timeline, AsistenciaList);

		inflater = LayoutInflater.from(context);
		this.AsistenciaHijosList = AsistenciaList;
		this.context = context;

	}

	;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused as they are; every widget below is looked up and rewritten on
		// each bind, including the click listener.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_buscarpersonas, parent, false);

		}

		final TextView nombre = (TextView) convertView.findViewById(R.id.nombre);
		final ImageView image = (ImageView) convertView.findViewById(R.id.imagen);
		RelativeLayout invitar = (RelativeLayout) convertView.findViewById(R.id.invitar);
		final TextView tinvitar = (TextView) convertView.findViewById(R.id.tinvitar);

		if (getItem(position).getInvitar()) {
			tinvitar.setText(R.string.invitar);
		} else {
			tinvitar.setText(R.string.invitarcompartir);
		}

		/*********** enviar invitacion ***************/

		invitar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag acts as a once-only guard: after it is true, further taps send nothing,
				// and no code here sets it back to false.
				if (!getItem(position).getInvitar()) {
					getItem(position).setInvitar(true);
					tinvitar.setText(R.string.invitados);
					Map<String, String> info = SharedPreferencesHelper.getInfoAlert(context);
					// A new client per tap with an empty JsonHttpResponseHandler, so the reply,
					// success or failure, never reaches the row.
					new AsyncHttpClient().get("http://api.agenda.example/servicio/compatirEvento/" + Singleton.getInstance().getUid() + "/" + getItem(position).getUid()
							+ "/" + info.get("id_evento") + "/" + info.get("nombre") + "/" + Singleton.getInstance().getUsername(), new JsonHttpResponseHandler());
				}

			}

		});


		/*********** fin enviar invitacion ***************/

		/***********
		 * imagen
		 **************/
		int tamano_res = context.getResources().getDisplayMetrics().densityDpi;

		int height = 100;
		int width = 100;
		// Square target size from screen density: DENSITY_XHIGH gives 144x144, and any density not
		// listed, such as a denser screen, falls to the default, also 144.
		switch (tamano_res) {
			case DisplayMetrics.DENSITY_LOW:
				height = 82;
				width = 82;

				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				height = 80;
				width = 80;

				break;
			case DisplayMetrics.DENSITY_HIGH:
				height = 100;
				width = 100;

				break;
			case DisplayMetrics.DENSITY_XHIGH:
				height = 144;
				width = 144;
				break;
			default:
				height = 144;
				width = 144;
				break;
		}

		Log.d("paso", "imagen");

		Picasso.with(context).load(getItem(position).getFoto()).transform(new CropCircleTransformation()).resize(width, height)
				.centerCrop().into(image, new Callback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {
				image.setImageResource(R.drawable.icon_user);
			}
		});
		nombre.setText(getItem(position).getUsername());
		return convertView;

	}

	public List<AmigosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	/**
	 * Replaces only this field; getItem and getCount keep reading the list given to the
	 * constructor.
	 */
	public void setConferenciasList(List<AmigosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}

	public static class Holder {
		ImageView image;
		TextView nombre;
	}
}
