// Stand-in for Google Play services' ConnectionResult: its resolution is the sign-in prompt, answered from the signin.* system properties.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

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
     * The prompt: picks the account of signin.id (RESULT_OK) or, with none set, is cancelled (RESULT_CANCELED).
     * The result reaches the activity's onActivityResult later on the main looper.
     */
    public void startResolutionForResult(final Activity activity, final int requestCode)
            throws IntentSender.SendIntentException {
        GoogleApiClient.account = Person.fromSettings();
        GoogleApiClient.accountName = System.getProperty("signin.email");
        GoogleApiClient.cancelled = GoogleApiClient.account == null;
        final int result = GoogleApiClient.cancelled ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, result, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
