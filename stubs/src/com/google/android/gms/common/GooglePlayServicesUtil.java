// Stand-in for Google Play services' GooglePlayServicesUtil: the error dialog is a plain AlertDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String text = errorCode == ConnectionResult.CANCELED ? "Google sign-in cancelled" : "Google Play services error " + errorCode;
        return new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).create();
    }
}
