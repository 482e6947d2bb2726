/*
 * Fills the city spinner of ActivityFiltro from HayEventoServices.SpinnerCiudades. onPreExecute
 * shows dialog 0, and doInBackground only fetches into temp. onPostExecute, on the UI thread,
 * appends temp to the adapter's list and notifies the adapter. When the fetch failed or came back
 * empty it shows the no_internet toast instead.
 */
package com.minotix.hayeventoteatronacional.asynk;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.ActivityFiltro;
import com.minotix.hayeventoteatronacional.vo.CiudadesVO;

import java.util.List;

import org.json.JSONException;

public class AsynkSpinerCiudad extends AsyncTask<Void, Void, Boolean> {

	ActivityFiltro prin;
	List<CiudadesVO> auxilioarray;
	List<CiudadesVO> temp;
	ArrayAdapter<CiudadesVO> adapter;

	public AsynkSpinerCiudad(ActivityFiltro prin,
			List<CiudadesVO> auxilioarray, ArrayAdapter<CiudadesVO> adapter) {
		this.prin = prin;
		this.auxilioarray = auxilioarray;
		this.adapter = adapter;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		prin.showDialog(0);


	}

	protected Boolean doInBackground(Void... arg) {
		Boolean result = true;

		HayEventoServices service = new HayEventoServices();
		try {
			temp = service.SpinnerCiudades();
			Log.d("paso", "servicionasynk");


		} catch (JSONException e) {
			e.printStackTrace();

		}
		if (temp == null) {
			result = false;
		} else {

			// The list is not touched on the worker thread; filling it waits for onPostExecute.
			if (!temp.isEmpty()) {
				Log.d("paso", "llenoarray");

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
			// Nothing clears auxilioarray beforehand, so the cities are appended after whatever
			// the list already holds.
			auxilioarray.addAll(temp);
			prin.removeDialog(0);
			adapter.notifyDataSetChanged();
			
		} else {
			prin.removeDialog(0);
			Toast.makeText(prin.getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
		}
	}

}
