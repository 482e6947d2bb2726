/*
 * Stores and reads a single push string in the InfoAlert preferences file, the same file
 * SharedPreferencesHelper uses for alert fields, so a write here leaves those fields in place. The
 * static userInfo and editorInfo are reassigned on each call.
 */
package com.minotix.hayeventoteatronacional.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple wrapper for getting and setting shared preferences.
 */
public class SharedPreferencesHelperPush {

    final static String INFO_ALERT = "InfoAlert";
    final static String INFO_USER = "InfoUser";

    static SharedPreferences userInfo;
    static SharedPreferences.Editor editorInfo;


    /**
     * Guarda la alerta actual
     */
    public static void setInfoAlert( Context mContext, Map<String, String> map){
        userInfo = mContext.getSharedPreferences(
                INFO_ALERT, Context.MODE_PRIVATE);
        editorInfo = userInfo.edit();

        // The map must contain a non-null "push" value; otherwise toString throws and nothing is
        // committed.
        editorInfo.putString("push",  map.get("push").toString());

        editorInfo.commit();
    }

    /**
     * Obtiene la informacion de la alerta actual
     */
    public static Map<String, String> getInfoAlert(Context mContext){
        userInfo = mContext.getSharedPreferences(
                INFO_ALERT, Context.MODE_PRIVATE);

        Map<String, String> map = new HashMap<String, String>();
        // An unset push value reads back as "0", not as an empty string.
        map.put( "push",userInfo.getString( "push", "0"));
        return map;
    }

    /**
     * convierte un string a boolean
     */
    public static boolean getBooleanMap(String status){
        boolean temp = false;
        if( status.equals("true") ){
            temp = true;
        }else if( status.equals("false") ){
            temp = false;
        }
        return temp;
    }
}
