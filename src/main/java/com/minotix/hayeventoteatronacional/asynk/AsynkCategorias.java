/*
 * Loads the category list for CategoriaListaActivity and puts a fixed "Todas las categorias" entry
 * in front of what the service returns. onPreExecute empties list and adapter and shows dialog 0.
 * The worker thread only builds temp. onPostExecute copies temp into the list and notifies the
 * adapter, then calls mostrar, or nomostrar on failure.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.CategoriaListaActivity;
import com.minotix.hayeventoteatronacional.vo.CategoriaVO;

import java.util.List;

import org.json.JSONException;

public class AsynkCategorias extends AsyncTask<Void, Void, Boolean> {

	CategoriaListaActivity activity;
	List<CategoriaVO> auxilioarray ;
	List<CategoriaVO> temp ;
	ArrayAdapter<CategoriaVO> adapter;

	public AsynkCategorias(CategoriaListaActivity prin, List<CategoriaVO> auxilioarray, ArrayAdapter<CategoriaVO> adapter) {
		this.activity = prin;
		this.auxilioarray  = auxilioarray;
		this.adapter = adapter;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		auxilioarray.clear();
		activity.showDialog(0);
		adapter.clear();

	}

	protected Boolean doInBackground(Void... arg) {
		Boolean result = true;

		HayEventoServices service = new HayEventoServices();
		try {
			temp = service.Categoriaser();
			Log.d("paso", "servicionasynk");

		} catch (JSONException e) {
			e.printStackTrace();

		}
		if (temp == null) {
			result = false;
		} else {

			if (!temp.isEmpty()) {
				Log.d("paso", "llenoarray");
				// The fixed entry is added only to a non-empty reply: five fetched categories
				// become six, with the fixed one at index 0. An empty reply stays empty and fails.
				temp = addcategoriasquemadas(temp);	
			} else {
				result = false;
			}
		}

		return result;
	}




	/**
	 * Builds the entry with id_categoria "1" and fixed image and rgb strings, inserts it into the
	 * passed list itself, and returns that same list.
	 */
	private List<CategoriaVO> addcategoriasquemadas(List<CategoriaVO> temp) {

		CategoriaVO LibrosInfo1 = new CategoriaVO();
		String categoria="Todas las categorias";
		LibrosInfo1.setCategoria(categoria);
		String id_categoria="1";
		LibrosInfo1.setId_categoria(id_categoria);
		String img_categoria = "R.drawable.cat_populares" ;
		LibrosInfo1.setImg_categoria(img_categoria);
		String rgb = "0-172-212";
		LibrosInfo1.setRgb(rgb);

		temp.add(0, LibrosInfo1);




		return temp;
	}

	protected void onProgressUpdate(Void... values) {
		adapter.notifyDataSetChanged();
	}

	protected void onPostExecute(Boolean result) {
		if (result) {
			auxilioarray.addAll(temp);
			adapter.notifyDataSetChanged();
			activity.removeDialog(0);
			activity.mostrar();

		} else {
			activity.removeDialog(0);
			activity.nomostrar();
		}
	}

}
