// Stand-in for Google Play services' ConnectionResult: its resolution is the sign-in prompt, answered from the signin.* system properties.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int CANCELED = 13;
    private final int code;

    public ConnectionResult(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public boolean hasResolution() {
        return code == SIGN_IN_REQUIRED;
    }

    /**
     * The prompt: chooses the account of signin.id, .name, .gender, .photo and .email, read now (RESULT_OK), or
     * with no signin.id is cancelled (RESULT_CANCELED). The result reaches the activity's onActivityResult later
     * on the main looper.
     */
    public void startResolutionForResult(final Activity activity, final int requestCode)
            throws IntentSender.SendIntentException {
        SharedPreferences.Editor account = activity.getSharedPreferences(GoogleApiClient.ACCOUNT, Context.MODE_PRIVATE).edit().clear();
        final boolean chosen = System.getProperty("signin.id") != null;
        if (chosen) {
            for (String key : new String[] {"id", "name", "gender", "photo", "email"}) {
                account.putString(key, System.getProperty("signin." + key));
            }
        } else {
            account.putBoolean("cancelled", true);
        }
        account.apply();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
