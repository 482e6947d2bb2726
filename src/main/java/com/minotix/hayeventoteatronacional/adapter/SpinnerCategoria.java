package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.vo.CategoriaSpinnerVO;

import java.util.List;

public class SpinnerCategoria extends ArrayAdapter<CategoriaSpinnerVO> {

    public SpinnerCategoria(Context context, int resource, List<CategoriaSpinnerVO> categorias) {
        super(context, resource, categorias);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCategoria());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getCategoria());
        return view;
    }
}
