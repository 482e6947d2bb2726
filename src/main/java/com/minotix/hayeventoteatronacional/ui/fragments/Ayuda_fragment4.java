/*
 * Inflates fragment_ayuda4 with two buttons and an animated flechas image. The continue button
 * opens HomeActivity, records a preference flag and closes the current activity. The download
 * button opens a store page for another app, using a web link when no app handles the market
 * scheme. It then logs the tap with Flurry.
 */
package com.minotix.hayeventoteatronacional.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;

import java.util.HashMap;

public class Ayuda_fragment4 extends Fragment {
	
	private ImageView flechas;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		 View fragmentView = inflater.inflate(R.layout.fragment_ayuda4, container, false);
		 LinearLayout bnt_continuar=(LinearLayout) fragmentView.findViewById(R.id.btn_continuar);
		 bnt_continuar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// HomeActivity is started before finish(), so the task still has an activity to
				// show once this one closes.
				Intent mainIntent= new Intent(getActivity(), HomeActivity.class);
				startActivity(mainIntent);
				// The flag is written as true through SharedPreferencesHelper before the host
				// activity finishes.
				SharedPreferencesHelper.setprimeravezayudasinicioUsuario(getActivity(), true);
				getActivity().finish();
						
				
			}
		});
		 
		 
		 flechas=(ImageView) fragmentView.findViewById(R.id.flechas);
     	// This uses the same arrow setup as the other help pages, and it only runs if the layout
     	// contains flechas.
     	if (null != flechas) {
		    //setup the arrows animation
		    final AnimationDrawable frameAnimation = (AnimationDrawable) flechas.getDrawable();
		    frameAnimation.setCallback(flechas);
		    frameAnimation.setVisible(true, true);
     	}
     	
     	
     	ImageButton btnDescargar = (ImageButton) fragmentView.findViewById(R.id.btnDescargarHayEvento);
		btnDescargar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A market: URI needs an installed app that handles that scheme. Without one,
				// ActivityNotFoundException is thrown and the same package id is opened as a web
				// URL instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.minotix.hayevento")));
				} catch (ActivityNotFoundException exc) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.minotix.hayevento")));
				}
				
				// The event is logged after either launch path, with parameter boton_descargar set
				// to introduccion to tag where the tap came from.
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("boton_descargar", "introduccion");
				FlurryAgent.logEvent("boton_descargar", parameters);

				
			}
		});
		 
		 
		 
		 
		 return fragmentView;
    }
	

}
