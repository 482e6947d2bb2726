/*
 * Lists the user's friends. onCreate binds an empty list to the adapter. When online, it shows a
 * progress dialog and starts AsynkAmigosperfil with that same list and adapter so the task can
 * fill them; offline, it only shows a toast. mostrarlista and quitar switch between the list and
 * the layout r, and they are public so other classes can call them.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.AmigosPerfilAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkAmigosperfil;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;

import java.util.ArrayList;
import java.util.List;

public class Amigosperfil extends Activity {

    /**
     * Id passed to showDialog; onCreateDialog builds the same progress dialog whatever id it
     * receives.
     */
    static final private int WAITING = 0;
    List<AmigosVO> arrayAsistenciahijo;
    AmigosPerfilAdapter adapter;
    ListView listaamigos;
    RelativeLayout r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amigosperfil);
        r = (RelativeLayout) findViewById(R.id.r);
        listaamigos = (ListView) findViewById(R.id.listaamigos);
        arrayAsistenciahijo = new ArrayList<AmigosVO>();
        adapter = new AmigosPerfilAdapter(this, arrayAsistenciahijo);
        listaamigos.setAdapter(adapter);
        findViewById(R.id.volver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callService();
    }

    private void callService() {
        if (AndroidUtils.haveInternet()) {
            // The dialog cannot be cancelled by the user, and nothing in this class dismisses it.
            showDialog(WAITING);
            new AsynkAmigosperfil(this, arrayAsistenciahijo, adapter).execute();
        } else {
            // Offline, the list and layout r keep the visibility set in the layout file.
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando....");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void mostrarlista() {
        r.setVisibility(View.GONE);
        listaamigos.setVisibility(View.VISIBLE);
    }

    public void quitar() {
        r.setVisibility(View.VISIBLE);
        listaamigos.setVisibility(View.GONE);
    }
}
