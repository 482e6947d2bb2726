package com.minotix.hayeventoteatronacional.ui.Bases;

import android.app.Application;
import android.content.Context;

public class AplicationLoader extends Application {

    public static volatile Context applicationContext;
    /**
     * Id de registro push; null mientras no haya uno, y entonces los servicios envian "0".
     */
    public static String regid;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
