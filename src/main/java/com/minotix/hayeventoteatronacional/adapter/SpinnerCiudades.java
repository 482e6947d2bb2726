/*
 * Spinner adapter over city value objects that shows each city name instead of the object's
 * toString text. Both the closed spinner and its drop-down rows reuse the TextView that
 * ArrayAdapter builds and only replace its text.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.vo.CiudadesVO;

import java.util.List;

public class SpinnerCiudades extends ArrayAdapter<CiudadesVO> {

    public SpinnerCiudades(Context context, int resource, List<CiudadesVO> ciudades) {
        super(context, resource, ciudades);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource layout must be a single TextView, because the superclass view is cast to
        // one.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCiudad());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getCiudad());
        return view;
    }
}
