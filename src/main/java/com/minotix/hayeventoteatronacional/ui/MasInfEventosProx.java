/*
 * Shows the stored details of the chosen event. It reads the string map saved in preferences
 * through getInfoAlert once, then fills ten text views, each from its own key.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;

import java.util.Map;

public class MasInfEventosProx extends Activity {

    Map<String, String> mInfoAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_inf_eventos_prox);
        mInfoAlert = SharedPreferencesHelper.getInfoAlert(this);
        texto(R.id.nombre, "nombre");
        texto(R.id.fecha, "fecha");
        texto(R.id.lugar, "lugar");
        texto(R.id.direccion, "direccion");
        texto(R.id.telefono, "telefono");
        texto(R.id.web, "web");
        texto(R.id.descripcion, "descripcion");
        texto(R.id.notas, "notas");
        texto(R.id.tipos_boletas, "tipos_boletas");
        texto(R.id.info_boletas, "info_boletas");
        findViewById(R.id.volver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * mInfoAlert must be loaded before this is called. A key missing from the map gives null,
     * which setText shows as empty text.
     */
    private void texto(int id, String clave) {
        ((TextView) findViewById(id)).setText(mInfoAlert.get(clave));
    }
}
