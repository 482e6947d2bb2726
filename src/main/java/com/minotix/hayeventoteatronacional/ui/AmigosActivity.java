/*
 * Shows the friends who will attend an event. The event id and the count text come from alert data
 * cached in shared preferences; the count fills the header and the id drives an AsynkAmigos task
 * that loads friends into the list backing the adapter. Tapping the amigoshay area opens
 * AmigosCompartirActivity when a network is available.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.AmigosAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkAmigos;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmigosActivity extends Activity implements View.OnClickListener {


    List<AmigosVO> arrayAsistenciahijo;

    AmigosAdapter adapter;
    AsynkAmigos asyn;
    TextView amigosasit;
    ListView listaamigos;
    LinearLayout amigoshay;
    Map<String, String> mInfoAlert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amigos);

        // Read once here; the vanAir and id_evento keys are used below.
        mInfoAlert = SharedPreferencesHelper.getInfoAlert(this);

        arrayAsistenciahijo = new ArrayList<AmigosVO>();
        amigosasit = (TextView) findViewById(R.id.amigosasit);
        String mensaje = mInfoAlert.get("vanAir");
        // A missing vanAir entry is concatenated as "null", giving "null de tus amigos asistirán".
        amigosasit.setText(mensaje+" de tus amigos asistir\u00e1n");
        amigoshay = (LinearLayout) findViewById(R.id.amigoshay);
        amigoshay.setOnClickListener(this);

        listaamigos = (ListView) findViewById(R.id.listaamigos);
        // The adapter wraps the same list later handed to AsynkAmigos, so the task fills what the
        // ListView shows.
        adapter = new AmigosAdapter(getApplicationContext(),arrayAsistenciahijo);
        listaamigos.setAdapter(adapter);

        callService();
    }

    private void callService() {
        // Offline, no task starts and the list stays empty; only a toast appears.
        if (haveInternet()) {
            String id_evento = mInfoAlert.get("id_evento");

            asyn = new AsynkAmigos(this,id_evento,arrayAsistenciahijo,adapter);
            asyn.execute();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.no_internet, Toast.LENGTH_LONG);
            toast.show();
        }}


    private boolean haveInternet()
    {

        // True only for a connected active network; roaming also yields true.
        NetworkInfo info = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            return true;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amigoshay:
                // Connectivity is checked again on each tap, since it may have changed after
                // onCreate.
                if (haveInternet()) {
                    Intent i = new Intent(this, AmigosCompartirActivity.class);
                    startActivity(i);}
                else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.no_internet, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;


        }
    }
}
