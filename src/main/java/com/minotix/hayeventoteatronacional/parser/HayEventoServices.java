/*
 * Connects the screens to a remote JSON service over HTTP. Each method builds a request path from
 * its arguments and from session values held in the Singleton instance: user id, latitude,
 * longitude, country and city. There are two styles of call. Instance methods open the URL on the
 * calling thread, read the whole body and return a parsed list. Static methods send the request
 * through AsyncHttpClient, parse "result_object" with HayEventoParser in the callback, and then
 * fill the given adapter or call back into the given screen. Paged calls turn a 1-based page
 * number into an offset of fifteen rows per page. The static fields hold the most recent client
 * and the most recent parsed lists, and every call overwrites them.
 */
package com.minotix.hayeventoteatronacional.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.R;
import com.minotix.hayeventoteatronacional.adapter.BuscarPersonasAdapter;
import com.minotix.hayeventoteatronacional.adapter.ListaEntradasAdapter;
import com.minotix.hayeventoteatronacional.adapter.MultiColumnAdapter;
import com.minotix.hayeventoteatronacional.adapter.Verinvitacionadapter;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.ui.Buscador_Activity;
import com.minotix.hayeventoteatronacional.ui.BusquedaPersonas;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoCategoria;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.NuevaDetCatBuscarActivity;
import com.minotix.hayeventoteatronacional.ui.PopularesTimelineActivity;
import com.minotix.hayeventoteatronacional.ui.Quieroir;
import com.minotix.hayeventoteatronacional.ui.SlideView;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import com.minotix.hayeventoteatronacional.ui.Ver_entradasActivity;
import com.minotix.hayeventoteatronacional.ui.Verinvitaciones;
import com.minotix.hayeventoteatronacional.ui.fragment_login_view;
import com.minotix.hayeventoteatronacional.ui.vistaslogin.RegistrarmeActivityView;
import com.minotix.hayeventoteatronacional.util.AndroidUtils;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelperPush;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.minotix.hayeventoteatronacional.vo.CategoriaSpinnerVO;
import com.minotix.hayeventoteatronacional.vo.CategoriaVO;
import com.minotix.hayeventoteatronacional.vo.CiudadesVO;
import com.minotix.hayeventoteatronacional.vo.EntradasVO;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.ListaEntradasVO;
import com.minotix.hayeventoteatronacional.vo.LoginVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance methods need an object of this class and block until their response is read, while
 * the static methods return at once and deliver their results later through callbacks.
 */
public class HayEventoServices {

    /**
     * One Singleton instance is shared by every method here. Its uid, coordinates, country and
     * city go into most request paths, and some methods write country, city or uid back into it.
     */
    private static Singleton singleton = Singleton.getInstance();
    /**
     * Log tag used only by LoginUsuarioEvento; the other methods log under "URLS" or other ad hoc
     * tags.
     */
    private static final String TAG = "MainActivity";
    /**
     * Holds the last client created. Every static request method assigns a new AsyncHttpClient
     * here before sending, so the field always points at the client of the latest call.
     */
    private static AsyncHttpClient mClient;
    /**
     * Last event list parsed by any asynchronous callback. Each successful parse overwrites it,
     * whichever screen started the request.
     */
    static List<PReventosVO> temp;
    /**
     * Last list of people parsed by listBuscarPersonas; it is overwritten on each successful
     * search.
     */
    static List<AmigosVO> tempAmigos;
    /**
     * Last invitation list parsed by listVerinvitaciones; it is overwritten on each successful
     * load.
     */
    static List<InvitacionVO> tempInvitacion;
    /**
     * Shared result slot for borrarTodosMensajes. It starts as "0", is set from the server's
     * "respuesta" on success and is reset to "0" on failure.
     */
    private static String rows = "0";


    /**
     * Builds a user-creation path from the arguments in a fixed order, with latitude and longitude
     * written in Java's default double format. It then reads the response body into result on the
     * calling thread and returns the respuestaUsuarioCreado flag.
     */
    public boolean LoginUsuarioEvento(String username, String sexo, String email, String codpais, double latitud, double longitud,
                                      String regid, String idioma) throws JSONException {

        String result = "";
        boolean respuestaUsuarioCreado = false;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "crearusuario/" + username + "/" + sexo + "/" + email + "/" + codpais + "/" + latitud + "/" + longitud + "/" + regid + "/" + idioma + "/a/ht";
        Log.d(TAG, "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            // readLine drops line terminators, so the body lines are joined with no separator.
            // JSON split across lines still parses, because the breaks fall between tokens.
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return respuestaUsuarioCreado;
    }


    /**
     * Synchronous page loader for upcoming events, where lim is a 1-based page number. The request
     * carries the user id, the coordinates, a fixed language segment and the computed row offset.
     */
    public List<PReventosVO> Gridsermas(int lim) throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();

        String result = "";
        // Converts the page number to a row offset of 15 per page. For example, lim = 1 gives 15 -
        // 15 = 0 and lim = 3 gives 45 - 15 = 30.
        int numlim = lim * 15;
        numlim = numlim - 15;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "homeProximos/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/es/" + numlim + "/Bogota";
        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;

            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return ListResul;
    }

    /**
     * Synchronous search: it sends categoria, the search text buscar and the page offset, and
     * returns the events parsed from the "result_object" array.
     */
    public List<PReventosVO> Buscador(String categoria, String buscar, int lim) throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();

        String result = "";
        int numlim = lim * 15;
        // The finished offset goes into the path after the search text, for example page 2 gives
        // 15. The language segment is the first two characters of AndroidUtils.idioma(), so that
        // value must have at least two characters or substring throws
        // StringIndexOutOfBoundsException.
        numlim = numlim - 15;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "homeBuscador/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + AndroidUtils.idioma().substring(0, 2) + "/" + buscar + "/" + numlim + "/" + categoria;
        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;

            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            // If the body is not a JSON object holding a "result_object" array, the JSONException
            // is not caught here and propagates to the caller through the throws clause.
            ListResul = parser.Viewauxilio(new JSONObject(result).getJSONArray("result_object"));

        } catch (MalformedURLException me) {
            // On a malformed URL or an I/O failure the stack trace is printed and ListResul keeps
            // the empty list created at the start.
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return ListResul;
    }

    /**
     * Synchronous paged search with fixed language and search-text segments. Only the offset
     * derived from lim changes between calls, for example lim = 4 gives 45.
     */
    public List<PReventosVO> Buscadormas(int lim) throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();
        String result = "";
        int numlim = lim * 15;
        numlim = numlim - 15;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "homeBuscador/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/es/a/" + numlim + "/Bogota";
        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;

            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return ListResul;
    }


    /**
     * Sends the email verification code for the current uid. On a confirmed result it stores the
     * supplied profile as the logged-in session and closes the slide view through its delegate.
     * The progress indicator is hidden on every outcome.
     */
    public static void validarCodigo(final Context c, final SlideView.SlideViewDelegate s,
                                     final String codigo, final String nombre, final String sexo,
                                     final String contrasena, final String foto, final String email,
                                     final String linkeo, final String id) {

        List<PReventosVO> ListResul = new ArrayList<>();

        String url = "http://api.agenda.example/servicio/" + "validarCodigoEmail/" + singleton.getUid() + "/" + codigo;
        Log.d("URLS", "crear usuario: " + url);
        // Replacing the shared client means a request started by another method keeps running on
        // its own client object; only the field is reassigned.
        mClient = new AsyncHttpClient();

        Log.d("URLS", "crear usuario: " + url);

        // Five-second timeout, the same one used by most requests in this class; transaction and
        // detail calls use longer ones.
        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Runs when the body parses as a JSON object. Only the exact string "si" in
            // "respuesta" counts as a valid code; any other value, or a missing key, shows alert
            // 1.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    if (response.getString("respuesta").equals("si")) {

                        LoginVO info = new LoginVO();
                        info.setUid(singleton.getUid());
                        info.setUsername(nombre);
                        info.setSexo(sexo);
                        info.setFoto(foto);
                        info.setEmail(email);
                        info.setPlataforma(linkeo);
                        info.setId_redsocial(id);

                        // The session object goes into the Singleton first and is then persisted
                        // by guardarDatosintoApp, which takes no arguments. Hiding the progress
                        // indicator comes before needFinishActivity.
                        AndroidUtils.guardarDatosintoAppSingleton(info);

                        AndroidUtils.guardarDatosintoApp();
                        /**
                         * Detiene animacion
                         */
                        s.needHideProgress();
                        s.needFinishActivity();

                    } else {
                        s.needHideProgress();
                        AndroidUtils.showAlert(c, 1, "");
                    }

                } catch (JSONException e) {
                    // A response without "respuesta" lands here and gets the same handling as a
                    // rejected code: progress hidden and alert 1.
                    e.printStackTrace();
                    s.needHideProgress();
                    AndroidUtils.showAlert(c, 1, "");
                }
            }

            // Timeouts, HTTP errors and bodies that are not JSON objects arrive here and are shown
            // as alert 1 after the progress indicator is hidden.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                s.needHideProgress();
                AndroidUtils.showAlert(c, 1, "");
            }
        });

    }


    /**
     * Asks the service to send the verification code again for the current uid. The delegate's
     * progress is hidden in every branch before an alert appears.
     */
    public static void ReenviarCodigo(final Context c, final SlideView.SlideViewDelegate delegate) {

        List<PReventosVO> ListResul = new ArrayList<>();

        String url = "http://api.agenda.example/servicio/" + "reenviarCodigo/" + singleton.getUid();
        mClient = new AsyncHttpClient();

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // "si" shows alert 6. Any other answer, or a body without "respuesta", shows alert 1.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    if (response.getString("respuesta").equals("si")) {

                        delegate.needHideProgress();
                        AndroidUtils.showAlert(c, 6, "");

                    } else {
                        delegate.needHideProgress();
                        AndroidUtils.showAlert(c, 1, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    delegate.needHideProgress();
                    AndroidUtils.showAlert(c, 1, "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                delegate.needHideProgress();
                AndroidUtils.showAlert(c, 1, "");
            }
        });
    }


    /**
     * Synchronous filtered search that puts id_categoria, buscar, precio and the Singleton country
     * into the path. The offset segment is the fixed "0", so the numlim computed from lim does not
     * reach the request.
     */
    public List<PReventosVO> FiltroListamas(int lim, String id_categoria, String buscar, String precio) throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();
        String result = "";
        int numlim = lim * 15;
        numlim = numlim - 15;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id_categoria + "/" + buscar + "/" + precio + "/" + singleton.getPais() + "/" + "0";
        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;

            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return ListResul;
    }

    /**
     * Timeline organizador
     *
     * @param timeLineColumnas
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void listHourServices(final TimeLineColumnas timeLineColumnas, final List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter) {

        // Loads the first page of organizer events into the multi-column timeline. The adapter is
        // cleared only once data arrives, so if no rows come back or the request fails, it keeps
        // its earlier contents and quitar is called.
        mClient = new AsyncHttpClient();

        String ciudadb = "0";
        // Fixed filter segment, shared with sTimelinemas. ciudadb is the constant "0" here.
        String filter = "777c908123d27d75fd57ba5dbadcf07e";
        String url = "http://api.agenda.example/servicio/" + "eventosOrganizador/" + ciudadb + "/" + filter;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // num_rows is read as a string and compared with "0", so a numeric JSON value is
            // converted to text by getString before the comparison.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");

                    String numerorows = response.getString("num_rows");

                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        // Clearing first and then adding makes this a full replacement of the
                        // timeline contents, unlike the paging methods, which only append.
                        mAdapter.clear();
                        mAdapter.addAll(temp);

                        timeLineColumnas.mostrarlista();

                    } else {
                        timeLineColumnas.quitar();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    timeLineColumnas.quitar();
                }
            }

            // On any transport or parse failure of the body, the screen is told to remove its
            // loading state through quitar.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                timeLineColumnas.quitar();
            }
        });

    }


    /**
     * Registers or logs in a user who comes from a social login, using the profile already held in
     * the Singleton. The server's "respuesta" becomes the new uid. After that the fragment saves
     * the session and dialog 0 is closed.
     */
    public static void LoginAserverFacebookGoogle(final Activity act, final fragment_login_view ac,
                                                  String linkeo, String id) {
        mClient = new AsyncHttpClient();
        String cid;
        // A missing push registration id is sent as "0" so the path keeps all of its segments.
        if (AplicationLoader.regid == null) {
            cid = "0";
        } else {
            cid = AplicationLoader.regid;
        }

        // The default is written back into the Singleton, so later requests that read the country
        // also see "0" until something sets a real value.
        if (singleton.getPais() == null) {
            singleton.setPais("0");
        }

        if (singleton.getCiudad() == null) {
            singleton.setCiudad("0");
        }

        // A null linkeo falls back to "gg", which fills the platform segment of the path.
        if (linkeo == null) {
            linkeo = "gg";
        }


        // The sixteen %s placeholders are filled in argument order. The base path already ends
        // with a slash, so the first two join directly. Spaces in the username become %20, for
        // example "Ana Ruiz" becomes "Ana%20Ruiz", but the other segments are inserted as they
        // are. Latitude and longitude are read here as fields of the Singleton rather than through
        // getters.
        String url = String.format("%s%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s",
                "http://api.agenda.example/servicio/"
                        + "crearusuario/"
                ,
                Singleton.getInstance().getUsername().replaceAll(" ", "%20"),

                Singleton.getInstance().getSexo(),

                Singleton.getInstance().getEmail(),

                singleton.getPais(),

                Singleton.getInstance().getFoto(),

                Singleton.getInstance().latitud,

                Singleton.getInstance().longitud,

                cid,
                AndroidUtils.idioma().substring(0, 2), "a",
                linkeo,

                singleton.getCiudad(),
                id,

                AndroidUtils.md5("0"),

                "/ht"
        );
        Log.e("URLS", "crear usuario: " + url);
        mClient.setTimeout(5000);
        mClient.get(url, new JsonHttpResponseHandler() {

            // The catch covers every Exception, including a missing "respuesta", so the uid is
            // only replaced when that key exists. guardarsesion runs after the uid is set and
            // before the dialog is removed.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    /**
                     * Formar UID
                     */
                    singleton.setUid(response.getString("respuesta"));
                    Log.e("URLS", "crear usuario: " + singleton.getUid());
                    /**
                     * Datos
                     */
                    ac.guardarsesion();
                    /**
                     * cierraDialog
                     */
                    act.removeDialog(0);

                } catch (Exception e) {
                    e.printStackTrace();

                    AndroidUtils.showAlert(act, 1, "");
                }
            }

            // Closes the progress dialog with id 0 and shows alert 1. Nothing in the Singleton
            // changes on this path.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                /**
                 * cierraDialog
                 */
                act.removeDialog(0);

                AndroidUtils.showAlert(act, 1, "");
            }
        });

    }


    /**
     * Creates an account from the email sign-up form. If the server returns a uid, it is stored
     * and the form moves on to code validation. Otherwise a numeric answer picks which alert to
     * show.
     */
    public static void RegistrarCorreo(final RegistrarmeActivityView con, final SlideView.SlideViewDelegate c,
                                       final String nombre, final String sexo,
                                       final String contrasena, final String foto, final String email,
                                       final String linkeo, final String id) {
        /**
         * Cargo pais
         */
        if (singleton.getPais() == null) {
            singleton.setPais("0");
        }
        /**
         * Asigno token
         */
        String cid;
        if (AplicationLoader.regid == null) {
            cid = "0";
        } else {
            cid = AplicationLoader.regid;
        }

        // Only nombre and foto go through Uri.encode. The other values, including email and
        // password, are inserted into the path as given. The city segment is read from the
        // Singleton without a null default here.
        String url = "http://api.agenda.example/servicio/" + "crearusuario/" + Uri.encode(nombre) + "/" + sexo + "/" + email + "/" +
                singleton.getPais() + "/" + Uri.encode(foto) + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/"
                + cid + "/" + AndroidUtils.idioma().substring(0, 2) + "/a/" + linkeo + "/" + singleton.getCiudad()
                + "/" + id + "/" + contrasena + "/ht";


        // the password is masked before logging
        Log.e("URLS", "crear usuario: " + url.replace("/" + contrasena + "/ht", "/***/ht"));

        mClient = new AsyncHttpClient();
        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // A successful creation answer has a uid of exactly 32 characters before the first
            // "-". Any other answer is read as a status code.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // For example, an answer of 32 characters followed by "-" and more text splits
                    // into the uid and the rest. An answer of "0" gives a one-element array whose
                    // single element has length 1.
                    String respuesta[] = response.getString("respuesta").split("-");

                    // Only the uid goes into the Singleton at this point. The full profile is
                    // passed on to action_validar_codigo, and progress stays visible because
                    // validation continues there.
                    if ((respuesta[0]).length() == 32) {

                        /**
                         * guardar UID
                         */
                        Singleton.getInstance().setUid(respuesta[0]);

                        con.action_validar_codigo(nombre,
                                sexo,
                                contrasena,
                                foto,
                                email,
                                linkeo,
                                id);

                    } else {

                        // The status codes map onto alerts: "0" gives alert 0, "2" gives alert 2
                        // and anything else gives alert 3. Each branch hides the progress
                        // indicator first.
                        if (response.getString("respuesta").equals("0")) {

                            /**
                             * Detiene animacion
                             */
                            c.needHideProgress();
                            AndroidUtils.showAlert(con.getContext(), 0, "");
                        } else if (response.getString("respuesta").equals("2")) {
                            /**
                             * Detiene animacion
                             */
                            c.needHideProgress();
                            AndroidUtils.showAlert(con.getContext(), 2, "");
                        } else {
                            /**
                             * Detiene animacion
                             */
                            c.needHideProgress();
                            AndroidUtils.showAlert(con.getContext(), 3, "");
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    c.needHideProgress();
                    AndroidUtils.showAlert(con.getContext(), 1, "");
                }
            }

            // Network failures and non-JSON bodies hide progress and show alert 1, the generic
            // error used throughout this class.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                c.needHideProgress();
                AndroidUtils.showAlert(con.getContext(), 1, "");
            }
        });
    }


    /**
     * Logs in with email and password. A non-zero num_rows means the credentials matched. The
     * first result is parsed into a LoginVO, stored as the session, and the slide view is closed.
     */
    public static void LoginCorreo(final SlideView.SlideViewDelegate delegate, final Context c, String email, String pwd) {
        /**
         * Cargo pais
         */
        if (singleton.getPais() == null) {
            singleton.setPais("0");
        }
        /**
         * Asigno token
         */
        String cid;
        if (AplicationLoader.regid == null) {
            cid = "0";
        } else {
            cid = AplicationLoader.regid;
        }

        // The path carries email and pwd as raw segments, followed by coordinates, the push id (or
        // "0") and a fixed trailing "a". The masking in the log below depends on email + "/" + pwd
        // + "/" appearing exactly as built here.
        String url = "http://api.agenda.example/servicio/" + "loginCorreoElectronico/" + email + "/" + pwd + "/" +
                singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + cid + "/a";

        // the password is masked before logging
        Log.e("URLS", "crear usuario: " + url.replace(email + "/" + pwd + "/", email + "/***/"));
        mClient = new AsyncHttpClient();
        mClient.setTimeout(5000);
        mClient.get(url, new JsonHttpResponseHandler() {

            // getJSONArray runs before num_rows is checked, so a reply missing "result_object"
            // goes to the JSONException branch even when no rows match.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");


                    String numerorows = response.getString("num_rows");

                    // Logininiciasesion turns the result array into the session object. The order
                    // is the same as in validarCodigo: Singleton first, then guardarDatosintoApp,
                    // then the delegate callbacks.
                    if (!numerorows.equals("0")) {

                        HayEventoParser parser = new HayEventoParser();
                        LoginVO info = parser.Logininiciasesion(jArray);

                        AndroidUtils.guardarDatosintoAppSingleton(info);

                        AndroidUtils.guardarDatosintoApp();
                        /**
                         * Detiene animacion
                         */
                        delegate.needHideProgress();
                        /**
                         * Cierra slideview
                         */
                        delegate.needFinishActivity();

                    } else {

                        /**
                         * Detiene animacion
                         */
                        delegate.needHideProgress();
                        // Zero matching rows gives alert 5. This is distinct from alert 1, which
                        // covers transport and parse errors.
                        AndroidUtils.showAlert(c, 5, "");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    /**
                     * Detiene animacion
                     */
                    delegate.needHideProgress();
                    AndroidUtils.showAlert(c, 1, "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                /**
                 * Detiene animacion
                 */
                delegate.needHideProgress();
                AndroidUtils.showAlert(c, 1, "");
            }
        });

    }


    /**
     * Records a statistics event for id_evento with the given option string. Nothing is reported
     * back to the activity.
     */
    public static void MarcaraEstadisticas(final Activity activity, String id_evento, String opciones) {
        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            // Each replace swaps one lowercase accented vowel for its plain letter, so "Medellín"
            // becomes "Medellin". Uppercase accented letters and ñ are left unchanged.
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // The path contains only the event id and the options. The normalized city is not part of
        // it.
        String url = "http://api.agenda.example/servicio/" + "marcarEstadisticas/" + id_evento + "/" + opciones;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        // Both handlers only call their superclass, so success and failure look the same to the
        // caller.
        mClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });

    }


    /**
     * Timeline MAs
     *
     * @param timeLineColumnas
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelinemas(final TimeLineColumnas timeLineColumnas, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {
        // Loads the next page of organizer events and appends it to the timeline. mas is the
        // 1-based page number, and the caller's list is emptied before the request.
        Log.i("mas", "mas");

        // Clearing the caller's list does not touch the adapter; the adapter keeps the earlier
        // pages and the new page is added to them.
        arrayAsistenciahijo.clear();
        // Page to offset: mas = 2 gives 30 - 15 = 15, and mas = 1 gives 0.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        String filter = "777c908123d27d75fd57ba5dbadcf07e";
        // Same organizer filter as listHourServices, with a fixed "20" segment followed by the
        // computed offset.
        String url = "http://api.agenda.example/servicio/" + "eventosOrganizador/0/" + filter + "/20/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // New rows are appended with addAll and mostrar is called. No rows, or a body without
            // the expected keys, calls nomostrar instead of quitar, so the paging path signals the
            // end of data differently from the first load.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        timeLineColumnas.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        timeLineColumnas.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    timeLineColumnas.nomostrar();
                }
            }

            // A failed page request also calls nomostrar, so the screen treats it like reaching
            // the end of the list.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                timeLineColumnas.nomostrar();
            }
        });


    }

    /**
     * Busqueda por palabra
     *
     * @param ciudadb
     * @param buscadorActivity
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelineBuscar(String ciudadb, String crite, final Buscador_Activity buscadorActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {


        // Starts a new keyword search: the caller's list and the adapter are emptied before the
        // request, so on failure or no results the grid stays empty and quitar is called.
        arrayAsistenciahijo.clear();
        mAdapter.clear();

        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // Offset is fixed at "0" for this first page. crite and ciudadb are inserted raw after the
        // language code.
        String url = "http://api.agenda.example/servicio/" + "homeBuscador/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + AndroidUtils.idioma().substring(0, 2) + "/" + crite + "/0/" + ciudadb;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Results are added into the already-cleared adapter before buscadorActivity.mostrar
            // is called.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);
                        buscadorActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        buscadorActivity.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    buscadorActivity.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                buscadorActivity.quitar();
            }
        });
    }

    /**
     * Busqueda por palabra mas
     *
     * @param ciudadb
     * @param timeLineColumnas
     * @param mAdapter
     */
    public static void sTimelineBuscarmas(String ciudadb, String crite, final TimeLineColumnas timeLineColumnas, final MultiColumnAdapter mAdapter, int mas) {

        // Next page of the keyword search for the timeline screen. The adapter is not cleared, so
        // results are appended.
        Log.i("mas ", "mas " + mas);

        // For example mas = 3 gives an offset of 30, so the server skips the first two pages of
        // fifteen.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        String filter = "777c908123d27d75fd57ba5dbadcf07e";

        // Same path shape as sTimelineBuscar except that the computed offset replaces the fixed
        // "0".
        String url = "http://api.agenda.example/servicio/" + "homeBuscador/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + AndroidUtils.idioma().substring(0, 2) + "/" + crite + "/" + inicia + "/" + ciudadb;

        Log.d("URLS", "crear usuario mas: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Appends and calls mostrar when rows exist. Otherwise, and on parse errors, it calls
            // nomostrar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);
                        timeLineColumnas.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        timeLineColumnas.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    timeLineColumnas.nomostrar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                timeLineColumnas.nomostrar();
            }
        });
    }


    /**
     * Metodo que envia a servidor el token para push
     */
    public static void EnvioPushtoken() {

        // Registers the current push registration id with the service. On success it records
        // locally that registration was done.
        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "registrarToken/" + AplicationLoader.regid + "/ht";
        Log.e("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // The stored flag is the map entry push = "1", written through
            // SharedPreferencesHelperPush. A failure stores nothing, so the preference keeps its
            // earlier value.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);

                Map<String, String> alert_map = new HashMap<>();
                alert_map.put("push", "1");
                SharedPreferencesHelperPush.setInfoAlert(AplicationLoader.applicationContext, alert_map);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });
    }

    public static void TranscrearReserva(final Ver_entradasActivity c, final String idevento, String entradas) {
        /**
         * Cargo spinner
         */
        c.showDialog(0);
        // Dialog 0 has already been shown above, and every outcome below removes it, so the
        // spinner never outlives the request.
        mClient = new AsyncHttpClient();

        // Reservation path on the transaction service: uid, event id and the entradas string, each
        // joined by "/" after the base.
        String url = String.format("%s%s/%s/%s",

                "http://agenda.example/apptrans/" + "crearReserva/",

                Singleton.getInstance().getUid(),

                idevento,

                entradas

        );
        Log.e("URLS", "crear usuario: " + url);
        // Transaction calls use a ten-second timeout, double the one used by the listing requests.
        mClient.setTimeout(10000);
        mClient.get(url, new JsonHttpResponseHandler() {

            // The server's "respuesta" text is handed as it is to uiCrearTransaccion after the
            // dialog closes. A missing key goes to the catch and shows alert 1.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // This local rows shadows the static field, so the borrarTodosMensajes slot is
                    // not touched by reservation replies.
                    String rows = response.getString("respuesta");

                    /**
                     * cierraDialog
                     */
                    c.removeDialog(0);
                    /**
                     * Inicia sincreacion trans
                     */
                    c.uiCrearTransaccion(rows);

                } catch (JSONException e) {
                    e.printStackTrace();
                    /**
                     * cierraDialog
                     */
                    c.removeDialog(0);
                    AndroidUtils.showAlert(c, 1, "");
                }
            }

            // Transport failure closes the spinner and shows the generic alert 1.
            // uiCrearTransaccion is not called.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                c.removeDialog(0);
                AndroidUtils.showAlert(c, 1, "");
            }
        });
    }

    /**
     * Sends a cancellation for the uid, event and tickets given. There is no dialog and no
     * feedback to any screen.
     */
    public static void Transcancelar(String idevento, String entradas) {
        String url = String.format("%s%s/%s/%s",

                "http://agenda.example/apptrans/" + "cancelarReserva/",

                Singleton.getInstance().getUid(),

                idevento,

                entradas

        );
        Log.e("URLS", "crear usuario: " + url);
        mClient = new AsyncHttpClient();
        mClient.setTimeout(10000);
        // Both callbacks only defer to the superclass, so the caller never learns whether the
        // cancellation was accepted.
        mClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
            }
        });
    }


    /**
     * Requests the order summary for an event using a transaction token. The flow matches
     * TranscrearReserva: spinner shown, then removed on every path.
     */
    public static void TransresumenPedido(final Ver_entradasActivity c, final String idevento, final String token) {
        /**
         * Cargo spinner
         */
        c.showDialog(0);
        mClient = new AsyncHttpClient();

        String url = String.format("%s%s/%s/%s",

                "http://agenda.example/apptrans/" + "resumenPedido/",

                Singleton.getInstance().getUid(),

                idevento,

                token

        );
        Log.e("URLS", "crear usuario: " + url);
        mClient.setTimeout(10000);
        // Ten-second timeout, as for the other transaction-service calls.
        mClient.get(url, new JsonHttpResponseHandler() {

            // The summary's "respuesta" goes to the same uiCrearTransaccion entry point as a new
            // reservation, so the activity handles both replies in one place.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String rows = response.getString("respuesta");

                    /**
                     * cierraDialog
                     */
                    c.removeDialog(0);
                    /**
                     * Inicia sincreacion trans
                     */
                    c.uiCrearTransaccion(rows);

                } catch (JSONException e) {
                    e.printStackTrace();
                    /**
                     * cierraDialog
                     */
                    c.removeDialog(0);
                    AndroidUtils.showAlert(c, 1, "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                c.removeDialog(0);
                AndroidUtils.showAlert(c, 1, "");
            }
        });
    }

    /**
     * Timeline filtrado
     *
     * @param timeLineColumnas
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelineFiltro(String id, String categoria, String precio, final TimeLineColumnas timeLineColumnas, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {

        // Runs a filtered search for the timeline screen. The caller's list and the adapter are
        // cleared before sending, so a failed request leaves an empty grid and calls quitar.
        arrayAsistenciahijo.clear();
        mAdapter.clear();
        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // Path order is uid, id, categoria, precio, the Singleton country and a fixed "0" offset.
        // The mas argument is not used here.
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id + "/" + categoria + "/" + precio + "/" + singleton.getPais() + "/" + "0";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows present: add to the cleared adapter and call mostrar. No rows or a parse error:
            // call quitar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        timeLineColumnas.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        timeLineColumnas.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    timeLineColumnas.quitar();
                }
            }

            // A transport failure also calls quitar, matching the no-results case.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                timeLineColumnas.quitar();
            }
        });
    }

    /**
     * Overload for the search screen. It adds criterio as an extra path segment after the country,
     * and uses the ciudad argument, not the Singleton city, as the third segment.
     */
    public static void sTimelineFiltro(String id, String criterio, String ciudad, String precio, Buscador_Activity buscadorActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {
        arrayAsistenciahijo.clear();
        mAdapter.clear();
        mClient = new AsyncHttpClient();

        String ciudadss = singleton.getCiudad();

        if (ciudadss != null) {
            ciudadss = ciudadss.replace("á", "a");
            ciudadss = ciudadss.replace("é", "e");
            ciudadss = ciudadss.replace("í", "i");
            ciudadss = ciudadss.replace("ó", "o");
            ciudadss = ciudadss.replace("ú", "u");
        }

        // Compared with the timeline overload, criterio comes before the final "0", so the path
        // has one more segment.
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id + "/" + ciudad + "/" + precio + "/" + singleton.getPais() + "/" + criterio + "/" + "0";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Same result handling as the other first-page filters, but the callbacks go to
            // buscadorActivity.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");

                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        buscadorActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        buscadorActivity.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    buscadorActivity.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                buscadorActivity.quitar();
            }
        });
    }

    /**
     * Timeline filtrado mas
     *
     * @param timeLineColumnas
     * @param mAdapter
     */
    public static void sTimelineFiltromas(String id, String ciudad, String precio, final TimeLineColumnas timeLineColumnas, final MultiColumnAdapter mAdapter, int mas) {
        // Next page of a filtered timeline search. Rows are appended, and nomostrar is the signal
        // for an empty page.
        Log.i("filtromas", "filtromas");

        // mas = 2 gives offset 15, mas = 5 gives 60.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();


        String ciudadb = singleton.getCiudad();

        if (ciudadb != null) {
            ciudadb = ciudadb.replace("á", "a");
            ciudadb = ciudadb.replace("é", "e");
            ciudadb = ciudadb.replace("í", "i");
            ciudadb = ciudadb.replace("ó", "o");
            ciudadb = ciudadb.replace("ú", "u");
        }

        // Same segments as sTimelineFiltro, but the computed offset replaces the fixed "0".
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id + "/" + ciudad + "/" + precio + "/" + singleton.getPais() + "/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // An empty page or a parse error calls nomostrar. The failure handler below only calls
            // its superclass.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        timeLineColumnas.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        timeLineColumnas.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    timeLineColumnas.nomostrar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);


            }
        });
    }

    /**
     * Timeline Populares
     *
     * @param popularesTimelineActivity
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void listHourServicesPopulares(final PopularesTimelineActivity popularesTimelineActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter) {
        // First load of the popular-events timeline. The adapter is cleared before the request is
        // sent.
        mAdapter.clear();
        mClient = new AsyncHttpClient();

        String ciudadb = singleton.getCiudad();

        if (ciudadb != null) {
            ciudadb = ciudadb.replace("á", "a");
            ciudadb = ciudadb.replace("é", "e");
            ciudadb = ciudadb.replace("í", "i");
            ciudadb = ciudadb.replace("ó", "o");
            ciudadb = ciudadb.replace("ú", "u");
        }

        // Popular events are keyed by uid and country, with offset "0" for the first page.
        String url = "http://api.agenda.example/servicio/" + "eventosPopulares/" + singleton.getUid() + "/" + singleton.getPais() + "/0";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows are appended to the cleared adapter, and mostrarlista is called rather than
            // mostrar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");

                    String numerorows = response.getString("num_rows");

                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        popularesTimelineActivity.mostrarlista();

                    } else {
                        popularesTimelineActivity.quitar();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.quitar();
                }
            }

            // Here quitar runs before the superclass failure handler; other methods call super
            // first.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {

                popularesTimelineActivity.quitar();
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });

    }

    /**
     * Ams servicio
     *
     * @param popularesTimelineActivity
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelinemasPopulares(final PopularesTimelineActivity popularesTimelineActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {

        // Next page of popular events. The caller's list is emptied, the adapter is kept and new
        // rows are appended.
        arrayAsistenciahijo.clear();
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();

        String ciudadb = singleton.getCiudad();

        if (ciudadb != null) {
            ciudadb = ciudadb.replace("á", "a");
            ciudadb = ciudadb.replace("é", "e");
            ciudadb = ciudadb.replace("í", "i");
            ciudadb = ciudadb.replace("ó", "o");
            ciudadb = ciudadb.replace("ú", "u");
        }

        // Offset example: mas = 2 gives 15, so the path ends in ".../15".
        String url = "http://api.agenda.example/servicio/" + "eventosPopulares/" + singleton.getUid() + "/" + singleton.getPais() + "/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows present: call mostrar. No rows or a parse error: call nomostrar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        popularesTimelineActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        popularesTimelineActivity.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.nomostrar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                popularesTimelineActivity.nomostrar();
            }
        });


    }

    /**
     * Timeline Populares
     *
     * @param ciudadb
     * @param popularesTimelineActivity
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelineBuscarPopulares(String ciudadb, String crite, final PopularesTimelineActivity popularesTimelineActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {


        // Keyword search over popular events. It clears both the caller's list and the adapter
        // before sending.
        arrayAsistenciahijo.clear();
        mAdapter.clear();
        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // This popular-events path uses coordinates, language code, search text, offset "0" and
        // the ciudadb argument, a different shape from the uid/country form in
        // listHourServicesPopulares.
        String url = "http://api.agenda.example/servicio/" + "eventosPopulares/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + AndroidUtils.idioma().substring(0, 2) + "/" + crite + "/0/" + ciudadb;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Results are added into the cleared adapter. No rows or bad JSON calls quitar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);
                        popularesTimelineActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        popularesTimelineActivity.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                popularesTimelineActivity.quitar();
            }
        });


    }

    /**
     * Timeline Populares
     *
     * @param ciudadb
     * @param popularesTimelineActivity
     * @param mAdapter
     */
    public static void sTimelineBuscarmasPopulares(String ciudadb, String crite, final PopularesTimelineActivity popularesTimelineActivity, final MultiColumnAdapter mAdapter, int mas) {

        // Next page of a keyword search over popular events. The adapter keeps its earlier rows.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }


        // Same segments as sTimelineBuscarPopulares, with the computed offset (for example 30 for
        // mas = 3) in place of "0".
        String url = "http://api.agenda.example/servicio/" + "eventosPopulares/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + AndroidUtils.idioma().substring(0, 2) + "/" + crite + "/" + inicia + "/" + ciudadb;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Appends and calls mostrar. Otherwise it calls nomostrar, including on failure below.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        popularesTimelineActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        popularesTimelineActivity.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.nomostrar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                popularesTimelineActivity.nomostrar();
            }
        });


    }


    /**
     * Timeline Populares filtrado
     *
     * @param popularesTimelineActivity
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void sTimelineFiltroPopulares(String id, String categoria, String precio, final PopularesTimelineActivity popularesTimelineActivity, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter, int mas) {

        // First page of a filtered search shown on the popular-events screen. It uses the same
        // busquedasFiltradas path as the timeline filter.
        arrayAsistenciahijo.clear();
        mAdapter.clear();

        mClient = new AsyncHttpClient();

        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // Segment order is uid, id, categoria, precio, country and a fixed "0".
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id + "/" + categoria + "/" + precio + "/" + singleton.getPais() + "/" + "0";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows present: call mostrar. No rows, bad JSON or a network failure: call quitar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");

                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        popularesTimelineActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        popularesTimelineActivity.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                popularesTimelineActivity.quitar();
            }
        });
    }

    /**
     * Timeline Populares filtrado
     *
     * @param popularesTimelineActivity
     * @param mAdapter
     */
    public static void sTimelineFiltromasPopulares(String id, String categoria, String precio, final PopularesTimelineActivity popularesTimelineActivity, final MultiColumnAdapter mAdapter, int mas) {

        // Next page of the filtered search on the popular-events screen. It appends to the adapter
        // without clearing it.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();
        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }


        // The offset derived from mas takes the last segment, for example 45 for mas = 4.
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + id + "/" + categoria + "/" + precio + "/" + singleton.getPais() + "/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Empty pages, parse errors and failures all call nomostrar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        popularesTimelineActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        popularesTimelineActivity.nomostrar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    popularesTimelineActivity.nomostrar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                popularesTimelineActivity.nomostrar();
            }
        });
    }


    /**
     * Timeline eventos cercanos
     *
     * @param detalleEventoCategoria
     * @param mAdapter
     */
    public static void sDetalleCategoriasMiciudad(String id_cat, final DetalleEventoCategoria detalleEventoCategoria, final MultiColumnAdapter mAdapter, int mas, final boolean pull) {


        // Loads a page of events near the stored coordinates into the category detail screen. pull
        // selects which empty-state callback runs when nothing comes back.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();
        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // The path carries uid, latitude, longitude and the offset; id_cat is not included.
        String url = "http://api.agenda.example/servicio/" + "eventosCercanos/" + singleton.getUid() + "/" + singleton.getLatitud() + "/" + singleton.getLongitud() + "/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Found rows are appended and mostrar is called.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        detalleEventoCategoria.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        // With pull true, for example after a pull-to-refresh, nomostrar is
                        // called. Otherwise, after a load-more, nomostrarmas is called. The same
                        // choice is repeated in the catch and in onFailure.
                        if (pull) {
                            detalleEventoCategoria.nomostrar();
                        } else {
                            detalleEventoCategoria.nomostrarmas();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pull) {
                        detalleEventoCategoria.nomostrar();
                    } else {
                        detalleEventoCategoria.nomostrarmas();
                    }

                }
            }

            // A failure follows the same pull rule, so the screen gets one of its two empty-state
            // callbacks.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (pull) {
                    detalleEventoCategoria.nomostrar();
                } else {
                    detalleEventoCategoria.nomostrarmas();
                }

            }
        });
    }

    /**
     * Timeline detalle categorias
     *
     * @param detalleEventoCategoria
     * @param mAdapter
     */
    public static void sDetalleCategorias(String id_cat, final DetalleEventoCategoria detalleEventoCategoria, final MultiColumnAdapter mAdapter, int mas, final boolean pull) {


        // Loads a page of events for category id_cat in the stored country into the category
        // detail screen, using the same pull rule as sDetalleCategoriasMiciudad.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();
        String ciudad = singleton.getCiudad();

        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");
        }

        // Path order is uid, category id, country and the offset, for example 0 for mas = 1.
        String url = "http://api.agenda.example/servicio/" + "eventosPorCategoria/" + singleton.getUid() + "/" + id_cat + "/" + singleton.getPais() + "/" + inicia;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Appends when num_rows is not "0". Otherwise the pull flag picks between nomostrar
            // and nomostrarmas.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        detalleEventoCategoria.mostrar();
                        Log.d("paso", "dibujoimagen");
                    } else {
                        if (pull) {
                            detalleEventoCategoria.nomostrar();
                        } else {
                            detalleEventoCategoria.nomostrarmas();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pull) {
                        detalleEventoCategoria.nomostrar();
                    } else {
                        detalleEventoCategoria.nomostrarmas();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (pull) {
                    detalleEventoCategoria.nomostrar();
                } else {
                    detalleEventoCategoria.nomostrarmas();
                }

            }
        });
    }

    /**
     * Contadores seccion todos
     *
     * @param homeActivity
     */
    public static void contadortop(final HomeActivity homeActivity) {

        // Fetches the top counters for the current uid and tells the home screen to refresh them.
        mClient = new AsyncHttpClient();


        String url = "http://api.agenda.example/servicio/" + "contadoresTopApp/" + singleton.getUid() + "/ht";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // top runs only after Contadortoparseo has parsed "result_object" without a
            // JSONException. Any parse error skips the refresh.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");

                    HayEventoParser parser = new HayEventoParser();

                    // The parser's return value is not kept here; top is called right after the
                    // parse.
                    parser.Contadortoparseo(jArray);
                    homeActivity.top();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // A failed request does not call the home screen at all.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });

    }

    /**
     * - Timeline quieroir
     *
     * @param quieroir
     * @param arrayAsistenciahijo
     * @param mAdapter
     */
    public static void listQuieroir(final Quieroir quieroir, List<PReventosVO> arrayAsistenciahijo, final MultiColumnAdapter mAdapter) {
        // Loads the events the user has marked for the "quieroIr" list. The adapter is cleared
        // before the request.
        mAdapter.clear();
        mClient = new AsyncHttpClient();


        // The path needs only the uid; there is no paging.
        String url = "http://api.agenda.example/servicio/" + "quieroIr/" + singleton.getUid();


        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows are parsed with voyair instead of Viewauxilio, added to the adapter, and
            // mostrarlista is called.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        // The result also replaces the shared temp list, so it overwrites whatever
                        // the last timeline request left there.
                        temp = parser.voyair(jArray);

                        mAdapter.addAll(temp);

                        quieroir.mostrarlista();

                    } else {
                        quieroir.Quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    quieroir.Quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                quieroir.Quitar();
            }
        });
    }

    /**
     * Buscar personas
     *
     * @param busquedaPersonas
     * @param mAdapter
     */
    public static void listBuscarPersonas(final BusquedaPersonas busquedaPersonas, int mas, String criterio, BuscarPersonasAdapter mAdapter) {

        // Searches for people by criterio within the stored country and shows them in the
        // people-search adapter. The adapter is cleared before sending.
        mAdapter.clear();
        mClient = new AsyncHttpClient();


        int limi = 15 * (mas - 1);


        // The page number mas itself goes into the path as the last segment, not a row offset.
        String url = "http://api.agenda.example/servicio/" + "buscarPersonas/" + singleton.getUid() + "/" + singleton.getPais() + "/" + criterio + "/" + mas;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // On rows it clears the adapter again and adds the parsed people. Otherwise it calls
            // quitar.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        tempAmigos = parser.Buscarpersonas(jArray);

                        // The second clear drops anything added to the adapter between the request
                        // and this reply before the new results go in.
                        mAdapter.clear();
                        mAdapter.addAll(tempAmigos);
                        busquedaPersonas.mostrarlista();

                    } else {
                        busquedaPersonas.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    busquedaPersonas.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                busquedaPersonas.quitar();
            }
        });
    }

    /**
     * Ver invitaciones
     *
     * @param verinvitaciones
     */
    public static void listVerinvitaciones(final Verinvitaciones verinvitaciones, Verinvitacionadapter adapter, int mas) {

        // Loads a page of notifications or invitations into the adapter, which is cleared first.
        adapter.clear();

        mClient = new AsyncHttpClient();
        // Offset is 15 per page, counted from 1: mas = 1 gives 0 and mas = 3 gives 30.
        int incia = 15 * (mas - 1);

        String url = "http://api.agenda.example/servicio/" + "verNotificacionesApp/" + singleton.getUid() + "/" + incia + "/ht";

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows go through ParserVerinvitacion into tempInvitacion, then into the adapter, and
            // mostrarlista is called. Otherwise quitar is called.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        tempInvitacion = parser.ParserVerinvitacion(jArray);

                        adapter.addAll(tempInvitacion);
                        verinvitaciones.mostrarlista();

                    } else {
                        verinvitaciones.quitar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    verinvitaciones.quitar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                verinvitaciones.quitar();
            }
        });
    }

    /**
     * Detalle del evento de una invitacion
     *
     * @param verinvitaciones
     */
    public static void listDetalleEvento(final Verinvitaciones verinvitaciones, String id_evento) {

        // Fetches one event's detail for an invitation and hands the parsed list to the
        // invitations screen.
        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "detalleEvento/" + singleton.getUid() + "/" + id_evento;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // A found event is passed to llenarlista. No rows, bad JSON or a failure all call
            // nohayevento.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);

                        verinvitaciones.llenarlista(temp);


                    } else {
                        verinvitaciones.nohayevento();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    verinvitaciones.nohayevento();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                verinvitaciones.nohayevento();
            }
        });
    }

    /**
     * Fetches one event, stores its data in shared preferences, closes dialog 0 and opens the
     * event detail screen. If the event is not found, it shows a toast.
     */
    public static void DetalleEvento(final Activity act, String id_evento) {

        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "detalleEvento/" + singleton.getUid() + "/" + id_evento;

        Log.d("URLS", "crear usuario: " + url);

        // This call allows up to sixty seconds, far longer than the other detail requests.
        mClient.setTimeout(60000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Every branch removes dialog 0 before showing a result, so the caller must show that
            // dialog before calling.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();


                        temp = parser.Viewauxilio(jArray);


                        // pasarMapinfoEventos flattens the parsed events into string pairs, which
                        // are written before the activity starts.
                        Map<String, String> alert_map = AndroidUtils.pasarMapinfoEventos(temp);

                        SharedPreferencesHelper.setInfoAlert(act.getApplicationContext(), alert_map);

                        act.removeDialog(0);

                        // The extra "tipoI" = "otro" is sent with the launch intent.
                        Intent launcher = new Intent(act, DetalleEventoActivity.class);

                        launcher.putExtra("tipoI", "otro");

                        act.startActivity(launcher);


                    } else {
                        // Zero rows, a parse error and a transport failure all end in the same
                        // long toast, noseencuentraevento.
                        act.removeDialog(0);
                        Toast.makeText(act, R.string.noseencuentraevento, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    act.removeDialog(0);
                    Toast.makeText(act, R.string.noseencuentraevento, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                act.removeDialog(0);
                Toast.makeText(act, R.string.noseencuentraevento, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Notificacion quieres ir
     *
     * @param verinvitaciones
     */
    public static void aceptarInvitacion(Verinvitaciones verinvitaciones, String idMensaje, String accion, String uid_origen, String tipo_msg_amistad) {


        // Accepts or deletes an invitation or friend message, depending on accion, and asks the
        // screen to reload.
        mClient = new AsyncHttpClient();

        // Segments are uid, message id, action, originating uid and message type, all inserted
        // raw.
        String url = "http://api.agenda.example/servicio/" + "aceptarBorrarInvitacion/" + singleton.getUid() + "/" + idMensaje + "/" + accion + "/" + uid_origen + "/" + tipo_msg_amistad;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    // The answer's value is not used, but getString still throws if "respuesta" is
                    // missing, so actualizar runs only when the key is present.
                    String numeroFinal = response.getString("respuesta");
                    verinvitaciones.actualizar();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // On failure the screen is not refreshed.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });
    }


    /**
     * Lista entradas
     *
     * @param act
     * @param adapter
     * @param listaentradas
     * @param swipeLayout
     */
    public static void listaEntradas(final FragmentActivity act,
                                     final ListaEntradasAdapter adapter,
                                     final ListView listaentradas,
                                     final SwipeRefreshLayout swipeLayout) {


        // Loads the user's tickets into the list. It stops the pull-to-refresh and closes dialog 0
        // when data arrives.
        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "listaMisEntradas/" + singleton.getUid();

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    // The static entradasListaParser works directly on "result_object". An empty
                    // array still clears the adapter and shows no rows.
                    List<ListaEntradasVO> entradas = HayEventoParser.entradasListaParser(response.getJSONArray("result_object"));
                    adapter.clear();
                    adapter.addAll(entradas);

                    /**
                     * Detiene el pull to refresh
                     */
                    swipeLayout.setRefreshing(false);

                    act.removeDialog(0);


                } catch (JSONException e) {
                    // On a parse error the dialog is closed and the list's empty view is set to
                    // the R.id.empty view, but the refresh indicator is not stopped.
                    e.printStackTrace();

                    act.removeDialog(0);

                    listaentradas.setEmptyView(act.findViewById(R.id.empty));
                }
            }

            // A network failure sets the empty view and closes the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                listaentradas.setEmptyView(act.findViewById(R.id.empty));
                act.removeDialog(0);
            }
        });
    }


    /**
     * Synchronous first page of upcoming events for the stored city. A null city is replaced with
     * "bogota".
     */
    public List<PReventosVO> Gridser() throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();

        String result = "";


        String ciudad = singleton.getCiudad();

        // The stored city has lowercase accents removed before it goes into the path, for example
        // "Bogotá" becomes "Bogota".
        if (ciudad != null) {
            ciudad = ciudad.replace("á", "a");
            ciudad = ciudad.replace("é", "e");
            ciudad = ciudad.replace("í", "i");
            ciudad = ciudad.replace("ó", "o");
            ciudad = ciudad.replace("ú", "u");

        } else {
            ciudad = "bogota";
        }


        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "homeProximos/" + singleton.getUid() + "/"
                + singleton.getLatitud() + "/" + singleton.getLongitud() + "/"
                + AndroidUtils.idioma().substring(0, 2) + "/" + "0" + "/" + ciudad;


        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            // The whole body is read line by line into one string before any parsing.
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Synchronous list of the user's friends linked to an event, with a fixed "0" as the last path
     * segment.
     */
    public List<AmigosVO> AmigosSer(String id_evento) throws JSONException {

        List<AmigosVO> ListResul = new ArrayList<>();

        String result = "";

        String url = "http://api.agenda.example/servicio/" + "amigosEvento/" + singleton.getUid() + "/" + id_evento + "/0";

        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            // AmigosParseo takes the raw body text, not a JSONArray. An I/O failure before this
            // line leaves the empty list.
            ListResul = parser.AmigosParseo(result);

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Synchronous list of the user's friends for the profile screen, using the same parser as
     * AmigosSer.
     */
    public List<AmigosVO> AmigosPerfil() throws JSONException {

        List<AmigosVO> ListResul = new ArrayList<>();

        String result = "";

        String url = "http://api.agenda.example/servicio/" + "verAmigos/" + singleton.getUid() + "/0";

        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            ListResul = parser.AmigosParseo(result);

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Synchronous list of home categories in the device language.
     */
    public List<CategoriaVO> Categoriaser() throws JSONException {

        List<CategoriaVO> ListResul = new ArrayList<>();

        String result = "";

        // Only the first two characters of idioma() are sent as the language code.
        String url = "http://api.agenda.example/servicio/" + "homeCategorias/" + singleton.getUid() + "/" + AndroidUtils.idioma().substring(0, 2);


        Log.d("paso", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            ListResul = parser.CategoriaParseo(result);

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Synchronous filtered search. The path puts ciudad before categoria and buscar, which is not
     * the order of the parameters, and ends with a fixed "0" offset.
     */
    public List<PReventosVO> FiltroLista(String categoria, String ciudad, String buscar, int lim) throws JSONException {

        List<PReventosVO> ListResul = new ArrayList<>();
        String result = "";
        int numlim = lim * 15;
        numlim = numlim - 15;
        // Building the url to make a request
        String url = "http://api.agenda.example/servicio/" + "busquedasFiltradas/" + singleton.getUid() + "/" + ciudad + "/" + categoria + "/" + buscar + "/" + singleton.getPais() + "/" + "0";
        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;

            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return ListResul;
    }


    /**
     * Synchronous category list for a spinner, always requested with the fixed "es" language
     * segment and parsed by SpinnerCatParseo.
     */
    public List<CategoriaSpinnerVO> SpinnerCategorias() throws JSONException {

        List<CategoriaSpinnerVO> ListResul = new ArrayList<>();

        String result = "";

        // Same endpoint as Categoriaser, but with a fixed language and a different parser.
        String url = "http://api.agenda.example/servicio/" + "homeCategorias/" + singleton.getUid() + "/" + "es";

        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            ListResul = parser.SpinnerCatParseo(result);

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Synchronous city list for a spinner. The country is a fixed segment, so the stored country
     * is not used.
     */
    public List<CiudadesVO> SpinnerCiudades() throws JSONException {

        List<CiudadesVO> ListResul = new ArrayList<>();

        String result = "";

        String url = "http://api.agenda.example/servicio/" + "listaCiudades/co";

        Log.d("URLS", "crear usuario: " + url);
        try {
            URL hp = new URL(url);
            DataInputStream dis = new DataInputStream(hp.openStream());
            String inputLine;
            while ((inputLine = dis.readLine()) != null) {
                result += inputLine;
            }
            dis.close();
            HayEventoParser parser = new HayEventoParser();
            ListResul = parser.SpinnerCiudadesParseo(result);

        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return ListResul;
    }

    /**
     * Fetches the ticket types for an event, stores them in the Singleton and tells the detail
     * activity whether any were found.
     */
    public static void ver_entradas(final DetalleEventoActivity act, String idevento) {

        mClient = new AsyncHttpClient();

        // The first segment is the constant "0", not the uid.
        String url = "http://api.agenda.example/servicio/" + "listaEntradas/" + "0" + "/" + idevento;

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Rows are stored with setEntradas before listaverentradas(true) is called, so the
            // activity reads them from the Singleton. Every other outcome calls
            // listaverentradas(false).
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();


                        // This local temp shadows the static field, so ticket lists never
                        // overwrite the shared event list.
                        List<EntradasVO> temp = parser.entradasLista(jArray);

                        Singleton.getInstance().setEntradas(temp);


                        /**
                         * Cargo informacion
                         */
                        act.listaverentradas(true);

                    } else act.listaverentradas(false);
                } catch (JSONException e) {
                    e.printStackTrace();

                    /**
                     * Cargo informacion
                     */
                    act.listaverentradas(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                /**
                 * Cargo informacion
                 */
                act.listaverentradas(false);
            }
        });
    }

    /**
     * Asks the service to delete all of the user's messages and reload the invitations screen. It
     * returns the shared rows value.
     */
    public static String borrarTodosMensajes(final Verinvitaciones verinvitaciones) {

        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "borrarTodosMensajes/" + singleton.getUid();

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    // The reply is stored in the static field, so a later call to this method can
                    // return it.
                    rows = response.getString("respuesta");

                    verinvitaciones.actualizar();

                    Log.i("respuesta", "borrarTodosMensajes " + rows);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // A failed request resets the shared value to "0".
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                rows = "0";
            }
        });
        // The request is still running when this line executes, so the returned value is what rows
        // held before the request: the initial "0" or the answer stored by an earlier call.
        return rows;
    }

    /**
     * LISTA TRANS
     *
     * @param act
     * @param adapter
     * @param listaentradas
     * @param swipeLayout
     */
    public static void listaTransaccionesNueva(final FragmentActivity act,
                                               final ListaEntradasAdapter adapter,
                                               final ListView listaentradas,
                                               final SwipeRefreshLayout swipeLayout) {

        // Loads the user's transaction list into the tickets adapter. Unlike listaEntradas, it
        // stops the pull-to-refresh on every outcome.
        mClient = new AsyncHttpClient();

        String url = "http://api.agenda.example/servicio/" + "listarTransacciones/" + singleton.getUid();

        Log.d("URLS", "crear usuario: " + url);

        mClient.setTimeout(5000);

        mClient.get(url, new JsonHttpResponseHandler() {

            // Parsed by entradasListaParserNueva. The adapter's contents are replaced, then
            // refresh and dialog 0 are closed.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {


                    List<ListaEntradasVO> entradas = HayEventoParser.entradasListaParserNueva(response.getJSONArray("result_object"));
                    adapter.clear();
                    adapter.addAll(entradas);

                    /**
                     * Detiene el pull to refresh
                     */
                    swipeLayout.setRefreshing(false);

                    act.removeDialog(0);


                } catch (JSONException e) {
                    // Parse errors are logged, then the refresh stops, the dialog closes and the
                    // empty view is attached.
                    Log.i("error parseo", "error parseo " + e.toString());
                    e.printStackTrace();
                    swipeLayout.setRefreshing(false);

                    act.removeDialog(0);

                    listaentradas.setEmptyView(act.findViewById(R.id.empty));
                }
            }

            // The failure path does the same cleanup as the parse-error path, so the list is never
            // left refreshing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                Log.i("error parseo", "error fallo parseo " + e.toString());
                super.onFailure(statusCode, headers, responseBody, e);

                listaentradas.setEmptyView(act.findViewById(R.id.empty));
                swipeLayout.setRefreshing(false);
                act.removeDialog(0);

            }
        });
    }


    /**
     * Advanced search sent as a form POST. All filters go in the request body instead of the path,
     * and rows are appended to the adapter with the same pull rule as sDetalleCategorias.
     */
    public static void sDetalleCategoriasNueva(String id, String categoria, String ciudad, String precio, String tpais, String criterio, String fecha, final NuevaDetCatBuscarActivity nuevaDetCatBuscarActivity, final MultiColumnAdapter mAdapter, int mas, final boolean pull) {


        // Offset for the "inicia" field: mas = 1 gives 0, mas = 2 gives 15.
        int inicia = mas * 15;
        inicia = inicia - 15;

        mClient = new AsyncHttpClient();
        String ciudadstring = singleton.getCiudad();

        if (ciudadstring != null) {
            ciudadstring = ciudadstring.replace("á", "a");
            ciudadstring = ciudadstring.replace("é", "e");
            ciudadstring = ciudadstring.replace("í", "i");
            ciudadstring = ciudadstring.replace("ó", "o");
            ciudadstring = ciudadstring.replace("ú", "u");
        }

        String url = "http://api.agenda.example/servicio/buscadorNuevo/";

        Log.i("buscar", "buscar uid " + id);
        Log.i("buscar", "buscar id_categoria  " + categoria);
        Log.i("buscar", "buscar ciudad  " + ciudad);
        Log.i("buscar", "buscar precio  " + precio);
        Log.i("buscar", "buscar pais  " + tpais);
        Log.i("buscar", "buscar criterio  " + criterio);
        Log.i("buscar", "buscar fechaString  " + fecha);

        // Each filter becomes a named form field. The values are sent as the caller gives them,
        // including the id argument as "uid".
        final RequestParams pars = new RequestParams();


        pars.put("uid", id);
        pars.put("id_categoria", categoria);
        pars.put("ciudad", ciudad);
        pars.put("precio", precio);
        pars.put("pais", tpais);
        pars.put("criterio", criterio);
        pars.put("fecha", fecha);
        pars.put("inicia", String.valueOf(inicia));
        // This entry is added as an ordinary form parameter alongside the others.
        pars.put("Content-Type", "application/x-www-form-urlencoded");


        mClient.setTimeout(5000);

        // post sends the RequestParams as the request body, and the same JSON handler type
        // processes the reply.
        mClient.post(url, pars, new JsonHttpResponseHandler() {

            // Rows present: append and call mostrar. Otherwise the pull flag chooses between
            // nomostrar and nomostrarmas.
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    JSONArray jArray = response.getJSONArray("result_object");
                    String numerorows = response.getString("num_rows");
                    Log.i("buscar", "buscar rows " + numerorows);
                    if (!numerorows.equals("0")) {
                        HayEventoParser parser = new HayEventoParser();

                        temp = parser.Viewauxilio(jArray);
                        mAdapter.addAll(temp);

                        nuevaDetCatBuscarActivity.mostrar();
                        Log.d("paso", "dibujoimagen");
                        Log.i("buscar", "paso dibujoimagen ");
                    } else {
                        // pull true calls nomostrar; load-more calls nomostrarmas. The catch and
                        // onFailure repeat this choice.
                        if (pull) {
                            nuevaDetCatBuscarActivity.nomostrar();
                        } else {
                            nuevaDetCatBuscarActivity.nomostrarmas();
                        }
                    }
                } catch (JSONException e) {
                    Log.i("buscar", "buscar JSONException " + e.toString());
                    e.printStackTrace();
                    if (pull) {
                        nuevaDetCatBuscarActivity.nomostrar();
                    } else {
                        nuevaDetCatBuscarActivity.nomostrarmas();
                    }

                }
            }

            // The failure is logged with its status code before the same empty-state choice.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

                Log.i("buscar", "buscar fallo " + e.toString() + " " + statusCode);

                if (pull) {
                    nuevaDetCatBuscarActivity.nomostrar();
                } else {
                    nuevaDetCatBuscarActivity.nomostrarmas();
                }

            }
        });


    }

}
