// Stand-in for the Facebook SDK 3.x WebDialog (app requests): draws nothing; show() reports the request it was asked to send.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    /** The parameters of the last built requests dialog. */
    public static Bundle lastParams;
    private static int requests;
    private final Session session;
    private final Bundle params;
    private final OnCompleteListener listener;

    WebDialog(Context context, Session session, Bundle params, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.params = params;
        this.listener = listener;
    }

    /** Open session: the params plus a "request" id. Otherwise a FacebookException. */
    @Override
    public void show() {
        // Unlike the SDK dialog, nothing is drawn: show() calls the listener at once, and without
        // one does nothing.
        if (listener == null) {
            return;
        }
        if (session == null || !session.isOpened()) {
            listener.onComplete(null, new FacebookException("Attempted to use a Session that was not open."));
            return;
        }
        Bundle values = new Bundle(params);
        values.putString("request", String.valueOf(++requests));
        listener.onComplete(values, null);
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Session session;
        private final Bundle params;
        private OnCompleteListener listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.session = session;
            this.params = params == null ? new Bundle() : params;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * lastParams has no SDK counterpart; it keeps the builder's own Bundle, not a copy.
         */
        public WebDialog build() {
            lastParams = params;
            return new WebDialog(context, session, params, listener);
        }
    }
}
