/*
 * Inflates the venue menu and wires four tiles so that each one opens FiltroEspacioActivity with a
 * display title and a venue code from 1 to 4. FiltroEspacioActivity's callService turns that code
 * into the search text sent to the service, so the codes here must match its switch.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minotix.hayeventoteatronacional.R;

public class FragmentEspacios extends Fragment {

	
	/**
	 * Views for the four venue tiles; each one is bound to a click listener in onCreateView.
	 */
	LinearLayout castellanalyt,centrolyt,nacionalyt,fannylyt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
		View rootView = inflater.inflate(R.layout.fragment_espacios, container, false);
		
		castellanalyt = (LinearLayout)rootView.findViewById(R.id.castellanalyt);
		fannylyt = (LinearLayout)rootView.findViewById(R.id.fannylyt);
		nacionalyt = (LinearLayout)rootView.findViewById(R.id.nacionalyt);
		centrolyt = (LinearLayout)rootView.findViewById(R.id.centrolyt);
		
		castellanalyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(),FiltroEspacioActivity.class);
                        // The title is used only for the header text of the next screen.
                        i.putExtra("titulo", "La Castellana");
                        // Code 1 selects "nacional la castellana" in
                        // FiltroEspacioActivity.callService; 2, 3 and 4 select the other three
                        // venues in the same order as these listeners.
                        i.putExtra("categoria", 1);
						startActivity(i);
                    }
                });

		fannylyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),FiltroEspacioActivity.class);
				i.putExtra("titulo", "Fanny Mikey");
				i.putExtra("categoria", 2);
				startActivity(i);
			}
		});

		nacionalyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),FiltroEspacioActivity.class);
				i.putExtra("titulo", "Teatro Nacional");
				i.putExtra("categoria", 3);
				startActivity(i);
			}
		});

		centrolyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),FiltroEspacioActivity.class);
				i.putExtra("titulo", "Centro de Formación");
				i.putExtra("categoria", 4);
				startActivity(i);
			}
		});
 

        return rootView;
	}
}
