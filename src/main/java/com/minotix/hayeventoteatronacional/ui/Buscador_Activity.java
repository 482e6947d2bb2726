/*
 * Shows event search results in a two-column staggered list. onCreate reads the city and text
 * criteria from the intent extras and, when online, asks HayEventoServices to fill the shared list
 * and adapter. The filter button opens ActivityFiltro for a result, and the chosen values restart
 * the search through the filter service with the page counter mas reset to 1. Tapping an event
 * saves its details to preferences before opening DetalleEventoActivity. mostrar and quitar switch
 * between the results and the layout r, and both hide the progress views.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.ArrayList;
import java.util.List;

public class Buscador_Activity extends Activity implements View.OnClickListener {

    /**
     * Request code for ActivityFiltro; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_TEXT = 0;
    private MultiColumnListView mAdapterView;
    private MultiColumnAdapter mAdapter;
    List<PReventosVO> arrayAsistenciahijo;
    RelativeLayout r, contenedorprogreso;
    ProgressBar progress;
    String ciudadb, crite;
    /**
     * Page counter passed to the services; it starts at 1 and is set back to 1 for each new
     * filter.
     */
    int mas = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscador);

        ciudadb = getIntent().getStringExtra("ciudadb");
        crite = getIntent().getStringExtra("crite");

        mAdapterView = (MultiColumnListView) findViewById(R.id.list);
        r = (RelativeLayout) findViewById(R.id.r);
        contenedorprogreso = (RelativeLayout) findViewById(R.id.contenedorprogreso);
        progress = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.volver).setOnClickListener(this);
        findViewById(R.id.filtro).setOnClickListener(this);

        arrayAsistenciahijo = new ArrayList<PReventosVO>();
        mAdapter = new MultiColumnAdapter(this, R.layout.sample_item, arrayAsistenciahijo);
        mAdapterView.setAdapter(mAdapter);
        mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                PReventosVO listTemp = (PReventosVO) parent.getItemAtPosition(position);
                // The details are stored before the detail screen starts, so they are in
                // preferences when it opens.
                SharedPreferencesHelper.setInfoAlert(getApplicationContext(), AndroidUtils.pasarMapinfoEventos(listTemp));
                if (AndroidUtils.haveInternet()) {
                    // The event id and "1" are sent as they are. Offline, the statistic is
                    // skipped, but the detail screen still opens.
                    HayEventoServices.MarcaraEstadisticas(Buscador_Activity.this, listTemp.getId_evento(), "1");
                }
                Intent launcher = new Intent(getApplicationContext(), DetalleEventoActivity.class);
                launcher.putExtra("tipoI", "otro");
                startActivity(launcher);
            }
        });

        if (AndroidUtils.haveInternet()) {
            HayEventoServices.sTimelineBuscar(ciudadb, crite, this, arrayAsistenciahijo, mAdapter, mas);
        } else {
            // Offline, layout r shows in place of the results.
            quitar();
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the filter screen without confirming returns something other than RESULT_OK, so
        // the current results stay.
        if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK) {
            // ActivityFiltro must return all three extras; calling equals on a missing one would
            // throw NullPointerException.
            String ciudad = data.getStringExtra("ciudad");
            String categoria = data.getStringExtra("categoria");
            String precio = data.getStringExtra("precio");
            if (categoria.equals("Todas")) {
                categoria = "0";
            }
            if (ciudad.equals("Todas")) {
                ciudad = "0";
            }
            if (precio.equals("todo")) {
                precio = "0";
            }
            if (AndroidUtils.haveInternet()) {
                // Hides both the results and layout r and shows the progress views; mostrar and
                // quitar both hide the progress views again.
                r.setVisibility(View.GONE);
                mAdapterView.setVisibility(View.GONE);
                contenedorprogreso.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                mas = 1;
                // The original text criterion crite is kept, and the same list and adapter are
                // passed again.
                HayEventoServices.sTimelineFiltro(categoria, crite, ciudad, precio, this, arrayAsistenciahijo, mAdapter, mas);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volver:
                finish();
                break;
            case R.id.filtro:
                // Opens the filter screen for a result under REQUEST_TEXT.
                startActivityForResult(new Intent(this, ActivityFiltro.class), REQUEST_TEXT);
                break;
        }
    }

    public void mostrar() {
        r.setVisibility(View.GONE);
        mAdapterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        contenedorprogreso.setVisibility(View.GONE);
    }

    public void quitar() {
        r.setVisibility(View.VISIBLE);
        mAdapterView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        contenedorprogreso.setVisibility(View.GONE);
    }
}
