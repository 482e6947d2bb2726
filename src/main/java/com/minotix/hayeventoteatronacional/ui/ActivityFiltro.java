/*
 * Filter screen that lets the user pick a city from a spinner and a price mode from three toggle
 * buttons, then hands the choice back to the activity that started it. The city list is filled by
 * an AsynkSpinerCiudad task into arrayCiudades, the same list the spinner's adapter shows, after a
 * "Todas" entry is put at its head; without a network only a toast appears. Spinner and toggle
 * callbacks update the ciudad and precio fields, and pressing actualizar checks them, fills
 * defaults and returns them as result extras before finishing.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.SpinnerCategoria;
import com.minotix.hayeventoteatronacional.adapter.SpinnerCiudades;
import com.minotix.hayeventoteatronacional.asynk.AsynkSpinerCiudad;
import com.minotix.hayeventoteatronacional.vo.CategoriaSpinnerVO;
import com.minotix.hayeventoteatronacional.vo.CiudadesVO;

import java.util.ArrayList;
import java.util.List;

public class ActivityFiltro extends Activity implements View.OnClickListener {

    String precio;
    /**
     * Dialog id handled by onCreateDialog.
     */
    static final private int WAITING = 0;
    SpinnerCategoria adapter;
    SpinnerCiudades adapterc;
    /**
     * Starts as "0" and is returned as the categoria extra.
     */
    String categoria = "0";
    List<CategoriaSpinnerVO> arrayAsistenciahijo;
    List<CiudadesVO> arrayCiudades;
    AsynkSpinerCiudad asynk;
    ToggleButton gratis, depago,todos;
    RelativeLayout actualizar;
    /**
     * Null until a city is selected; replaced by "bogota" on submit if still null.
     */
    String ciudad;









    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_filtro);
        arrayAsistenciahijo = new ArrayList<CategoriaSpinnerVO>();
        arrayCiudades = new ArrayList<CiudadesVO>();

        actualizar = (RelativeLayout) findViewById(R.id.actualizar);
        actualizar.setOnClickListener(this);
        gratis = (ToggleButton) findViewById(R.id.Gratis);
        gratis.setOnClickListener(this);
        depago = (ToggleButton) findViewById(R.id.depago);
        depago.setOnClickListener(this);
        todos = (ToggleButton) findViewById(R.id.todos);
        todos.setOnClickListener(this);

        final Spinner ciudades_spinner = (Spinner) findViewById(R.id.ciudades_spinner);

        adapterc = new SpinnerCiudades(this, android.R.layout.simple_spinner_dropdown_item, arrayCiudades );
        ciudades_spinner.setAdapter(adapterc);
        ciudades_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Indexes arrayCiudades with the spinner's current position, so the list must stay
                // in the same order as the adapter's items.
                CiudadesVO s = arrayCiudades.get(ciudades_spinner.getSelectedItemPosition());
                Log.d("URLS", s.getCiudad());
                ciudad = s.getCiudad();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        callServicess();
    }
    /**
     * True only when an active network exists and is connected; the roaming check returns true
     * too, so roaming does not change the answer.
     */
    private boolean haveInternet() {

        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            return true;
        }
        return true;
    }
    /**
     * For the WAITING id, builds an indeterminate "Cargando...." progress dialog that the user
     * cannot cancel; any other id gets a ProgressDialog with no settings.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        switch (id) {
            case WAITING:
                progressDialog.setTitle("");
                progressDialog.setMessage("Cargando....");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    @Override
                    public void onCancel(
                            DialogInterface dialogInterface) {
                    }});
                break;
            default:
                break;
        }




        return progressDialog;
    }
    /**
     * Starts loading cities only when online, so offline the spinner stays empty and ciudad stays
     * null until submit.
     */
    private void callServicess() {
        if (haveInternet()) {
            // "Todas" is always the first city option
            CiudadesVO todas = new CiudadesVO();
            todas.setCiudad("Todas");
            arrayCiudades.add(0, todas);

            asynk = new AsynkSpinerCiudad(this, arrayCiudades, adapterc);
            asynk.execute();


        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.no_internet, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * The three price toggles act as one choice: checking one unchecks the other two. setChecked
     * does not fire the click listener, so those calls do not re-enter this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Gratis:

                if (gratis.isChecked()) {
                    precio = "gratis";
                    depago.setChecked(false);
                    todos.setChecked(false);

                } else if (!gratis.isChecked()) {
                    precio = "";
                }
                break;


            case R.id.depago:
                if (depago.isChecked()) {
                    precio = "pago";
                    gratis.setChecked(false);
                    todos.setChecked(false);
                } else if (!depago.isChecked()) {
                    precio = "";
                }
                break;


            case R.id.todos:
                if (todos.isChecked()) {
                    precio = "todo";
                    gratis.setChecked(false);
                    depago.setChecked(false);
                } else if (!todos.isChecked()) {
                    precio = "";
                }
                break;


            case R.id.actualizar:
                // TextUtils.isEmpty covers both the never-pressed null and the cleared empty
                // string, so one toggle must be checked to submit.
                if (TextUtils.isEmpty(precio)) {
                    Toast.makeText(this, "Ingrese un precio por favor", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (categoria == null) {
                    categoria = "categoria";
                }
                if (ciudad == null) {
                    ciudad = "bogota";
                }



                // The Intent only carries the result extras; setResult delivers it to the caller's
                // onActivityResult, not to the class named here.
                Intent i = new Intent(this, Buscador_Activity.class);
            i.putExtra("precio",precio);
            i.putExtra("ciudad",ciudad);
            i.putExtra("categoria",categoria);
            setResult(Activity.RESULT_OK, i);
            finish();



                break;
        }
    }

    private void callservicesFiltro() {
    }
}
