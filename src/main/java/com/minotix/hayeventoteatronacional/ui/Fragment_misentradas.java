/*
 * Lists the user's transactions, which HayEventoServices.listaTransaccionesNueva fetches into a
 * ListaEntradasAdapter. The list is loaded when the view is created and again when the user taps
 * recargar or pulls to refresh. The same adapter, list and swipe layout are passed on every call.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.ListaEntradasAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;

public class Fragment_misentradas extends Fragment{
	
	private ListView listaentradas;
	private TextView recargar;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    	View rootView = inflater.inflate(R.layout.fragment_entradas, container, false);
    	
    	
    	listaentradas = (ListView)rootView.findViewById(R.id.listViewEntradas);
    	// The empty view is shown in place of the list while the adapter holds no rows.
    	listaentradas.setEmptyView( rootView.findViewById(R.id.empty));
    	recargar = (TextView)rootView.findViewById(R.id.recargar);
    	 // Final because the listeners capture it and pass it to the service.
    	 final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

    	final ListaEntradasAdapter listaadapter = new ListaEntradasAdapter(getActivity(), R.layout.item_list_entradas);
    	
    	recargar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Dialog 0 belongs to the host activity, which must be able to create it; the
				// pull-to-refresh path skips it because the swipe indicator is already showing.
				getActivity().showDialog(0);
				HayEventoServices.listaTransaccionesNueva(getActivity(), listaadapter,listaentradas,swipeLayout);
				
			}
		});
    	
    	   swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
    	        @Override
    	        public void onRefresh() {
    	        	HayEventoServices.listaTransaccionesNueva(getActivity(), listaadapter,listaentradas,swipeLayout);
    	        }
    	    });

    	    swipeLayout.setColorSchemeResources(R.color.cargar1,
    	            R.color.cargar2, R.color.cargar3, R.color.cargar4);
    		
    	    // The adapter is set before the first request so that the rows the service adds appear
    	    // straight away.
    	    listaentradas.setAdapter(listaadapter);
    	    getActivity().showDialog(0);
    	HayEventoServices.listaTransaccionesNueva(getActivity(), listaadapter,listaentradas,swipeLayout);	
        
        return rootView;
    }
}
