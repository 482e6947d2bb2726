package com.minotix.hayeventoteatronacional.util.loadimage;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads event images into the grid cells, in the background and cached, by Picasso. When the
 * server gives the image size the bitmap is decoded at that size.
 */
public class ImageLoaderm {

	private final Context context;

	public ImageLoaderm(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView, String ancho, String alto) {
		RequestCreator request = Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
		int width = aEntero(ancho);
		int height = aEntero(alto);
		if (width > 0 && height > 0) {
			request.resize(width, height).centerCrop();
		}
		request.into(imageView);
	}

	private static int aEntero(String valor) {
		try {
			return valor == null ? 0 : Integer.parseInt(valor.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
