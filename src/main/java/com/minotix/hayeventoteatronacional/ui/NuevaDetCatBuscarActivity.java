/*
 * Shows a paged, multi-column list of events for a category search whose criteria arrive as intent
 * extras. HayEventoServices fetches each page into MultiColumnAdapter. The page number mas starts
 * at 1 and grows whenever scrolling reaches the last item. The CARGANDO flag blocks further page
 * requests until mostrar, nomostrar or nomostrarmas clears it. Tapping an event stores its details
 * in shared preferences and opens the detail screen.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class NuevaDetCatBuscarActivity extends Activity {


	private MultiColumnListView mAdapterView = null;
	private MultiColumnAdapter mAdapter = null;
	private AsyncHttpClient mClient;

	/**
	 * Search criteria copied from the intent extras in onCreate and passed unchanged to every page
	 * request.
	 */
	private String criterio, fechaString, id_cat, uid, ciudad, precio, pais;
	/**
	 * Page number sent with each request. It starts at 1 and is raised by onScroll.
	 */
	int mas = 1;
	private ProgressBar progress, progressfooter;
	/**
	 * True while a page request is running. onScroll starts a new request only when it is false.
	 */
	private boolean CARGANDO;
	private TextView tv1;
	private RelativeLayout r;
	private View footer;
	private RelativeLayout btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nueva_det_cat_buscar);

		mAdapterView = (MultiColumnListView) findViewById(R.id.list);
		mClient = new AsyncHttpClient();
		mAdapter = new MultiColumnAdapter(this, R.layout.sample_item);
		r = (RelativeLayout) findViewById(R.id.r);

		progress = (ProgressBar) findViewById(R.id.progress);

		// The activity must be started with extras, because the reads below call getString on this
		// bundle directly.
		Bundle data = super.getIntent().getExtras();

		id_cat = data.getString("id_cat");

		uid = data.getString("uid");

		ciudad = data.getString("ciudad");

		precio = data.getString("precio");

		pais = data.getString("pais");

		criterio = data.getString("criterio");

		fechaString = data.getString("fechaString");

		// Set before the first load, so the scroll listener cannot ask for page 2 while page 1 is
		// still loading.
		CARGANDO = true;

		mAdapterView.setAdapter(mAdapter);
		LayoutInflater li = getLayoutInflater();
		footer = li.inflate(R.layout.xlistview_footer, null);
		tv1 = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		progressfooter = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mAdapterView.addFooterView(footer);

		mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScroll(PLA_AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Fires when the last position is visible and no load is running. For example,
				// with 20 positions and position 19 visible, mas goes from 1 to 2 and the footer
				// swaps its hint for a spinner.
				if (visibleItemCount > 0 && absListView.getLastVisiblePosition() == totalItemCount - 1
						&& CARGANDO == false) {
					mas = mas + 1;
					CARGANDO = true;
					footer.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.INVISIBLE);
					progressfooter.setVisibility(View.VISIBLE);
					callService(false);
				}
			}

			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

			}
		});

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, final View view, int position, long id) {

				// The event reaches DetalleEventoActivity only through the stored preferences; the
				// intent below carries no extras.
				PReventosVO listTemp =  (PReventosVO) parent.getItemAtPosition(position);
				//pasamos la informacion sobre evento a sharepreferences

				Map<String,String> map= AndroidUtils.pasarMapinfoEventos(listTemp);

				SharedPreferencesHelper.setInfoAlert(NuevaDetCatBuscarActivity.this.getApplicationContext(), map);



                //analytics
                Map<String, String> parameters3 = new HashMap<String, String>();
                // Flurry receives the event's name under "categoria" along with two fixed
                // "menu_miscosas" values.
                parameters3.put("categoria", listTemp.getNombre());
                parameters3.put("nombre_categoria", "menu_miscosas");
                parameters3.put("menu_miscosas", "menu_miscosas");
                FlurryAgent.logEvent("menu_", parameters3);


				Intent launcher = new Intent(getApplicationContext(), DetalleEventoActivity.class);

				startActivity(launcher);

			}
		});

		// pull=true marks the first load. If it fails offline, nomostrar hides the whole list
		// instead of resetting only the footer.
		callService(true);

	}

	/**
	 * When offline, a toast is shown, the page number bumped in onScroll is taken back and the load
	 * ends as a failed one, so scroll paging works again once the connection returns.
	 */
	public void callService(boolean pull) {
		if (haveInternet()) {
			HayEventoServices.sDetalleCategoriasNueva(uid, id_cat, ciudad, precio, pais, criterio, fechaString, this,
					mAdapter, mas, pull);
		} else {
			Toast.makeText(getApplicationContext(), "No tiene conexion a internet", Toast.LENGTH_LONG).show();
			if (pull) {
				nomostrar();
			} else {
				mas = mas - 1;
				nomostrarmas();
			}
		}
	}

	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * Ends a successful load: clears CARGANDO so scrolling can fetch the next page, shows the list
	 * and hides both spinners.
	 */
	public void mostrar() {
		CARGANDO = false;
		mAdapterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
		progressfooter.setVisibility(View.INVISIBLE);

	}

	/**
	 * Ends a failed first load: clears CARGANDO, hides the list and spinner, and shows the r
	 * layout in their place.
	 */
	public void nomostrar() {
		CARGANDO = false;
		mAdapterView.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.INVISIBLE);
		r.setVisibility(View.VISIBLE);

	}

	/**
	 * Ends a failed later page: clears CARGANDO, hides both spinners and shows the footer hint
	 * text again.
	 */
	public void nomostrarmas() {
		CARGANDO = false;
		progressfooter.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.INVISIBLE);
		tv1.setVisibility(View.VISIBLE);

	}

}
