/*
 * Shows a two-column list of events for one venue, chosen by the "categoria" extra, and loads the
 * first page when the activity is created or the list is pulled down. Scrolling to the end of the
 * list asks for the next page. A static CARGANDO flag stops a second request from starting while
 * one is running. It is set before each request and cleared by mostrarlista, mostrar, nomostrar
 * and quitar, which also hide the loading views. Scrolling also slides HomeActivity's bottom
 * button bar out when the list moves down and back in when it moves up.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEspaciosServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.GPSTracker;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltroEspacioActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so that the static quitar() can reach it; it holds the list view of whichever
	 * instance ran onCreate last.
	 */
	private static MultiColumnListView mAdapterView = null;
	private MultiColumnAdapter mAdapter = null;
	private static Singleton singleton = Singleton.getInstance();
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;
	private AsyncHttpClient mClient;
	GPSTracker gps;
	double latitud;
	double longitud;
	String categoria;
	private static final int REQUEST_TEXT = 0;
	String ciudad;
	String ciudadb;
	String Precio;
	int categoriaB;
	private boolean Barrabotones;
	/**
	 * Chooses what a scroll to the end does: 1 calls callServicemas, and onActivityResult sets it
	 * to 2 after a filter is picked.
	 */
	private int lista = 1;
	/**
	 * Page number last requested: callService resets it to 1, callServicemas raises it before a
	 * request and nomostrar lowers it again.
	 */
	private int mas = 1;
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static boolean CARGANDO;
	List<PReventosVO> arrayAsistenciahijo;
	ImageView volver;
	LinearLayout botones;
	RelativeLayout btnBack;
	private int mScrollY = 0;
	private int translationY = 0;
	private int mMinRawY = 0;
	private int mState = STATE_ONSCREEN;
	private int prevPosition = 0;
	private int prevTop;
	private boolean scrollUpdated = false;
	private LinearLayout mQuickReturnView;
	private View footer;
	static RelativeLayout r;
	String titulo;
	private TextView tv1;
	static final int MIN_DISTANCE = 100;
	static ProgressBar progress;
	static ProgressBar progresp;
	static RelativeLayout contenedorprogreso;
	static SwipeRefreshLayout swipeLayout;
	private static int si;
	private int preLast;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtro_espacio);
		// Both extras must be present; getInt gives 0 when "categoria" is missing, and 0 matches
		// no case in callService.
		titulo = getIntent().getExtras().getString("titulo");
		categoriaB = getIntent().getExtras().getInt("categoria");

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(titulo);
		volver = (ImageView) findViewById(R.id.volver);
		volver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapterView = (MultiColumnListView) findViewById(R.id.list);
		arrayAsistenciahijo = new ArrayList<PReventosVO>();
		mClient = new AsyncHttpClient();
		r = (RelativeLayout) findViewById(R.id.r);
		mAdapter = new MultiColumnAdapter(FiltroEspacioActivity.this,
				R.layout.sample_item, arrayAsistenciahijo);

		progresp = (ProgressBar) findViewById(R.id.progress);

		// The quick-return bar is HomeActivity's view, reached through its static getter, so
		// hiding it here also affects HomeActivity.
		mQuickReturnView = HomeActivity.getBotones();
		footer = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		mAdapterView.addFooterView(footer);
		contenedorprogreso = (RelativeLayout) findViewById(R.id.contenedorprogreso);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Hides the footer spinner and hint while the top refresh indicator runs, then
				// reloads from page 1.
				progress.setVisibility(View.INVISIBLE);
				tv1.setVisibility(View.GONE);
				callService();
			}

		});

		swipeLayout.setColorSchemeResources(R.color.cargar1, R.color.cargar2,
				R.color.cargar3, R.color.cargar4);
		tv1 = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		progress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);


		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				PReventosVO listTemp = (PReventosVO) parent.getItemAtPosition(position);

				// pasar mapas
				Map<String,String> map=AndroidUtils.pasarMapinfoEventos(listTemp);
				// The event's details go to the detail screen through shared preferences; the
				// intent below carries only the "tipoI" marker.
				SharedPreferencesHelper.setInfoAlert(getApplicationContext(), map);
				HashMap<String, String> parameters3 = new HashMap<String, String>();
				parameters3.put("ID_usuario", singleton.getUid());
				parameters3.put("id_evento",listTemp.getId_evento());
				FlurryAgent.logEvent("DetalleEvento", parameters3);
				if (haveInternet()) {

					// Statistics are recorded only when online; the detail screen opens either
					// way.
					HayEspaciosServices.MarcaraEstadisticas(FiltroEspacioActivity.this,listTemp.getId_evento(), "1");
				}

				Intent launcher = new Intent(getApplicationContext(), DetalleEventoActivity.class);
				launcher.putExtra("tipoI", "filtro");
				startActivity(launcher);

			}
		});

		mAdapterView.setAdapter(mAdapter);

		mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScroll(PLA_AbsListView absListView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// Pull-to-refresh is enabled only while the first child's top is not above the
				// list edge. For example, a top of -12 disables it, so a downward drag scrolls the
				// list instead of refreshing.
				int topRowVerticalPosition = (mAdapterView == null || mAdapterView
						.getChildCount() == 0) ? 0 : mAdapterView.getChildAt(0)
						.getTop();
				swipeLayout.setEnabled(topRowVerticalPosition >= 0);

				// Hide the bottom bar when scrolling down, show it when scrolling up
				if (mQuickReturnView.getVisibility() != View.GONE) {

					View topChild = absListView.getChildAt(0);

					boolean up = false;
					boolean moved = true;

					int firstViewTop = topChild != null ? topChild.getTop() : 0;

					// With the same first item, the top offsets are compared: a prevTop of 40 and
					// a top of 10 give a delta of 30, so up is true. Moves of 1 px or less are
					// ignored. When the first item changes, up means the index grew.
					if (prevPosition == firstVisibleItem) {
						final int topDelta = prevTop - firstViewTop;
						up = firstViewTop < prevTop;
						moved = Math.abs(topDelta) > 1;

					} else {
						up = firstVisibleItem > prevPosition;
					}

					// scrollUpdated skips the first callback, when prevPosition and prevTop still
					// hold their initial values rather than a measured scroll.
					if (moved && scrollUpdated) {
						hideBarrabotones(up);
					}

					prevPosition = firstVisibleItem;
					prevTop = firstViewTop;
					scrollUpdated = true;
				}
				// Carga

				if (visibleItemCount > 0 && (absListView.getLastVisiblePosition() == totalItemCount-1) ) {
					Log.i("ultima", "ultima "+absListView.getLastVisiblePosition()+" "+(totalItemCount-1));
					// onScroll runs on every scroll step, so without this check each step at the
					// bottom would start another request.
					if (!CARGANDO) {
						Log.i("ultima", "ultima entro");
							CARGANDO = true;
							footer.setVisibility(View.VISIBLE);

							tv1.setVisibility(View.INVISIBLE);
							progress.setVisibility(View.VISIBLE);

							switch (lista) {
							case 1:
								Log.i("ultima", "ultima 1");
								callServicemas();
								break;
							case 2:
								Log.i("ultima", "ultima 2");

								break;
							case 3:
								Log.i("ultima", "ultima 3");
								break;
							}
					}
				}

			}

			@Override
			public void onScrollStateChanged(PLA_AbsListView view,
					int scrollState) {
			}

		});
		// Set before the first load so that scroll callbacks during the first layout do not ask
		// for a later page before page 1 arrives.
		CARGANDO = true;
		Appirater.appLaunched(this);
		gps();
		if (haveInternet()) {
			callService();

		} else {

			// Offline at start: quitar hides the list and shows the r panel in its place.
			quitar();
			Toast.makeText(getApplicationContext(),
					"no tiene conexion a internet", Toast.LENGTH_LONG).show();
			removeDialog(0);
		}
	}

	
	private void hideBarrabotones(boolean hide) {
		 // Calls that do not change the state are ignored. Hiding slides the bar 100 dp down over
		 // 300 ms and makes HomeActivity's buttons unclickable; showing moves it back to 0 and
		 // makes them clickable again.
		 if (Barrabotones == hide)
		     return;
		 Barrabotones = hide;
		ObjectAnimatorProxy animator = ObjectAnimatorProxy.ofFloatProxy(mQuickReturnView,"translationY",Barrabotones ? AndroidUtils.dp(100):0).setDuration(300);		 
		 HomeActivity.clickeable(hide==true?false:true);
		 animator.start();
	}

	protected void onResume() {

		super.onResume();
		// Runs on every return to this screen, including coming back from the detail screen.
		AndroidUtils.LoginDatosApp();

		HomeActivity.callService();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_TEXT) {
			if (resultCode == RESULT_OK) {
				r.setVisibility(View.INVISIBLE);
				mAdapterView.setVisibility(View.INVISIBLE);
				progresp.setVisibility(View.VISIBLE);
				contenedorprogreso.setVisibility(View.VISIBLE);
				ciudad = data.getExtras().get("ciudad").toString();
				categoria = data.getExtras().get("categoria").toString();
				Precio = data.getExtras().get("precio").toString();
				lista = 2;
				if (categoria.equals("Todas"))
					categoria = "0";
				if (ciudad.equals("Todas"))
					ciudad = "0";
				if (Precio.equals("todo"))
					Precio = "0";

			}
		}

	}

	private void gps() {

		gps = new GPSTracker(FiltroEspacioActivity.this);
		// A latitude of exactly 0 is treated as no fix: the settings alert is shown and the
		// singleton keeps its earlier coordinates.
		if (gps.getLatitude() != 0) {
			latitud = gps.getLatitude();
			longitud = gps.getLongitude();
			singleton.setLatitud(latitud);
			singleton.setLongitud(longitud);
			
		} else {
			AndroidUtils.showSettingsAlert(FiltroEspacioActivity.this);

		}

	}

	private void callService() {
		// Resets the page counter and marks a load as running before the request starts.
		mas = 1;
		CARGANDO = true;
		if (haveInternet()) {
			String parametroTeatro = "";
			// Venue codes 1 to 4 become the search text; any other code leaves parametroTeatro
			// empty.
			switch (categoriaB) {
			case 1:
				parametroTeatro = "nacional la castellana";
				break;
			case 2:
				parametroTeatro = "fanny mikey";
				break;
			case 3:
				parametroTeatro = "casa del teatro nacional";
				break;
			case 4:
				parametroTeatro = "centro de forma";
				break;
			}
			// The results go into arrayAsistenciahijo and are shown through mAdapter.
			HayEspaciosServices.listHourServices(FiltroEspacioActivity.this,
					arrayAsistenciahijo, mAdapter,parametroTeatro);
		} else {
			// Stops the pull-to-refresh indicator, since no request was made.
			swipeLayout.setRefreshing(false);
			Toast.makeText(getApplicationContext(), R.string.no_internet,
					Toast.LENGTH_LONG).show();
		}
	}

	private void callServicemas() {

		if (haveInternet()) {
			// Raised before the request so that it asks for the next page. For example, after page
			// 1 the first scroll to the end asks for page 2, and nomostrar puts mas back to 1 if
			// that page brings nothing. The numeric venue code is sent here, not the search text.
			mas++;
			HayEspaciosServices.sTimelinemas(FiltroEspacioActivity.this,
					arrayAsistenciahijo, mAdapter, mas,categoriaB);
		} else {
			Toast.makeText(getApplicationContext(), R.string.no_internet,
					Toast.LENGTH_LONG).show();
			// No page was asked for, so mas stays; the load ends as in nomostrar().
			CARGANDO = false;
			tv1.setVisibility(View.VISIBLE);
			progress.setVisibility(View.INVISIBLE);

		}
	}

	private boolean haveInternet() {

		// Returns false when there is no active network or it is not connected.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {

			return false;
		}
		return true;
	}

	public void onClick(View v) {

	}

	public void quitara() {

		HomeActivity.quitar();

	}

	/**
	 * Ends a load and shows the list without touching the footer hint or spinner.
	 */
	public void mostrarlista() {
		CARGANDO = false;
		progresp.setVisibility(View.INVISIBLE);
		contenedorprogreso.setVisibility(View.INVISIBLE);
		mAdapterView.setVisibility(View.VISIBLE);
		swipeLayout.setRefreshing(false);
	}

	/**
	 * Like mostrarlista, but also hides r and puts the footer back to its hint.
	 */
	public void mostrar() {

		progresp.setVisibility(View.INVISIBLE);
		contenedorprogreso.setVisibility(View.INVISIBLE);
		CARGANDO = false;
		r.setVisibility(View.INVISIBLE);
		mAdapterView.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
		swipeLayout.setRefreshing(false);

	}

	/**
	 * Undoes the page increment from callServicemas, so the next scroll to the end asks for the
	 * same page again.
	 */
	public void nomostrar() {
		mas--;
		CARGANDO = false;
		tv1.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
		swipeLayout.setRefreshing(false);

	}

	/**
	 * Static, so it works through the static fields set by the latest onCreate and can be called
	 * without an instance.
	 */
	public static void quitar() {
		mAdapterView.setVisibility(View.GONE);
		CARGANDO = false;
		r.setVisibility(View.VISIBLE);
		progresp.setVisibility(View.INVISIBLE);
		contenedorprogreso.setVisibility(View.INVISIBLE);
		swipeLayout.setRefreshing(false);

	}

}
