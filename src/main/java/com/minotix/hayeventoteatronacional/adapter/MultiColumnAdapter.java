/*
 * Shows event cards in a multi-column grid, inflating the layout resource the caller supplies.
 * getView reuses rows through an ItemHolder tag. The first time a row shows a position past the
 * highest one already seen, it slides in from below. Each card gets the upper-cased event name, an
 * image loaded by ImageLoaderm at the item's width and height, the place and city, and a day and
 * Spanish month label taken from fecha_fin. The class also has a dp-to-pixel helper and a helper
 * that sizes an ImageView to a drawable's aspect ratio.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.util.loadimage.ImageLoaderm;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.List;

public class MultiColumnAdapter extends ArrayAdapter<PReventosVO> {

	protected List<? extends Object> items;
	protected int previousPostition;
	private static final String TAG = "ImageGridFragment";
	private static final String IMAGE_CACHE_DIR = "thumbs";
	protected static final long ANIM_DEFAULT_SPEED = 1000;
	protected long animDuration;
	protected Interpolator interpolator;
	protected double speed;
	protected int height;
	protected int width;
	protected int size;
	protected View v;
	int lastPosition;
	private Activity mContext = null;
	private int mResourceId = 0;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	TranslateAnimation animation = null;
	float imageWidth;
	LayoutInflater inflater;
  private ImageLoaderm ImageLoader;

	/**
	 * This form leaves previousPostition at 0, so the card at position 0 never gets the slide-in
	 * animation.
	 */
	public MultiColumnAdapter(Activity activity, int resourceId) {
		super(activity, resourceId);
		mContext = activity;
		this.mResourceId = resourceId;
		ImageLoader = new ImageLoaderm(mContext);
	}

	/**
	 * The array is kept only in the field; the superclass list starts empty, so getItem and
	 * getCount do not see it. Setting previousPostition to -1 lets position 0 animate.
	 */
	public MultiColumnAdapter(Activity activity, int resourceId,
			List<PReventosVO> array) {
		super(activity, resourceId);
		mContext = activity;
		AsistenciaHijosList = array;

		this.mResourceId = resourceId;
        ImageLoader = new ImageLoaderm(activity);
		previousPostition = -1;
	}


	/**
	 * Child views of one card, plus the position it was last bound to.
	 */
	public class ItemHolder {
		FrameLayout item1;

		ImageView itemImage;
		TextView textViewNombre;
		int position = 1;
		TextView fecha;
		TextView dondet;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		FrameLayout row = (FrameLayout) convertView;

		if (row == null) {

			holder = new ItemHolder();
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The caller's layout must have a FrameLayout root and contain thumbnail, android
			// text1, fecha, dondet and FrameLayout1, or the casts and lookups fail.
			row = (FrameLayout) inflater.inflate(mResourceId, parent, false);

			ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
			TextView textView = (TextView) row.findViewById(android.R.id.text1);
			TextView fecha = (TextView) row.findViewById(R.id.fecha);
			TextView dondet = (TextView) row.findViewById(R.id.dondet);
			
			FrameLayout item1 = (FrameLayout) row.findViewById(R.id.FrameLayout1);

			holder.item1 = item1;
			holder.itemImage = thumbnail;
			holder.textViewNombre = textView;
			holder.fecha = fecha;
			holder.dondet = dondet;
			row.setTag(holder);
			

		} else {
			holder = (ItemHolder) row.getTag();
		}

		// Slide rows in from below the first time they are shown
		 if(row != null ) {
			 // Only forward scrolling animates. After position 5 has animated, going back to 3
			 // does not, because previousPostition stays at 5.
			 if(position > previousPostition) {
			 animation = new TranslateAnimation(
			 TranslateAnimation.RELATIVE_TO_SELF, 0.0f ,TranslateAnimation.RELATIVE_TO_SELF,  0.0f,TranslateAnimation.RELATIVE_TO_SELF
			 , +1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f );
			 animation.setDuration(600);
			 row.startAnimation(animation);
			 previousPostition = position;
			 }
			 }

		holder.textViewNombre.setText(getItem(position).getNombre()
				.toUpperCase());
		
		 // The image is requested at the width and height stored on the item itself.
		 ImageLoader.DisplayImage(getItem(position).getImg_destacado(), holder.itemImage, getItem(position).getAncho_img() ,getItem(position).getAlto_img());

		// The switch has only a default branch, so this code runs on every density.
		switch (mContext.getResources().getDisplayMetrics().densityDpi) {
		default:
			holder.dondet.setText((getItem(position).getLugar() + "," + getItem(
					position).getCiudad()));
			// fecha_fin is "yyyy-MM-dd ..."; show the day and the month name
			String fecha_completa = getItem(position).getFecha_fin();
			String fechaexacta[] = fecha_completa.split(" ");
			String partesfecha[] = fechaexacta[0].split("-");
			// Leading zeros are stripped before parsing. A day part "05" and month part "03" give
			// dia "5" and mes "3", so the label reads 5, a newline, then Marzo. A part of only
			// zeros becomes empty and makes parseInt throw.
			String dia = partesfecha[2].replaceFirst("^0*", "");
			String mes = partesfecha[1].replaceFirst("^0*", "");
			String anio = partesfecha[0].replaceFirst("^0*", "");

			// A month outside 1 to 12 matches no branch, so a recycled row keeps its previous date
			// label.
			if (Integer.parseInt(mes) == 1) {

				holder.fecha.setText(dia + "\n" + "Enero");
			}
			if (Integer.parseInt(mes) == 2) {

				holder.fecha.setText(dia + "\n" + "Febrero");
			}
			if (Integer.parseInt(mes) == 3) {

				holder.fecha.setText(dia + "\n" + "Marzo");
			}
			if (Integer.parseInt(mes) == 4) {

				holder.fecha.setText(dia + "\n" + "Abril");
			}
			if (Integer.parseInt(mes) == 5) {

				holder.fecha.setText(dia + "\n" + "Mayo");
			}
			if (Integer.parseInt(mes) == 6) {

				holder.fecha.setText(dia + "\n" + "Junio");
			}
			if (Integer.parseInt(mes) == 7) {

				holder.fecha.setText(dia + "\n" + "Julio");
			}
			if (Integer.parseInt(mes) == 8) {

				holder.fecha.setText(dia + "\n" + "Agosto");
			}
			if (Integer.parseInt(mes) == 9) {

				holder.fecha.setText(dia + "\n" + "Septiembre");
			}
			if (Integer.parseInt(mes) == 10) {

				holder.fecha.setText(dia + "\n" + "Octubre");
			}
			if (Integer.parseInt(mes) == 11) {

				holder.fecha.setText(dia + "\n" + "Noviembre");
			}
			if (Integer.parseInt(mes) == 12) {

				holder.fecha.setText(dia + "\n" + "Diciembre");
			}

			holder.position = position;

			return row;
		}
	}

	/**
	 * Multiplies dp by the density over the 160 dpi baseline; for example 10 dp at 480 dpi gives
	 * 30 px.
	 */
	public float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Scales the drawable to the imageWidth field while keeping its aspect ratio. With imageWidth
	 * 300 and a 600 by 400 bitmap, the proportion is 0.5, so the height is 200. The ImageView's
	 * layout params must be LinearLayout params, or the cast throws ClassCastException.
	 */
	private void setImageBitmap(Integer imageId, ImageView imageView) {
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getContext()
				.getResources(), imageId);
		float proportion = imageWidth / (float) bitmapOrg.getWidth();
		float imageHeight = proportion * (float) bitmapOrg.getHeight();

		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParam.height = (int) imageHeight;
		layoutParam.width = (int) imageWidth;
		imageView.setLayoutParams(layoutParam);
		imageView.setImageResource(imageId);
	}

	private List<PReventosVO> AsistenciaHijosList;

	public List<PReventosVO> getPrograList() {
		return AsistenciaHijosList;
	}

	/**
	 * Replaces only this field; what getView shows comes from the superclass list.
	 */
	public void setConferenciasList(
			List<PReventosVO> ProgramaList) {
		this.AsistenciaHijosList = ProgramaList;
	}

}
