/*
 * Runs the app's home screen: a tab activity that hosts five child screens (upcoming, spaces,
 * messages, tickets, profile) under a custom bottom bar of five buttons. onCreate finds every view
 * and stores it, with the TabHost, in static fields. Static helpers such as home(), login(),
 * top(), quitar() and clickeable() can then drive the bar from other classes, but only after
 * onCreate has run. Each bar click switches the TabHost by index, and one of the click* methods
 * redraws the bar so that tab appears selected. On every resume callService fetches two counters
 * over HTTP into Singleton, and top() shows them on the header buttons.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.AutoCompleteAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoParser;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views and the TabHost are static, so the static helpers always act on the views of the most
 * recently created instance.
 */
public class HomeActivity extends TabActivity implements View.OnClickListener {

	private static final String TAG = "MainActivity";
	/**
	 * Option menu ids run Menu.FIRST to Menu.FIRST + 3. They are distinct, so
	 * onOptionsItemSelected can switch on them.
	 */
	private static final int MNU_OPC2 = Menu.FIRST + 1;
	private static final int MNU_OPC1 = Menu.FIRST;
	private static final int MNU_OPC3 = Menu.FIRST + 2;
	private static final int MNU_OPC4 = Menu.FIRST + 3;
	/**
	 * Bottom button bar; quitar() hides it and the static accessors below expose it.
	 */
	static LinearLayout botones;

	/**
	 * Replaced by a fresh client on every callService call, so no request settings carry over
	 * between calls.
	 */
	private static AsyncHttpClient mClient;
	/**
	 * A uid equal to "0" is the case where the handlers open the registration dialog instead of
	 * the target screen.
	 */
	private Singleton singleton = Singleton.getInstance();
	/**
	 * Counter texts that top() fills from Singleton after a fetch. Until then the progress bars
	 * stand in their place.
	 */
	static TextView invitaciones, enlamira;
	static ProgressBar penlamira, pinvitaciones;
	private static RelativeLayout btn_buscaramigos, amigos, cabeza, favorito;
	private static LinearLayout categorias;
	private static LinearLayout proximos;
	private static LinearLayout populares;
	private static LinearLayout miscosas;
	private static LinearLayout mensajelyt;
	private static TextView tproximos, tpopulares, tcategorias, tmiscosas, tmensajes;
	private static ImageView proximosi;
	private static ImageView popularesi;
	private static ImageView categoriasi;
	private static ImageView miscosasi;
	private static ImageView mensajesi;
	private static TabHost tab;
	/**
	 * Mirrors the TabHost index: 0 proximos, 1 populares, 2 mensajes, 3 categorias, 4 miscosas. It
	 * is static, so it keeps its value while the process lives; onCreate sets it from the new TabHost.
	 */
	private static int currentTabNum = 0;
	private static int tabcategorias = R.drawable.tab_entradas;
	private static int popularef = R.drawable.tab_buscar;
	private static int taproximos = R.drawable.tab_proximos;
	private static int taproximos_sel = R.drawable.tab_proximos_sel;
	private static int buscar = R.drawable.tab_perfil;
	private static int mensajes = R.drawable.tab_mensajes;
	private static int mensajesSel = R.drawable.tab_mensajes_sel;
	/**
	 * Both colours are resolved once, when the class is loaded, through
	 * AplicationLoader.applicationContext. That context must already be set before HomeActivity is
	 * first touched, or class initialisation fails.
	 */
	private static int negro = AplicationLoader.applicationContext.getResources().getColor(R.color.negro);
	private static int blanco = AplicationLoader.applicationContext.getResources().getColor(R.color.blanco);
	/**
	 * Bar backgrounds: sin_seleccion for unselected buttons, con_seleccion for the selected one,
	 * and con_seleccion_perfil only for the selected profile button.
	 */
	private static int sin_seleccion = R.drawable.borde_sin_seleccion;
	private static int con_seleccion = R.drawable.borde_seleccionado;
	private static int con_seleccion_perfil = R.drawable.borde_seleccionado_perfil;

	/** Called when the activity is first created. */
	@SuppressWarnings({ "unused"  })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById, which otherwise returns null for every id below.
		setContentView(R.layout.activity_home);

		// Every lookup writes a static field, overwriting the views of any earlier instance.
		botones = (LinearLayout) findViewById(R.id.botones);

		pinvitaciones = (ProgressBar) findViewById(R.id.pinvitaciones);
		penlamira = (ProgressBar) findViewById(R.id.penlamira);
		invitaciones = (TextView) findViewById(R.id.invitaciones);
		tproximos = (TextView) findViewById(R.id.tproximos);
		tpopulares = (TextView) findViewById(R.id.tpopulares);
		tcategorias = (TextView) findViewById(R.id.tcategorias);
		tmiscosas = (TextView) findViewById(R.id.tmiscosas);

		favorito = (RelativeLayout) findViewById(R.id.favorito);
		btn_buscaramigos = (RelativeLayout) findViewById(R.id.btn_buscaramigos);
		amigos = (RelativeLayout) findViewById(R.id.amigos);
		cabeza = (RelativeLayout) findViewById(R.id.cabeza);
		enlamira = (TextView) findViewById(R.id.enlamira);
		proximos = (LinearLayout) findViewById(R.id.proximos);
		populares = (LinearLayout) findViewById(R.id.populares);
		categorias = (LinearLayout) findViewById(R.id.categorias);
		miscosas = (LinearLayout) findViewById(R.id.miscosas);

		proximosi = (ImageView) findViewById(R.id.proximosi);
		popularesi = (ImageView) findViewById(R.id.buscari);
		categoriasi = (ImageView) findViewById(R.id.entradasi);
		miscosasi = (ImageView) findViewById(R.id.perfili);
		mensajelyt = (LinearLayout) findViewById(R.id.mensajelyt);
		mensajesi = (ImageView) findViewById(R.id.mensajesi);
		tmensajes = (TextView) findViewById(R.id.tmensajes);

		// All eight clickable areas share one listener; onClick tells them apart by view id.
		mensajelyt.setOnClickListener(this);
		btn_buscaramigos.setOnClickListener(this);
		favorito.setOnClickListener(this);
		amigos.setOnClickListener(this);
		proximos.setOnClickListener(this);
		populares.setOnClickListener(this);
		categorias.setOnClickListener(this);
		miscosas.setOnClickListener(this);

		mClient = new AsyncHttpClient();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The screen width is split into five equal button widths by integer division. For
		// example, 1080 px gives 216 px each, and 1082 px also gives 216, leaving 2 px unused.
		int anchol = displaymetrics.widthPixels;
		Log.i("ancho", "ancho " + anchol);
		int ancho = anchol / 5;
		// One LayoutParams object is shared by all five buttons. Its height comes from
		// AndroidUtils.alto().
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ancho, AndroidUtils.alto());
		proximos.setLayoutParams(params);
		populares.setLayoutParams(params);
		categorias.setLayoutParams(params);
		miscosas.setLayoutParams(params);
		mensajelyt.setLayoutParams(params);

		Log.i("ancho", "ancho alto " + AndroidUtils.alto());

		tab = getTabHost();
		Intent launcher = null;

		
		// The addTab order fixes the indices used by setCurrentTab and currentTabNum: 0
		// TimeLineColumnas, 1 EspaciosActivity, 2 Verinvitaciones, 3 EntradasActivityfragment, 4
		// Miperfil. Tabs are switched only by index, so the tag and indicator strings play no part
		// in switching.
		launcher = new Intent(getApplicationContext(), TimeLineColumnas.class);
		tab.addTab(tab.newTabSpec("tab1").setIndicator("Proximos").setContent(launcher));

		launcher = new Intent(getApplicationContext(), EspaciosActivity.class);
		tab.addTab(tab.newTabSpec("tab2").setIndicator("Espacios").setContent(launcher));

		launcher = new Intent(getApplicationContext(), Verinvitaciones.class);
		tab.addTab(tab.newTabSpec("tab3").setIndicator("Mensajes").setContent(launcher));

		launcher = new Intent(getApplicationContext(), EntradasActivityfragment.class);
		tab.addTab(tab.newTabSpec("tab4").setIndicator("Populares").setContent(launcher));

		launcher = new Intent(getApplicationContext(), Miperfil.class);
		tab.addTab(tab.newTabSpec("tab5").setIndicator("Populares").setContent(launcher));

		// Restores the tab index saved by onSaveInstanceState under "tab". The tabs must already
		// be added, or the index would point at nothing.
		if (savedInstanceState != null) {
			tabposition = savedInstanceState.getInt("tab");
			tab.setCurrentTab(tabposition);
		}
		// Resyncs the static index with the new TabHost, since the static may still hold a value
		// left by an earlier instance.
		currentTabNum = tab.getCurrentTab();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Runs after onCreate and only records the index; the tab itself was already switched in
		// onCreate.
		tabposition = state.getInt("tab");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab.getCurrentTab());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the four items visible. Their titles mix a string resource with
		// literal text.
		menu.add(Menu.NONE, MNU_OPC1, Menu.NONE, getResources().getString(R.string.quiero_ir))
				.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, MNU_OPC2, Menu.NONE, "Notificaciones").setIcon(android.R.drawable.ic_menu_compass);
		menu.add(Menu.NONE, MNU_OPC3, Menu.NONE, "Populares").setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(Menu.NONE, MNU_OPC4, Menu.NONE, "Buscar").setIcon(android.R.drawable.ic_menu_search);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the counters on every resume, so returning from a child screen refreshes them.
		callService();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for the four own items; any other id is passed to the superclass and its
		// answer returned.
		boolean result = true;

		switch (item.getItemId()) {
		case MNU_OPC1:

			FlurryAgent.onEvent("Boton_favorito");
			if (haveInternet()) {
				Intent intent;
				// A guest uid of "0" opens the registration dialog rather than the wish list
				// screen.
				if (singleton.getUid().equals("0")) {
					AndroidUtils.Dailogoregistro(HomeActivity.this, 0);
				} else {
					intent = new Intent(HomeActivity.this, Quieroir.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}
			break;

		case MNU_OPC2:

			FlurryAgent.onEvent("Boton_amigos");
			if (haveInternet()) {
				Intent intent;

				// Same guest check as above, leading to Verinvitaciones for a registered user.
				if (singleton.getUid().equals("0")) {
					AndroidUtils.Dailogoregistro(HomeActivity.this, 0);
				} else {

					intent = new Intent(HomeActivity.this, Verinvitaciones.class);
					startActivity(intent);

				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}
			break;

		case MNU_OPC3:
			startActivity(new Intent(HomeActivity.this, PopularesTimelineActivity.class));
			break;

		case MNU_OPC4:
			startActivity(new Intent(HomeActivity.this, CategoriaActivity.class));
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	/**
	 * Static so it can be called without an instance. It checks connectivity, requests the
	 * counters for the current uid, and finishes by calling top() on every success path, including
	 * malformed JSON.
	 */
	static void callService() {

		if (haveInternet()) {

			mClient = new AsyncHttpClient();

			// The URL is built from the current Singleton uid, so a guest uid of "0" is sent as
			// is.
			String url = "http://api.eventos-demo.example/servicio/contadoresTopApp/" + Singleton.getInstance().getUid()
					+ "/ht";
			Log.d("URLS", "crear usuario: " + url);

			// The client gives up after 5000 ms, so only a very slow reply goes through the failure
			// path below.
			mClient.setTimeout(5000);
			mClient.get(url, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, JSONObject response) {

					super.onSuccess(statusCode, response);

					try {

						// num_rows arrives as a string. Exactly "0" means no data, and both
						// counters are then forced to "0" instead of being parsed.
						String numRows = response.getString("num_rows");

						if (!numRows.equals("0")) {

							// Non-empty replies hand result_object to
							// HayEventoParser.Contadortoparseo, and top() then reads the counters
							// back from Singleton to show them.
							JSONArray jArray = response.getJSONArray("result_object");
							HayEventoParser parser = new HayEventoParser();
							parser.Contadortoparseo(jArray);
							HomeActivity.top();

						} else {

							Singleton.getInstance().setEnlamira("0");
							Singleton.getInstance().setInvitaciones("0");
							HomeActivity.top();
						}

					} catch (JSONException e) {

						// A missing key or wrong type lands here and is treated like an empty
						// reply: both counters become "0", so top() still replaces the progress
						// bars.
						e.printStackTrace();
						Singleton.getInstance().setEnlamira("0");
						Singleton.getInstance().setInvitaciones("0");
						HomeActivity.top();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

					super.onFailure(statusCode, headers, responseString, throwable);

				}

			});
		} else {
			// Uses the application context because this static method has no activity of its own.
			Toast.makeText(AplicationLoader.applicationContext, R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null) or it exists
	 * but is not connected.
	 */
	private static boolean haveInternet() {

		ConnectivityManager connectivityManager = (ConnectivityManager) AplicationLoader.applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}

		return true;
	}

	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int WAITING = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id gets a ProgressDialog, but only WAITING (0) receives a message, an indeterminate
		// spinner and the non-cancelable setting.
		ProgressDialog waiting = new ProgressDialog(this);

		switch (id) {
		case WAITING:
			waiting.setTitle("");
			waiting.setMessage("Cargando....");
			waiting.setIndeterminate(true);
			// Because the dialog is not cancelable, the empty cancel listener below is not reached
			// by the back key.
			waiting.setCancelable(false);
			waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			break;
		}
		return waiting;
	}

	@SuppressWarnings("deprecation")
	static void clickp() {

		proximos.setBackgroundResource(con_seleccion);
		populares.setBackgroundResource(sin_seleccion);
		categorias.setBackgroundResource(sin_seleccion);
		miscosas.setBackgroundResource(sin_seleccion);
		mensajelyt.setBackgroundResource(sin_seleccion);

		// Padding is set again after the backgrounds because setting a background drawable can
		// replace a view's padding with the drawable's own.
		proximos.setPadding(0, 2, 0, 3);
		populares.setPadding(0, 2, 0, 3);
		categorias.setPadding(0, 2, 0, 3);
		miscosas.setPadding(0, 2, 0, 3);
		mensajelyt.setPadding(0, 2, 0, 3);

		// Each icon is decoded fresh on every click, downsampled toward about 100x100 by
		// decodeSampledBitmapFromResource.
		Bitmap p = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_proximos_sel, 100, 100);

		Bitmap b = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_buscar, 100, 100);

		Bitmap e = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_entradas, 100, 100);

		Bitmap n = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_perfil, 100, 100);

		Bitmap m = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_mensajes, 100, 100);

		proximosi.setImageBitmap(p);
		popularesi.setImageBitmap(b);
		categoriasi.setImageBitmap(e);
		miscosasi.setImageBitmap(n);
		mensajesi.setImageBitmap(m);

		tmensajes.setTextColor(negro);
		tmiscosas.setTextColor(negro);
		tpopulares.setTextColor(negro);
		tcategorias.setTextColor(negro);
		tproximos.setTextColor(blanco);

	}

	@SuppressWarnings("deprecation")
	void clickpo() {

		proximos.setBackgroundResource(sin_seleccion);
		populares.setBackgroundResource(con_seleccion);
		categorias.setBackgroundResource(sin_seleccion);
		miscosas.setBackgroundResource(sin_seleccion);
		mensajelyt.setBackgroundResource(sin_seleccion);

		proximos.setPadding(0, 2, 0, 3);
		populares.setPadding(0, 2, 0, 3);
		categorias.setPadding(0, 2, 0, 3);
		miscosas.setPadding(0, 2, 0, 3);
		mensajelyt.setPadding(0, 2, 0, 3);

		Bitmap p = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_proximos, 100, 100);

		Bitmap b = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_buscar_sel, 100, 100);

		Bitmap e = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_entradas, 100, 100);

		Bitmap n = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_perfil, 100, 100);

		Bitmap m = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_mensajes, 100, 100);

		proximosi.setImageBitmap(p);
		popularesi.setImageBitmap(b);
		categoriasi.setImageBitmap(e);
		miscosasi.setImageBitmap(n);
		mensajesi.setImageBitmap(m);

		tmensajes.setTextColor(negro);
		tmiscosas.setTextColor(getResources().getColor(R.color.negro));
		tpopulares.setTextColor(getResources().getColor(R.color.blanco));
		tcategorias.setTextColor(getResources().getColor(R.color.negro));
		tproximos.setTextColor(getResources().getColor(R.color.negro));

	}

	@SuppressWarnings("deprecation")
	static void clickc() {

		proximos.setBackgroundResource(sin_seleccion);
		populares.setBackgroundResource(sin_seleccion);
		categorias.setBackgroundResource(con_seleccion);
		miscosas.setBackgroundResource(sin_seleccion);
		mensajelyt.setBackgroundResource(sin_seleccion);

		proximos.setPadding(0, 2, 0, 3);
		populares.setPadding(0, 2, 0, 3);
		categorias.setPadding(0, 2, 0, 3);
		miscosas.setPadding(0, 2, 0, 3);
		mensajelyt.setPadding(0, 2, 0, 3);

		Bitmap p = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_proximos, 100, 100);

		Bitmap b = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_buscar, 100, 100);

		Bitmap e = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_entradas_sel, 100, 100);

		Bitmap n = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_perfil, 100, 100);

		Bitmap m = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_mensajes, 100, 100);

		proximosi.setImageBitmap(p);
		popularesi.setImageBitmap(b);
		categoriasi.setImageBitmap(e);
		miscosasi.setImageBitmap(n);
		mensajesi.setImageBitmap(m);

		tmensajes.setTextColor(negro);
		tmiscosas.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tpopulares.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tcategorias.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.blanco));
		tproximos.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void clickm() {

		Bitmap p = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_proximos, 100, 100);
		Bitmap b = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_buscar, 100, 100);
		Bitmap e = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_entradas, 100, 100);
		Bitmap n = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_perfil_sel, 100, 100);
		Bitmap m = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_mensajes, 100, 100);

		proximosi.setImageBitmap(p);
		popularesi.setImageBitmap(b);
		categoriasi.setImageBitmap(e);
		miscosasi.setImageBitmap(n);
		mensajesi.setImageBitmap(m);

		proximos.setBackgroundResource(sin_seleccion);
		populares.setBackgroundResource(sin_seleccion);
		categorias.setBackgroundResource(sin_seleccion);
		miscosas.setBackgroundResource(con_seleccion_perfil);
		mensajelyt.setBackgroundResource(sin_seleccion);

		proximos.setPadding(0, 2, 0, 3);
		populares.setPadding(0, 2, 0, 3);
		categorias.setPadding(0, 2, 0, 3);
		miscosas.setPadding(0, 2, 0, 3);
		mensajelyt.setPadding(0, 2, 0, 3);

		tmiscosas.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.blanco));
		tpopulares.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tcategorias.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tproximos.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tmensajes.setTextColor(negro);

	}

	/**
	 * Selects the messages button, taking its highlighted icon from the mensajesSel field.
	 */
	void clickmensajestab() {

		Bitmap p = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_proximos, 100, 100);
		Bitmap b = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_buscar, 100, 100);
		Bitmap e = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_entradas, 100, 100);
		Bitmap n = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(),
				R.drawable.tab_perfil, 100, 100);
		Bitmap m = decodeSampledBitmapFromResource(AplicationLoader.applicationContext.getResources(), mensajesSel, 100,
				100);

		proximosi.setImageBitmap(p);
		popularesi.setImageBitmap(b);
		categoriasi.setImageBitmap(e);
		miscosasi.setImageBitmap(n);
		mensajesi.setImageBitmap(m);

		proximos.setBackgroundResource(sin_seleccion);
		populares.setBackgroundResource(sin_seleccion);
		categorias.setBackgroundResource(sin_seleccion);
		miscosas.setBackgroundResource(sin_seleccion);
		mensajelyt.setBackgroundResource(con_seleccion);

		proximos.setPadding(0, 2, 0, 3);
		populares.setPadding(0, 2, 0, 3);
		categorias.setPadding(0, 2, 0, 3);
		miscosas.setPadding(0, 2, 0, 3);
		mensajelyt.setPadding(0, 2, 0, 3);

		tmiscosas.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tpopulares.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tcategorias.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tproximos.setTextColor(AplicationLoader.applicationContext.getResources().getColor(R.color.negro));
		tmensajes.setTextColor(blanco);

	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size without
	 * allocating pixels. calculateInSampleSize turns that size into a downsampling factor, and the
	 * second pass decodes the real bitmap at that factor.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inDither = true;
		options.inPurgeable = true;
		options.inInputShareable = true;

		BitmapFactory.decodeResource(res, resId, options);
		// Reads outWidth and outHeight, which the bounds-only pass above has just filled in.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Returns the largest power of two that, after halving, still leaves both sides above the
	 * requested size. For 400x400 with a request of 100x100: the halves are 200; 200/1 > 100 gives
	 * 2; 200/2 = 100 is not > 100, so the result is 2 and the image decodes at 200x200. An image
	 * already within the request, such as 90x90, returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Only when at least one side exceeds the request is downsampling considered; the loop
		// below needs both halved sides to stay larger.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	@Override
	public void onClick(View v) {

		// Dispatches by id. The tab buttons switch the TabHost by index and redraw the bar, while
		// favorito, amigos and btn_buscaramigos open screens or dialogs only when online.
		switch (v.getId()) {

		case R.id.favorito:

			FlurryAgent.onEvent("Boton_favorito");
			if (haveInternet()) {
				Intent intent;
				// Guests (uid "0") are sent to the registration dialog; everyone else goes to the
				// wish list screen.
				if (singleton.getUid().equals("0")) {

					AndroidUtils.Dailogoregistro(this, 0);

				} else {
					intent = new Intent(this, Quieroir.class);

					startActivity(intent);
				}

			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_buscaramigos:

			if (haveInternet()) {

				// Opens the search dialog, which gathers the city and criterion and starts
				// Buscador_Activity.
				dialogo();
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.proximos:

			home();
			break;

		case R.id.populares:

			// setCurrentTab is called only when the index changes, but the bar is redrawn and the
			// analytics event logged on every click.
			if (currentTabNum != 1) {
				tab.setCurrentTab(1);

			}
			currentTabNum = 1;

			clickpo();

			HashMap<String, String> parameters1 = new HashMap<String, String>();
			parameters1.put("menu_populares", "menu_populares");
			FlurryAgent.logEvent("menu_", parameters1);
			break;

		case R.id.mensajelyt:

			// Switches to the messages tab and redraws the bar before the connectivity check, so
			// the tab changes even when offline and only a toast follows.
			if (currentTabNum != 2) {

				tab.setCurrentTab(2);
			}
			currentTabNum = 2;

			clickmensajestab();

			FlurryAgent.onEvent("Boton_amigos");
			if (haveInternet()) {

				if (singleton.getUid().equals("0")) {

				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.categorias:

			// Delegates to login(), which selects tab 3, logs the event and redraws the bar.
			login();

			break;

		case R.id.miscosas:

			// Profile tab, index 4, handled in the same way as the populares case.
			if (currentTabNum != 4) {
				tab.setCurrentTab(4);
			}

			currentTabNum = 4;

			HashMap<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("menu_miscosas", "menu_miscosas");
			FlurryAgent.logEvent("menu_", parameters3);

			clickm();

			break;

		case R.id.amigos:

			FlurryAgent.onEvent("Boton_amigos");
			if (haveInternet()) {
				Intent intent;

				// Guests get the registration dialog; registered users open Verinvitaciones as its
				// own activity rather than through the messages tab.
				if (singleton.getUid().equals("0")) {
					AndroidUtils.Dailogoregistro(this, 0);
				} else {

					intent = new Intent(HomeActivity.this, Verinvitaciones.class);
					startActivity(intent);

				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
			}

			break;

		}
	}

	/**
	 * Hides the whole bottom bar with GONE, so its space is freed for the content. Static so other
	 * classes can call it once onCreate has run.
	 */
	public static void quitar() {

		botones.setVisibility(View.GONE);

	}

	/**
	 * Swaps the progress bars for the counter texts and picks each header button's background by
	 * whether its counter is exactly "0". For example, an enlamira of "3" selects enlamira1, while
	 * "0" keeps enlamira. Both Singleton counters must be non-null, since equals is called on
	 * them.
	 */
	public static void top() {

		pinvitaciones.setVisibility(View.INVISIBLE);
		penlamira.setVisibility(View.INVISIBLE);

		invitaciones.setVisibility(View.VISIBLE);
		enlamira.setVisibility(View.VISIBLE);
		invitaciones.setText(Singleton.getInstance().getInvitaciones());
		enlamira.setText(Singleton.getInstance().getEnlamira());

		if (Singleton.getInstance().getEnlamira().equals("0")) {

			favorito.setBackgroundResource(R.drawable.enlamira);

		} else {
			favorito.setBackgroundResource(R.drawable.enlamira1);
		}

		if (Singleton.getInstance().getInvitaciones().equals("0")) {

			amigos.setBackgroundResource(R.drawable.solicitudes_amigos);

		} else {

			amigos.setBackgroundResource(R.drawable.solicitudes_amigos1);
		}

	}

	/**
	 * Static access to the bar; the setter replaces the view that quitar() hides.
	 */
	public static LinearLayout getBotones() {
		return botones;
	}

	public static void setBotones(LinearLayout botones) {
		HomeActivity.botones = botones;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	public TextView getInvitaciones() {
		return invitaciones;
	}

	/**
	 * Instance setter that writes the static field, so the change is seen by every instance and by
	 * top().
	 */
	public void setInvitaciones(TextView invitaciones) {
		HomeActivity.invitaciones = invitaciones;
	}

	public TextView getEnlamira() {
		return enlamira;
	}

	/**
	 * Like setInvitaciones, this writes the shared static view used by top().
	 */
	public void setEnlamira(TextView enlamira) {
		HomeActivity.enlamira = enlamira;
	}

	/**
	 * Written from the saved state in onCreate and onRestoreInstanceState.
	 */
	private int tabposition;
	private Map<String, String> mInfoAlert;
	private String ciudad;
	/**
	 * Filled by the search dialog just before launching Buscador_Activity.
	 */
	private String ciudadb;
	private String crite;
	private String categoria;

	private String Precio;

	/**
	 * Builds and shows the search dialog at the top of the screen. It offers an autocomplete city
	 * field and a criterion field, and its search button starts Buscador_Activity with both values
	 * as extras.
	 */
	private void dialogo() {
		final Dialog dialog = new Dialog(this, R.style.ThemeTransparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_buscar);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.setCancelable(true);

		// Full-width, content-high window, so the dialog spans the screen across its top edge.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		final AutoCompleteTextView ciudad = (AutoCompleteTextView) dialog.findViewById(R.id.ciudad);

		ciudad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Casts the chosen item to String, so AutoCompleteAdapter must supply String
				// items. The pick then replaces the typed text.
				String str = (String) adapter.getItemAtPosition(position);

				ciudad.setText(str);
			}

		});

		ciudad.setAdapter(new AutoCompleteAdapter(this, R.layout.list_item));

		final EditText criterio = (EditText) dialog.findViewById(R.id.criterio);
		LinearLayout dialogButton1 = (LinearLayout) dialog.findViewById(R.id.btn_buscar);
		dialogButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ciudadb = ciudad.getText().toString();
				crite = criterio.getText().toString();

				// Empty fields are sent as "0". For example, a blank city with the criterion
				// "teatro" sends ciudadb "0" and crite "teatro".
				if (TextUtils.isEmpty(ciudadb)) {

					ciudadb = "0";

				}

				if (TextUtils.isEmpty(crite)) {

					criterio.setError("No pueden estar los campos vacios");
					criterio.requestFocus();
					crite = "0";
				}

				// The search screen is started and the dialog dismissed on every press, whether or
				// not the fields were filled.
				Intent intent = new Intent(HomeActivity.this, Buscador_Activity.class);
				intent.putExtra("ciudadb", ciudadb);
				intent.putExtra("crite", crite);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Selects the tickets tab (index 3), logs the analytics event and redraws the bar. It is
	 * static, so it needs onCreate to have set tab and the bar views.
	 */
	public static void login() {

		if (currentTabNum != 3) {
			tab.setCurrentTab(3);
		}

		currentTabNum = 3;

		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("menu_categorias", "menu_categorias");
		FlurryAgent.logEvent("menu_", parameters2);
		clickc();

	}

	/**
	 * Selects the first tab (index 0) and redraws the bar with clickp(). It is called by the
	 * upcoming button and can be called from other classes once onCreate has run.
	 */
	public static void home() {

		if (currentTabNum != 0) {

			tab.setCurrentTab(0);
		}

		currentTabNum = 0;

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("menu_proximos", "menu_proximos");
		FlurryAgent.logEvent("menu_", parameters);
		clickp();

	}

	/**
	 * Enables or disables four bar buttons (upcoming, popular, tickets and profile); the messages
	 * button keeps its current state.
	 */
	public static void clickeable(Boolean clickable) {
		proximos.setClickable(clickable);
		populares.setClickable(clickable);
		categorias.setClickable(clickable);
		miscosas.setClickable(clickable);
	}
}
