/*
 * Shows a scrollable multi-column list of events and loads its pages from HayEventoServices or
 * AsynkBuscador in one of three modes: timeline, filter or search. The field lista records the
 * current mode, mas holds the page number, and the static CARGANDO flag stops a new page request
 * from starting while one is in flight. Reaching the last item in the list asks for the next page
 * in the current mode. The public methods mostrar, mostrarlista, nomostrar and quitar clear
 * CARGANDO and switch between the list, the progress views and the empty layout r. The same scroll
 * events also slide HomeActivity's button bar away or back, and they enable pull-to-refresh only
 * when the list is at its top.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;
import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AdapterView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.GPSTracker;
import com.minotix.hayeventoteatronacional.util.animacion.ObjectAnimatorProxy;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * En este Activity podremos ver la lista de eventos
 *
 */
public class TimeLineColumnas extends Activity implements View.OnClickListener {

    static final int MIN_DISTANCE = 100;
    /**
     * Request code passed when ActivityFiltro is started; onActivityResult only applies filters
     * when the result carries this code.
     */
    private static final int REQUEST_TEXT = 0;
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;

    /**
     * Kept static so that the static quitar can reach it; every instance of this activity
     * overwrites it in onCreate.
     */
    private static MultiColumnListView mAdapterView = null;
    /**
     * True while a page request is pending. The scroll listener starts a load-more only when it is
     * false, and it sets it back to true before calling.
     */
    private static boolean CARGANDO;

    private static Singleton singleton = Singleton.getInstance();
    static ProgressBar progresp;
    static RelativeLayout r;
    private MultiColumnAdapter mAdapter = null;

    /**
     * Current list source, 1 for timeline, 2 for filter and 3 for search; onScroll uses it to
     * choose which load-more call to make.
     */
    private int lista = 1;
    /**
     * Page number of the last page requested; fresh loads reset it to 1, each load-more raises it
     * before the request, and nomostrar lowers it again.
     */
    private int mas = 1;

    private static int si;

    static RelativeLayout contenedorprogreso;
    LinearLayout filtro, buscar;
    private LinearLayout mQuickReturnView;
    private int preLast;
    /**
     * prevPosition and prevTop hold the first visible position and its top pixel from the previous
     * onScroll. scrollUpdated stays false until the first onScroll, so that first event never
     * moves the bar.
     */
    private int prevPosition;
    private int prevTop;
    private boolean scrollUpdated;


    RelativeLayout btnBack;
    private int mScrollY = 0;
    private int translationY = 0;
    private int mMinRawY = 0;
    private int mState = STATE_ONSCREEN;
    private View footer;
    /**
     * True while the button bar is slid off-screen; hideBarrabotones compares against it so the
     * animation is not restarted for the same state.
     */
    private boolean Barrabotones;
    private boolean _doubleBackToExitPressedOnce = false;
    static SwipeRefreshLayout swipeLayout;

    private TextView tv1;
    static ProgressBar progress;
    /**
     * ciudadb and crite are the search inputs; ciudad, categoria and Precio are the filter values.
     * In both cases "0" stands for no constraint.
     */
    String ciudadb;
    String crite;
    String ciudad;
    String categoria;
    String Precio;

    /**variables para obtener la ubicacion de usuario*/
    GPSTracker gps;
    double latitud, longitud;
    private AsyncHttpClient mClient;
    LinearLayout botones;
    /**
     * Backing list shared by the adapter and by the service calls that receive it for first-page
     * loads.
     */
    List<PReventosVO> arrayAsistenciahijo;

    /** Called when the activity is first created. */

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timelinecolumns);

        mAdapterView = (MultiColumnListView) findViewById(R.id.list);

        arrayAsistenciahijo = new ArrayList<PReventosVO>();
        mClient = new AsyncHttpClient();

        r = (RelativeLayout) findViewById(R.id.r);
        filtro = (LinearLayout) findViewById(R.id.filtro);
        buscar = (LinearLayout) findViewById(R.id.buscar);

        // The adapter wraps the same list object that is later passed to the services, so their
        // changes to it show up through this adapter.
        mAdapter = new MultiColumnAdapter(this, R.layout.sample_item, arrayAsistenciahijo);
        progresp = (ProgressBar) findViewById(R.id.progress);


        // The quick-return bar is owned by HomeActivity; this screen only animates it and reads
        // its visibility.
        mQuickReturnView = HomeActivity.getBotones();

        filtro.setOnClickListener(this);
        buscar.setOnClickListener(this);
        // The footer holds the hint text and the spinner shown when no further page exists or
        // while a page is loading.
        footer = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        mAdapterView.addFooterView(footer);

        contenedorprogreso = (RelativeLayout) findViewById(R.id.contenedorprogreso);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // A pull-to-refresh hides the footer spinner and hint, returns to timeline mode and
        // reloads the first page, which drops any filter or search.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TimeLineColumnas.progress.setVisibility(View.INVISIBLE);
                tv1.setVisibility(View.GONE);
                lista = 1;
                callService();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.cargar1,
                R.color.cargar2,
                R.color.cargar3,
                R.color.cargar4);
        // tv1 and progress are assigned after the refresh listener is registered; the listener
        // only reads them when a refresh actually happens.
        tv1 = (TextView)footer.findViewById(R.id.xlistview_footer_hint_textview);
        progress = (ProgressBar)footer.findViewById(R.id.xlistview_footer_progressbar);

        // The event is not put into the intent. Its fields are mapped and stored in shared
        // preferences first, a Flurry event is logged, and a "1" statistic is sent only when
        // online; DetalleEventoActivity is started last.
        mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, final View view, int position, long id) {
                PReventosVO listTemp = (PReventosVO) parent.getItemAtPosition(position);

                Map<String, String> map = AndroidUtils.pasarMapinfoEventos(listTemp);
                SharedPreferencesHelper.setInfoAlert(getApplicationContext(), map);

                HashMap<String,String> parameters3 = new HashMap<String, String>();
                parameters3.put("ID_usuario", singleton.getUid());
                parameters3.put("id_evento", listTemp.getId_evento());
                FlurryAgent.logEvent("DetalleEvento", parameters3);

                if (haveInternet()) {
                    HayEventoServices.MarcaraEstadisticas(TimeLineColumnas.this, listTemp.getId_evento(), "1");
                }
                Intent launcher = new Intent(getApplicationContext(), DetalleEventoActivity.class);
                launcher.putExtra("tipoI", "otro");
                startActivity(launcher);
            }
        });

        mAdapterView.setAdapter(mAdapter);

        mAdapterView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(PLA_AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first child's top turns negative once the list has scrolled past its start.
                // For example, a top of -30 disables swipe-to-refresh, so a downward drag inside
                // the list scrolls it instead of reloading.
                int topRowVerticalPosition =
                        (mAdapterView == null || mAdapterView.getChildCount() == 0) ?
                                0 : mAdapterView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);

                if (mQuickReturnView.getVisibility() != View.GONE) {
                    View topChild = absListView.getChildAt(0);
                    int firstViewTop = topChild == null ? 0 : topChild.getTop();
                    boolean changedIntoOrOutOfSameItem = true;
                    boolean scrollingUp;
                    // Within the same item, the direction comes from pixel movement: prevTop 0 and
                    // firstViewTop -20 give scrollingUp true, and moves of 1 px or less are
                    // ignored. Across different items, a higher first position counts as scrolling
                    // up.
                    if (prevPosition == firstVisibleItem) {
                        // If we're on the same item, we just compare pixel values
                        final int topDelta = prevTop - firstViewTop;
                        scrollingUp = firstViewTop < prevTop;
                        changedIntoOrOutOfSameItem = Math.abs(topDelta) > 1;
                    } else {
                        // On different items, we use position values
                        scrollingUp = firstVisibleItem > prevPosition;
                    }
                    // only update quick return if we're really scrolling up or down
                    if (changedIntoOrOutOfSameItem && scrollUpdated) {
                        // scrollingUp true slides the bar off-screen; false brings it back.
                        hideBarrabotones(scrollingUp);
                    }
                    prevPosition = firstVisibleItem;
                    prevTop = firstViewTop;
                    scrollUpdated = true;
                }

                // Fires when the last visible position is the final index, for example 20 when
                // totalItemCount is 21. CARGANDO is set before dispatching, so later scroll events
                // during the request start no second load.
                if (visibleItemCount > 0) {
                    if (absListView.getLastVisiblePosition() == totalItemCount - 1) {
                        Log.i("ultima", "ultima "+absListView.getLastVisiblePosition()+" "+(totalItemCount-1));
                        if (!CARGANDO) {
                            Log.i("ultima", "ultima entro");
                            CARGANDO = true;
                            switch (lista) {
                                case 1:
                                    Log.i("ultima", "ultima 1");
                                    callServicemas();
                                    break;
                                case 2:
                                    Log.i("ultima", "ultima 2");
                                    callServiceFiltromas();
                                    break;
                                case 3:
                                    Log.i("ultima", "ultima 3");
                                    callServiceBuscadormas();
                                    break;
                            }
                        }
                    }
                }
            }
        });

        // Set before the first request so scroll events raised while the list first lays out do
        // not start a load-more.
        CARGANDO = true;

        Appirater.appLaunched(this);
        gps();

        // Without a connection at start, quitar shows the empty layout in place of the list and a
        // toast explains why.
        if (haveInternet()) {
            callService();
        } else {
            quitar();
            Toast.makeText(getApplicationContext(), "no tiene conexion a internet", Toast.LENGTH_LONG).show();
            removeDialog(0);
        }

    }

    /**
     * Animates translationY over 300 ms, to 100 dp when hiding and back to 0 when showing. It also
     * tells HomeActivity to make the buttons unclickable while they are off-screen.
     */
    private void hideBarrabotones(boolean hide) {
        if (Barrabotones != hide) {
            Barrabotones = hide;
            ObjectAnimatorProxy animator = ObjectAnimatorProxy.ofFloatProxy(mQuickReturnView, "translationY", (Barrabotones ? AndroidUtils.dp(100.0F) : 0.0F)).setDuration(300);

            HomeActivity.clickeable(!hide);
            animator.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       AndroidUtils.LoginDatosApp();
        HomeActivity.callService();
    }

    /**
     * se aplican los filtros recibidos como resultado
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK) {

            r.setVisibility(View.INVISIBLE);
            mAdapterView.setVisibility(View.INVISIBLE);
            progresp.setVisibility(View.VISIBLE);
            contenedorprogreso.setVisibility(View.VISIBLE);

            ciudad = data.getExtras().get("ciudad").toString();
            categoria = data.getExtras().get("categoria").toString();
            Precio = data.getExtras().get("precio").toString();
            lista = 2;

            /**se revisa si alguno de los filtros quedo vacio, de ser asi se omite en la busqueda al no ser criterio*/
            if (categoria.equals("Todas")) {
                categoria = "0";
            }

            if (ciudad.equals("Todas")) {
                ciudad = "0";
            }
            if (Precio.equals("todo")) {
                Precio = "0";
            }

            callServiceFiltro();
        }
    }

    private void gps() {
        gps = new GPSTracker(TimeLineColumnas.this);
        // check if GPS enabled
        if (gps.getLatitude() != 0.0) {
            latitud = gps.getLatitude();
            longitud = gps.getLongitude();
            singleton.setLatitud(latitud);
            singleton.setLongitud(longitud);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            AndroidUtils.showSettingsAlert(TimeLineColumnas.this);
        }
    }

    /**
     * se hace el llamado al service
     */
    private void callService() {
        // Fresh timeline load, so the page number goes back to 1. When offline only the refresh
        // spinner is stopped and a toast is shown.
        mas = 1;
        CARGANDO = true;
        if (haveInternet()) {
            HayEventoServices.listHourServices(TimeLineColumnas.this, arrayAsistenciahijo, mAdapter);

        } else {
            swipeLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void callServicemas() {
        // The page is raised before the request, for example from 1 to 2 after the first page.
        // When offline, CARGANDO is cleared so the next scroll to the bottom can retry.
        if (haveInternet()) {
             mas++;
            HayEventoServices.sTimelinemas(TimeLineColumnas.this, arrayAsistenciahijo, mAdapter, mas);
        } else {
            CARGANDO = false;
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void callServiceFiltro() {
        // First page of filtered results, so the page number resets to 1. When offline, quitar
        // shows the empty layout.
        if (haveInternet()) {
            mas = 1;
            HayEventoServices.sTimelineFiltro(categoria, ciudad, Precio, TimeLineColumnas.this, arrayAsistenciahijo, mAdapter, mas);
        } else {
            quitar();
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void callServiceFiltromas() {
        // Next filtered page; unlike the first-page call, only the adapter is passed here, not the
        // backing list.
        if (haveInternet()) {
            mas++;
            HayEventoServices.sTimelineFiltromas(categoria, ciudad, Precio, TimeLineColumnas.this, mAdapter, mas);
        } else {
            quitar();
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void callServiceBuscador() {
        // First page of search results. The list and empty layout are hidden behind the progress
        // views, the search is logged to Flurry, and the request runs through AsynkBuscador.
        if (haveInternet()) {
            mas = 1;

            progresp.setVisibility(View.VISIBLE);
            contenedorprogreso.setVisibility(View.VISIBLE);

            r.setVisibility(View.GONE);
            mAdapterView.setVisibility(View.GONE);
            HashMap<String, String> parameters3 = new HashMap<String, String>();
            parameters3.put("palabra", (crite));
            parameters3.put("ciudad", (ciudadb));
            FlurryAgent.logEvent("Buscador", parameters3);
            new AsynkBuscador(ciudadb, crite, TimeLineColumnas.this, arrayAsistenciahijo, mAdapter, mas).execute();
        } else {
            quitar();
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void callServiceBuscadormas() {
        if (haveInternet()) {
            // Next search page; the list is made visible again before the request.
            mas++;
            mAdapterView.setVisibility(View.VISIBLE);
            HayEventoServices.sTimelineBuscarmas(ciudadb,crite,TimeLineColumnas.this,mAdapter,mas);
        } else {
            quitar();
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * se verifica si se tiene conexion a internet
     */
    private boolean haveInternet() {

        // A missing active network, such as in airplane mode, gives null and is treated the same
        // as a network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * se maneja el clic en el boton de busqueda
     */
    @Override
    public void onClick(View v) {
        // The filter button waits for ActivityFiltro's result under REQUEST_TEXT. The search
        // button opens the dialog only when online.
        switch (v.getId()) {

            case R.id.filtro:
                startActivityForResult(new Intent(this, ActivityFiltro.class), REQUEST_TEXT);
                break;
            case R.id.buscar:
                if (haveInternet()) {
                    dialogo();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * se abre el dialogo que da las opciones de criterio de busqueda
     */
    private void dialogo() {
        final Dialog dialog1 = new Dialog(TimeLineColumnas.this, R.style.ThemeTransparent);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.dialog_buscar);
        // The dialog is pinned to the top of the screen and stretched to the full width, with its
        // height set by its content.
        dialog1.getWindow().setGravity(Gravity.TOP);
        dialog1.setCancelable(true);

        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText ciudad = (EditText) dialog1.findViewById(R.id.ciudad);
        final EditText criterio = (EditText) dialog1.findViewById(R.id.criterio);

        LinearLayout dialogButton1 = (LinearLayout) dialog1.findViewById(R.id.btn_buscar);
        // if button is clicked, close the custom dialog
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty city becomes "0", meaning any city. An empty criterion only shows an
                // error on its field and keeps the dialog open, so a search is never sent without
                // a word.
                ciudadb = ciudad.getText().toString();
                crite = criterio.getText().toString();
                lista = 3;

                if (TextUtils.isEmpty(ciudadb)) {
                    ciudadb = "0";
                }
                if (TextUtils.isEmpty(crite)) {
                    criterio.setError("No pueden estar vacios los campos");
                    criterio.requestFocus();
                    crite = "0";
                } else {
                    callServiceBuscador();
                    dialog1.dismiss();
                }

            }
        });

        dialog1.show();
    }

    public void quitara() {
        HomeActivity.quitar();
    }

    /**
     * Ends a successful load: clears CARGANDO, hides the progress views and shows the list, but
     * leaves the empty layout r and the footer spinner as they are.
     */
    public void mostrarlista() {
        CARGANDO = false;

        progresp.setVisibility(View.INVISIBLE);
        contenedorprogreso.setVisibility(View.INVISIBLE);

        mAdapterView.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);

    }

    /**
     * Like mostrarlista, but it also hides the empty layout r and the footer spinner.
     */
    public void mostrar() {


        progresp.setVisibility(View.INVISIBLE);

        contenedorprogreso.setVisibility(View.INVISIBLE);

        CARGANDO = false;

        r.setVisibility(View.INVISIBLE);

        mAdapterView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);

    }

    /**
     * Used when a next page brings nothing: the page number steps back so a later attempt asks for
     * the same page again, and the footer hint replaces the spinner.
     */
    public void nomostrar() {
        mas--;
        CARGANDO = false;
        tv1.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);

    }

    /**
     * Static so it can be called without an instance. It swaps the list for the empty layout r and
     * clears CARGANDO, so a scroll afterwards could start a new load.
     */
    public static void quitar() {

        mAdapterView.setVisibility(View.GONE);
        CARGANDO = false;
        r.setVisibility(View.VISIBLE);
        progresp.setVisibility(View.INVISIBLE);
        contenedorprogreso.setVisibility(View.INVISIBLE);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        Log.i( "", "onBackPressed--");

        // The first press only arms the flag and shows a toast; a second press within 2000 ms
        // exits. After that, the posted runnable disarms the flag.
        if (_doubleBackToExitPressedOnce) {
            super.onBackPressed();
        }else {
            this._doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Presione otra vez para salir",
                    Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    _doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
