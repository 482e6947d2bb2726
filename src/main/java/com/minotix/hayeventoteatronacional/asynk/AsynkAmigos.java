/*
 * Loads the friend list for one event off the UI thread into a list and adapter passed in by the
 * caller. onPreExecute empties both on the UI thread. doInBackground asks HayEventoServices for
 * the entries of id_evento and appends them to that same list. onPostExecute refreshes the adapter
 * and closes dialog 0 whatever the outcome.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.AmigosActivity;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.List;

import org.json.JSONException;

public class AsynkAmigos extends AsyncTask<Void, Void, Boolean> {

	AmigosActivity prin;
	String id_evento;
	List<AmigosVO> auxilioarray;
	List<AmigosVO> temp;

	ArrayAdapter<AmigosVO> adapter;

	public AsynkAmigos(AmigosActivity prin, String id_evento,
			List<AmigosVO> auxilioarray, ArrayAdapter<AmigosVO> adapter) {
		this.prin = prin;
		this.auxilioarray = auxilioarray;
		this.adapter = adapter;
		this.id_evento = id_evento;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		adapter.clear();
		auxilioarray.clear();

	}

	/**
	 * Returns false when the service throws JSONException (temp is then still null), returns null,
	 * or returns an empty list. Only a non-empty reply is copied into auxilioarray.
	 */
	protected Boolean doInBackground(Void... arg) {
		Boolean result = true;

		HayEventoServices service = new HayEventoServices();
		try {
			temp = service.AmigosSer(id_evento);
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
			
			adapter.notifyDataSetChanged();
			prin.removeDialog(0);

		} else {
			
			prin.removeDialog(0);
		}
	}

}
