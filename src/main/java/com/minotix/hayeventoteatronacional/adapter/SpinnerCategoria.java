/*
 * Spinner adapter over category value objects; each row shows the item's toString text, as a plain
 * ArrayAdapter does.
 */
package com.minotix.hayeventoteatronacional.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.vo.CategoriaSpinnerVO;

import java.util.List;

public class SpinnerCategoria extends ArrayAdapter<CategoriaSpinnerVO> {

    public SpinnerCategoria(Context context, int resource, List<CategoriaSpinnerVO> categorias) {
        super(context, resource, categorias);
    }
}
