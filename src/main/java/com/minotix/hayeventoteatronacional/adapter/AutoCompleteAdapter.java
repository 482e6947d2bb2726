/*
 * Supplies city-name suggestions to an auto-complete text box. The filter's performFiltering runs
 * on Android's filtering worker thread. On first use it loads the city list from the service into
 * the ciudades field, then matches names by substring, ignoring case. publishResults then swaps
 * the matches into resultList, and getCount and getItem read that list instead of the
 * ArrayAdapter's own storage.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.vo.CiudadesVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Holds the current suggestions and starts empty, so getCount is 0 until the first filter
     * result is published.
     */
    private List<String> resultList = new ArrayList<String>();
    private List<CiudadesVO> ciudades;

    public AutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // The list loads lazily on the worker thread. A failed or empty load leaves it
                    // null or empty, so the next keystroke tries the service again.
                    if (ciudades == null || ciudades.isEmpty()) {
                        try {
                            ciudades = new HayEventoServices().SpinnerCiudades();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    List<String> lista = new ArrayList<String>();
                    // Both sides are lower-cased, so the typed text "cal" matches a city named
                    // "Cali".
                    String texto = constraint.toString().toLowerCase();
                    if (ciudades != null) {
                        for (CiudadesVO c : ciudades) {
                            if (c.getCiudad().toLowerCase().contains(texto)) {
                                lista.add(c.getCiudad());
                            }
                        }
                    }
                    filterResults.values = lista;
                    filterResults.count = lista.size();
                }
                // A null constraint returns results with count 0, which publishResults handles the
                // same as no match.
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches, resultList keeps its previous suggestions and observers are
                // only told the data is invalid.
                if (results != null && results.count > 0) {
                    resultList = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
