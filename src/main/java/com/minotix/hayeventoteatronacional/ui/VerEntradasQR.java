/*
 * Shows the tickets of one order as swipeable pages, each page holding a QR code and the ticket's
 * name, price, order, quantity and state, all read by page index from the shared list in
 * Singleton.getBoletas(). The help and sale-conditions buttons hide the pager and buttons and show
 * a WebView with a local asset page. Back then restores the ticket pages instead of leaving. The
 * order id and position are read from saved state first and then from intent extras.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.QRCodeEncoder;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class VerEntradasQR extends Activity implements View.OnClickListener {

	private ViewPager mPager;
	private SlidePagerAdapter mPagerAdapter;
	private Button ayuda,condiciones;
	private String idpedido;
	private int position;
	private WebView web;
	private RelativeLayout fondo_web;
	private TextView texto_titulo;
	private String LOG_TAG ="GenerateQRCode";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver_entradas_qr);
		mPager = (ViewPager) findViewById(R.id.listaBoletas);
		
		ayuda = (Button) findViewById(R.id.ayuda);
		condiciones = (Button) findViewById(R.id.condiciones);
		texto_titulo = (TextView) findViewById(R.id.textView44);
		web = (WebView) findViewById(R.id.webView);
		fondo_web = (RelativeLayout) findViewById(R.id.fondo_web);
		
		ayuda.setOnClickListener(this);
		condiciones.setOnClickListener(this);
		web.setVisibility(View.GONE);
		texto_titulo.setText("Mis entradas");		
		fondo_web.setVisibility(View.GONE);
		
		// Saved state is read under "idpedido" and "position", while extras use "id_pedido" and
		// "posicion"; because extras are applied second, an extra Bundle lacking those keys sets
		// idpedido to null and position to 0.
		if (savedInstanceState != null) {
			handleSavedInstanceState(savedInstanceState);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			handleExtras(extras);
		}
		// The pages are filled from Singleton's ticket list by index; the order id is only stored
		// on the adapter.
		SlidePagerAdapter listaadapter = new SlidePagerAdapter(this,idpedido);
		mPager.setAdapter(listaadapter);
		
		PageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicatorayudas);
		mIndicator.setViewPager(mPager);
		
		// With snap on, the circle indicator jumps to the new page once a swipe settles instead of
		// sliding along with the finger.
		CirclePageIndicator indicador = (CirclePageIndicator) mIndicator;
		indicador.setSnap(true);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ayuda:
			ver_ayuda_compra();			
			break;
		case R.id.condiciones:
			ver_condiciones_venta();
			break;
		}
	}

	private void handleSavedInstanceState(Bundle savedInstanceState) {
		idpedido = savedInstanceState.getString("idpedido");
		position = savedInstanceState.getInt("position");

	}

	private void handleExtras(Bundle extras) {
		idpedido = extras.getString("id_pedido");
		position = extras.getInt("posicion");
	}

	/**
	 * Finishing in onStop means leaving this screen by any route ends it, so coming back rebuilds
	 * it from the intent extras.
	 */
	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}
	
	/**
	 * Builds one page per ticket on demand; the page view itself is the key object that ViewPager
	 * hands back to isViewFromObject and destroyItem.
	 */
	public class SlidePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private Context context;
		private String id_pedido;
		private int width, height, smallerDimension;		

		/**
		 * The QR side is three quarters of the shorter screen side, so the code fits in either
		 * orientation; multiplying before dividing keeps integer precision, e.g. 1080x1920 gives
		 * 1080*3/4 = 810 pixels.
		 */
		public SlidePagerAdapter(Context context, String id_pedido) {
			this.context = context;
			this.id_pedido = id_pedido;
			WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			width = point.x;
			height = point.y;
			smallerDimension = width < height ? width : height;
			smallerDimension = smallerDimension * 3 / 4;
		}

		/**
		 * The count is read live from the singleton, so the pager reflects whatever list Singleton
		 * holds when it asks.
		 */
		public int getCount() {
			return Singleton.getInstance().getBoletas().size();
		};

		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflated with attachToRoot false so the row can be added explicitly below and
			// returned as this page's key.
			RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.item_boletas, container, false);
			
			ImageView qrcode = (ImageView) row.findViewById(R.id.qrcode);
			TextView nombreentrada = (TextView) row.findViewById(R.id.nombreentrada);
			TextView valorentrada = (TextView) row.findViewById(R.id.valorentrada);
			TextView numeropedido = (TextView) row.findViewById(R.id.numeropedido);
			TextView cantidadentradas = (TextView) row.findViewById(R.id.cantidadentradas);
			TextView consecutivo_boleta = (TextView) row.findViewById(R.id.consecutivo);
			TextView estado = (TextView) row.findViewById(R.id.estado);
			
			
			// The QR carries only the ticket's consecutive number, while the label below shows
			// that number plus the random part.
			QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(Singleton.getInstance().getBoletas().get(position).getConsecutivo_boleta(), //The text to be encoded
					null,
			        "TEXT_TYPE",                                                                  //The type of encoding the data you are sending to it
			        BarcodeFormat.QR_CODE.toString(),                                             //The barcode format to be displayed
			        smallerDimension);                                                            //The code dimensions to be used.
			// If encoding fails the image stays empty but the text fields are still filled.
			try {
			    Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			    qrcode.setImageBitmap(bitmap);
			    
			} catch (WriterException e) {
			    e.printStackTrace();
			}	 
			// Only the exact state "aprobada" shows as unused; any other value, including a
			// different case, shows as used.
			if (Singleton.getInstance().getBoletas().get(position).getEstado().equals("aprobada")) {
				estado.setText(getResources().getString(R.string.sin_usar));
			}else {
				estado.setText(getResources().getString(R.string.usada));
			}			
			nombreentrada.setText(" "+Singleton.getInstance().getBoletas().get(position).getNombre_boleta());
			
			// Only the exact string "0" shows as free; other values such as "0.00" are shown as
			// they arrive.
			if (Singleton.getInstance().getBoletas().get(position).getValor_boleta().equals("0")){
				valorentrada.setText(context.getResources().getString(R.string.gratis));		
			}else{
				valorentrada.setText(Singleton.getInstance().getBoletas().get(position).getValor_boleta());
			}
			
			numeropedido.setText(Singleton.getInstance().getBoletas().get(position).getPedido());
			cantidadentradas.setText(Singleton.getInstance().getBoletas().get(position).getCantidad_entradas());			
			consecutivo_boleta.setText(Singleton.getInstance().getBoletas().get(position).getConsecutivo_boleta()+" - "+Singleton.getInstance().getBoletas().get(position).getRandom());
			
			
			container.addView(row);
			return row;
		};

		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the very view it added to
			// the container.
			return view == ((RelativeLayout) object);
		};

		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		};
	}
		
	/**
	 * Hiding the pager doubles as the mode flag that onBackPressed checks to know a web page is
	 * showing.
	 */
	public void ver_ayuda_compra() {
		mPager.setVisibility(View.GONE);
		web.setVisibility(View.VISIBLE);
		fondo_web.setVisibility(View.VISIBLE);
		texto_titulo.setText("Ayuda en compra");
		web.loadUrl("file:///android_asset/ayuda_compra.html");
		ayuda.setVisibility(View.GONE);
		condiciones.setVisibility(View.GONE);
	}
	
	public void ver_condiciones_venta() {
		mPager.setVisibility(View.GONE);
		web.setVisibility(View.VISIBLE);
		fondo_web.setVisibility(View.VISIBLE);
		texto_titulo.setText("Condiciones de venta");
		web.loadUrl("file:///android_asset/copy_boletas.html");
		ayuda.setVisibility(View.GONE);
		condiciones.setVisibility(View.GONE);
	}
	
	/**
	 * While the pager is visible back behaves normally; otherwise it undoes ver_ayuda_compra or
	 * ver_condiciones_venta by restoring the pager, title and both buttons.
	 */
	@Override
	public void onBackPressed() {
		if (mPager.getVisibility()==View.VISIBLE) {
			super.onBackPressed();
			finish();
		}else {
			mPager.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			fondo_web.setVisibility(View.GONE);
			texto_titulo.setText("Mis entradas");
			ayuda.setVisibility(View.VISIBLE);
			condiciones.setVisibility(View.VISIBLE);
		}		
	}
}
