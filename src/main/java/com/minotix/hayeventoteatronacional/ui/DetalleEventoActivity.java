/*
 * Shows the detail screen for one event whose fields are read from a string map returned by
 * SharedPreferencesHelper.getInfoAlert, and lets the user act on it. onCreate binds the views,
 * loads that map, fills texts and images through SetTextos, then calls
 * HayEventoServices.ver_entradas with the event id. onResume prepares the Google map and fillMap
 * places a marker at the event coordinates. onClick dispatches taps by view id to calling,
 * sharing, Waze navigation, calendar insertion, category, ticket, friends and web screens, the
 * expandable payment panel, the video player and the switch between map and details. The
 * attendance toggle sends GET requests through a shared AsyncHttpClient and updates its label and
 * background from the response.
 */
package com.minotix.hayeventoteatronacional.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.parser.HayEventoServices;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.BaseActivity;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.EntradasVO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Event detail activity that is also its own click listener, so each view registered in onCreate
 * is routed through onClick by its id.
 */
public class DetalleEventoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * True while the payment panel is closed: the first tap on the price row expands it and sets
     * this to false, the next tap collapses it and sets it back to true.
     */
    boolean isOpen = true;

    // view
    private TextView
            titulo, descripcion, amigosasistiran,
            hora, fecha, categorias, precio;
    private ImageView
            imagenevento, imagencategoria, playimage;
    private LinearLayout verubicacion, amigos, calendario,
            preci, compartir, favorito, masinfo, paginaweb,
            btn_quieroir, ver_entradas, waze, categoria;
    private ScrollView infopago, vista;
    private ProgressBar progresquieroir;
    private WebView webView;
    private RelativeLayout webViewr;
    public GoogleMap map;
    private TextView iformapago;
    private LinearLayout animacion;
    /**
     * Shared session object; getUid returns "0" when no user is registered, which the attendance
     * and friends actions check before doing anything else.
     */
    private static Singleton singleton = Singleton.getInstance();
    /**
     * Camera zoom level used when fillMap centers the map on the event.
     */
    int zoom = 13;
    private RelativeLayout mapa;
    private TextView lugar;
    private TextView favoritol;
    private TextView direccion, t_entradas;
    private String id_evento;
    private AsyncHttpClient mClient;
    private LinearLayout pagina;
    /**
     * Event fields keyed by name (fecha, latitud, telefono, video, web and so on), loaded once in
     * onCreate and read throughout; the text "-" marks an absent video, phone or web value.
     */
    private Map<String, String> mInfoAlert;

    private List<EntradasVO> temp;
    /**
     * Gate for the tickets button; it stays false until listaverentradas is called with true, so
     * taps on ver_entradas do nothing before then.
     */
    private boolean sepuede = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_evento);
        progresquieroir = (ProgressBar) findViewById(R.id.progresquieroir);
        imagenevento = (ImageView) findViewById(R.id.imagenevento);
        ver_entradas = (LinearLayout) findViewById(R.id.ver_entradas);
        imagencategoria = (ImageView) findViewById(R.id.imagencategoria);
        waze = (LinearLayout) findViewById(R.id.waze);
        paginaweb = (LinearLayout) findViewById(R.id.paginaweb);
        vista = (ScrollView) findViewById(R.id.scroll);
        preci = (LinearLayout) findViewById(R.id.preci);
        animacion = (LinearLayout) findViewById(R.id.animacion);
        infopago = (ScrollView) findViewById(R.id.infopago);
        verubicacion = (LinearLayout) findViewById(R.id.verubicacion);
        calendario = (LinearLayout) findViewById(R.id.calendario);
        categoria = (LinearLayout) findViewById(R.id.categoria);
        amigos = (LinearLayout) findViewById(R.id.amigos);
        compartir = (LinearLayout) findViewById(R.id.compartir);
        favorito = (LinearLayout) findViewById(R.id.favorito);
        iformapago = (TextView) findViewById(R.id.iformapago);
        favoritol = (TextView) findViewById(R.id.favoritol);
        btn_quieroir = (LinearLayout) findViewById(R.id.btn_quieroir);
        masinfo = (LinearLayout) findViewById(R.id.masinfo);
        playimage = (ImageView) findViewById(R.id.playimage);
        mapa = (RelativeLayout) findViewById(R.id.mapa);
        t_entradas = (TextView) findViewById(R.id.t_entradas);
        hora = (TextView) findViewById(R.id.hora);
        fecha = (TextView) findViewById(R.id.fecha);
        titulo = (TextView) findViewById(R.id.tituloevento);
        descripcion = (TextView) findViewById(R.id.descripcion);
        categorias = (TextView) findViewById(R.id.categorias);
        amigosasistiran = (TextView) findViewById(R.id.amigosasistiran);
        precio = (TextView) findViewById(R.id.precio);

        categoria.setOnClickListener(this);
        ver_entradas.setOnClickListener(this);
        paginaweb.setOnClickListener(this);
        infopago.setOnClickListener(this);
        preci.setOnClickListener(this);
        calendario.setOnClickListener(this);
        compartir.setOnClickListener(this);
        amigos.setOnClickListener(this);
        waze.setOnClickListener(this);
        masinfo.setOnClickListener(this);
        verubicacion.setOnClickListener(this);
        playimage.setOnClickListener(this);
        favoritol.setOnClickListener(this);
        favorito.setOnClickListener(this);

        // One client is reused for both attendance requests, which each set their own timeout
        // before sending.
        mClient = new AsyncHttpClient();
        // Must be loaded before SetTextos, which reads this map and sets id_evento, which
        // ServiceEntradas then sends.
        mInfoAlert = SharedPreferencesHelper.getInfoAlert(DetalleEventoActivity.this);


        SetTextos();

        // The play button only appears when a video id is present; tapping it later builds the
        // embedded player.
        if (!mInfoAlert.get("video").equals("-")) {
            playimage.setVisibility(View.VISIBLE);
        } else {
            playimage.setVisibility(View.GONE);
        }

        // Runs after SetTextos so id_evento is already filled.
        ServiceEntradas();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // A phone value of "-" hides the call button while keeping its space in the layout, since
        // INVISIBLE is used rather than GONE.
        if (mInfoAlert.get("telefono").equals("-") ) {
            favorito.setVisibility(View.INVISIBLE);
        }

        // getMap can return null when the map is not ready; both the setup below and fillMap skip
        // their work in that case.
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                .getMap();
        if (map != null) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        }

        fillMap();

    }

    private void fillMap() {
        if (map != null) {

            // Coordinates are stored as text; a missing or non-numeric value throws inside this
            // try, leaving the map without a marker or camera move.
            try {
                double Latitud = Double.parseDouble(mInfoAlert.get("latitud"));
                double Longitud = Double.parseDouble(mInfoAlert.get("longitud"));

                // create marker

                LatLng latLng = new LatLng(Latitud, Longitud);
                MarkerOptions mk = new MarkerOptions().draggable(false)
                        .position(latLng);

                map.addMarker(mk);

                // create cenar camara

                LatLng currentLoc = new LatLng(Latitud, Longitud);
                // Animates the camera to the marker position at the zoom held in the field, 13.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        currentLoc, zoom));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the stored event fields into the views and loads both images; it also sets id_evento,
     * which the ticket and attendance requests depend on.
     */
    private void SetTextos() {

        id_evento = mInfoAlert.get("id_evento");

        String boletas = mInfoAlert.get("boletas");
        // Button label: tickets with payment read as buy, tickets without payment read as sign up,
        // and anything other than "si" for boletas falls back to the view-tickets text.
        if (boletas.equals("si")) {
            if (mInfoAlert.get("Pago").equals("si")) {
                t_entradas.setText(getResources().getString(R.string.comprar_entradas));
            } else {
                t_entradas.setText(getResources().getString(R.string.inscrbirme_aqui));
            }
        } else {
            t_entradas.setText(getResources().getString(R.string.ver_entradas));
        }

        iformapago.setText(mInfoAlert.get("info_boletas"));

        // The description is stored as HTML and is rendered as styled text rather than shown raw.
        descripcion.setText(Html.fromHtml(mInfoAlert.get("descripcion")));
        // The category label shows the value stored under foto, the same value the categoria tap
        // passes on as the category name.
        categorias.setText(mInfoAlert.get("foto"));
        fechahorasettext();
        titulo.setText(mInfoAlert.get("nombre"));

        // VoyAir "0" means the user is not marked as attending; any other value shows the undo
        // label and the confirmed background, and onClick later reads this label back to choose
        // the toggle direction.
        if (mInfoAlert.get("VoyAir").equals("0")) {
            favoritol.setText(getResources().getString(R.string.quiero_ir));
        } else {
            favoritol.setText(getResources().getString(R.string.no_quieroir));
            btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir_ok);
        }

        amigosasistiran.setText(mInfoAlert.get("vanAir") + " Amigos");

        // Both callbacks are empty, so a failed load simply leaves the image view as the layout
        // defines it.
        Picasso.with(this)
                .load(mInfoAlert.get("img_destacado"))
                .into(imagenevento, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });

        int width = 0, heigth = 0;

        // Target size of the category logo in pixels by screen density: low 17, medium 23, high
        // 35, extra high 52, and extra-extra high or any other density 75; a high-density screen,
        // for example, loads it at 35 by 35.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                width = 23;
                heigth = 23;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                width = 35;
                heigth = 35;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                width = 52;
                heigth = 52;
                break;

            case DisplayMetrics.DENSITY_LOW:
                width = 17;
                heigth = 17;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                width = 75;
                heigth = 75;
                break;

            default:
                width = 75;
                heigth = 75;

        }

        Picasso.with(this)
                .load(mInfoAlert.get("logo"))
                .resize(width, heigth)
                .into(imagencategoria, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });

    }

    /**
     * Passes this activity and the event id to HayEventoServices.ver_entradas; id_evento must
     * already be set by SetTextos.
     */
    public void ServiceEntradas() {
        HayEventoServices.ver_entradas(this, id_evento);
    }

    /**
     * Stores whether the tickets screen may be opened; the ver_entradas case in onClick reads this
     * flag.
     */
    public void listaverentradas(boolean sepuede) {
        this.sepuede = sepuede;
    }

    /**
     * Swaps the header image for a WebView that plays the event video.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        webViewr = (RelativeLayout) findViewById(R.id.rwebView);
        webViewr.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        imagenevento.setVisibility(View.GONE);
        // The play button stays visible until the player page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                playimage.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        // JavaScript and file access are enabled on the WebView that hosts the iframe player.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Plugin state is only set above API level 7, ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        String html = "";
        // The stored video id is HTML-encoded and appended to the YouTube embed path inside a
        // frameless iframe sized to fill the view.
        html += "<iframe class=\"youtube-player\" type=\"text/html\" "
                + " width=\"" + "100%" + "\" height=\"" + "100%" + "\""
                + " src=\"" + "http://www.youtube.com/embed/" + "" + TextUtils.htmlEncode(mInfoAlert.get("video")) + "\""
                + " frameborder=\"" + "0" + "\" "
                + "allowfullscreen></iframe>";

        // A null encoding leaves the WebView to use its default.
        webView.loadData(html, "text/html", null);
    }

    /**
     * Builds the schedule line from fecha and fecha_fin, each read as a date split by "-" into
     * year, month and day, then a space and a time part.
     */
    public void fechahorasettext() {

        String cad = mInfoAlert.get("fecha");

        String[] separatedTime = cad.split(" ");

        String[] separatedTime1 = separatedTime[0].split("-");

        // Index 2 is the day, 1 the month, 0 the year; leading zeros are stripped before parsing,
        // so "03" becomes "3".
        String gridvalue = separatedTime1[2].replaceFirst("^0*", "");
        String mesactual = separatedTime1[1].replaceFirst("^0*", "");
        String ano = separatedTime1[0].replaceFirst("^0*", "");

        // The Spanish locale gives weekday and month names in Spanish, both formatted from the
        // same Calendar.
        SimpleDateFormat formato = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
        SimpleDateFormat formato1 = new SimpleDateFormat("MMMM", new Locale("es", "ES"));

        Calendar calendario = Calendar.getInstance();

        int mesa = Integer.parseInt(mesactual);
        int anno = Integer.parseInt(ano);
        int dia = Integer.parseInt(gridvalue);

        // Calendar months start at 0, so a stored month 3 is set as 2 and formats as the name of
        // the third month.
        mesa = mesa - 1;

        // Only year, month and day are set; the time of day kept from getInstance does not change
        // the weekday or month name.
        calendario.set(anno, mesa, dia);
        Log.d("fecha", formato.format(calendario.getTime()));

        String diaf = formato.format(calendario.getTime());

        String di = formato1.format(calendario.getTime());

        //fecha fin

        String cadf = mInfoAlert.get("fecha_fin");
        String[] separatedf = cadf.split(" ");

        String[] separatedTimef = separatedf[0].split("-");

        String gridvaluef = separatedTimef[2].replaceFirst("^0*", "");
        String mesactualf = separatedTimef[1].replaceFirst("^0*", "");
        String anof = separatedTimef[0].replaceFirst("^0*", "");

        SimpleDateFormat formatof = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
        SimpleDateFormat formatoff = new SimpleDateFormat("MMMM", new Locale("es", "ES"));


        int mesaf = Integer.parseInt(mesactualf);
        int annof = Integer.parseInt(anof);
        int diaff = Integer.parseInt(gridvaluef);

        mesaf = mesaf - 1;

        // The same Calendar is reused for the end date after the start names have already been
        // formatted.
        calendario.set(annof, mesaf, diaff);
        Log.d("fecha", formatof.format(calendario.getTime()));

        String dif = formatof.format(calendario.getTime());

        String diff = formatoff.format(calendario.getTime());

        // Reads as start weekday, day, "de", month, "-", start time, "hasta", then the same pieces
        // for the end; the time parts are shown exactly as stored.
        hora.setText(diaf + " " + dia + " de " + di + " " + "-" + " " + separatedTime[1] + " hasta " + dif + " " + diaff + " de " + diff + " " + "-" + " " + separatedf[1]);
        // The view named fecha receives the place and address, not the date.
        fecha.setText(mInfoAlert.get("lugar") + " - " + mInfoAlert.get("direccion"));

    }

    // Añade el evento al calendario del dispositivo
    private void addEventToCalendar(Activity activity) throws ParseException {

        // Name, address and description become the calendar entry's title, location and
        // description.
        String nombreevento = mInfoAlert.get("nombre");
        String direccion = mInfoAlert.get("direccion");
        String sipnosis = mInfoAlert.get("descripcion");


        String[] fecha = mInfoAlert.get("fecha").split(" ");
        String[] fecha_fin = mInfoAlert.get("fecha_fin").split(" ");


        String fechaInicio = fecha[0];
        String horadeldia = fecha[1];


        // The start time is split on ":" into hour and minute; the end time below also uses a
        // third field for seconds, so fecha_fin needs three time parts.
        String[] horadeldiav = horadeldia.split(":");


        // Fecha inicial
        String[] separatedTimef = fecha[0].split("-");

        String gridvaluef = separatedTimef[2].replaceFirst("^0*", "");
        String mesactualf = separatedTimef[1].replaceFirst("^0*", "");
        String anoi = separatedTimef[0].replaceFirst("^0*", "");

        int dia = Integer.parseInt(gridvaluef.replaceFirst("^0*", ""));
        int mes = Integer.parseInt(mesactualf.replaceFirst("^0*", ""));
        int ano = Integer.parseInt(anoi.replaceFirst("^0*", ""));

        //fecha fin

        String[] fin = fecha_fin[0].split("-");

        String gridvaluefi = fin[2].replaceFirst("^0*", "");
        String mesactualfi = fin[1].replaceFirst("^0*", "");
        String anofi = fin[0].replaceFirst("^0*", "");

        int diaf = Integer.parseInt(gridvaluefi.replaceFirst("^0*", ""));
        int mesf = Integer.parseInt(mesactualfi.replaceFirst("^0*", ""));
        int anof = Integer.parseInt(anofi.replaceFirst("^0*", ""));


        //metodo flurry calendario

        Map<String, String> parameters3 = new HashMap<String, String>();
        // Logs a Calendario analytics event with the user id and event name before opening the
        // editor.
        parameters3.put("id_usuario", singleton.getUid());
        parameters3.put("nombre_evento", mInfoAlert.get("nombre"));


        FlurryAgent.logEvent("Calendario", parameters3);

        // ACTION_EDIT with the calendar event item type asks the device calendar app to open a
        // prefilled new event for the user to confirm.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");

        java.util.Calendar cal = java.util.Calendar.getInstance();

        // fecha inicial
        cal.set(java.util.Calendar.DAY_OF_MONTH, dia);
        cal.set(java.util.Calendar.MONTH, mes - 1);
        cal.set(java.util.Calendar.YEAR, ano);
        // Start seconds are forced to 0, while the end time keeps the stored seconds.
        cal.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(horadeldiav[0]));
        cal.set(java.util.Calendar.MINUTE, Integer.parseInt(horadeldiav[1]));
        cal.set(java.util.Calendar.SECOND, 0);
        // beginTime is read now because the same Calendar is overwritten with the end values next.
        intent.putExtra("beginTime", cal.getTimeInMillis());

        // fecha final

        cal.set(java.util.Calendar.DAY_OF_MONTH, diaf);
        cal.set(java.util.Calendar.MONTH, mesf - 1);
        cal.set(java.util.Calendar.YEAR, anof);

        cal.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(fecha_fin[1].split(":")[0]));
        cal.set(java.util.Calendar.MINUTE, Integer.parseInt(fecha_fin[1].split(":")[1]));
        cal.set(java.util.Calendar.SECOND, Integer.parseInt(fecha_fin[1].split(":")[2]));
        intent.putExtra("endTime", cal.getTimeInMillis());

        intent.putExtra("title", nombreevento);
        intent.putExtra("description", sipnosis);
        intent.putExtra("eventLocation", direccion);
        activity.startActivity(intent);

    }

    /**
     * Opens Waze at the event coordinates with navigation started and zoom 10; if no app handles
     * the waze scheme, the catch opens the app's store page instead.
     */
    public void goToWaze() {
        try {
            String urlWaze = "waze://?ll=" + mInfoAlert.get("latitud") + ","
                    + mInfoAlert.get("longitud") + "&z=10&navigate=yes";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(urlWaze));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.waze"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {

        // Each case id belongs to a view registered in onCreate.
        switch (v.getId()) {

            case R.id.favorito:

                // Both "-" and "0" mean there is no phone number and show the same toast.
                if (!mInfoAlert.get("telefono").equals("-")) {
                    if (!mInfoAlert.get("telefono").equals("0")) {

                        String tel = mInfoAlert.get("telefono");
                        // Several numbers are separated by an en dash; when one is present only
                        // the text before the first dash is dialed, otherwise the whole value is.
                        int index = tel.indexOf("\u2013");
                        if (index == -1) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        } else {
                            try {
                                String[] data = mInfoAlert.get("telefono").split("\u2013");
                                Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data[0]));
                                startActivity(intent2);
                            }
                            catch (Exception e) {

                            }
                        }
                    } else {
                        Toast.makeText(DetalleEventoActivity.this, R.string.notenemos, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DetalleEventoActivity.this, R.string.notenemos, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.compartir:

                // The statistic is only sent when a network is available; sharing proceeds either
                // way.
                if (haveInternet()) {
                    HayEventoServices.MarcaraEstadisticas(this, id_evento, "3");
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the event's public web page built from its tag_web value.
                String shareBody = "http://agenda.example/eventos/detalle/" + mInfoAlert.get("tag_web");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hay Evento");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            case R.id.favoritol:
                // Unregistered users get the registration dialog instead of the toggle.
                if (singleton.getUid().equals("0")) {
                    AndroidUtils.Dailogoregistro(DetalleEventoActivity.this, 1);
                } else {
                    // The current label decides the direction: the undo label means the user is
                    // attending, so the tap removes them; any other label adds them.
                    if (favoritol.getText().equals(getResources().getString(R.string.no_quieroir))) {
                        callServiceno();

                    } else {

                        quieroir();
                    }
                }

                break;

            case R.id.waze:
                // Only the exact text "0.0" counts as missing coordinates.
                if (!mInfoAlert.get("latitud").equals("0.0")) {

                    if (haveInternet()) {
                        HayEventoServices.MarcaraEstadisticas(this, id_evento, "4");
                    }
                    goToWaze();
                } else {
                    Toast.makeText(DetalleEventoActivity.this, R.string.notenemosubicacion, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.calendario:
                try {
                    addEventToCalendar(this);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.categoria:
                // The category name comes from the foto field, matching the label set in
                // SetTextos; both name and id are passed to the category screen.
                String categoria = mInfoAlert.get("foto");
                String id_cat = mInfoAlert.get("id_categoria");

                Map<String, String> parameters3 = new HashMap<String, String>();
                parameters3.put("nombre_categoria", categoria);
                FlurryAgent.logEvent("Categoria", parameters3);

                Intent intent = new Intent(this, DetalleEventoCategoria.class);
                intent.putExtra("id_cat", id_cat);
                intent.putExtra("categoria", categoria);
                startActivity(intent);
                break;

            case R.id.ver_entradas:
                // Until sepuede has been set to true the tap is ignored.
                if (sepuede) {
                    Intent intent_ent = new Intent(DetalleEventoActivity.this, Ver_entradasActivity.class);
                    startActivity(intent_ent);
                }
                break;

            case R.id.preci:
                // Opens or closes the payment panel with a height animation and flips the open
                // flag to match.
                if (isOpen) {
                    expand();
                    isOpen = false;
                } else {
                    collapse();
                    isOpen = true;
                }
                break;

            case R.id.playimage:
                // The player needs a connection; offline taps only show a toast.
                if (haveInternet()) {
                    initWebView();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.masinfo:

                Intent masInfoIntent = new Intent(DetalleEventoActivity.this, MasInfEventosProx.class);
                startActivity(masInfoIntent);
                break;

            case R.id.verubicacion:

                if (!mInfoAlert.get("latitud").equals("0.0")) {
                    // Map and details share the screen area; this swaps which one is visible, and
                    // onBackPressed brings the details back while the map is shown.
                    if (vista.getVisibility() == View.VISIBLE) {
                        mapa.setVisibility(View.VISIBLE);
                        vista.setVisibility(View.GONE);
                    } else {
                        mapa.setVisibility(View.GONE);
                        vista.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(DetalleEventoActivity.this, R.string.notenemosubicacion, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.paginaweb:
                if (!mInfoAlert.get("web").equals("-")) {
                    String valor = mInfoAlert.get("web");
                    if (!valor.startsWith("http")) {
                        String url = "https://" + valor;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(valor));
                        startActivity(browserIntent);
                    }
                } else {
                    Toast.makeText(DetalleEventoActivity.this, R.string.notenemosweb, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.amigos:

                // The friends list is only opened for registered users.
                if (singleton.getUid().equals("0")) {
                    AndroidUtils.Dailogoregistro(DetalleEventoActivity.this, 1);
                } else {
                    Intent amigosIntent = new Intent(DetalleEventoActivity.this, AmigosActivity.class);
                    startActivity(amigosIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the payment panel: it is made visible, measured with unspecified width and height to
     * learn its full content height, and its height is then animated from 0 up to that value.
     */
    private void expand() {
        //set Visible
        infopago.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        infopago.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, infopago.getMeasuredHeight());
        mAnimator.start();
    }

    /**
     * Animates the panel from its current on-screen height down to 0 and sets it to GONE when the
     * animation ends, so it takes no layout space afterwards.
     */
    private void collapse() {
        int finalHeight = infopago.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                infopago.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

    /**
     * Returns an unstarted animator whose each frame writes the current integer into infopago's
     * layout height and reapplies the params so the layout is redone.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = infopago.getLayoutParams();
                layoutParams.height = value;
                infopago.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the details view; while the map is shown it returns to
        // the details first.
        if (vista.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            mapa.setVisibility(View.GONE);
            vista.setVisibility(View.VISIBLE);

        }
    }

    private void quieroir() {
        callService();
    }

    /**
     * Records a statistic, shows the progress bar and requests the add; the progress bar is hidden
     * again by either response handler.
     */
    private void callService() {

        if (haveInternet()) {
            HayEventoServices.MarcaraEstadisticas(this, id_evento, "2");
            progresquieroir.setVisibility(View.VISIBLE);
            agregarEnlamira();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The removal path shows its own progress bar inside borrarEnlamira.
     */
    private void callServiceno() {

        if (haveInternet()) {
            borrarEnlamira();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    // verificar si esta conectado a Internet
    private boolean haveInternet() {
        boolean result = false;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network (null) or a network that is not connected both count as offline.
        NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isConnected()) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    public void agregarEnlamira() {
        // Adds the event to the user's list through a GET whose path carries the user id and the
        // event id.
        String strUrl = "http://api.agenda.example/servicio/agregarEnLaMira/"
                + singleton.getUid() + "/" + id_evento;
        Log.e("URLS", "crear usuario: " + strUrl);
        // The five-second timeout is set on the shared client, so it applies to this and later
        // requests.
        mClient.setTimeout(5000);

        // On success the label switches to undo, a confirmation toast is shown and the button gets
        // its confirmed background; on failure only the progress bar is hidden and a retry toast
        // shown, so the label keeps its previous state.
        mClient.get(strUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                favoritol.setText(getResources().getString(R.string.no_quieroir));
                Toast.makeText(DetalleEventoActivity.this, getResources().getString(R.string.toastvoyair), Toast.LENGTH_SHORT).show();
                btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir_ok);
                progresquieroir.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progresquieroir.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Intentelo de nuevo", Toast.LENGTH_LONG).show();
            }
        });
    }


    public void borrarEnlamira() {
        progresquieroir.setVisibility(View.VISIBLE);
        // Same request pattern as agregarEnlamira, sent to the removal path.
        String strUrl = "http://api.agenda.example/servicio/borrarEnLaMira/"
                + singleton.getUid() + "/" + id_evento;
        Log.e("URLS", "crear usuario: " + strUrl);
        mClient.setTimeout(5000);
        // Success restores the not-attending label and plain background; failure leaves both
        // unchanged and only shows the retry toast.
        mClient.get(strUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                favoritol.setText(getResources().getString(R.string.quiero_ir));
                btn_quieroir.setBackgroundResource(R.drawable.btn_quieroir);
                progresquieroir.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progresquieroir.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Intentelo de nuevo", Toast.LENGTH_LONG).show();
            }
        });
    }

}
