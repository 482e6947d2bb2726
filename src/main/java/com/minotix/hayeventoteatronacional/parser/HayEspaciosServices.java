/*
 * Sends GET requests through a loopj AsyncHttpClient to a remote event service and passes the JSON
 * replies back to the screen that asked. Each method builds its URL from the shared Singleton
 * (user id, city) plus its arguments, sets a 5 second timeout and handles the reply on the
 * client's callback. Event lists are parsed by HayEventoParser.Viewauxilio into PReventosVO items,
 * kept in the shared temp field and handed to a MultiColumnAdapter. FiltroEspacioActivity is then
 * told to show or hide its list. listHourServices replaces the adapter contents, while
 * sTimelinemas appends one page per call.
 */
package com.minotix.hayeventoteatronacional.parser;

import android.app.Activity;
import android.util.Log;

import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.ui.FiltroEspacioActivity;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HayEspaciosServices {
    private static final String TAG = "MainActivity";
    /**
     * Shared by every method and reassigned to a new client on each call, so it refers only to the
     * latest one; a request already in flight keeps its own handler and still reports back.
     */
    private static AsyncHttpClient mClient;
    private static Singleton singleton = Singleton.getInstance();


    /**
     * Reports one statistic for one event; both callbacks only call super, so the caller receives
     * no result either way.
     */
    public static void MarcaraEstadisticas(Activity activity, String id_evento, String id_estadistica) {
        mClient = new AsyncHttpClient();


        // Strips acute accents from lowercase vowels only, so "Bogotá" becomes "Bogota" while an
        // uppercase "Á" is left as is; a null city skips the replacements.
        String cate = singleton.getCiudad();
        if (cate != null) {
            cate = cate.replace("á", "a");
            cate = cate.replace("é", "e");
            cate = cate.replace("í", "i");
            cate = cate.replace("ó", "o");
            cate = cate.replace("ú", "u");
        }
        String urls = "http://api.agenda.example/servicio/marcarEstadisticas/" + id_evento + "/" + id_estadistica;

        Log.d("URLS", "crear usuario: " + urls);
        mClient.setTimeout(5000);
        mClient.get(urls,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });



    }




    /**
     * Last parsed event list, shared by listHourServices and sTimelinemas; each successful
     * non-empty reply overwrites it.
     */
    static  List<PReventosVO> temp;
    /**
     * Loads the events of one place category for the current user. A non-empty reply replaces the
     * adapter contents and calls mostrarlista; zero rows, a malformed reply or an HTTP failure
     * each call the static FiltroEspacioActivity.quitar instead.
     */
    public static void listHourServices(FiltroEspacioActivity filtroEspacioActivity, final List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, String categoria) {

        mClient = new AsyncHttpClient();

        String id_usuario = singleton.getUid();
        String urls = "http://api.agenda.example/servicio/eventosLugar/"+id_usuario+"/"+categoria;
        Log.d("URLS", "crear usuario: " + urls);
        mClient.setTimeout(5000);
        mClient.get(urls,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                JSONArray jArray;
                try {
                    jArray = response.getJSONArray("result_object");
                    // The row count is compared as text, so only the exact string "0" counts as
                    // empty; result_object is read first, so a reply without it throws and ends in
                    // quitar whatever num_rows says.
                    if(!response.getString("num_rows").equals("0")) {
                        HayEventoParser util = new HayEventoParser();
                        temp = util.Viewauxilio(jArray);
                        // Clearing before addAll makes the list show only this reply, not rows
                        // left from earlier calls.
                        mAdapter.clear();
                        mAdapter.addAll(temp);
                        filtroEspacioActivity.mostrarlista();
                    }
                    else{
                        FiltroEspacioActivity.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FiltroEspacioActivity.quitar();
                }




        }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                FiltroEspacioActivity.quitar();
            }

        });
    }
    static  List<InvitacionVO> tempInvitacion;
    static  List<AmigosVO> tempAmigos;

    /**
     * Loads page mas, counted from 1, of a subcategory's events and appends it to the adapter;
     * success calls mostrar, while an empty page, a malformed reply or a failure call nomostrar.
     */
    public static void sTimelinemas(FiltroEspacioActivity filtroEspacioActivity, final List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas, int categoria) {
        Log.i("mas", "mas");
        arrayAsistenciahijo.clear();
        // offset of the requested page, 15 events per page
        int comenzar;
        int porPagina = 15;
        int paginasAnteriores = mas - 1;
        // Worked example: mas 1 gives offset 0, mas 3 gives 15 * 2 = 30; mas 0 would give -15,
        // which is sent unchanged.
        comenzar = porPagina * paginasAnteriores;

       mClient = new AsyncHttpClient();


        String cate = singleton.getCiudad();
        if (cate != null) {
            cate = cate.replace("á", "a");
            cate = cate.replace("é", "e");
            cate = cate.replace("í", "i");
            cate = cate.replace("ó", "o");
            cate = cate.replace("ú", "u");
       }

        String urls = "http://api.agenda.example/servicio/eventosSubCategoria/" + singleton.getUid()+ "/" +categoria+ "/"+comenzar;

        Log.d("URLS", "crear usuario: " + urls);
        mClient.setTimeout(5000);
        mClient.get(urls,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                JSONArray jArray;
                try {
                    jArray = response.getJSONArray("result_object");
                    if(!response.getString("num_rows").equals("0")) {
                        HayEventoParser util = new HayEventoParser();
                        temp = util.Viewauxilio(jArray);
                        // No clear here, unlike listHourServices, so successive pages pile up in
                        // the adapter in the order their replies arrive.
                        mAdapter.addAll(temp);
                        filtroEspacioActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    }
                    else {
                        filtroEspacioActivity.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    filtroEspacioActivity.nomostrar();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                filtroEspacioActivity.nomostrar();
            }
        });
    }


}
