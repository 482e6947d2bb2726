/*
 * Loads the default event grid for TimeLineColumnas through HayEventoServices.Gridser, with no
 * filter arguments. The adapter and its list are emptied before the call, and the reply is
 * gathered into auxilioarray in the background. onPostExecute hands that list to the adapter and
 * calls mostrarlista. On failure it calls quitar and shows an "error" toast. Dialog 0 is dismissed
 * either way.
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

public class AsynkGridView extends AsyncTask<Void, Void, Boolean> {

	TimeLineColumnas prin;
	List<PReventosVO> auxilioarray;
	List<PReventosVO> temp;
	ArrayAdapter<PReventosVO> adapter;

	public AsynkGridView(TimeLineColumnas prin,
			List<PReventosVO> auxilioarray, ArrayAdapter<PReventosVO> adapter) {
		
		this.prin = prin;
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
			temp = service.Gridser();
			Log.d("paso", "servicionasynk");


		} catch (JSONException e) {
			e.printStackTrace();

		}
		// A JSONException, a null reply and an empty reply all end here as false, which leads to
		// the error toast.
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
		

	}

	protected void onPostExecute(Boolean result) {
		if (result) {
			
			adapter.addAll(auxilioarray);
			Log.d("paso", "dibujoimagen");
			prin.removeDialog(0);
			prin.mostrarlista();
			
		} else {
			TimeLineColumnas.quitar();
			Toast.makeText(prin.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
			prin.removeDialog(0);
		}
	}

}
