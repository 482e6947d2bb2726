/*
 * Binds a profile's friend list to rows with a circular photo, username and a red delete button. A
 * tap on a row whose invitar flag is false marks it, then, if online, sends a GET to the
 * eliminarAmigo service for the Singleton user and that friend. Only a successful reply removes
 * the friend from the adapter; a failed or offline attempt shows a toast and leaves the row in
 * place.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.CropCircleTransformation;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AmigosPerfilAdapter extends ArrayAdapter<AmigosVO> {
	private List<AmigosVO> AsistenciaHijosList;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Static reference taken when the class loads; the uid is read from it on each request.
	 */
	private static Singleton singleton = Singleton.getInstance();


	public AmigosPerfilAdapter(Context context, List<AmigosVO> AsistenciaList) {
		super(context, R.layout.item_timeline, AsistenciaList);

		inflater = LayoutInflater.from(context);
		this.AsistenciaHijosList = AsistenciaList;
		this.context = context;

	}

	;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_amigos_perfil, parent, false);

		}

		final TextView nombre = (TextView) convertView.findViewById(R.id.nombre);
		final ImageView image = (ImageView) convertView.findViewById(R.id.imagen);
		RelativeLayout invitar = (RelativeLayout) convertView.findViewById(R.id.invitar);
		TextView tinvitar = (TextView) convertView.findViewById(R.id.tinvitar);
        // The delete label and red background are set on every bind, so a recycled row always
        // shows the delete state.
        tinvitar.setText(R.string.eliminar);
        invitar.setBackgroundResource(R.color.rojo_dialog);

		/*********** eliminar amigo ***************/
		final AmigosVO amigo = getItem(position);
		invitar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The invitar flag serves here as a once-only lock: it becomes true on the first
				// tap and no path in this file clears it, so after a failed or offline attempt
				// further taps on that friend do nothing.
				if (!getItem(position).getInvitar()) {
					getItem(position).setInvitar(true);
					String uid_destino = getItem(position).getUid();
					callservice(uid_destino);

				}

			}

			private void callservice(final String uid_destino) {
				if (haveInternet()) {

					// A new client for each delete request, with a 5000 ms timeout.
					AsyncHttpClient mClient=new AsyncHttpClient();
					String urlStr = "http://api.agenda.example/servicio/eliminarAmigo/" + singleton.getUid()+"/"
							+uid_destino;
					Log.d("URLS", "crear usuario: " + urlStr);
					mClient.setTimeout(5000);
					mClient.get(urlStr, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, JSONObject response) {
							super.onSuccess(statusCode, response);

							// remove drops the friend from the adapter's own list;
							// notifyDataSetChanged then redraws the rows.
							remove(amigo);
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
							String res, Throwable t) {

                            // Reports the failure with a toast only; the row stays in the list.
                            Toast.makeText(context, R.string.intentelo, Toast.LENGTH_LONG).show();

							super.onFailure(statusCode, headers, res, t);

						}

					});
				} else {
					Toast.makeText(context,R.string.no_internet, Toast.LENGTH_LONG).show();

				}
			}
		});


		/*********** fin eliminar amigo ***************/

		/***********
		 * imagen
		 **************/
		int tamano_res = context.getResources().getDisplayMetrics().densityDpi;

		int height = 100;
		int width = 100;
		// Density chooses the square photo size: DENSITY_HIGH keeps 100x100, while DENSITY_XHIGH
		// and any unlisted density get 144x144.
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
				.centerCrop().into(image, new com.squareup.picasso.Callback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {
				// Falls back to icon_user when Picasso cannot load the photo.
				image.setImageResource(R.drawable.icon_user);
			}
		});
		nombre.setText(getItem(position).getUsername());
		return convertView;

	}

	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		// True only with an active network that reports itself connected; null info means no
		// network.
		return info != null && info.isConnected();
	}

	public List<AmigosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	public void setConferenciasList(List<AmigosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}

	public static class Holder {
		ImageView image;
		TextView nombre;
	}
}
