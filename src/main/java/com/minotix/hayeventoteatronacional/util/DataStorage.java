package com.minotix.hayeventoteatronacional.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guarda la sesion del usuario como un registro separado por comas:
 * username,sexo,0,foto,uid,email. Sin sesion se lee "".
 */
public class DataStorage {

    private static final String SESION = "sesion";
    private SharedPreferences preferences;

    public DataStorage(Context context) {
        preferences = context.getSharedPreferences("DataStorage", Context.MODE_PRIVATE);
    }

    public String readSession() {
        return preferences.getString(SESION, "");
    }

    public void saveSession(String datos) {
        preferences.edit().putString(SESION, datos).commit();
    }

    public void logoutSession() {
        preferences.edit().remove(SESION).commit();
    }
}
