// Stand-in for Google Play services' GoogleApiClient (Google+ sign-in): it connects once an account was chosen at the sign-in prompt; nothing goes to Google.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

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

    /** The account chosen at the prompt (ConnectionResult.startResolutionForResult), kept until clearDefaultAccount. */
    public static Person account;
    public static String accountName;
    /** The last prompt was cancelled: the next connect() reports it. */
    public static boolean cancelled;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failures = new ArrayList<>();
    private boolean connecting;
    private boolean connected;
    private int attempt;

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
            if (account != null) {
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
                return;
            }
            ConnectionResult r = new ConnectionResult(cancelled ? ConnectionResult.CANCELED : ConnectionResult.SIGN_IN_REQUIRED);
            cancelled = false;
            for (OnConnectionFailedListener l : failures) {
                l.onConnectionFailed(r);
            }
        });
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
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
