/*
 * Loads event categories with AsynkCategorias into a list shared with CategoriasAdapter, and
 * returns the chosen one to the caller as a result. Tapping a row logs a Flurry event and finishes
 * with the name, id and rgb string of that row. Back finishes with the stored values, which are
 * still empty strings because a tap always finishes the activity. A new load starts on every
 * onResume when online. Offline, the r retry view replaces the list and its button runs
 * reintentar. nomostrar and mostrar attach or detach r as the list's empty view.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.CategoriasAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkCategorias;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;
import com.minotix.hayeventoteatronacional.vo.CategoriaVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoriaListaActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout r, rlista;
	private Button button1;
	private TranslateAnimation anim;
	private AsynkCategorias asynk;
	private static Singleton singleton = Singleton.getInstance();

	private LinearLayout mQuickReturnView;
	private ListView mList;
	private GridView mGridView;
	private List<CategoriaVO> novedadesview;
	private ProgressBar progresp;

	private CategoriasAdapter mAdapter;

	/**
	 * Empty until a row is tapped. Back returns them as they are, and CategoriaActivity treats
	 * empty strings as no category.
	 */
	String categoria = "", id_cat = "", colorCategoria = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoria_lista);

		novedadesview = new ArrayList<CategoriaVO>();

		mList = (ListView) findViewById(R.id.mList);
		rlista = (RelativeLayout) findViewById(R.id.rlista);
		// Borrows HomeActivity's button bar and puts it back at full view. onResume then animates
		// its translationY to 0 over 300 ms.
		mQuickReturnView = HomeActivity.getBotones();
		mQuickReturnView.setTranslationY(0);
		r = (RelativeLayout) findViewById(R.id.r);
		button1 = (Button) findViewById(R.id.reintentar);
		button1.setOnClickListener(this);
		progresp = (ProgressBar) findViewById(R.id.progress);

		mAdapter = new CategoriasAdapter(this, novedadesview);
		mList.setAdapter(mAdapter);

		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				((CategoriasAdapter) parent.getAdapter()).setSelected(view);
				categoria = novedadesview.get(position).getCategoria();
				id_cat = novedadesview.get(position).getId_categoria();
				colorCategoria = novedadesview.get(position).getRgb();

				// Flurry categoria
				HashMap<String, String> parameters3 = new HashMap<String, String>();
				parameters3.put("nombre_categoria", categoria);
				FlurryAgent.logEvent("Categoria", parameters3);

				// The launching intent is reused to carry the result back to the caller.
				Intent intent = getIntent();
				intent.putExtra("categoria", categoria);
				intent.putExtra("id_cat", id_cat);
				intent.putExtra("colorCategoria", colorCategoria);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidUtils.LoginDatosApp();
		ObjectAnimatorProxy animator = ObjectAnimatorProxy.ofFloatProxy(
				mQuickReturnView, "translationY", 0).setDuration(300);
		HomeActivity.clickeable(true);
		animator.start();

		// Reloads on every resume, including the first; offline, only the retry view r is visible.
		if (haveInternet()) {
			callService();
		} else {
			r.setVisibility(View.VISIBLE);
			progresp.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	/** Metodo que se encarga de llamar al servicio */
	public void callService() {

		if (haveInternet()) {
			progresp.setVisibility(View.VISIBLE);
			mList.setVisibility(View.VISIBLE);
			r.setVisibility(View.GONE);

			// A new task is created for each load because an AsyncTask instance can only be
			// executed once. It receives the same list and adapter every time.
			asynk = new AsynkCategorias(CategoriaListaActivity.this,
					novedadesview, mAdapter);
			asynk.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"No tiene conexion a internet", Toast.LENGTH_LONG).show();

		}

	}

	/** Metodo que permite consultar disponibilidad de internet **/
	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * Oculta el progreso y muestra la vista de reintento cuando la lista
	 * queda vacia.
	 */
	public void nomostrar() {
		// With r as the empty view, the ListView itself shows r whenever the adapter has no items
		// and hides it otherwise.
		mList.setEmptyView(r);

		progresp.setVisibility(View.INVISIBLE);
	}

	/**
	 * Detaches r so it stops appearing for an empty list. INVISIBLE keeps the progress bar's space
	 * in the layout, unlike GONE.
	 */
	public void mostrar() {
		progresp.setVisibility(View.INVISIBLE);
		mList.setEmptyView(null);
	}

	/**
	 * Online, this clears the empty view and shows progress before reloading. Offline, it repeats
	 * the retry layout that onResume uses and adds a toast.
	 */
	private void reintentar() {
		if (haveInternet()) {
			mList.setEmptyView(null);
			progresp.setVisibility(View.VISIBLE);
			callService();
		} else {
			r.setVisibility(View.VISIBLE);
			progresp.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(),
					"No tiene conexion a internet", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {

		case R.id.reintentar:
			reintentar();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns RESULT_OK even without a selection. The values here are still the empty defaults,
	 * which CategoriaActivity resets to "0".
	 */
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra("categoria", categoria);
		intent.putExtra("id_cat", id_cat);
		intent.putExtra("colorCategoria", colorCategoria);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
