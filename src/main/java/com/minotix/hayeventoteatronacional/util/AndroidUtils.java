/*
 * Static helpers used across the app: alert dialogs, a hex MD5 digest, dp conversion, keyboard and
 * connectivity checks, and the login session. The session moves from a LoginVO into the Singleton
 * through guardarDatosintoAppSingleton, then from the Singleton to DataStorage through
 * guardarDatosintoApp, so the Singleton must be filled before saving. LoginDatosApp brings it back
 * from DataStorage into the Singleton. pasarMapinfoEventos flattens one event into a string map.
 * dp, alto, width, haveInternet, guardarDatosintoApp and LoginDatosApp read
 * AplicationLoader.applicationContext, which must be set before they run.
 */
package com.minotix.hayeventoteatronacional.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.Bases.AplicationLoader;
import com.minotix.hayeventoteatronacional.vo.LoginVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AndroidUtils {

    /**
     * Returns only the language code of the device's default locale, such as "es" for a Spanish
     * locale.
     */
    public static String idioma() {
        return Locale.getDefault().getLanguage();
    }

    public static String md5(String texto) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest positive, and %032x adds the leading zeros that BigInteger
            // drops: a digest whose first byte is 0x0a would otherwise print as 31 digits starting
            // with a. The text is encoded with the platform default charset.
            return String.format("%032x", new BigInteger(1, md.digest(texto.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no try block; MD5 is one of the digests
            // every Java platform must provide.
            throw new RuntimeException(e);
        }
    }

    /**
     * Muestra la alerta numero tipo; un msg no vacio reemplaza el texto por defecto.
     */
    public static void showAlert(Context c, int tipo, String msg) {
        String texto = msg;
        // Only an empty msg selects a default text by tipo. Tipo 1, 7 and any unlisted number fall
        // to the generic error text, so showAlert(c, 5, "") shows the wrong email or password
        // message.
        if (texto.equals("")) {
            switch (tipo) {
                case 0:
                    texto = "No fue posible crear el usuario, el correo ya se encuentra registrado";
                    break;
                case 2:
                    texto = "El correo ya se encuentra registrado con Facebook o Google, inicia sesion con tu red social";
                    break;
                case 3:
                    texto = "No fue posible completar el registro, intentalo de nuevo";
                    break;
                case 4:
                    texto = "Debes seleccionar tu sexo";
                    break;
                case 5:
                    texto = "Correo o contraseña incorrectos";
                    break;
                case 6:
                    texto = "El codigo fue reenviado a tu correo";
                    break;
                case 8:
                    texto = "Tu sesion ha expirado, inicia sesion de nuevo";
                    break;
                case 9:
                    texto = "Superaste la cantidad maxima de boletas permitida";
                    break;
                default:
                    texto = "Ocurrio un error, intentelo de nuevo";
                    break;
            }
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("Hay Evento");
        alertDialog.setMessage(texto);
        // A null listener means the Aceptar button only dismisses the dialog.
        alertDialog.setPositiveButton("Aceptar", null);
        alertDialog.show();
    }

    /**
     * Invita al usuario invitado (uid "0") a registrarse o iniciar sesion.
     */
    public static void Dailogoregistro(Context c, int tipo) {
        // Indexed by tipo, so tipo must be 0, 1 or 2.
        String[] mensajes = {
                "Para usar esta opcion debes registrarte o iniciar sesion",
                "Para continuar debes registrarte o iniciar sesion",
                "Para ver tus mensajes debes registrarte o iniciar sesion"};
        // The message is never empty, so the tipo 1 passed here selects no default text.
        showAlert(c, 1, mensajes[tipo]);
    }

    /**
     * Copies only uid, username, sexo, foto and email; the other LoginVO fields never reach the
     * Singleton.
     */
    public static void guardarDatosintoAppSingleton(LoginVO info) {
        Singleton singleton = Singleton.getInstance();
        singleton.setUid(info.getUid());
        singleton.setUsername(info.getUsername());
        singleton.setSexo(info.getSexo());
        singleton.setFoto(info.getFoto());
        singleton.setEmail(info.getEmail());
    }

    /**
     * Guarda el usuario del Singleton como username,sexo,0,foto,uid,email.
     */
    public static void guardarDatosintoApp() {
        Singleton singleton = Singleton.getInstance();
        // Writes the six-field record that LoginDatosApp reads back. The third field is a fixed 0
        // that is skipped on reading, and the stored values must contain no commas or the fields
        // shift.
        new DataStorage(AplicationLoader.applicationContext).saveSession(singleton.getUsername() + ","
                + singleton.getSexo() + ",0," + singleton.getFoto() + "," + singleton.getUid() + ","
                + singleton.getEmail());
    }

    public static void LoginDatosApp() {
        Singleton singleton = Singleton.getInstance();
        String login = new DataStorage(AplicationLoader.applicationContext).readSession();
        // No stored session sets uid "0" and leaves the other Singleton fields as they were.
        if (login.equals("")) {
            singleton.setUid("0");
        } else {
            // Index 2 holds the fixed 0 and is skipped: with u,s,0,f,7,e the Singleton gets
            // username u, sexo s, foto f, uid 7 and email e.
            String[] datos = login.split(",");
            singleton.setUsername(datos[0]);
            singleton.setSexo(datos[1]);
            singleton.setFoto(datos[3]);
            singleton.setUid(datos[4]);
            singleton.setEmail(datos[5]);
        }
    }

    /**
     * Datos del evento para SharedPreferencesHelper.setInfoAlert.
     */
    public static Map<String, String> pasarMapinfoEventos(PReventosVO evento) {
        // Each value is stored as the event getter returns it, null included, since HashMap
        // accepts null values; only latitude and longitude are converted to text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("nombre", evento.getNombre());
        map.put("fecha", evento.getFecha());
        map.put("fecha_fin", evento.getFecha_fin());
        map.put("descripcion", evento.getDescripcion());
        map.put("VanAir", evento.getVanAir());
        map.put("Pago", evento.getPago());
        // Double.toString gives text such as "4.6"; an unset coordinate becomes "0.0".
        map.put("latitud", Double.toString(evento.getLatitud()));
        map.put("longitud", Double.toString(evento.getLongitud()));
        map.put("lugar", evento.getLugar());
        map.put("direccion", evento.getDireccion());
        map.put("telefono", evento.getTelefono());
        map.put("ciudad", evento.getCiudad());
        map.put("vanAir", evento.getVanAir());
        map.put("foto", evento.getCategoria());
        map.put("video", evento.getVideo());
        map.put("notas", evento.getNotas());
        map.put("tipos_boletas", evento.getTipos_boletas());
        map.put("cantidad_maxima", evento.getCantidad_maxima());
        map.put("boletas", evento.getBoletas());
        map.put("info_boletas", evento.getInfo_boletas());
        map.put("cantidad_generada", evento.getCantidad_generada());
        map.put("logo", evento.getLogo());
        map.put("destacado", evento.getDestacado());
        map.put("img_destacado", evento.getImg_destacado());
        map.put("id_evento", evento.getId_evento());
        map.put("tag_web", evento.getTag_web());
        map.put("web", evento.getWeb());
        map.put("VoyAir", evento.getVoyair());
        map.put("id_categoria", evento.getId_categoria());
        return map;
    }

    public static Map<String, String> pasarMapinfoEventos(List<PReventosVO> eventos) {
        // Uses only the first event; an empty list makes get(0) throw IndexOutOfBoundsException.
        return pasarMapinfoEventos(eventos.get(0));
    }

    public static void showSettingsAlert(final Context c) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("Hay Evento");
        alertDialog.setMessage("GPS no esta activado desea activarlo?");
        // Activarlo opens the system location settings screen from the given context.
        alertDialog.setPositiveButton("Activarlo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                c.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelar closes the dialog and shows a short toast saying GPS must be turned on
                // to continue.
                dialog.cancel();
                Toast.makeText(c, "Tiene que activar el gps para poder ingresar", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that the given view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dp(float value) {
        // Rounds up, so a fraction never shrinks a size: at density 1.5, dp(1) is ceil(1.5) = 2
        // and dp(56) is 84.
        return (int) Math.ceil(AplicationLoader.applicationContext.getResources().getDisplayMetrics().density * value);
    }

    /**
     * Alto de los botones de la barra inferior.
     */
    public static int alto() {
        // At density 2 this is 112 pixels.
        return dp(56);
    }

    /**
     * Lado del icono de la categoria.
     */
    public static int width() {
        return dp(60);
    }

    public static boolean haveInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AplicationLoader.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // internet; a network that exists but is not connected also gives false.
        return info != null && info.isConnected();
    }
}
