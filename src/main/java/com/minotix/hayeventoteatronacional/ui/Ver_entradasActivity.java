/*
 * Shows one event's details and its ticket types and turns the user's ticket selection into a
 * reservation request. Event fields come from the map returned by
 * SharedPreferencesHelper.getInfoAlert, and ticket types come from Singleton.getEntradas() through
 * VerentradasAdapter. Tapping the purchase area encodes the selected quantities, checks the user
 * id and connectivity, and calls HayEventoServices.TranscrearReserva. uiCrearTransaccion reads a
 * result string, either showing an alert for known codes or opening WebviewTransaccionActivity
 * with a summary URL.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.VerentradasAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.EntradasVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Ver_entradasActivity extends Activity {
	
	private ImageView imagencategoria;
	private TextView categorias,fecha;
	private TextView hora;
	private TextView titulo;
	private ListView entradas;
	private LinearLayout lentradas;
	private List<EntradasVO> Entradas;
	private VerentradasAdapter adapter;
	private TextView tentradas;
	private Map<String, String> mInfoAlert;
	private String _boletas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver_entradas);	
		hora = (TextView) findViewById(R.id.hora_entradas);
		titulo = (TextView) findViewById(R.id.titulo);
		lentradas = (LinearLayout) findViewById(R.id.lentradas);
		tentradas = (TextView) findViewById(R.id.tentradas);
		fecha = (TextView) findViewById(R.id.fecha_entradas);
		entradas = (ListView) findViewById(R.id.entradas);
		categorias = (TextView) findViewById(R.id.categorias_entrada);
		imagencategoria = (ImageView) findViewById(R.id.imagenc);
		
		mInfoAlert = SharedPreferencesHelper.getInfoAlert(this);
		
		adapter = new VerentradasAdapter(this, mInfoAlert,Singleton.getInstance().getEntradas());
		adapter.addAll(Singleton.getInstance().getEntradas());
		entradas.setAdapter(adapter);			
		
		lentradas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The adapter's items carry the quantity each ticket type was given in
				// getBoletas_seleccionadas.
				List<EntradasVO> listTemp = adapter.getItems();
				crearTransaccion(listTemp);					
			}
		});
			
		fechahorasettext();
		int width = AndroidUtils.width();
		// The logo is scaled to a square whose side is AndroidUtils.width().
		Picasso.with(this).load(mInfoAlert.get("logo")).resize(width, width).into(imagencategoria, new Callback() {
			public void onSuccess() {
			}
			@Override
			public void onError() {
			}
		});
	}
	
	@Override
	protected void onStop() {
		finish();		
		super.onStop();
	}
	
	/**
	 * Builds _boletas as "code-qty" entries joined by "@", skipping items whose selection is "0";
	 * e.g. code 12 with "2", code 7 with "0" and code 15 with "1" give "12-2@15-1". _boletas is
	 * reset first so no earlier selection leaks in.
	 */
	public void crearTransaccion(List<EntradasVO> listTemp) {
		int boletasSel = 0;
		_boletas = "";
		// An empty list only shows the toast; the loop then adds nothing and no request is made.
		if (listTemp.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.mis_entradas), Toast.LENGTH_LONG).show();
		}

		for (int i = 0; i < listTemp.size(); i++) {
			if (!listTemp.get(i).getBoletas_seleccionadas().equals("0")) {
				boletasSel += 1;
				if (boletasSel == 1) {
					String cod_boleta = listTemp.get(i).getCod_boleta();
					_boletas = cod_boleta + "-" + listTemp.get(i).getBoletas_seleccionadas();
				} else {
					String cod_boleta = listTemp.get(i).getCod_boleta();
					_boletas += "@" + cod_boleta + "-" + listTemp.get(i).getBoletas_seleccionadas();
				}
			}
		}
		// A request goes out only with at least one ticket and a uid longer than 20 characters; a
		// shorter uid opens the registration dialog, and a null uid does nothing.
		if (boletasSel > 0) {
			if (Singleton.getInstance().getUid() != null) {
				if (Singleton.getInstance().getUid().length() > 20) {
					backgroudTransaccion();
				}else {
					AndroidUtils.Dailogoregistro(this, 1);
				}				
			}
		}

	}
	/**
	 * Expects "fecha" and "fecha_fin" as "yyyy-MM-dd time" with one space, and builds "<weekday>
	 * <day> de <month> - <time> hasta ..." with Spanish weekday and month names.
	 */
	public void fechahorasettext() {
		if (mInfoAlert.get("boletas").equals("si")) {
			if (mInfoAlert.get("Pago").equals("si")){
				tentradas.setText(getResources().getString(R.string.comprar_entradas));
			}else{
				tentradas.setText(getResources().getString(R.string.inscrbirme_aqui));
			}			
		}else {			
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			lentradas.setVisibility(View.INVISIBLE);
		}
		categorias.setText(mInfoAlert.get("foto"));
		titulo.setText(mInfoAlert.get("nombre"));


		String cad = mInfoAlert.get("fecha");		
		String[] separatedTime = cad.split(" ");
		String fecha_1 = separatedTime[0];
		
		String[] separatedTime1 = fecha_1.split("-");
		// Leading zeros are stripped before parsing, so a "05" day prints as "5" in the text
		// below.
		String gridvalue = separatedTime1[2].replaceFirst("^0*","");
		
		String mesactual = separatedTime1[1].replaceFirst("^0*","");
		
		String ano = separatedTime1[0].replaceFirst("^0*","");
		
		SimpleDateFormat formato = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
		SimpleDateFormat formato1 = new SimpleDateFormat("MMMM", new Locale("es", "ES"));
		
		Calendar calendario = Calendar.getInstance();
		
		// Calendar months are zero-based, so the parsed month is reduced by one.
		int mesa = Integer.parseInt(mesactual)-1;
		int anno = Integer.parseInt(ano);
		int dia = Integer.parseInt(gridvalue);

		calendario.set(anno, mesa, dia);
		
		Log.d("fecha",formato.format(calendario.getTime()));	
		String diaf = formato.format(calendario.getTime());
		String di = formato1.format(calendario.getTime());
		
		
		String cadf = mInfoAlert.get("fecha_fin");		
		String[] separatedTime2= cadf.split(" ");
		String fecha_ff = separatedTime2[0];
		String[] separatedTimef = fecha_ff.split("-");
		String gridvaluef = separatedTimef[2].replaceFirst("^0*","");
		
		String mesactualf = separatedTimef[1].replaceFirst("^0*","");
		
		String anof = separatedTimef[0].replaceFirst("^0*","");
		
		SimpleDateFormat formatof = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
		SimpleDateFormat formatoff = new SimpleDateFormat("MMMM", new Locale("es", "ES"));
		
		int mesaf = Integer.parseInt(mesactualf)-1;
		int annof = Integer.parseInt(anof);
		int diaff = Integer.parseInt(gridvaluef);
		
		// The same Calendar is reused for the end date; set() overwrites year, month and day.
		calendario.set(annof, mesaf, diaff);
		
		Log.d("fecha",formatof.format(calendario.getTime()));
		String dif = formatof.format(calendario.getTime());
		String diff = formatoff.format(calendario.getTime());
		
		
		hora.setText(diaf+" "+dia+" de "+di + " - "+separatedTime[1]+" hasta "+dif+" "+diaff+" de "+diff+" - "+separatedTime2[1]);
		fecha.setText(mInfoAlert.get("lugar") + " - "+mInfoAlert.get("direccion"));
		
	}
	
	/**
	 * Sends the _boletas string built by crearTransaccion, so it must run after that method.
	 */
	public void backgroudTransaccion() {
		if (AndroidUtils.haveInternet()) {
			HayEventoServices.TranscrearReserva(this, mInfoAlert.get("id_evento"), _boletas);
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * The result is split on "-"; the code and ticket name are taken only when there are at least
	 * two parts, e.g. "agotado-VIP" gives code "agotado" and name "VIP". A result without "-"
	 * leaves the code empty and falls to the last branch as a token.
	 */
	public void uiCrearTransaccion(String resultado) {
		Log.i("urls", "" + resultado);
		String[] _respuesta =  resultado.split("-");
		String msg = "";
		String nom_boleta = "";
	    if(_respuesta.length>1){
	    	msg = _respuesta[0];
	    	nom_boleta = _respuesta[1];
	    }
		if (msg.equals("0")){
			AndroidUtils.showAlert(this,1,"");
		}else if(msg.equals("sesion")){
			AndroidUtils.showAlert(this,8,"");
		}else if(msg.equals("maximo_permitido")){
			AndroidUtils.showAlert(this,9,"");
		}else if(msg.equals("agotado")){
			AndroidUtils.showAlert(this,9,"Lo sentimos, la boletas selecionadas: "+nom_boleta+" ya se han agotado o la cantidad seleccionada es superior a la disponible");
		} else {
			
			// The whole result string, not just its first part, becomes the last URL segment and
			// is also passed on as the token.
			String urlStr = String.format("%s%s/%s/%s", "https://boleteria.example/apptrans/resumenPedido/",Singleton.getInstance().getUid(),
					mInfoAlert.get("id_evento"), resultado);
			Intent webapp = new Intent(this,WebviewTransaccionActivity.class);
			webapp.putExtra("url", urlStr);
			webapp.putExtra("id_evento", mInfoAlert.get("id_evento"));
			webapp.putExtra("token", resultado);
			startActivity(webapp);
		}

	}
	@Override
	protected ProgressDialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.show();
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setCancelable(true);
		switch (id) {
		case 0:
			dialog.show();
			dialog.setCancelable(true);
			break;
		}
		return dialog;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
