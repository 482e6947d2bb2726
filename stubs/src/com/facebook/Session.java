// Stand-in for the Facebook SDK 3.x Session: a login opens it for the user the signin.* system properties name; no network.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session active;
    /** Callbacks of resumed UiLifecycleHelpers: told of the active session's changes. */
    static final Set<StatusCallback> watchers = new LinkedHashSet<>();
    private final Set<StatusCallback> callbacks = new LinkedHashSet<>();
    private SessionState state = SessionState.CREATED;
    /** The /me fields of the logged-in user (id, name, gender, email: those set). */
    Map<String, Object> user;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /**
     * Logs in a new active session as the user of signin.id, signin.name, signin.gender and signin.email,
     * read now. Without signin.id the login is cancelled: CLOSED_LOGIN_FAILED with a
     * FacebookOperationCanceledException. Without allowLoginUI it only returns an open active session.
     */
    public static Session openActiveSession(Context context, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI) {
            return active != null && active.isOpened() ? active : null;
        }
        Session s = new Session(context);
        if (callback != null) {
            s.callbacks.add(callback);
        }
        active = s;
        if (System.getProperty("signin.id") == null) {
            s.setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt aborted."));
            return s;
        }
        s.user = new HashMap<>();
        for (String key : new String[] {"id", "name", "gender", "email"}) {
            String value = System.getProperty("signin." + key);
            if (value != null) {
                s.user.put(key, value);
            }
        }
        s.setState(SessionState.OPENED, null);
        return s;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final void closeAndClearTokenInformation() {
        user = null;
        if (!isClosed()) {
            setState(SessionState.CLOSED, null);
        }
    }

    /** Changes the state and tells the callbacks later on the main looper, as the SDK does. */
    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        final Set<StatusCallback> told = new LinkedHashSet<>(callbacks);
        if (this == active) {
            told.addAll(watchers);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (StatusCallback c : told) {
                c.call(this, newState, exception);
            }
        });
    }
}
