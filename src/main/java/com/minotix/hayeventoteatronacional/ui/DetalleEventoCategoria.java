/*
 * Shows one category's events in a multi-column list that loads more pages as the user scrolls.
 * onCreate reads the category id and title from the intent extras, wires the adapter, the footer
 * and the listeners, and starts the first load. A load goes to callServiceMiciudad when id_cat is
 * "miciudad" and to callService otherwise; both pass the adapter, the page number mas and an init
 * flag to HayEventoServices. CARGANDO blocks a new page while one is loading. mostrar, nomostrar
 * and nomostrarmas end a load by clearing CARGANDO and switching the spinners, list and
 * placeholder views.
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

public class DetalleEventoCategoria extends Activity {
	private MultiColumnListView mAdapterView = null;
	private MultiColumnAdapter mAdapter = null;
	private TextView detalle;
	private String id_cat;
	private RelativeLayout btnBack;
	private AsyncHttpClient mClient;
	private RelativeLayout r;
	private View footer;
	/**
	 * Page number sent with each request. It starts at 1, is raised before each later page is
	 * requested, and is lowered again when that request cannot be sent.
	 */
	int mas=1;
	private ProgressBar progress;
	private String categoria;
	 /**
	  * True while a page is loading. It is set before the first request so that scroll events
	  * during the first load cannot request page 2.
	  */
	 private boolean CARGANDO;
	 private TextView tv1;
	private ProgressBar progressfooter;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_detalle_evento_categoria);
	        mAdapterView = (MultiColumnListView) findViewById(R.id.list);
	        mClient = new AsyncHttpClient();
	        mAdapter = new MultiColumnAdapter(this, R.layout.sample_item);
	        r = (RelativeLayout) findViewById(R.id.r);
			detalle = (TextView) findViewById(R.id.detalle);
			progress = (ProgressBar) findViewById(R.id.progress);
	        // The launching intent must carry the extras id_cat and categoria, because both are
	        // read without a null check.
	        Bundle infoBundle = super.getIntent().getExtras();
	        id_cat = infoBundle.getString("id_cat");
	        categoria =infoBundle.getString("categoria");
	        CARGANDO=true;
	        detalle.setText(categoria);
	        mAdapterView.setAdapter(mAdapter);
			LayoutInflater inflater = getLayoutInflater();
			footer = inflater.inflate(R.layout.xlistview_footer, null);
			tv1 = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
			progressfooter = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
			mAdapterView.addFooterView(footer);
			mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(
						PLA_AbsListView absListView, int scrollState) { }

				@SuppressLint("NewApi")
				@Override
				public void onScroll(PLA_AbsListView absListView,
						int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// A next page is requested only when the last visible position is the last
					// item and no load is running; for example, with 20 items that is once
					// position 19 is visible.
					if (visibleItemCount > 0) {
						int currentVisibleBottom = absListView
								.getLastVisiblePosition();
						if (currentVisibleBottom == totalItemCount - 1
								&& !CARGANDO) {
							// mas is raised before the call so the request asks for the next page.
							// The call lowers it back if there is no connection.
							mas++;
							CARGANDO=true;
							// Shows the footer spinner and hides its hint text while the page
							// loads. nomostrarmas reverses this.
							footer.setVisibility(View.VISIBLE);
							tv1.setVisibility(View.INVISIBLE);
							progressfooter.setVisibility(View.VISIBLE);
							if (id_cat.equals("miciudad")) {
								callServiceMiciudad(false);
							}
							else
							{
							callService(false);
							}
						}
					}
				}
			});
			mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						PLA_AdapterView<?> adapterView,
						View view, int position, long id) {
					// The tapped event is turned into a string map and saved in shared
					// preferences, so the intent opening DetalleEventoActivity carries no extras.
					PReventosVO listTemp = (PReventosVO) adapterView.getItemAtPosition(position);
					Map<String, String> mapIntent = AndroidUtils.pasarMapinfoEventos(listTemp);
					SharedPreferencesHelper.setInfoAlert(getApplicationContext(), mapIntent);
					// Analytics parameters for the tap: the event's name plus fixed menu values.
					HashMap<String,String> parameters3 = new HashMap<String,String>();
					parameters3.put("categoria",listTemp.getNombre());
					parameters3.put("nombre_categoria", "menu_miscosas");
					parameters3.put("menu_miscosas", "menu_miscosas");
					FlurryAgent
					.logEvent("menu_", parameters3);
					Intent launcher=new Intent(getApplicationContext(), DetalleEventoActivity.class);
				    startActivity(launcher);
				}
			});
			// First load, with init true, so that a failure with no connection hides the whole
			// list instead of just the footer spinner.
			if (id_cat.equals("miciudad")) {
				callServiceMiciudad(true);
			}
			else
			{
				callService(true);
			}
	    }

	/**
	 * init is true for the first load and false for later pages. With no connection a toast is
	 * shown, the page number raised in onScroll is taken back and the load ends as a failed one.
	 */
	public void callServiceMiciudad(boolean init) {
		if (haveInternet()) {
			HayEventoServices.sDetalleCategoriasMiciudad(
					id_cat, DetalleEventoCategoria.this,mAdapter,mas,init);
		} else {
			Toast.makeText(getApplicationContext(),
					"No tiene conexion a internet", Toast.LENGTH_LONG).show();
			if (init) {
				nomostrar();
			} else {
				mas--;
				nomostrarmas();
			}
		}
	}
	
	/**
	 * Same contract as callServiceMiciudad, but it requests through sDetalleCategorias; it is used
	 * for every id_cat other than "miciudad".
	 */
	public void callService(boolean init) {
		if (haveInternet()) {
			HayEventoServices.sDetalleCategorias(
					id_cat, DetalleEventoCategoria.this,mAdapter,mas,init);
		} else {
			Toast.makeText(getApplicationContext(),
					"No tiene conexion a internet", Toast.LENGTH_LONG).show();
			if (init) {
				nomostrar();
			} else {
				mas--;
				nomostrarmas();
			}
		}
	}

	/**
	 * Returns true only when there is an active network and it reports that it is connected; a
	 * null NetworkInfo counts as offline.
	 */
	private boolean haveInternet() {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}
	/**
	 * Ends a successful load. It clears CARGANDO so that scrolling can request another page, shows
	 * the list and hides both spinners.
	 */
	public void mostrar() {
		CARGANDO=false;
		mAdapterView.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
		progressfooter.setVisibility(View.INVISIBLE);
	}
	/**
	 * Clears the loading flag, hides the list and shows r in its place.
	 */
	public void nomostrar() {
		CARGANDO=false;
		mAdapterView.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.INVISIBLE);
		r.setVisibility(View.VISIBLE);
	}
	/**
	 * Ends a later page that could not be loaded. The list stays visible, the footer spinner is
	 * hidden and its hint text is shown again.
	 */
	public void nomostrarmas() {
		CARGANDO=false;
		progressfooter.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.INVISIBLE);
		tv1.setVisibility(View.VISIBLE);
	}
}
