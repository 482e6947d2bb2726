/*
 * Screen for inviting friends to an event. It loads a friend list through an AsynkAmigosCompartir
 * task into the list backing an AmigosCompartirAdapter, which also receives the event's name and
 * id from cached alert data. Two buttons open BusquedaPersonas to search for people, and the
 * amigosface button sends a Facebook app request: it shows the request dialog at once when a
 * session exists, or opens a session first and lets SessionStatusCallback show the dialog once
 * that session is open. mostrarlista and quitar switch between the list and the r layout.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.AmigosCompartirAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkAmigosCompartir;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmigosCompartirActivity extends Activity implements View.OnClickListener {


    List<AmigosVO> arrayAsistenciahijo;

    AmigosCompartirAdapter adapter;
    AsynkAmigosCompartir asyn;
    TextView amigosasit;
    ListView listaamigos;
    LinearLayout amigoshay,amigosface;
    Map<String, String> mInfoAlert;
    WebDialog requestsDialog;
    LinearLayout bnt_Atras;
    ImageView btn_buscaramigos;
    RelativeLayout r;
    private static Singleton singleton = Singleton.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amigos_compartir);
        mInfoAlert = SharedPreferencesHelper.getInfoAlert(this);
        btn_buscaramigos = (ImageView) findViewById(R.id.btn_buscaramigos);
        arrayAsistenciahijo = new ArrayList<AmigosVO>();
        btn_buscaramigos.setOnClickListener(this);

        r= (RelativeLayout) findViewById(R.id.r);

        amigosface = (LinearLayout) findViewById(R.id.amigosface);
        amigoshay = (LinearLayout) findViewById(R.id.amigoshay);
        amigoshay.setOnClickListener(this);
        amigosface.setOnClickListener(this);

        String id_evento = mInfoAlert.get("id_evento");
        String nombre = mInfoAlert.get("nombre");

        listaamigos = (ListView) findViewById(R.id.listaamigos);
        // nombre and id_evento come straight from the cached map and are null if those keys are
        // absent.
        adapter = new AmigosCompartirAdapter(getApplicationContext(),arrayAsistenciahijo,nombre,id_evento);
        listaamigos.setAdapter(adapter);

        callService();
    }

    /**
     * Passing true lets the SDK show its login UI; the outcome arrives later through
     * SessionStatusCallback, not as a return value.
     */
    public void openFacebook() {
        SessionStatusCallback statusCallback = new SessionStatusCallback();
        Session.openActiveSession(this, true, statusCallback);

    }
    /**
     * Forwards every session state change to onSessionStateChange; as an inner class it can call
     * the activity's private methods.
     */
    public class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            onSessionStateChange(session, state, exception);

        }
    }
    /**
     * Only an opened session leads to the request dialog; closed and other states, and any
     * exception, are ignored, so a login that does not open shows nothing.
     */
    private void onSessionStateChange(Session session, SessionState state,
                                      Exception exception) {
        if (state.isOpened()) {sendRequestDialog();}
        else if (state.isClosed()) {}
        else{}

    }
    private void callService() {
        // Offline, only a toast appears and the list stays empty.
        if (haveInternet()) {


            asyn = new AsynkAmigosCompartir(this,arrayAsistenciahijo,adapter);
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
    /**
     * Hides the r layout and shows the list; quitar does the reverse, so after either call exactly
     * one of the two is visible.
     */
    public void mostrarlista() {
        r.setVisibility(View.GONE);
        listaamigos.setVisibility(View.VISIBLE);



    }
    public void quitar() {
        r.setVisibility(View.VISIBLE);
        listaamigos.setVisibility(View.GONE);



    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amigoshay:
                if (haveInternet()) {
                    Intent i = new Intent(this, BusquedaPersonas.class);
                    startActivity(i);}
                else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.no_internet, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case R.id.btn_buscaramigos:
                if (haveInternet()) {
                    Intent i = new Intent(this, BusquedaPersonas.class);
                    startActivity(i);}
                else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            R.string.no_internet, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.amigosface:
                // Any non-null active session, opened or not, goes straight to the dialog; only
                // with no session at all is a login started.
                if (Session.getActiveSession() != null) {
                    sendRequestDialog();
                } else openFacebook();

                break;


        }
    }
    /**
     * Builds the Facebook requests dialog for the active session with a fixed message; on
     * completion, errors (cancellation included) and the returned request id lead to no further
     * action.
     */
    private void sendRequestDialog()
    {

        Bundle params = new Bundle();
        params.putString("message", "Conoce agenda.example");

        requestsDialog = (new WebDialog.RequestsDialogBuilder(AmigosCompartirActivity.this,
                Session.getActiveSession(),
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {}

                        }

                        else
                        {
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                            }

                            else {}

                        }
                    }

                }).build();
        requestsDialog.show();

    }
}
