/*
 * Shows the details of one event when the activity is opened with a "tickerText" extra, which
 * carries the event id. onNewIntent inflates the layout, binds the views, shows the WAITING dialog
 * and calls callServiceInfoEvento, which fetches the event as JSON. On success llenarlista saves a
 * flattened field map to shared preferences, and SetTextos, fillMap and initWebView read that map
 * back through mInfoAlert. Every click handler reads mInfoAlert, so taps do nothing until a load
 * has succeeded. The "quiero ir" toggle calls agregarEnlamira or borrarEnlamira, which reuse
 * mClient and the id_evento that SetTextos takes from the stored map.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoParser;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalleEventoActivityNotify extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Dialog id passed to showDialog and removeDialog and built in onCreateDialog; every branch of
	 * the detail request removes it again.
	 */
	private static final int WAITING = 0;
	/**
	 * Shared holder of the user id used in every service URL; a uid of "0" is treated by onClick
	 * as an unregistered user.
	 */
	private static Singleton singleton = Singleton.getInstance();
	/**
	 * Event id read from the stored map in SetTextos and used for the add and remove requests, as
	 * distinct from the notification id kept in id.
	 */
	String id_evento;
	public GoogleMap map;
	private TextView amigosasistiran, precio, hora, fecha, direccion, lugar,
			titulo, categorias, favoritol, iformapago, descripcion;
	LinearLayout favorito, waze, paginaweb, calendario, btn_quieroir, preci,
			compartir, masinfo, verubicacion, pagina, animacion, categoria,
			amigos;
	ScrollView vista, infopago;
	private WebView webView;
	RelativeLayout webViewr;
	ImageView imagenevento, imagencategoria;
	private AsyncHttpClient mClient;
	/**
	 * True means the next tap on preci expands the payment panel, and false means it collapses it;
	 * onClick flips it after each animation starts.
	 */
	boolean isOpen = true;
	public ImageView playimage;
	RelativeLayout mapa;
	ProgressBar progresquieroir;
	/**
	 * Event fields as read back from shared preferences. It stays null until the first successful
	 * load, and onClick returns early while it is null.
	 */
	Map<String, String> mInfoAlert;
	/**
	 * Camera zoom level used by fillMap when it centres on the event marker.
	 */
	int zoom = 13;
	/**
	 * Event id taken from the "tickerText" extra; it is the last path segment of the detail
	 * request.
	 */
	String id;

	/**
	 * Passes the launching intent through onNewIntent, so the first launch and any intent
	 * delivered later take the same setup path.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onNewIntent(this.getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Without extras or without "tickerText", no layout is inflated and no request is made.
		if (extras != null) {
			if (extras.containsKey("tickerText")) {
				setContentView(R.layout.activity_detalle_evento);
				AndroidUtils.LoginDatosApp();
				// The dialog is shown before the request starts; each outcome of
				// callServiceInfoEvento, including the offline case, removes it.
				showDialog(WAITING);
				// The map can be null, so both its setup here and fillMap check it before use.
				map = ((MapFragment) getFragmentManager().findFragmentById(
						R.id.map)).getMap();
				if (map != null) {
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				map.getUiSettings().setZoomControlsEnabled(true);
				map.getUiSettings().setCompassEnabled(true);
				}

				progresquieroir = (ProgressBar) findViewById(R.id.progresquieroir);
				imagenevento = (ImageView) findViewById(R.id.imagenevento);
				imagencategoria = (ImageView) findViewById(R.id.imagencategoria);

				waze = (LinearLayout) findViewById(R.id.waze);
				paginaweb = (LinearLayout) findViewById(R.id.paginaweb);
				vista = (ScrollView) findViewById(R.id.scroll);
				preci = (LinearLayout) findViewById(R.id.preci);
				animacion = (LinearLayout) findViewById(R.id.animacion);
				infopago = (ScrollView) findViewById(R.id.infopago);

				verubicacion = (LinearLayout) findViewById(R.id.verubicacion);
				calendario = (LinearLayout) findViewById(R.id.calendario);
				categoria = (LinearLayout) findViewById(R.id.categoria);
				amigos = (LinearLayout) findViewById(R.id.amigos);
				compartir = (LinearLayout) findViewById(R.id.compartir);
				favorito = (LinearLayout) findViewById(R.id.favorito);
				iformapago = (TextView) findViewById(R.id.iformapago);
				
				
				favoritol = (TextView) findViewById(R.id.favoritol);
				btn_quieroir = (LinearLayout) findViewById(R.id.btn_quieroir);
				masinfo = (LinearLayout) findViewById(R.id.masinfo);
				playimage = (ImageView) findViewById(R.id.playimage);
				
				mapa = (RelativeLayout) findViewById(R.id.mapa);
				hora = (TextView) findViewById(R.id.hora);
				fecha = (TextView) findViewById(R.id.fecha);
				titulo = (TextView) findViewById(R.id.tituloevento);
				descripcion = (TextView) findViewById(R.id.descripcion);
				categorias = (TextView) findViewById(R.id.categorias);
				amigosasistiran = (TextView) findViewById(R.id.amigosasistiran);
				precio = (TextView) findViewById(R.id.precio);
				categoria.setOnClickListener(this);
				paginaweb.setOnClickListener(this);
				infopago.setOnClickListener(this);
				preci.setOnClickListener(this);
				calendario.setOnClickListener(this);
				compartir.setOnClickListener(this);
				amigos.setOnClickListener(this);
				waze.setOnClickListener(this);
				masinfo.setOnClickListener(this);
				verubicacion.setOnClickListener(this);
				favoritol.setOnClickListener(this);
				favorito.setOnClickListener(this);
				// The client created here is replaced in callServiceInfoEvento; agregarEnlamira
				// and borrarEnlamira use whichever instance is current.
				mClient = new AsyncHttpClient();
				Bundle data = intent.getExtras();
				if (data != null) {
					id = data.getString("tickerText");
				}
				callServiceInfoEvento();
			}
		}
	}

	/**
	 * Requests the event detail with a 5 second timeout, using the user id and the notification
	 * id. A response whose num_rows is not "0" is parsed and shown; zero rows, a JSON error or an
	 * HTTP failure each end in the nohayevento toast. Every path dismisses the WAITING dialog.
	 */
	private void callServiceInfoEvento() {
		if (haveInternet()) {
			mClient = new AsyncHttpClient();
			String urlStr = "http://api.eventportal.example/servicio/detalleEvento/"
					+ singleton.getUid() + "/" + id;
			Log.d("URLS", "crear usuario: " + urlStr);
			mClient.setTimeout(5000);
			mClient.get(urlStr, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					try {
						// result_object is read before num_rows is checked, so a response without
						// that array goes straight to the catch block and shows the no-event
						// toast.
						JSONArray jArray = response.getJSONArray("result_object");
						// num_rows is compared as text, so only the exact string "0" counts as
						// empty.
						if (!response.getString("num_rows").equals("0")) {
							HayEventoParser parser = new HayEventoParser();
							List<PReventosVO> temp = parser
									.Viewauxilio(jArray);
							llenarlista(temp);
							removeDialog(WAITING);
									
						} else {
							nohayevento();
							removeDialog(WAITING);
						}
					}  catch (JSONException e) {
						    e.printStackTrace();
							nohayevento();
							removeDialog(WAITING);

							}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable e) {
					super.onFailure(statusCode, headers, responseBody, e);
					nohayevento();
					removeDialog(WAITING);

				}

			});
		} else {
			// When offline, the dialog is closed and a toast is shown; nothing retries the
			// request.
			removeDialog(WAITING);

			Toast.makeText(getApplicationContext(), R.string.no_internet,
					Toast.LENGTH_LONG).show();
		}

	}

	public void nohayevento() {
		Toast.makeText(this, R.string.nohayevento,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Flattens the parsed list into a string map and stores it in shared preferences, then reads
	 * it back into mInfoAlert, so the screen always shows what was stored. It reads temp.get(0),
	 * so the list must not be empty; the num_rows check in the caller is what guards this.
	 */
	public void llenarlista(List<PReventosVO> temp) {
		Map<String, String> map = AndroidUtils.pasarMapinfoEventos(temp);
		SharedPreferencesHelper.setInfoAlert(getApplicationContext(), map);
		Map<String, String> parameters = new HashMap<String, String>();
		// The analytics event uses the first item's nombre as its "categoria" value.
		parameters.put("categoria", temp.get(0).getNombre());
		parameters.put("nombre_categoria", "menu_miscosas");
		parameters.put("menu_miscosas", "menu_miscosas");
		FlurryAgent.logEvent("menu_", parameters);
		mInfoAlert = SharedPreferencesHelper
				.getInfoAlert(DetalleEventoActivityNotify.this);
		// A video value of "-" means there is no video. Any other value is embedded in the web
		// view and the play icon is shown until the page finishes loading.
		if (!mInfoAlert.get("video").equals("-")) {
			initWebView();
			playimage.setVisibility(View.VISIBLE);
		} else {
			playimage.setVisibility(View.GONE);
		}
		SetTextos();
		fillMap();
	}

	/**
	 * Parses latitud and longitud as doubles, drops a fixed marker there and animates the camera
	 * to it at the zoom field's level. A missing or non-numeric value throws inside the try, and
	 * the map is left without a marker.
	 */
	private void fillMap() {
		if (map != null) {
			try {
				double Latitud = Double.parseDouble(mInfoAlert.get("latitud"));

				double Longitud = Double.parseDouble(mInfoAlert.get("longitud"));
				LatLng latLng = new LatLng(Latitud, Longitud);
				MarkerOptions mk = new MarkerOptions().draggable(false)
						.position(latLng);
				map.addMarker(mk);
				LatLng currentLoc = new LatLng(Latitud, Longitud);
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLoc,
						zoom));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Reloads the stored map and fills the text views. Both fecha and fecha_fin must look like
	 * "year-month-day time" with a single space, since index 1 of the split is read for the time.
	 */
	private void SetTextos() {
		mInfoAlert = SharedPreferencesHelper
				.getInfoAlert(DetalleEventoActivityNotify.this);
		id_evento=mInfoAlert.get("id_evento");
		String boletas = mInfoAlert.get("info_boletas");
		// "-" marks missing ticket information: the panel toggle is disabled and the dash itself
		// is shown. Otherwise each ";" becomes a line break, so "A;B" displays as two lines.
		if (boletas.equals("-")) {
			preci.setClickable(false);
		} else {
			boletas = boletas.replace(";", "\n");
		}
		iformapago.setText(boletas);
		descripcion.setText(Html.fromHtml(mInfoAlert.get("descripcion")));
		// The category label shows the "foto" field; onClick also uses this field as the category
		// name.
		categorias.setText(mInfoAlert.get("foto"));
		String[] separatedTime = mInfoAlert.get("fecha").split(" ");
		String[] separatedTime1 = separatedTime[0].split("-");
		// Leading zeros are stripped before parsing, so a month part of "03" becomes "3", which
		// then becomes 2 for the zero-based Calendar month.
		String gridvalue = separatedTime1[2].replaceFirst("^0*", "");
		String mesactual = separatedTime1[1].replaceFirst("^0*", "");
		String ano = separatedTime1[0].replaceFirst("^0*", "");
		// Spanish locale with the full weekday ("EEEE") and full month ("MMMM") patterns, so the
		// names come out in Spanish.
		SimpleDateFormat formato = new SimpleDateFormat("EEEE", new Locale(
				"es", "ES"));
		SimpleDateFormat formato1 = new SimpleDateFormat("MMMM", new Locale(
				"es", "ES"));
		// The same Calendar is later reset to the end date; only the weekday and month names are
		// formatted, so its time-of-day fields do not matter here.
		Calendar calendario = Calendar.getInstance();
		int mesa = Integer.parseInt(mesactual) - 1;
		int anno = Integer.parseInt(ano);
		int dia = Integer.parseInt(gridvalue);
		calendario.set(anno, mesa, dia);
		Log.d("fecha", formato.format(calendario.getTime()));
		String diaf = formato.format(calendario.getTime());
		String di = formato1.format(calendario.getTime());
		String[] separatedTime2 = mInfoAlert.get("fecha_fin").split(" ");
		String[] separatedTimef = separatedTime2[0].split("-");
		String gridvaluef = separatedTimef[2].replaceFirst("^0*", "");
		String mesactualf = separatedTimef[1].replaceFirst("^0*", "");
		String anof = separatedTimef[0].replaceFirst("^0*", "");
		SimpleDateFormat formatof = new SimpleDateFormat("EEEE", new Locale(
				"es", "ES"));
		SimpleDateFormat formatoff = new SimpleDateFormat("MMMM", new Locale(
				"es", "ES"));
		int mesaf = Integer.parseInt(mesactualf) - 1;
		int annof = Integer.parseInt(anof);
		int diaff = Integer.parseInt(gridvaluef);
		calendario.set(annof, mesaf, diaff);
		Log.d("fecha", formatof.format(calendario.getTime()));
		String dif = formatof.format(calendario.getTime());
		String diff = formatoff.format(calendario.getTime());

		// Builds "weekday day de month - time hasta weekday day de month - time"; the day is the
		// parsed int, so it has no leading zero.
		hora.setText(new StringBuilder().append(diaf).append(" ").append(dia)
				.append(" de ").append(di).append(" - ")
				.append(separatedTime[1]).append(" hasta ").append(dif)
				.append(" ").append(diaff).append(" de ")
				.append(diff).append(" - ").append(separatedTime2[1])
				.toString());

		fecha.setText(new StringBuilder().append(mInfoAlert.get("lugar"))
				.append(" - ").append(mInfoAlert.get("direccion")).toString());
		titulo.setText(mInfoAlert.get("nombre"));
		// A Pago value of "no" marks a free event and also disables the payment panel toggle.
		if (mInfoAlert.get("Pago").equals("no")) {
			precio.setText("Evento gratis!!");
			preci.setClickable(false);
		} else {
			precio.setText("Evento de pago");
		}
		// A VoyAir value of "0" means the user has not marked the event. The label text set here
		// is what onClick compares to choose between adding and removing.
		if (mInfoAlert.get("VoyAir").equals("0")) {
		favoritol.setText(getResources().getString(R.string.quiero_ir));
		}else{
			favoritol.setText(getResources().getString(R.string.no_quieroir));
			btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir_ok);
		}
		amigosasistiran.setText(new StringBuilder()
				.append(mInfoAlert.get("vanAir")).append(" Amigos").toString());
		// The image loads asynchronously; both callbacks are empty, so a failed load leaves the
		// view as it is.
		Picasso.with(this).load(mInfoAlert.get("img_destacado"))
				.into(imagenevento, new Callback() {
					@Override
					public void onError() {
					}

					@Override
					public void onSuccess() {
					}
				});
		// Category icon size depends on the screen density
		int width;
		// Sizes are in pixels, one per density bucket; any density not listed, for example xxhigh,
		// falls to the 144 pixel default.
		int height;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			width = 17;
			height = 17;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			width = 23;
			height = 23;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			width = 35;
			height = 35;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			width = 52;
			height = 52;
			break;
		default:
			width = 144;
			height = 144;
			break;
		}
		// The category logo is scaled to the density-based size chosen above before it is shown.
		Picasso.with(this).load(mInfoAlert.get("logo"))
				.resize(width, height).into(imagencategoria, new Callback() {
					@Override
					public void onError() {
					}

					@Override
					public void onSuccess() {
					}
				});
	}

	/**
	 * Opens the calendar editor with the event's title, description, address and start and end
	 * times. The start time needs hours and minutes, with seconds forced to 0, while the end time
	 * needs hours, minutes and seconds, because index 2 of its ":" split is read.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@SuppressLint("NewApi")
	private void addEventToCalendar(Activity activity) throws ParseException {
		String nombreevento = mInfoAlert.get("nombre");
		String direccion = mInfoAlert.get("direccion");
		String sipnosis = mInfoAlert.get("descripcion");

		String[] fecha = mInfoAlert.get("fecha").split(" ");
		String[] fecha_fin = mInfoAlert.get("fecha_fin").split(" ");
		String s = fecha[0];
		String horadeldia = fecha[1];
		String[] horadeldiav = horadeldia.split(":");

		String[] separatedTimef = fecha[0].split("-");
		String gridvaluef = separatedTimef[2].replaceFirst("^0*", "");
		String mesactualf = separatedTimef[1].replaceFirst("^0*", "");
		String anoi = separatedTimef[0].replaceFirst("^0*", "");
		int dia = Integer.parseInt(gridvaluef.replaceFirst("^0*", ""));
		int mes = Integer.parseInt(mesactualf.replaceFirst("^0*", ""));
		int ano = Integer.parseInt(anoi.replaceFirst("^0*", ""));
		String[] fin = fecha_fin[0].split("-");

		String gridvaluefi = fin[2].replaceFirst("^0*", "");
		String mesactualfi = fin[1].replaceFirst("^0*", "");
		String anofi = fin[0].replaceFirst("^0*", "");
		int diaf = Integer.parseInt(gridvaluefi.replaceFirst("^0*", ""));
		int mesf = Integer.parseInt(mesactualfi.replaceFirst("^0*", ""));
		int anof = Integer.parseInt(anofi.replaceFirst("^0*", ""));
		// Logs a "Calendario" analytics event with the user id and event name before the editor
		// opens.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("id_usuario", singleton.getUid());
		parameters.put("nombre_evento", mInfoAlert.get("nombre"));
		FlurryAgent.logEvent("Calendario", parameters);
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		// Calendar fields are only combined when getTimeInMillis is called, so the order of the
		// set calls does not change the result; milliseconds keep the value from getInstance.
		Calendar cal = Calendar.getInstance();

		// Calendar months are zero-based
		cal.set(Calendar.DATE, dia);
		// A month of "12" is stored as 11.
		cal.set(Calendar.MONTH, mes - 1);
		cal.set(Calendar.YEAR, ano);
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(horadeldiav[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(horadeldiav[1]));
		cal.set(Calendar.SECOND, 0);
		intent.putExtra("beginTime", cal.getTimeInMillis());
		// The same Calendar is reused for the end time after the begin millis have been copied
		// into the intent.
		cal.set(Calendar.DATE, diaf);
		cal.set(Calendar.MONTH, mesf - 1);
		cal.set(Calendar.YEAR, anof);
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fecha_fin[1].split(":")[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(fecha_fin[1].split(":")[1]));
		cal.set(Calendar.SECOND, Integer.parseInt(fecha_fin[1].split(":")[2]));
		intent.putExtra("endTime", cal.getTimeInMillis());
		intent.putExtra("title", nombreevento);
		intent.putExtra("description", sipnosis);
		intent.putExtra("eventLocation", direccion);
		activity.startActivity(intent);

	}

	/**
	 * Opens Waze navigation at the event's coordinates with zoom 10. If no app handles the waze
	 * URI, the ActivityNotFoundException branch opens the Waze store page instead.
	 */
	public void goToWaze() {
		try {
			String urlWaze = "waze://?ll="
					+ mInfoAlert.get("latitud")
					+ ","
					+ mInfoAlert.get("longitud")
					+ "&z=10&navigate=yes";

			Intent intentWaze = new Intent(Intent.ACTION_VIEW, Uri
					.parse(urlWaze));
			intentWaze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentWaze);
		} catch (ActivityNotFoundException exception) {
			Intent intentWaze = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.waze"));
			intentWaze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentWaze);
		}
	}

	/**
	 * Dispatches taps on the detail buttons; every branch reads mInfoAlert, which is why the
	 * method returns early while no event is loaded.
	 */
	@Override
	public void onClick(View v) {
		if (mInfoAlert == null) return;
		switch (v.getId()) {
	
		// The favorito view places a phone call to the event's telefono; "-" means no number, and
		// a toast is shown instead.
		case R.id.favorito:
			if (!mInfoAlert.get("telefono").equals("-")) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mInfoAlert.get("telefono")));
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.notenemos,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.compartir: {

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The shared text is the public event page, built from the event's tag_web value.
			String shareBody = "http://eventportal.example/eventos/detalle/"
					+ mInfoAlert.get("tag_web");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hay Evento");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}

			break;
		case R.id.favoritol:
			// Unregistered users (uid "0") get the registration dialog. Otherwise the label text
			// chooses the action: the "no_quieroir" text removes the mark and any other text adds
			// it.
			if (singleton.getUid().equals("0")) {
				AndroidUtils.Dailogoregistro(this, 1);
			} else {
				if (favoritol.getText().equals(getResources().getString(R.string.no_quieroir))) {
					callServiceno();
				} else {
					quieroir();
				}
			}
			break;
		case R.id.waze:
			// "0.0" as text marks a missing location; the check is a string comparison, not a
			// numeric one.
			if (!mInfoAlert.get("latitud").equals("0.0")) {
				goToWaze();
			} else {
				Toast.makeText(this, R.string.notenemosubicacion,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.calendario:
			try {
				addEventToCalendar(this);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;
		case R.id.categoria: {
			String categoria = mInfoAlert.get("foto");
			String id_cat = mInfoAlert.get("id_categoria");
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("nombre_categoria", categoria);
			FlurryAgent.logEvent("Categoria", parameters);
			Intent i = new Intent(this, DetalleEventoCategoria.class);
			i.putExtra("id_cat", id_cat);
			i.putExtra("categoria", categoria);
			startActivity(i);
		}
			break;

		// Toggles the payment panel open or closed and flips isOpen after each start.
		case R.id.preci:
			if (isOpen) {
				expand();
				isOpen = false;
			} else {
				collapse();
				isOpen = true;
			}
			break;
		case R.id.masinfo: {
			Intent i = new Intent(this, MasInfEventosProx.class);
			startActivity(i);

		}
			break;
		// Swaps between the map and the scrolling details; onBackPressed undoes the map view.
		case R.id.verubicacion:
			if (!mInfoAlert.get("latitud").equals("0.0")) {
				if (vista.getVisibility() == View.VISIBLE) {
					mapa.setVisibility(View.VISIBLE);
					vista.setVisibility(View.GONE);

				} else {
					mapa.setVisibility(View.GONE);
					vista.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(this, R.string.notenemosubicacion,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.paginaweb:
			if (!mInfoAlert.get("web").equals("-")) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(mInfoAlert.get("web")));
				startActivity(browserIntent);
			} else {
				Toast.makeText(this, R.string.notenemosweb,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.amigos: {
			if (singleton.getUid().equals("0")) {
				AndroidUtils.Dailogoregistro(this, 1);
			} else {
				Intent intent = new Intent(this, AmigosActivity.class);
				startActivity(intent);
			}
		}

			break;
		default:
			break;
		}
	}

	/**
	 * Measures the panel with unspecified size specs to get its natural height, then animates its
	 * height from 0 up to that value.
	 */
	private void expand() {
		infopago.setVisibility(View.VISIBLE);
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		infopago.measure(widthSpec, heightSpec);
		ValueAnimator mAnimator = slideAnimator(0, infopago.getMeasuredHeight());
		mAnimator.start();
	}

	/**
	 * Animates from the current height down to 0, then hides the panel when the animation ends so
	 * it takes no space.
	 */
	private void collapse() {
		int finalHeight = infopago.getHeight();
		ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				infopago.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		mAnimator.start();
	}

	/**
	 * Writes each animated value into infopago's layout height, so the same helper drives both
	 * expanding and collapsing.
	 */
	private ValueAnimator slideAnimator(int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = infopago
						.getLayoutParams();
				layoutParams.height = value;
				infopago.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	/**
	 * When the map is showing, back returns to the details instead of closing the activity.
	 */
	public void onBackPressed() {
		if (vista.getVisibility() == View.VISIBLE) {
			finish();

		} else {
			mapa.setVisibility(View.GONE);
			vista.setVisibility(View.VISIBLE);
		}

	}

	private void quieroir() {
		callService();

	}

	/**
	 * Shows the progress indicator only when online; agregarEnlamira hides it on either outcome.
	 */
	private void callService() {
		if (haveInternet()) {
			progresquieroir.setVisibility(View.VISIBLE);
			agregarEnlamira();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_internet),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * No progress indicator is shown here because borrarEnlamira shows it itself.
	 */
	private void callServiceno() {
		if (haveInternet()) {

			borrarEnlamira();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_internet),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True only when there is an active network and it reports itself as connected.
	 */
	private boolean haveInternet() {
		ConnectivityManager conectividad = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conectividad.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Marks the event for the user. On success the label and background switch to the "remove"
	 * state that onClick checks; on failure a retry toast is shown and the state is unchanged.
	 */
	public void agregarEnlamira() {
		String urlStr = "http://api.eventportal.example/servicio/agregarEnLaMira/"
				+ singleton.getUid() + "/" + id_evento;
		Log.e("URLS", "crear usuario: " + urlStr);
		mClient.setTimeout(5000);
		mClient.get(urlStr, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);

				favoritol.setText(getResources().getString(R.string.no_quieroir));
				btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir_ok);
				progresquieroir.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
				progresquieroir.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Intentelo de nuevo",
						Toast.LENGTH_LONG).show();

			}

		});
	}

	/**
	 * Every id gets a ProgressDialog, but only WAITING is given a message and made indeterminate.
	 * It cannot be cancelled, so it closes only through removeDialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		ProgressDialog progressDialog = new ProgressDialog(this);
		switch (id) {

		case WAITING:
			progressDialog.setTitle("");
			progressDialog.setMessage("Cargando....");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			dialog = progressDialog;
			break;

		default:
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Reverses agregarEnlamira: on success the label and background return to the "quiero ir"
	 * state; a failure leaves them unchanged.
	 */
	public void borrarEnlamira() {
		progresquieroir.setVisibility(View.VISIBLE);
		String urlStr = "http://api.eventportal.example/servicio/borrarEnLaMira/"
				+ singleton.getUid() + "/" + id_evento;
		Log.e("URLS", "crear usuario: " + urlStr);
		mClient.setTimeout(5000);
		mClient.get(urlStr, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);

				favoritol.setText(getResources().getString(R.string.quiero_ir));
				btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir);
				progresquieroir.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
				progresquieroir.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Intentelo de nuevo",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Replaces the event image with a web view that embeds the YouTube player for the URI-encoded
	 * video id, with JavaScript enabled; the play icon is hidden once the page finishes loading.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		webViewr = (RelativeLayout) findViewById(R.id.rwebView);
		webViewr.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		imagenevento.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				playimage.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Plugin state is set only on API levels above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}

		String html = "";
		html += "<iframe class=\"youtube-player\" type=\"text/html\" "
				+ " width=\"100%\" height=\"100%\" "
				+ "src=\"http://www.youtube.com/embed/" + Uri.encode(mInfoAlert.get("video"))
				+ "\" frameborder=\"0\" allowfullscreen></iframe>";
		webView.loadData(html, "text/html", null);

	}

}
