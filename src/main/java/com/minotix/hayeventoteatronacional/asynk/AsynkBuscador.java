/*
 * Runs an event search by city and text criterion in the background for TimeLineColumnas and shows
 * the matches through its adapter. The adapter and list are emptied first, and the service reply
 * is collected into auxilioarray on the worker thread. onPostExecute copies that list into the
 * adapter, closes dialog 0 and calls mostrar. When nothing is found it calls the static quitar
 * instead.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.List;

import org.json.JSONException;

public class AsynkBuscador extends AsyncTask<Void, Void, Boolean> {

	TimeLineColumnas prin;
	List<PReventosVO> auxilioarray;
	List<PReventosVO> temp;
	ArrayAdapter<PReventosVO> adapter;
	String criterio;
	String ciudad;
	int mas;

	public AsynkBuscador(String ciudad,String  criterio,
			TimeLineColumnas prin, List<PReventosVO> auxilioarray,
			ArrayAdapter<PReventosVO> adapter, int mas) {

		this.prin = prin;
		this.ciudad = ciudad;
		this.criterio = criterio;
		this.mas = mas;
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
			temp = service.Buscador(ciudad, criterio, mas);
			Log.d("paso", "servicionasynk");

		} catch (JSONException e) {
			e.printStackTrace();

		}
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
			// ArrayAdapter.addAll notifies the attached view itself unless notify-on-change was
			// turned off, so no separate notifyDataSetChanged call is made here.
			adapter.addAll(auxilioarray);
			prin.removeDialog(0);
			prin.mostrar();

		} else {
			TimeLineColumnas.quitar();
			prin.removeDialog(0);
		}
	}

}
