/*
 * Gets the user's friends for the Amigosperfil screen on a worker thread. Adapter and backing list
 * are cleared first, then HayEventoServices.AmigosPerfil runs and its entries are appended to the
 * shared list. The outcome chooses between mostrarlista and quitar before dialog 0 is removed.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.Amigosperfil;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.List;

import org.json.JSONException;

public class AsynkAmigosperfil extends AsyncTask<Void, Void, Boolean> {

	Amigosperfil prin;
	List<AmigosVO> auxilioarray;
	List<AmigosVO> temp;
	ArrayAdapter<AmigosVO> adapter;

	public AsynkAmigosperfil(Amigosperfil amigosperfil, List<AmigosVO> auxilioarray, ArrayAdapter<AmigosVO> adapter) {
		this.prin = amigosperfil;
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
			temp = service.AmigosPerfil();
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

	/**
	 * True only when the service returned at least one entry. The list already holds those
	 * entries, so notifying the adapter is enough to redraw it.
	 */
	protected void onPostExecute(Boolean result) {
		if (result) {
			
			adapter.notifyDataSetChanged();
			prin.mostrarlista();
			prin.removeDialog(0);

		} else {
			prin.quitar();
			prin.removeDialog(0);
		}
	}

}
