/*
 * Fetches events filtered by category, city and price for TimeLineColumnas on a worker thread and
 * loads them into its adapter. Adapter and backing list are cleared on the UI thread first, and
 * the service reply is appended to the list in doInBackground. onPostExecute either adds the
 * list's contents to the adapter, or calls the static quitar and shows a "No se encuentran datos"
 * toast. Dialog 0 is removed in both cases.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.List;

import org.json.JSONException;

public class AsynkFiltroLista extends AsyncTask<Void, Void, Boolean> {

	TimeLineColumnas prin;
	List<PReventosVO> auxilioarray;
	List<PReventosVO> temp;
	ArrayAdapter<PReventosVO> adapter;
	String categoria;
	String ciudad;
	String Precio;
	int mas;

	public AsynkFiltroLista(TimeLineColumnas prin,
			List<PReventosVO> auxilioarray,
			ArrayAdapter<PReventosVO> adapter, String ciudad, String categoria, 
			String Precio, int mas) {

		this.prin = prin;
		this.Precio=Precio;
		this.ciudad = ciudad ;
		this.mas = mas;
		this.categoria = categoria;
		this.auxilioarray = auxilioarray;
		this.adapter = adapter;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		adapter.clear();
		auxilioarray.clear();

	}

	protected Boolean doInBackground(Void... arg) {
		Boolean result = true;

		HayEventoServices service = new HayEventoServices();
		try {
			// The argument order here is categoria, ciudad, Precio, mas, which differs from the
			// constructor's ciudad, categoria, Precio order.
			temp = service.FiltroLista(categoria, ciudad, Precio, mas);
			Log.d("paso", "servicionasynk");

		} catch (JSONException e) {
			e.printStackTrace();

		}
		// An empty reply is treated like a failed one, so the user gets the no-data toast.
		if (temp == null) {
			result = false;
		} else {

			if (!temp.isEmpty()) {
				Log.d("paso", "llenoarray");
				auxilioarray.addAll(temp);
			} else {
				result = false;
			}
		}

		return result;
	}

	protected void onProgressUpdate(Void... values) {
		adapter.notifyDataSetChanged();
	}

	protected void onPostExecute(Boolean result) {
		if (result) {
			adapter.addAll(auxilioarray);
			prin.removeDialog(0);

		} else {
			prin.removeDialog(0);
			TimeLineColumnas.quitar();
			Toast.makeText(prin.getApplicationContext(), "No se encuentran datos", Toast.LENGTH_LONG).show();
		}
	}

}
