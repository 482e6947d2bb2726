/*
 * Searches people through a remote service and shows the results in a list, starting with the
 * criterion "a" when the screen opens. Each edit of the search field replaces criterio, hides the
 * r view, shows the progress bar and calls the service again. The activity, the mas counter, the
 * criterion and the adapter are all passed to HayEventoServices.listBuscarPersonas. The public
 * mostrarlista and quitar switch between the list and the r view, with progress hidden in both. A
 * Facebook requests dialog with a fixed invitation message reports its outcome only through
 * toasts.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.BuscarPersonasAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkAmigosperfil;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusquedaPersonas extends Activity implements OnClickListener{

	BuscarPersonasAdapter adapter;
	TextView amigosasit;
	ProgressBar progresp;
	/** Almacenamos todos los alert en un map */
	Map<String, String> mInfoAlert;
	ListView listaamigos;
	 AsynkAmigosperfil asyn;
	 List<AmigosVO> arrayAsistenciahijo;
	 RelativeLayout r;
	 LinearLayout bnt_Atras;
	 
	 /**
	  * Current search text sent to the service; the first call from onCreate and an emptied field
	  * both search with "a".
	  */
	 String criterio = "a";
	
	WebDialog requestsDialog;
	private static Singleton singleton = Singleton.getInstance();
	
	/**
	 * Passed unchanged to listBuscarPersonas on every call; nothing in this class ever changes it.
	 */
	int mas = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busqueda_personas);
		
		mInfoAlert = SharedPreferencesHelper.getInfoAlert(BusquedaPersonas.this);
		
		// Created before the adapter, which receives this same list reference.
		arrayAsistenciahijo = new ArrayList<AmigosVO>();
		progresp = (ProgressBar) findViewById(R.id.progress);
		
		r = (RelativeLayout) findViewById(R.id.r);
		listaamigos = (ListView) findViewById(R.id.personas);
		adapter = new BuscarPersonasAdapter(getApplicationContext(), arrayAsistenciahijo);
		listaamigos.setAdapter(adapter);
		
		
		EditText editTxt = (EditText) findViewById(R.id.editbuscar);
		editTxt.addTextChangedListener(new TextWatcher() {

		    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
		   
		    }

		    public void onTextChanged(final CharSequence s, int start, int before, int count) {

		    System.out.println("Text [" + s + "] - Start [" + start + "] - Before [" + count + "] - Count [" + before + "]");

		    // s holds the text after the edit. An emptied field searches "a" as on opening.
		    if(s.length() == 0) {
		         criterio = "a";
		         r.setVisibility(View.GONE);
		        	progresp.setVisibility(View.VISIBLE);
				 callService();
		   }
		    else {  
		         // Every keystroke starts a new request, so typing "ana" sends three calls with
		         // "a", "an" and "ana".
		         criterio = s.toString(); 
		       
		        r.setVisibility(View.GONE);
	        	progresp.setVisibility(View.VISIBLE);
			 callService();
		       
		    }
		   

		    }

		    public void afterTextChanged(final Editable s) {
		    }
	        });
		
		// Initial load with the default criterion "a", before the user types anything.
		callService();
	}
	

	
	/** Metodo que se encarga de llamar al servicio */
	private void callService() {
		/** validamos si tienes internet */
		if (haveInternet())
			HayEventoServices.listBuscarPersonas(BusquedaPersonas.this,mas,criterio,adapter);
		else
			Toast.makeText(getApplicationContext(),R.string.no_internet, Toast.LENGTH_LONG).show();

	}
	
	/** Metodo que permite consultar disponibilidad de internet **/
	private boolean haveInternet() {
		// Returns false when there is no active network (getActiveNetworkInfo gives null) or when
		// it is not connected; callService then shows a toast instead of calling the service.
		NetworkInfo info = ((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Shows the list and hides both the r view and the progress bar.
	 */
	public void mostrarlista(){
		r.setVisibility(View.GONE);
		listaamigos.setVisibility(View.VISIBLE);
		progresp.setVisibility(View.GONE);
	
	}
	
	/**
	 * Inverse of mostrarlista: shows the r view and hides the list and the progress bar.
	 */
	public void quitar(){
		r.setVisibility(View.VISIBLE);
		listaamigos.setVisibility(View.GONE);
		progresp.setVisibility(View.GONE);
	
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Builds a requests dialog for the currently active Facebook session and shows it at once.
	 */
	private void sendRequestDialog() {
	    Bundle params = new Bundle();
	    params.putString("message", "Conoce HayEvento.com");
	 

	    requestsDialog = (new WebDialog.RequestsDialogBuilder(this, Session
	            .getActiveSession(), params)).setOnCompleteListener(
	            new OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					  // A cancel exception means the user closed the dialog; any other exception
					  // is reported as a network error.
					  if (error != null) {
				            if (error instanceof FacebookOperationCanceledException) {
				                Toast.makeText(BusquedaPersonas.this, "Request cancelled", Toast.LENGTH_SHORT).show();
				            } else {
				                Toast.makeText(BusquedaPersonas.this, "Network Error", Toast.LENGTH_SHORT).show();
				            }
				        } else {
				            // With no error, the "request" key tells apart a sent request from a
				            // dialog closed without sending, which is also reported as cancelled.
				            final String requestId = values.getString("request");
				            if (requestId != null) {
				                Toast.makeText(BusquedaPersonas.this, "Request sent", Toast.LENGTH_SHORT).show();
				            } else {
				                Toast.makeText(BusquedaPersonas.this, "Request cancelled", Toast.LENGTH_SHORT).show();
				            }
				        }   
					
				}
	                
	            }).build();
	    requestsDialog.show();
	}



	
	
}
