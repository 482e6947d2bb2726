/*
 * Shows a paged, multi-column grid of events that can come from three sources: the plain popular
 * list, a filtered list chosen in ActivityFiltro, or a keyword search entered in a dialog. The
 * field lista records which source is active and mas holds the page number. When scrolling reaches
 * the last item, onScroll calls the matching "more" method, which raises mas and asks
 * HayEventoServices for that page into the shared adapter. The static CARGANDO flag blocks further
 * page requests until it is cleared, as mostrarlista, mostrar, nomostrar and quitar do.
 * Pull-to-refresh, a new filter and a new search each restart at page 1.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkBuscador;
import com.minotix.hayeventoteatronacional.asynk.AsynkFiltroLista;
import com.minotix.hayeventoteatronacional.asynk.AsynkGridView;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.GPSTracker;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularesTimelineActivity extends BaseActivity implements View.OnClickListener {

    static final int MIN_DISTANCE = 100;
    private static final int REQUEST_TEXT = 0;
	/**
	 * Static, so it is shared by every instance of the activity. True means a page request is in
	 * flight and scroll-triggered paging must wait.
	 */
	private static boolean CARGANDO;
	private static int si;
	private int prevTop;
	private int prevPosition;
    private static Singleton singleton = Singleton.getInstance();
	private LinearLayout buscar;
    private LinearLayout filtro;
    private LinearLayout recargar;
    private String Precio;
	private String ciudad;
    private String crite;
    private String categoria;
    /**
     * Active source for paging: 1 is the popular list, 2 the filter and 3 the search. onScroll
     * switches on this value to pick the matching "more" call.
     */
    private int lista = 1;
	private AsynkFiltroLista asynf;
	private AsynkBuscador asynb;
	private AsynkGridView asyn;
	double latitud;
	double longitud;
	private GPSTracker gps;
	static RelativeLayout r;
	private View footer;
	private RelativeLayout footerContent;
	
	static ProgressBar progresp;

	/**
	 * Static like r, progresp, progress and swipeLayout, so each onCreate overwrites the views
	 * that the class-wide methods act on.
	 */
	private static MultiColumnListView mAdapterView = null;
	private MultiColumnAdapter mAdapter = null;
	private List<PReventosVO> arrayAsistenciahijo;
	private AsyncHttpClient mClient;
	private String ciudadb;
	private TextView tv1;
	static ProgressBar progress;
    static SwipeRefreshLayout swipeLayout;
	/**
	 * Page number of the active source. It starts at 1, is raised before each next-page request
	 * and is lowered again by nomostrar.
	 */
	private int mas = 1;
	private LinearLayout botones;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulares_timeline);
		mAdapterView = (MultiColumnListView) findViewById(R.id.list);
		
		arrayAsistenciahijo = new ArrayList<PReventosVO>();
		mClient = new AsyncHttpClient();
		r = (RelativeLayout) findViewById(R.id.r);		
		filtro = (LinearLayout) findViewById(R.id.filtro);
		buscar = (LinearLayout) findViewById(R.id.buscar);
		mQuickReturnView = HomeActivity.getBotones();
		mAdapter = new MultiColumnAdapter(this, R.layout.sample_item,
				arrayAsistenciahijo);
		progresp = (ProgressBar) findViewById(R.id.progress);
		filtro.setOnClickListener(this);
		buscar.setOnClickListener(this);
		
		
		footer = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		footerContent = (RelativeLayout) footer.findViewById(R.id.xlistview_footer_content);
		tv1 = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		progress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		// Set before any data arrives, so early scroll events cannot start paging while the
		// initial callService load is still pending.
		CARGANDO = true;
		footerContent.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		
		}
		});
		mAdapterView.addFooterView(footer);		
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {

				PReventosVO listTemp = (PReventosVO) parent
						.getItemAtPosition(position);

				Map<String, String> map = AndroidUtils
						.pasarMapinfoEventos(listTemp);

				// The selected event is written to shared preferences before the launch. The
				// intent below carries no extras, so this write has to happen first.
				SharedPreferencesHelper.setInfoAlert(getApplicationContext(),
						map);
				HashMap<String, String> parameters3 = new HashMap<String, String>();
				parameters3.put("ID_usuario", singleton.getUid());
				parameters3.put("id_evento", listTemp.getId_evento());
				FlurryAgent.logEvent("DetalleEvento", parameters3);
				Intent launcher = new Intent(getApplicationContext(),
						DetalleEventoActivity.class);
				startActivity(launcher);

			}
		});

		mAdapterView.setAdapter(mAdapter);
		
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh reloads page 1 of the popular list and pages it from then on. CARGANDO
        // is set first so scrolling cannot ask for more while the refresh runs.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	CARGANDO = true;
            	progress.setVisibility(View.INVISIBLE);
    			mAdapterView.setVisibility(View.INVISIBLE);
    			progresp.setVisibility(View.VISIBLE);
    			tv1.setVisibility(View.GONE);
                mas = 1;
                lista = 1;
                callService();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.cargar1,
        		R.color.cargar2, R.color.cargar3,
        		R.color.cargar4);
        
        mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            @SuppressLint("NewApi")
			public void onScroll(PLA_AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int topRowVerticalPosition;
                // Pull-to-refresh is enabled only while the first visible child's top is at or
                // below the list's top edge, meaning the list is scrolled fully up. An empty list
                // counts as 0 and also enables it.
                if(mAdapterView != null && mAdapterView.getChildCount() != 0 )
               
                	 topRowVerticalPosition = (mAdapterView == null || mAdapterView.getChildCount() == 0) ?
                             0 : mAdapterView.getChildAt(0).getTop();
                else
                	 topRowVerticalPosition = 0;
                swipeLayout.setEnabled((topRowVerticalPosition >= 0));            	
            	
                if (visibleItemCount > 0) {
                    // Paging fires when the last item is visible and nothing is loading, e.g.
                    // totalItemCount 21 with last visible position 20. CARGANDO is set at once so
                    // further scroll events in the same gesture do not repeat the request.
                    if (absListView.getLastVisiblePosition() == totalItemCount - 1 && CARGANDO != true)  {
                    	CARGANDO = true;
                    	footer.setVisibility(View.VISIBLE);
                    	tv1.setVisibility(View.INVISIBLE);
                    	progress.setVisibility(View.VISIBLE);                       
                        // A lista value other than 1, 2 or 3 loads nothing and leaves CARGANDO
                        // set.
                        switch (lista) {

                        case 1:                           
                            callServicemas();
                            break;
                        case 2:                            
                            callServiceFiltromas();
                            break;
                        case 3:                            
                            callServiceBuscadormas();
                            break;
                    }
                        }
                }
            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
            	
            }
        });
		
		// gps() runs before the first load and stores the coordinates in the singleton when a
		// location is available.
		gps();
		callService();
	}
	
	private LinearLayout mQuickReturnView;
	private int mQuickReturnHeight;
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;
	private int mState = STATE_ONSCREEN;
	private int mScrollY;
	private int mMinRawY = 0;
	private TranslateAnimation anim;
	private boolean Barrabotones;
	private int translationY = 0;
	private boolean scrollUpdated;
	private int preLast;
	
	/**
	 * Slides mQuickReturnView down by dp(100) when hidden, or back to 0 otherwise, over 300 ms,
	 * and makes it unclickable while hidden. A call with the current state does nothing.
	 */
	private void hideBarrabotones(boolean hidden) {
		
		if (Barrabotones != hidden) {
			Barrabotones = hidden;
			ObjectAnimatorProxy animator = ObjectAnimatorProxy
					.ofFloatProxy(
							mQuickReturnView,
							"translationY",
							Barrabotones ? AndroidUtils
									.dp(100) : 0)
					.setDuration(300);
			mQuickReturnView.setClickable(!hidden);
			animator.start();
		}
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Session data is re-read on every resume, not just on creation, before
		// AndroidUtils.LoginDatosApp runs.
		DataStorage data = new DataStorage(
				getApplicationContext());
		data.readSession();
		AndroidUtils.LoginDatosApp();
		
		
	}
	
	private void gps() {

		gps = new GPSTracker(
				PopularesTimelineActivity.this);
		// check if GPS enabled
		if (gps.getLatitude() != 0) {
			latitud = gps.getLatitude();
			longitud = gps.getLongitude();
			singleton.setLatitud(latitud);
			singleton.setLongitud(longitud);
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			AndroidUtils.showSettingsAlert(PopularesTimelineActivity.this);
		}
	}

	/**
	 * Sends a synchronous HTTP GET to the geocoding web service for the given coordinates, reads
	 * the body character by character as UTF-8 and parses it as JSON. Network exceptions are
	 * ignored and parsing is attempted on whatever was read. If parsing fails, an empty JSONObject
	 * is returned, so callers never get null.
	 */
	public static JSONObject getLocationInfo(double lat, double lng) {

		HttpGet httpGet = new HttpGet(
				"http://maps.googleapis.com/maps/api/geocode/json?latlng="
						+ lat + "," + lng + "&sensor=true");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// Reached on both the success and the failure path, because the catch blocks fall through,
		// so the connection manager is always shut down.
		client.getConnectionManager().shutdown();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	
	/**
	 * Loads page 1 of the popular list into arrayAsistenciahijo through mAdapter. When offline it
	 * calls quitar, which also clears CARGANDO and stops the refresh spinner.
	 */
	private void callService() {

		if (haveInternet()) {
			HayEventoServices.listHourServicesPopulares(this,
					arrayAsistenciahijo, mAdapter);

		} else {
			quitar();
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The page number goes up only when online. When offline it stays unchanged, the footer is put
	 * back from spinner to hint text and a toast is shown.
	 */
	private void callServicemas() {

		if (haveInternet()) {		
			mas++;
			HayEventoServices.sTimelinemasPopulares(this,
					arrayAsistenciahijo, mAdapter, mas);
		
		} else {
			CARGANDO = false;
			tv1.setVisibility(View.VISIBLE);
			progress.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	private void callServiceFiltro() {

		if (haveInternet()) {

            // A new filter restarts paging at page 1. The later callServiceFiltromas calls pass
            // only the adapter, not arrayAsistenciahijo.
            mas = 1;
			HayEventoServices
					.sTimelineFiltroPopulares(categoria, ciudad,
							Precio, this, arrayAsistenciahijo,
							mAdapter, mas);
		} else {
			quitar();
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	private void callServiceFiltromas() {

		if (haveInternet()) {

			mas++;
			HayEventoServices
					.sTimelineFiltromasPopulares(categoria, ciudad,
							Precio, this, mAdapter, mas);
		} else {
			// Going offline here leaves mas as it was, since the increment only happens when
			// online. Unlike callServicemas, which restores the footer, this branch hides the
			// whole list via quitar.
			quitar();
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}	

	private void callServiceBuscador() {

		if (haveInternet()) {
			mas = 1;
			// Shows the central spinner and hides both the list and r while the search runs. The
			// search term and city are logged to Flurry before the request.
			progresp.setVisibility(View.VISIBLE);
			r.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.GONE);
			HashMap<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("palabra", crite);
			parameters3.put("ciudad", ciudadb);
			FlurryAgent.logEvent("Buscador", parameters3);
			HayEventoServices
					.sTimelineBuscarPopulares(ciudadb, crite, this,
							arrayAsistenciahijo, mAdapter, mas);

		} else {
			quitar();
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	private void callServiceBuscadormas() {

		if (haveInternet()) {

			mas++;
			// The list is made visible again here because callServiceBuscador hides it.
			mAdapterView.setVisibility(View.VISIBLE);
			HayEventoServices
					.sTimelineBuscarmasPopulares(ciudadb, crite, this,
							mAdapter, mas);
		} else {
			quitar();
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}

	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		// Having no active network and having one that is not connected both count as offline.
		if (info == null || !info.isConnected()) {
			return false;
			
		}
		return true;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buscar:
			// The search dialog opens only when online. The filter screen below opens regardless
			// of connectivity, and its result is handled in onActivityResult.
			if (haveInternet()) {
				dialogo();

			} else {
                Toast.makeText(getApplicationContext(), R.string.no_internet,
                        Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.filtro:
			startActivityForResult(new Intent(this, ActivityFiltro.class), REQUEST_TEXT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
			ciudad = data.getStringExtra("ciudad").equals("Todas") ? "0" : data.getStringExtra("ciudad");
			categoria = data.getStringExtra("categoria");
			Precio = data.getStringExtra("precio").equals("todo") ? "0" : data.getStringExtra("precio");
			lista = 2;
			callServiceFiltro();
		}
	}

	private void dialogo() {
		final Dialog dialog1 = new Dialog(PopularesTimelineActivity.this,
				R.style.ThemeTransparent);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setCancelable(false);

		dialog1.setContentView(R.layout.dialog_buscar);

		dialog1.getWindow().setGravity(Gravity.TOP);
		// This later call overrides the earlier setCancelable(false), so the dialog can be
		// dismissed without searching.
		dialog1.setCancelable(true);
		dialog1.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final EditText ciudad = (EditText) dialog1.findViewById(R.id.ciudad);
		final EditText criterio = (EditText) dialog1.findViewById(R.id.criterio);
		final LinearLayout dialogButton1 = (LinearLayout) dialog1
				.findViewById(R.id.btn_buscar);
		dialogButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields are read when the button is pressed, and empty text is passed on as
				// an empty string.
				ciudadb = ciudad.getText().toString();
                crite = criterio.getText().toString();
				lista = 3;
                callServiceBuscador();
                dialog1.dismiss();
			}
		});
		dialog1.show();
	}
	
	public void quitara(){
		HomeActivity.quitar();
	}
	
	/**
	 * Clears CARGANDO, hides the central spinner, shows the list and ends any pull-to-refresh
	 * animation.
	 */
	public  void mostrarlista() {
		
		CARGANDO = false;
		progresp.setVisibility(View.INVISIBLE);
		mAdapterView.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);
	}
	
	
	/**
	 * Does what mostrarlista does, and also hides r and returns the footer from its spinner to the
	 * hint text.
	 */
	public  void mostrar() {
		progresp.setVisibility(View.INVISIBLE);
		CARGANDO = false;
		r.setVisibility(View.INVISIBLE);
		mAdapterView.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);       
	}
	
	/**
	 * Undoes the increment made for the last next-page request, so the next scroll asks for the
	 * same page again. For example, page 3 is requested, nomostrar sets mas to 2, and the next
	 * scroll raises it to 3 again.
	 */
	public void nomostrar() {		
		
		mas--;
		CARGANDO = false;
		tv1.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);
		
	}
	
	
	/**
	 * Replaces the list with r, hides the spinner, clears CARGANDO and ends refreshing. The
	 * offline branches of most load methods use it.
	 */
	public  void quitar() {
		CARGANDO = false;
		mAdapterView.setVisibility(View.GONE);
		r.setVisibility(View.VISIBLE);
		progresp.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);
	}
	
	
}
