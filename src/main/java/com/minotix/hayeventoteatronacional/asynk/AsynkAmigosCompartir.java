/*
 * Fetches the profile friend list for AmigosCompartirActivity in the background and fills the list
 * behind its adapter. Both are emptied on the UI thread before the call, and the service reply is
 * appended to the list on the worker thread. onPostExecute then either refreshes the adapter and
 * calls mostrarlista, or calls quitar. Dialog 0 is removed on both paths.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.AmigosCompartirActivity;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.List;

import org.json.JSONException;

public class AsynkAmigosCompartir extends AsyncTask<Void, Void, Boolean> {

	AmigosCompartirActivity prin;
	List<AmigosVO> auxilioarray;
	List<AmigosVO> temp;
	ArrayAdapter<AmigosVO> adapter;

	public AsynkAmigosCompartir(AmigosCompartirActivity amigosCompartirActivity, List<AmigosVO> auxilioarray, ArrayAdapter<AmigosVO> adapter) {
		this.prin = amigosCompartirActivity;
		this.auxilioarray = auxilioarray;
		this.adapter = adapter;
	}


	protected void onPreExecute() {
		super.onPreExecute();	
		adapter.clear();
		auxilioarray.clear();
	}

	/**
	 * A JSONException leaves temp null, so it counts as a failure just like a null or empty reply.
	 */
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
