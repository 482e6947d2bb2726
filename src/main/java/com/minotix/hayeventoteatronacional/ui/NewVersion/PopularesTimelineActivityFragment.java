/*
 * Lists event items in a multi-column, paged timeline: list taps save the chosen event for the
 * detail screen, and pull-to-refresh and dialog searches pick which loader runs. Scrolling to the
 * bottom loads another page, using the loader that matches the current mode. The mode is 1 for the
 * plain list, 2 for filter results and 3 for search. During scrolling, a quick-return bar owned by
 * HomeActivity slides according to a three-state machine and snaps into place once scrolling
 * stops. A reverse-geocoding AsyncTask stores city and country in the shared Singleton. Its
 * outcome, passed through the static flag si, decides whether loading starts or the empty view
 * shows. Static view fields let the static quitar() and background callbacks reach the views from
 * the most recent onCreateView.
 */
package com.minotix.hayeventoteatronacional.ui.NewVersion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.asynk.AsynkBuscador;
import com.minotix.hayeventoteatronacional.asynk.AsynkFiltroLista;
import com.minotix.hayeventoteatronacional.asynk.AsynkGridView;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.GPSTracker;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularesTimelineActivityFragment extends Fragment implements View.OnClickListener{

    AsynkFiltroLista asynf;
    AsynkBuscador asynb;
    AsynkGridView asyn;
    String Precio;
    GPSTracker gps;
    double longitud;
    double latitud;
    /**
     * Static, like progress, r, swipeLayout and mAdapterView, so each onCreateView replaces the
     * views every instance sees; this is what lets the static quitar() touch them.
     */
    static ProgressBar progresp;
    RelativeLayout footerContent;
    static ProgressBar progress;
    View footer;
    TextView tv1;
    LinearLayout buscar;
    private static final int REQUEST_TEXT = 0;
    String ciudadb;
    String crite;
    /**
     * Process-wide holder for user id, coordinates, city and country, shared with the rest of the
     * app.
     */
    private static Singleton singleton = Singleton.getInstance();
    String categoria;
    /**
     * Outcome flag written by getCurrentLocationViaJSON on the background thread and read in
     * onPostExecute: 1 once the geocoding JSON had a readable status, 0 when reading it threw.
     */
    private static int si;
    String ciudad;
    LinearLayout filtro;
    /**
     * Index of the last item that already triggered a page load, so repeated onScroll calls at the
     * same bottom position load only one page.
     */
    private int preLast;
    static RelativeLayout r;
    /**
     * Scroll distance past which the quick-return bar counts as scrolled away; it is also added
     * back when computing the returning offset.
     */
    private int mQuickReturnHeight;
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;
    /**
     * One of STATE_ONSCREEN, STATE_OFFSCREEN or STATE_RETURNING; starts as ONSCREEN because the
     * field defaults to 0.
     */
    private int mState;
    /**
     * Deepest scroll position reached while the bar was off screen; the returning offset is
     * measured from it.
     */
    private int mMinRawY = 0;
    private TranslateAnimation anim;
    /**
     * Offset computed in onScroll but only applied to the bar in onScrollStateChanged, once
     * scrolling goes idle.
     */
    private int translationY = 0;
    private MultiColumnAdapter mAdapter = null;
    LinearLayout mQuickReturnView;
    private int mScrollY;
    private AsyncHttpClient mClient;
    private static MultiColumnListView mAdapterView = null;
    List<PReventosVO> arrayAsistenciahijo;
    /**
     * Selects which "more" loader runs at the bottom of the list: 1 plain, 2 filter (set in
     * onActivityResult), 3 search (set by the dialog button).
     */
    private int lista = 1 ;
    /**
     * Page counter: reset to 1 when a new filter or search starts, raised by each "more" call, and
     * lowered again by nomostrar.
     */
    int mas = 1;
    LinearLayout  botones ;
    static SwipeRefreshLayout swipeLayout;
    static final int MIN_DISTANCE = 100;

    public PopularesTimelineActivityFragment() {
    }

    /**
     * Builds the view and wires up the adapter, footer, item clicks, pull-to-refresh and scroll
     * handling; the list and the adapter share the same arrayAsistenciahijo list.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View myFragmentView = inflater.inflate(R.layout.activity_pulares_timeline, container, false);


        mAdapterView = (MultiColumnListView) myFragmentView.findViewById(R.id.list);
        arrayAsistenciahijo= new ArrayList<>();
        mClient = new AsyncHttpClient();
        r = (RelativeLayout) myFragmentView.findViewById(R.id.r);


        filtro = (LinearLayout) myFragmentView.findViewById(R.id.filtro);
        buscar  = (LinearLayout) myFragmentView.findViewById(R.id.buscar);
        mAdapter = new MultiColumnAdapter(getActivity(),R.layout.sample_item, arrayAsistenciahijo);
        progresp = (ProgressBar) myFragmentView.findViewById(R.id.progress);
        // The quick-return bar lives in the hosting activity, not in this fragment's layout, so
        // the fragment only moves a view it does not own.
        mQuickReturnView = HomeActivity.getBotones();
        filtro.setOnClickListener(this);
        buscar.setOnClickListener(this);

        // Inflated with no parent and added as a list footer; it holds the "load more" hint text
        // and spinner that the show/hide helpers toggle.
        footer = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer,
                null);
        footerContent = (RelativeLayout )footer.findViewById(R.id.xlistview_footer_content);
        tv1 = (TextView)footer.findViewById(R.id.xlistview_footer_hint_textview);
        progress = (ProgressBar)footer.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {

            }
        });
        mAdapterView.addFooterView(footer);




        mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            public void onItemClick(PLA_AdapterView<?> parent,
                                    View view, int position, long id) {

                // The clicked item's fields are copied into a string map; doubles are converted
                // with Double.toString, so 4.6 becomes "4.6".
                PReventosVO listTemp = (PReventosVO) parent
                        .getItemAtPosition(position);


                String nombre = listTemp.getNombre();
                String fecha = listTemp.getFecha();
                String fecha_fin = listTemp.getFecha_fin();
                String descripcion = listTemp.getDescripcion();
                String vanAir = listTemp.getVanAir();
                String Pago = listTemp.getPago();
                double latitud = listTemp.getLatitud();
                double longitud = listTemp.getLongitud();
                String lugar = listTemp.getLugar();
                String direccion = listTemp.getDireccion();
                String telefono = listTemp.getTelefono();
                String ciudad = listTemp.getCiudad();
                String notas = listTemp.getNotas();
                String video = listTemp.getVideo();
                String boletas = listTemp.getBoletas();
                String tipos_boletas = listTemp.getTipos_boletas();
                String cantidad_maxima = listTemp.getCantidad_maxima();
                String foto = listTemp.getCategoria();
                String img_destacado = listTemp.getImg_destacado();
                String logo = listTemp.getLogo();
                String destacado = listTemp.getDestacado();
                String cantidad_generada = listTemp.getCantidad_generada();
                String id_evento = listTemp.getId_evento();
                String tag_web = listTemp.getTag_web();
                String web = listTemp.getWeb();
                String VoyAir = listTemp.getVoyair();
                String id_categoria = listTemp.getId_categoria();

                String latitudString = Double.toString(latitud);
                String longitudString = Double.toString(longitud);

                Map<String, String> map = new HashMap<String, String>();

                map.put("nombre", nombre);
                map.put("fecha", fecha);
                map.put("fecha_fin", fecha_fin);
                map.put("descripcion", descripcion);
                map.put("VanAir", vanAir);
                map.put("Pago", Pago);
                map.put("latitud", latitudString);
                map.put("longitud", longitudString);
                map.put("lugar", lugar);
                map.put("direccion", direccion);
                map.put("telefono", telefono);
                map.put("ciudad", ciudad);
                map.put("vanAir", vanAir);
                map.put("foto", foto);
                map.put("video", video);
                map.put("notas", notas);
                map.put("tipos_boletas", tipos_boletas);
                map.put("descripcion", descripcion);
                map.put("cantidad_maxima", cantidad_maxima);
                map.put("boletas", boletas);
                map.put("cantidad_generada", cantidad_generada);
                map.put("logo", logo);
                map.put("destacado", destacado);
                map.put("img_destacado", img_destacado);
                map.put("id_evento", id_evento);
                map.put("tag_web", tag_web);
                map.put("web", web);
                map.put("VoyAir", VoyAir);
                map.put("id_categoria", id_categoria);

                // The detail intent below carries no extras; the event data reaches the detail
                // screen only through this map stored with setInfoAlert.
                SharedPreferencesHelper.setInfoAlert(getActivity(), map);
                Map<String, String> parameters3 = new HashMap<>();
                parameters3.put("ID_usuario", singleton.getUid());

                parameters3.put("id_evento", listTemp.getId_evento());
                FlurryAgent.logEvent("DetalleEvento", parameters3);
                // Before navigating, a Flurry "DetalleEvento" event is logged with the user id
                // from the Singleton and the event id.
                Intent launcher = new Intent(getActivity(),
                        DetalleEventoActivity.class);
                startActivity(launcher);


            }
        });
        mAdapterView.setAdapter(mAdapter);




        swipeLayout =  (SwipeRefreshLayout) myFragmentView.findViewById(R.id.swipe_container);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the list and footer spinner and shows the central spinner; the refresh
                // indicator is stopped later by mostrar, mostrarlista, nomostrar or quitar.
                progress.setVisibility(View.INVISIBLE);
                mAdapterView.setVisibility(View.INVISIBLE);
                progresp.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                callService();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.cargar1,
                R.color.cargar2,
                R.color.cargar3,
                R.color.cargar4);

        mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {


            @SuppressLint("NewApi")
            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


                // Reset each call, so when the list cannot compute its scroll offset rawY counts
                // as 0; in RETURNING state that snaps the bar back to ONSCREEN.
                mScrollY = 0;

                if (mAdapterView.scrollYIsComputed()) {
                    mScrollY = mAdapterView.getComputedScrollY();
                }

                int rawY = mScrollY;
                // Example with mQuickReturnHeight 50: in ONSCREEN, scrolling to 60 moves to
                // OFFSCREEN with mMinRawY 60. Scrolling on to 400 raises mMinRawY to 400, and
                // going back up to 380 switches to RETURNING. The next call at 370 gives
                // (370-400)+50 = 20.
                switch (mState) {
                    case STATE_OFFSCREEN:
                        if (rawY >= mMinRawY) {
                            mMinRawY = rawY;
                        } else {
                            mState = STATE_RETURNING;
                        }
                        // Set after the state check, so the scroll that switches to RETURNING
                        // still stores the raw scroll value rather than a returning offset.
                        translationY = rawY;
                        break;
                    case STATE_ONSCREEN:
                        if (rawY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        translationY = rawY;
                        break;
                    case STATE_RETURNING:
                        translationY = (rawY - mMinRawY)  + mQuickReturnHeight;
                        System.out.println(translationY);
                        // The bar cannot sit above fully shown. mMinRawY is moved so the offset
                        // keeps counting from here, e.g. rawY 300 with height 50 gives mMinRawY
                        // 350.
                        if (translationY < 0) {
                            translationY = 0;
                            mMinRawY = rawY + mQuickReturnHeight;
                        }
                        // Back at the top of the list, the bar is shown fully and the machine
                        // restarts from ONSCREEN.
                        if (rawY == 0) {
                            mState = STATE_ONSCREEN;
                            translationY = 0;
                        }
                        // Scrolling down again past one bar height while returning hides the bar
                        // again, tracked from the current position.
                        if (translationY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        break;
                }


                // Adapter index of the last visible row, e.g. first 10 with 5 visible gives 14;
                // with 15 items that is the final row, so a page load starts.
                int lastInScreen = firstVisibleItem + (visibleItemCount - 1);

                if (lastInScreen == totalItemCount - 1 && preLast != lastInScreen ) {
                    Log.e("Last", "Last");
                    preLast = lastInScreen;
                    footer.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    // Modes other than 1, 2 or 3 load nothing, but preLast is still updated, so
                    // the same position will not retry.
                    switch (lista) {
                        case 1:
                           callServicemas();
                            break;
                        case 2:
                            callServiceFiltromas();
                            break;
                        case 3:
                            callServiceBuscadormas();
                            break;
                    }
                }




            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                Log.d("estado", String.valueOf(scrollState)+String.valueOf(mState));
                // Only when scrolling stops is the bar moved: in RETURNING with some offset, it
                // animates from that offset back to 0, fully shown.
                if (scrollState == SCROLL_STATE_IDLE && mState == STATE_RETURNING && translationY > 0)
                {

                    // setFillAfter keeps the animated end position; translationY and the view's
                    // translation are then set to match it.
                    anim = new TranslateAnimation(0, 0,translationY,0);

                    anim.setFillAfter(true);
                    anim.setDuration(150);
                    mQuickReturnView.startAnimation(anim);
                    mQuickReturnView.setTranslationY(0);
                    translationY = 0;
                    mQuickReturnView.setTranslationY(translationY);

                }


                // In OFFSCREEN with an offset under 76, the bar is animated to and fixed at 76.
                if (scrollState == SCROLL_STATE_IDLE &&  mState ==STATE_OFFSCREEN&& translationY < 76)
                {

                    anim = new TranslateAnimation(0, 0,translationY,76);
                    anim.setFillAfter(true);
                    anim.setDuration(150);
                    mQuickReturnView.startAnimation(anim);
                    translationY = 76;
                    mQuickReturnView.setTranslationY(translationY);
                }
                // In ONSCREEN, when the list is not showing only its first row and the bar is
                // offset, it is also sent to 76.
                if (scrollState == SCROLL_STATE_IDLE &&  mState ==STATE_ONSCREEN && view.getLastVisiblePosition() != 0  && translationY != 0 )
                {

                    anim = new TranslateAnimation(0, 0,translationY,76);

                    anim.setFillAfter(true);
                    anim.setDuration(150);
                    mQuickReturnView.startAnimation(anim);
                    Log.d("",   "" + translationY);
                    translationY = 76;
                    mQuickReturnView.setTranslationY(translationY);

                }
            }
        });


        return myFragmentView;
    }


    public void quitara(){

    }

    /**
     * Ends a load that has results: hides the central spinner, shows the list and stops the
     * refresh indicator.
     */
    public void mostrarlista(){
        progresp.setVisibility(View.INVISIBLE);
        mAdapterView.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);

    }





    /**
     * Like mostrarlista, but also hides r and resets the footer to its hint text once a page has
     * arrived.
     */
    public void mostrar() {

        progresp.setVisibility(View.INVISIBLE);
        r.setVisibility(View.INVISIBLE);
        mAdapterView.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);

        swipeLayout.setRefreshing(false);

    }

    /**
     * Handles a page that brought nothing: steps mas back by one so the next bottom scroll asks
     * for the same page, and restores the footer hint.
     */
    public void nomostrar(){
        mas --;
        tv1.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Empty or error state: hides the list and shows r instead; static so it can be called without
     * an instance.
     */
    public static void quitar() {
        mAdapterView.setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
        progresp.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);
    }



    /**
     * Runs the blocking geocoding request off the UI thread, then chooses between loading and the
     * empty state on the UI thread.
     */
    private class ReverseGeocodingTask extends AsyncTask<Location, Boolean, Void> {
        Context mContext;


        public ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Location... params) {
            // Uses the fragment's latitud and longitud fields set in gps(), not the Location
            // params passed to execute.
            getCurrentLocationViaJSON(latitud, longitud);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // AsyncTask runs onPostExecute after doInBackground has finished, so si here is the
            // value just written by getCurrentLocationViaJSON.
            if(si ==1){
                if (haveInternet()) {
                    callService();
                } else {
                    Toast.makeText(getActivity(), "no tiene conexion a internet",Toast.LENGTH_LONG).show();
                }
            }else{
                quitar();
            }

            super.onPostExecute(result);
        }
    }



    /**
     * Receives the filter screen's result for REQUEST_TEXT; other request codes and non-OK results
     * change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        switch (requestCode) {

            case REQUEST_TEXT:
                if (resultCode == Activity.RESULT_OK) {
                    progresp.setVisibility(View.VISIBLE);
                    r.setVisibility(View.INVISIBLE);
                    mAdapterView.setVisibility(View.INVISIBLE);
                    // Expects the "ciudad", "categoria" and "precio" extras to all be present,
                    // because a missing one makes toString throw.
                    ciudad = data.getExtras().get("ciudad").toString();
                    categoria = data.getExtras().get("categoria").toString();
                    Precio = data.getExtras().get("precio").toString();
                    lista = 2;
                    callServiceFiltro();

                }
                break;
        }
    }

    /**
     * Reads the location through GPSTracker. On success it stores the coordinates both here and in
     * the Singleton, then starts reverse geocoding. Otherwise it asks the user to turn on
     * location.
     */
    private void gps() {
        gps = new GPSTracker(getActivity());

        if (gps.canGetLocation()) {
            latitud = gps.getLatitude();
            longitud = gps.getLongitude();
            singleton.setLatitud(latitud);
            singleton.setLongitud(longitud);
            new ReverseGeocodingTask(getActivity()).execute();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

    }





    /**
     * The positive button opens the system location settings; the negative one closes the dialog
     * and shows a toast saying GPS is required.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("Hay Evento");

        // Setting Dialog Message
        alertDialog.setMessage("GPS no esta activado desea activarlo?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Activarlo",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

        // On pressing cancel button
        alertDialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Toast.makeText(getActivity(), "Tiene que activar el gps para poder ingresar", Toast.LENGTH_SHORT).show();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }



    /**
     * Fills the Singleton's city and country from a geocoding reply and records the outcome in si;
     * the return value is always null.
     */
    public static String getCurrentLocationViaJSON(double lat, double lng) {
        JSONObject jsonObj = getLocationInfo(lat, lng);

        Log.i("JSON string =>", jsonObj.toString());

        String status;
        String locality = null;
        try {
            // A reply with no "status" key, such as the empty object that getLocationInfo returns
            // after a network error, throws here and leads to si = 0.
            status = jsonObj.getString("status");

            Log.i("status", status);


            if (status.equalsIgnoreCase("OK")) {
                // Results are read from the first entry (index 0) onward. Each address component
                // is matched only on the first entry of its "types" array.
                for (int i = 0; i < ((JSONArray) jsonObj.get("results"))
                        .length(); i++) {
                    JSONArray addrComp = ((JSONArray) jsonObj.get("results"))
                            .getJSONObject(i).getJSONArray(
                                    "address_components");

                    for (int j = 0; j < addrComp.length(); j++) {

                        // Results are walked in order and each match overwrites the Singleton, so
                        // the last locality and country found are the ones kept.
                        if ((((JSONArray) (((JSONObject) addrComp.get(j))
                                .get("types"))).getString(0)).compareTo("locality") == 0) {
                            locality = (((JSONObject) (addrComp.get(j)))
                                    .getString("long_name"));
                            singleton.setCiudad(locality);

                        }


                        if ((((JSONArray) (((JSONObject) addrComp.get(j))
                                .get("types"))).getString(0)).compareTo("country") == 0) {
                            String countr = (((JSONObject) (addrComp.get(j)))
                                    .getString("short_name"));
                            singleton.setPais(countr);



                        }

                    }
                }


            }

            // Reached for any readable status, "OK" or not, so a status such as zero results still
            // gives si = 1 and starts loading.
            si= 1;

        }
         catch (JSONException e) {
            Log.e("testing", "Failed to load JSON");
            si= 0 ;
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Blocking HTTP GET to the geocoding service. Network errors are swallowed and unparsable
     * bodies give an empty JSONObject, so it never returns null.
     */
    public static JSONObject getLocationInfo(double lat, double lng) {


        // Coordinates are concatenated with Java's default double formatting, for example
        // 4.6,-74.08.
        HttpGet httpGet = new HttpGet(
                "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                        + lat + "," + lng + "&sensor=true");
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
            int b;
            // Reads one UTF-8 decoded char at a time, so accented characters come through
            // unchanged.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Runs after both the success and the error paths, releasing the client's connections
        // either way.
        client.getConnectionManager().shutdown();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Used by pull-to-refresh and after geocoding; it shows a no-internet toast when offline and
     * otherwise returns without further work.
     */
    private void callService(){

        if (!haveInternet()) {
            Toast.makeText(getActivity(),

                    R.string.no_internet,

                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Bottom-of-list handler for mode 1; when online it only advances the page counter.
     */
    private void callServicemas(){
        if ( haveInternet()) {
            mas++;

        } else {


            Toast.makeText(
                    getActivity(),
                    R.string.no_internet,
                    Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Starts a filtered listing when online by resetting the page counter; offline it falls back
     * to the empty view and a toast.
     */
    private void callServiceFiltro(){

        if (haveInternet()) {
            mas = 1;


        } else {
            quitar();
            Toast.makeText(getActivity(),

                    R.string.no_internet,

                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mode 2 handler for the next page; offline it also shows the empty view, unlike
     * callServicemas.
     */
    private void callServiceFiltromas(){
        if (haveInternet()) {
            mas++;
        } else {
            quitar();
            Toast.makeText(getActivity(),

                    R.string.no_internet,

                    Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Begins a new search: resets paging, shows the central spinner, and logs the search word and
     * city to Flurry under "Buscador".
     */
    private void callServiceBuscador(){
        if (haveInternet()) {

            mas = 1;
            progresp.setVisibility(View.VISIBLE);
            r.setVisibility(View.GONE);
            mAdapterView.setVisibility(View.GONE);

            Map<String, String> parameters3 = new HashMap<>();
            parameters3.put("palabra", crite);
            parameters3.put("ciudad", ciudadb);

            FlurryAgent.logEvent("Buscador", parameters3);

        } else {
            quitar();
            Toast.makeText(getActivity(),

                    R.string.no_internet,

                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mode 3 handler for the next page; it advances mas and keeps the list visible when online.
     */
    private void callServiceBuscadormas(){
        if (haveInternet()) {
            mas++;
            mAdapterView.setVisibility(View.VISIBLE);


        } else {
            quitar();
            Toast.makeText(getActivity(),

                    R.string.no_internet,

                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Treats the device as online only when an active network exists and reports connected; it
     * needs the fragment to be attached so getActivity is not null.
     */
    private boolean haveInternet() {


        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();

    }


    /**
     * The search and filter buttons both open the same search dialog, and only when online.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buscar:
            case R.id.filtro:


                if (haveInternet()) {
                    dialogo();
                } else {

                    Toast.makeText(getActivity(),

                            R.string.no_internet,

                            Toast.LENGTH_LONG).show();
                }



                break;

        }
    }


    /**
     * Builds a transparent, top-anchored, full-width search dialog whose button switches the list
     * to search mode.
     */
    private void dialogo() {


        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeTransparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_buscar);
        dialog.getWindow().setGravity(Gravity.TOP);
        // This later call wins over the earlier setCancelable(false), so back and outside taps can
        // close the dialog.
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText ciudad = (EditText) dialog.findViewById(R.id.ciudad);
        final EditText criterio = (EditText) dialog.findViewById(R.id.criterio);


        LinearLayout    dialogButton = (LinearLayout)
                dialog.findViewById(R.id.btn_buscar);
        // if button is clicked, close the custom dialogo

        dialogButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Stored in fields because callServiceBuscador reads crite and ciudadb when
                // logging the search.
                ciudadb = ciudad.getText().toString();
                crite = criterio.getText().toString();



                // Set before the search starts, so later bottom scrolls page through search
                // results through callServiceBuscadormas.
                lista = 3;

                callServiceBuscador();



                dialog.dismiss();
            }
        });

        dialog.show();


    }



}
