/*
 * Shows category tiles from a list of CategoriaVO, one g_item layout per row. getView reuses a
 * recycled row through the Holder stored in its tag. It then paints the tile background from the
 * category's "r-g-b" string, loads the category image with Picasso, sizes the picture by screen
 * density and sets the category name. Callers can later pass a tile's view to setSelected or
 * setdelected to switch it between full and half opacity.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.vo.CategoriaVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for category tiles; rows are built from the g_item layout.
 */
public class CategoriasAdapter extends ArrayAdapter<CategoriaVO> {
	Context context;
	static SparseArray<Bitmap> imagenesEscaladas = new SparseArray<>(8);

	/**
	 * Placeholder drawables, looked up by position, so this array only covers positions 0 and 1.
	 */
	Integer[] imagenes = {R.drawable.cat_cercanos, R.drawable.cat_populares};

	private View previousView;

	/**
	 * Keeps one row's child views so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		ImageView image;
		TextView textView;
		ProgressBar pr;
		RelativeLayout fondo;
	}

	private List<CategoriaVO> AsistenciaHijosList;

	/**
	 * The same list object goes to the superclass, which getItem reads, and to the field, which
	 * getCount reads, so both see the same entries.
	 */
	public CategoriasAdapter(Context c, List<CategoriaVO> AsistenciaList) {
		super(c, R.layout.g_item, AsistenciaList);
		AsistenciaHijosList = AsistenciaList;
		context = c;
	}

	@Override
	public int getCount() {
		return AsistenciaHijosList.size();
	}

	@Override
	public long getItemId(int position) {

		// Item ids are just the list position, so they are not stable when the list changes.
		return position;
	}

	private int lastPosition = -1;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		Holder holder = null;
		// A null view means nothing can be recycled, so the row is inflated and its Holder is
		// built and stored as the tag; otherwise the Holder comes back from the tag.
		if (view == null) {
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.g_item, parent, false);
			holder = new Holder();
			assert view != null;
			Log.d("paso", "array");
			holder.fondo = (RelativeLayout) view.findViewById(R.id.fondo);
			holder.textView = (TextView) view.findViewById(R.id.textView1);
			holder.image = (ImageView) view.findViewById(R.id.picture);
			holder.pr = (ProgressBar) view.findViewById(R.id.progressBar);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		String colortemp = getItem(position).getRgb();

		// Color comes as "r-g-b"
		String[] MyStringForColor2 = colortemp.split("-");
		// Given "255-128-0" the tile gets Color.rgb(255, 128, 0). A part that is not a number
		// throws NumberFormatException, and fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		holder.fondo.setBackgroundColor(Color.rgb(Integer.parseInt(MyStringForColor2[0]), Integer.parseInt(MyStringForColor2[1]), Integer.parseInt(MyStringForColor2[2])));

		// The Picasso callbacks need a final reference, and holder is reassigned above, so it
		// cannot be captured itself.
		final Holder finalHolder = holder;

		// The first two tiles are fitted to the ImageView and get their own placeholder from
		// imagenes. Every other tile loads at the image's own size with no placeholder.
		if (position == 0 || position == 1) {

			Picasso.with(context).load(getItem(position).getImg_categoria()).fit()
					.placeholder(imagenes[position]).into(holder.image,
					new Callback() {
						@Override
						public void onSuccess() {
							finalHolder.pr.setVisibility(View.INVISIBLE);
							finalHolder.image.setVisibility(View.VISIBLE);
						}

						@Override
						public void onError() {
							// On failure the progress bar is still hidden and the ImageView shown,
							// so the first two tiles keep their placeholder.
							finalHolder.pr.setVisibility(View.INVISIBLE);
							finalHolder.image.setVisibility(View.VISIBLE);
						}
					});
		}else {
			Picasso.with(context)
					.load(getItem(position).getImg_categoria()).into(holder.image,
					new Callback() {
						@Override
						public void onSuccess() {
							finalHolder.pr.setVisibility(View.INVISIBLE);
							finalHolder.image.setVisibility(View.VISIBLE);
						}

						// A failed load here changes nothing, so the progress bar keeps whatever
						// visibility it had.
						@Override
						public void onError() {
						}
					});
		}

		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		// Sizes are raw pixels picked per density bucket; for example DENSITY_HIGH (240 dpi) gives
		// a 100 by 100 picture. Any density not listed, including ones between buckets, falls to
		// the default of 234.
		switch (context.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				params.width = 62;
				params.height = 62;
				holder.image.setLayoutParams(params);
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				params.width = 70;
				params.height = 70;
				holder.image.setLayoutParams(params);
				break;

			case DisplayMetrics.DENSITY_HIGH:
				params.width = 100;
				params.height = 100;
				holder.image.setLayoutParams(params);
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				params.width = 140;
				params.height = 140;
				holder.image.setLayoutParams(params);
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				params.width = 234;
				params.height = 234;
				holder.image.setLayoutParams(params);
				break;

			default:
				params.width = 234;
				params.height = 234;
				holder.image.setLayoutParams(params);
				break;
		}


		Log.d("paso", "imagen");

		holder.textView.setText(getItem(position).getCategoria());
		// Every bound tile starts at full opacity with its text selected, so setdelected has to
		// run after binding for a tile to appear dimmed.
		holder.image.setAlpha(1f);
		holder.textView.setSelected(true);


		lastPosition = position;
		return view;
	}

	/**
	 * Returns the given view with its picture at full opacity and its text marked selected.
	 */
	public View setSelected(final View view) {
		if (previousView != null) {

			ImageView ima = (ImageView) view.findViewById(R.id.picture);
			ima.setAlpha(1f);

			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setSelected(true);
		}
		ImageView imas = (ImageView) view.findViewById(R.id.picture);
		TextView texts = (TextView) view.findViewById(R.id.textView1);
		texts.setSelected(true);
		imas.setAlpha(1f);

		return view;

	}

	/**
	 * Returns the given view with its picture dimmed to half opacity and its text unselected.
	 */
	public View setdelected(final View view) {
		if (previousView != null) {

			ImageView ima = (ImageView) view.findViewById(R.id.picture);

			ima.setAlpha(0.5f);
			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setSelected(false);

		}
		TextView texts = (TextView) view.findViewById(R.id.textView1);
		ImageView imas = (ImageView) view.findViewById(R.id.picture);
		imas.setAlpha(0.5f);
		texts.setSelected(false);
		return view;

	}
}
