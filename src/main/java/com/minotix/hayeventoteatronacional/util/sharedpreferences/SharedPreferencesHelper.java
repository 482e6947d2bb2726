/*
 * Saves an event alert as string fields in the private preferences file named by INFO_ALERT and
 * reads it back as a map, and keeps two first-run boolean flags in the separate APP_SETTINGS file.
 * setInfoAlert and getInfoAlert share the static userInfo and editorInfo fields, which each call
 * reassigns, so they refer to whichever file the last call opened. getBooleanMap turns stored
 * "true"/"false" strings back into booleans.
 */
package com.minotix.hayeventoteatronacional.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple wrapper for getting and setting shared preferences.
 */
public class SharedPreferencesHelper {
    /**
     * Name of the preferences file holding the LOGIN and USUARIO_LOGIN flags; getSharedPreferences
     * opens it.
     */
    private static final String APP_SETTINGS = "APP_SETTINGS";

    // Properties
    private static final String LOGIN = "LOGIN";


    /**
     * SharedPreferencesHelperPush uses the same file name, so its push key is stored alongside
     * these alert fields.
     */
    final static String INFO_ALERT = "InfoAlert";
    final static String INFO_USER = "InfoUser";
    private static final String USUARIO_LOGIN =    "USUARIO_LOGIN";


    static SharedPreferences userInfo;
    static SharedPreferences.Editor editorInfo;

    /**
     * Guarda la alerta actual
     */
    public static void setInfoAlert( Context mContext, Map<String, String> map){
        userInfo = mContext.getSharedPreferences(
                INFO_ALERT, Context.MODE_PRIVATE);
        // The editor is kept in the static editorInfo, and nothing is saved until commit runs at
        // the end.
        editorInfo = userInfo.edit();

        // Every key read below must be present with a non-null value: a missing one makes toString
        // throw before commit, so none of these edits are saved.
        editorInfo.putString("nombre",  map.get("nombre").toString());
        editorInfo.putString("fecha", map.get("fecha").toString());
        editorInfo.putString("fecha_fin", map.get("fecha_fin").toString());
        editorInfo.putString("descripcion", map.get("descripcion").toString());
        editorInfo.putString("VanAir", map.get("VanAir").toString());
        editorInfo.putString("Pago", map.get("Pago").toString());
        editorInfo.putString("latitud", map.get("latitud").toString());
        editorInfo.putString("longitud", map.get("longitud").toString());
        editorInfo.putString("lugar", map.get("lugar").toString());
        editorInfo.putString("direccion", map.get("direccion").toString());
        editorInfo.putString("telefono", map.get("telefono").toString());
        editorInfo.putString("ciudad", map.get("ciudad").toString());
        // Preference keys are case-sensitive, so this entry is stored separately from "VanAir".
        editorInfo.putString("vanAir", map.get("vanAir").toString());
        editorInfo.putString("foto", map.get("foto").toString());
        editorInfo.putString("video", map.get("video").toString());
        editorInfo.putString("notas", map.get("notas").toString());
        editorInfo.putString("tipos_boletas", map.get("tipos_boletas").toString());
        editorInfo.putString("boletas", map.get("boletas").toString());
        editorInfo.putString("info_boletas", map.get("info_boletas").toString());
        editorInfo.putString("descripcion", map.get("descripcion").toString());
        editorInfo.putString("cantidad_maxima", map.get("cantidad_maxima").toString());

        editorInfo.putString("logo", map.get("logo").toString());
        editorInfo.putString("destacado", map.get("destacado").toString());
        editorInfo.putString("img_destacado", map.get("img_destacado").toString());
        editorInfo.putString("id_evento", map.get("id_evento").toString());
        editorInfo.putString("tag_web", map.get("tag_web").toString());
        editorInfo.putString("web", map.get("web").toString());

        editorInfo.putString("VoyAir", map.get("VoyAir").toString());
        editorInfo.putString("id_categoria", map.get("id_categoria").toString());

        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editorInfo.commit();
    }

    /**
     * Obtiene la informacion de la alerta actual
     */
    public static Map<String, String> getInfoAlert(Context mContext){
        userInfo = mContext.getSharedPreferences(
                INFO_ALERT, Context.MODE_PRIVATE);

        // Absent keys come back as empty strings, so an alert that was never saved yields a map of
        // empty values rather than null entries; the map is a new HashMap the caller may change.
        Map<String, String> map = new HashMap<String, String>();
        map.put( "nombre",userInfo.getString( "nombre", ""));
        map.put("fecha", userInfo.getString("fecha", ""));
        map.put("fecha_fin", userInfo.getString("fecha_fin", ""));
        map.put("descripcion", userInfo.getString("descripcion", ""));
        map.put("VanAir", userInfo.getString("VanAir", ""));
        map.put("Pago", userInfo.getString("Pago", ""));
        map.put("latitud", userInfo.getString("latitud", ""));
        map.put("longitud", userInfo.getString("longitud", ""));
        map.put("lugar", userInfo.getString("lugar", ""));
        map.put("direccion", userInfo.getString("direccion", ""));
        map.put("telefono", userInfo.getString("telefono", ""));
        map.put("ciudad", userInfo.getString("ciudad", ""));
        map.put("vanAir", userInfo.getString("vanAir", ""));
        map.put("foto", userInfo.getString("foto", ""));
        map.put("video", userInfo.getString("video", ""));
        map.put("notas", userInfo.getString("notas", ""));
        map.put("tipos_boletas", userInfo.getString("tipos_boletas", ""));
        map.put("boletas", userInfo.getString("boletas", ""));
        map.put("info_boletas", userInfo.getString("info_boletas", ""));
        map.put("descripcion", userInfo.getString("descripcion", ""));
        map.put("cantidad_maxima", userInfo.getString("cantidad_maxima", ""));

        map.put("logo", userInfo.getString("logo", ""));
        map.put("destacado", userInfo.getString("destacado", ""));
        map.put("img_destacado", userInfo.getString("img_destacado", ""));
        map.put("id_evento", userInfo.getString("id_evento", ""));
        map.put("tag_web", userInfo.getString("tag_web", ""));
        map.put("web", userInfo.getString("web", ""));

        map.put("VoyAir", userInfo.getString("VoyAir", ""));
        map.put("id_categoria", userInfo.getString("id_categoria", ""));

        return map;
    }


    /**
     * Stores the USUARIO_LOGIN flag in APP_SETTINGS; getprimeravezayudasinicioUsuario reads it
     * back and returns false until this has been called with true.
     */
    public static void setprimeravezayudasinicioUsuario(Context context, boolean login) {
        SharedPreferences sharePref = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean(USUARIO_LOGIN, login);
        editor.commit();
    }

    public static boolean getprimeravezayudasinicioUsuario(Context context) {
        return getSharedPreferences(context).getBoolean(USUARIO_LOGIN, false);
    }

    /**
     * Both flag pairs go through this method, so they share one file but use different keys.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the LOGIN flag written by setprimeravezinicioUsuario, and returns false when it was
     * never set.
     */
    public static boolean getprimeravezinicioUsuario(Context context) {
        return getSharedPreferences(context).getBoolean(LOGIN, false);
    }

    public static void setprimeravezinicioUsuario(Context context, boolean login) {
        SharedPreferences sharePref = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putBoolean(LOGIN, login);
        editor.commit();
    }

    /**
     * convierte un string a boolean
     */
    public static boolean getBooleanMap(String status){
        // Only the exact string "true" gives true: "TRUE", "1" or "" fall through and return
        // false, as "false" does; a null status throws on equals.
        boolean temp = false;
        if( status.equals("true") ){
            temp = true;
        }else if( status.equals("false") ){
            temp = false;
        }
        return temp;
    }
}
