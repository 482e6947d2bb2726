/*
 * Loads the list returned by HayEventoServices.listQuieroir into a multi-column grid and opens
 * DetalleEventoActivity when an event is tapped. The stored session is read and LoginDatosApp runs
 * before the list is requested. mostrarlista and Quitar swap between the list and the r layout,
 * hiding both progress views in either case, and the volver image simply finishes the activity.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quieroir extends Activity {

	private MultiColumnAdapter mAdapter = null;
    private static Singleton singleton = Singleton.getInstance();
	/**
	 * This field is set each time onCreate runs.
	 */
	private MultiColumnListView mAdapterView = null;
	List<PReventosVO> arrayAsistenciahijo;
	 RelativeLayout contenedorprogreso;
	 RelativeLayout r;
	ImageView volver;
	ProgressBar pr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quieroir);
		
		
		// The session is loaded here, in onCreate, before callService starts the request; nothing
		// reloads it on resume.
		DataStorage data = new DataStorage(
				getApplicationContext());
		data.readSession();
		AndroidUtils.LoginDatosApp();
		mAdapterView = (MultiColumnListView) findViewById(R.id.listaquieroir);
		r = (RelativeLayout) findViewById(R.id.r);
		pr = (ProgressBar) findViewById(R.id.progress);
		arrayAsistenciahijo = new ArrayList<PReventosVO>();
		 contenedorprogreso = (RelativeLayout) findViewById(R.id.contenedorprogreso);mAdapter =
		 new MultiColumnAdapter(this, R.layout.sample_item, arrayAsistenciahijo);
		 mAdapterView.setAdapter(mAdapter);
		 mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {

				PReventosVO listTemp = (PReventosVO) parent
						.getItemAtPosition(position);

				Map<String, String> map = AndroidUtils
						.pasarMapinfoEventos(listTemp);

				// The tapped event is handed to the detail screen by writing it to shared
				// preferences before the launch. The intent adds only the tipoI extra with the
				// value "quiero".
				SharedPreferencesHelper.setInfoAlert(getApplicationContext(),
						map);
				HashMap<String, String> parameters3 = new HashMap<String, String>();
				parameters3.put("ID_usuario", singleton.getUid());
				parameters3.put("id_evento", listTemp.getId_evento());
				FlurryAgent.logEvent("DetalleEvento", parameters3);
				Intent launcher = new Intent(getApplicationContext(),
						DetalleEventoActivity.class);
				launcher.putExtra("tipoI", "quiero");
				startActivity(launcher);

			}
		});
		
		callService();
		
		volver = (ImageView) findViewById(R.id.volver);
		volver.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	            	Quieroir.this.finish();	              
	            }
	     });

	}	
	

	
	private void callService() {

		// When offline only a toast is shown. Neither mostrarlista nor Quitar runs, so the
		// progress views and the list keep whatever visibility the layout gave them.
		if (haveInternet()) {
			HayEventoServices.listQuieroir(this,
					arrayAsistenciahijo, mAdapter);

		} else {
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_LONG).show();

		}

	}


	

		
	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
			
		}
		return true;
	}
	
	
/**
 * Hides r and both progress views and shows the list. Quitar does the reverse for the list and r,
 * and also hides both progress views.
 */
public  void mostrarlista() {
	
	r.setVisibility(View.GONE);
    mAdapterView.setVisibility(View.VISIBLE);
    pr.setVisibility(View.GONE);
    contenedorprogreso.setVisibility(View.GONE);
}


public  void Quitar() {
	r.setVisibility(View.VISIBLE);
	mAdapterView.setVisibility(View.GONE);
	pr.setVisibility(View.GONE);
	 contenedorprogreso.setVisibility(View.GONE);
}
	
	
}
