// Stand-in for Google Play services' GoogleApiClient (Google+ sign-in): it connects once an account was chosen at the sign-in prompt; nothing goes to Google.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Shared preferences holding the account chosen at the prompt (ConnectionResult.startResolutionForResult) until
     * Plus.AccountApi.clearDefaultAccount: its signin.* values (id, name, gender, photo, email), or "cancelled".
     */
    public static final String ACCOUNT = "gms_default_account";
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failures = new ArrayList<>();
    private boolean connecting;
    private boolean connected;
    private int attempt;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        attempt++;
    }

    /**
     * Answers later on the main looper: onConnected with a chosen account; otherwise onConnectionFailed,
     * SIGN_IN_REQUIRED (its resolution is the prompt) or, after a cancelled prompt, CANCELED without resolution.
     */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        final int me = ++attempt;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (me != attempt) {
                return;
            }
            connecting = false;
            SharedPreferences account = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
            if (account.contains("id")) {
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
                return;
            }
            boolean cancelled = account.getBoolean("cancelled", false);
            account.edit().remove("cancelled").apply();
            ConnectionResult r = new ConnectionResult(cancelled ? ConnectionResult.CANCELED : ConnectionResult.SIGN_IN_REQUIRED);
            for (OnConnectionFailedListener l : failures) {
                l.onConnectionFailed(r);
            }
        });
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failures.add(listener);
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
