/*
 * Shows received messages as rows of item_invitaciones, each with the sender's username, the
 * message text and an icon decoded at a size chosen from the screen density. Messages whose type
 * is "concurso" in any letter case also show two social buttons that open the item's Facebook and
 * Twitter URLs in a browser. Other messages hide those buttons and get a different icon. Icons are
 * loaded through decodeSampledBitmapFromResource, which reads the drawable's bounds first and uses
 * calculateInSampleSize to decode it scaled down by a power of two.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.util.RoundedImageView;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;

import java.util.List;

@SuppressWarnings("deprecation")
public class Verinvitacionadapter extends ArrayAdapter<InvitacionVO> {

	private List<AmigosVO> AsistenciaHijosList;
	private  LayoutInflater inflater;
	Context context;
	
	public Verinvitacionadapter(Context context,
			List<InvitacionVO> AsistenciaList) {
		super(context, R.layout.item_timeline, AsistenciaList);
		inflater = LayoutInflater.from(context);

		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_invitaciones, parent,
					false);	
	
			holder = new Holder();

			Log.d("paso", "array");
			holder.nombre = (TextView) convertView
					.findViewById(R.id.nombre);
			holder.detalle = (TextView) convertView
					.findViewById(R.id.detalle);
			holder.image =  (RoundedImageView) convertView.findViewById(R.id.imagen);
			holder.btn_participar_fb =  (ImageView) convertView.findViewById(R.id.btn_participar_fb);
			holder.btn_participar_tw =  (ImageView) convertView.findViewById(R.id.btn_participar_tw);
			holder.redessociales = (LinearLayout) convertView.findViewById(R.id.redessociales);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}
		int ancho;
		int alto;

		// The density bucket sets the requested icon size in pixels: 80 for medium, 82 for low,
		// 100 for high, and 144 for extra-high and for any other density. The size is passed as
		// the requested width and height for sampling.
		int densidad = context.getResources().getDisplayMetrics().densityDpi;
		
		switch(densidad){
			case DisplayMetrics.DENSITY_HIGH:
					ancho=100;
					alto=100;
				break;
			case DisplayMetrics.DENSITY_LOW:
					ancho=82;
					alto=82;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
					ancho=80;
					alto=80;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
					ancho=144;
					alto=144;
				break;
			default:
					ancho=144;
					alto=144;
		}

		Log.d("paso", "imagen");
	
		
		Log.d("paso", "imagen");

		// getTipo_msg_amistad must not be null here; lowercasing lets "Concurso" or "CONCURSO"
		// match too.
		if(getItem(position).getTipo_msg_amistad().toLowerCase().equals("concurso")){
			holder.btn_participar_fb.setVisibility(View.VISIBLE);
			holder.btn_participar_tw.setVisibility(View.VISIBLE);
			holder.redessociales.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(), R.drawable.hv_notificacion, ancho, alto));
			// A link counts as absent when it is "-" or empty. In that case the listener is
			// cleared, so a recycled row keeps no click handler from an earlier contest item.
			if(!getItem(position).getUrl_facebook().equals("-")&&!getItem(position).getUrl_facebook().equals("")){
				holder.btn_participar_fb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL is read from the item at click time through the captured
						// position.
						Uri uriUrl = Uri.parse(getItem(position).getUrl_facebook());
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						// NEW_TASK lets startActivity work even when context is not an Activity.
						launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchBrowser);

					}

				});
			}else{
				holder.btn_participar_fb.setOnClickListener(null);
			}

			if(!getItem(position).getUrl_twitter().equals("-")&&!getItem(position).getUrl_twitter().equals("")){
				holder.btn_participar_tw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uriUrl = Uri.parse(getItem(position).getUrl_twitter());
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchBrowser);
					}

				});
			}else{
				holder.btn_participar_tw.setOnClickListener(null);
			}

		}else{
			holder.btn_participar_fb.setVisibility(View.GONE);
			holder.btn_participar_tw.setVisibility(View.GONE);
			holder.redessociales.setVisibility(View.GONE);
			// Non-contest rows hide all three social views, so a recycled contest row shows none
			// of them.
			holder.image.setImageBitmap(decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(), R.drawable.hv_notificacion_log, ancho, alto));
		}

		holder.nombre.setText(getItem(position).getUsername());
		holder.detalle.setText(getItem(position).getMensaje());

		return convertView;
	}
	
    public static class Holder {
        TextView nombre;
        TextView detalle;
        ImageView btn_participar_fb;
        ImageView btn_participar_tw;
        RoundedImageView image;
        LinearLayout redessociales;
    }

    public List<AmigosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	public void setConferenciasList(List<AmigosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}

    /**
     * Decodes in two passes so a large drawable is never fully loaded just to learn its size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag the first decodeResource fills only outWidth and outHeight and returns no
		// bitmap.
		options.inJustDecodeBounds = true;
		options.inDither = true;
		options.inPurgeable = true; // Tell to gc that whether it needs free
									// memory, the Bitmap can be cleared
		options.inInputShareable = true; // Which kind of reference will be used
											// to recover the Bitmap data after
											// being clear, when it will be used
											// in the future
		BitmapFactory.decodeResource(res, resId, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels at 1/inSampleSize of each dimension.
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Worked example: a 400×400 image with 100×100 requested exceeds the request, halves are
		// 200, the loop doubles to 2, then 200/2 = 100 is not above 100, so 2 is returned and the
		// image decodes at 200×200. An 80×80 image returns 1.
		if (height > reqHeight || width > reqWidth) {

			// Half of the raw height and width
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;

			// Choose the largest power of two as inSampleSize value that
			// keeps both dimensions larger than the requested height and
			// width.
			while ((heightRatio / inSampleSize) > reqHeight
					&& (widthRatio / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}
