// Stand-in for the Facebook SDK 3.x Request: the /me request answers with the session's user, without network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Answers later on the main looper: the user, or null when the session is not open. */
    public void executeAsync() {
        final GraphUser user = session != null && session.user != null ? new GraphUser(session.user) : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(user, new Response()));
    }
}
