/*
 * Shows an order's tickets, one row per InfoEntradasVO, each with a QR code generated on the
 * device plus the ticket name, price, order and quantity. The constructor measures the screen once
 * to fix the QR size. getView inflates rows with a view holder and encodes the ticket's
 * consecutivo_boleta into a bitmap on each bind. Items are added through the ArrayAdapter methods,
 * since the constructor takes no list.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.util.QRCodeEncoder;
import com.minotix.hayeventoteatronacional.vo.InfoEntradasVO;

public class BoletasAdapter  extends ArrayAdapter<InfoEntradasVO> {
	private Activity mContext = null;
	private int mResourceId = 0;

	private int width;
	private int height;
	private int smallerDimension;

	private String id_pedido;
    private LayoutInflater inflater;


	public BoletasAdapter(Activity activity, int layoutRes,String id_pedido) {
		super(activity, layoutRes);
		this.mContext = activity;
		this.mResourceId = layoutRes;
		this.id_pedido=id_pedido;

		//find the dimensions of the screen, determine the smaller dimension
		WindowManager manager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		Point point = new Point();
		display.getSize(point);
		width = point.x;
		height = point.y;
		// QR side is three quarters of the shorter screen edge in pixels: a 1080x1920 display
		// gives 1080, then 1080*3/4 = 810; multiplying before dividing keeps integer precision.
		smallerDimension = width < height ? width : height;
		smallerDimension = smallerDimension * 3/4;


	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ItemHolder {
		ImageView qrcode;
		TextView nombreentrada;
		TextView valorentrada;
		TextView numeropedido;
        TextView cantidadentradas;
         TextView numeroentradas;
        TextView estado;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Recycled rows must be RelativeLayouts, matching the root of item_boletas, or this cast
		// fails.
		RelativeLayout row = (RelativeLayout) convertView;

		if(null == row) {
			holder = new ItemHolder();



			inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			row = (RelativeLayout)inflater.inflate(R.layout.item_boletas, parent, false);

			ImageView qrcode = (ImageView)row.findViewById(R.id.qrcode);
			TextView nombreentrada = (TextView)row.findViewById(R.id.nombreentrada);
            TextView valorentrada = (TextView)row.findViewById(R.id.valorentrada);
            TextView numeropedido = (TextView)row.findViewById(R.id.numeropedido);
            TextView cantidadentradas = (TextView)row.findViewById(R.id.cantidadentradas);
            TextView numeroentradas = (TextView)row.findViewById(R.id.numeroentradas);
            TextView estado = (TextView)row.findViewById(R.id.estado);


			holder.qrcode = qrcode;
			holder.nombreentrada = nombreentrada;
			holder.valorentrada=valorentrada;
			holder.numeropedido=numeropedido;
            holder.cantidadentradas=cantidadentradas;
            holder.numeroentradas=numeroentradas;
            holder.estado=estado;

			// The holder rides in the row's tag; the else branch relies on every row having been
			// created here.
			row.setTag(holder);
		}else{
			holder = (ItemHolder)row.getTag();

		}

		String qrCodeData = getItem(position).getConsecutivo_boleta();
		String data_code= "TEXT_TYPE";
		String encondingContent = BarcodeFormat.QR_CODE.toString();

		//this object is responsible for encode the string into qr code bitmap
		QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(qrCodeData,null, data_code, encondingContent,smallerDimension);


		try {

			//creating bitmap of qr code and set it to android imageview
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			// Only reached when encoding succeeds; a WriterException is printed and the image view
			// is left as it was.
			holder.qrcode.setImageBitmap(bitmap);

		}
		catch (WriterException e) {
			e.printStackTrace();
		}


		holder.nombreentrada.setText(getItem(position).getNombre_boleta());
		// Price text "0" is shown as the gratis string, and any other value, e.g. "15000", is
		// shown as stored; getValor_boleta must not return null because equals is called on it.
		if (getItem(position).getValor_boleta().equals("0")){
			holder.valorentrada.setText(mContext.getResources().getString(R.string.gratis));
		}else{
		  holder.valorentrada.setText(getItem(position).getValor_boleta());
		}
        holder.numeropedido.setText(getItem(position).getPedido());
        holder.cantidadentradas.setText(getItem(position).getCantidad_entradas());

		return row;
	}
}
