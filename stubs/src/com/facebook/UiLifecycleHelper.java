// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: while resumed, its callback hears the active Session's changes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (callback != null) {
            Session.watchers.add(callback);
        }
    }

    public void onPause() {
        Session.watchers.remove(callback);
    }

    public void onDestroy() {
        onPause();
    }

    /**
     * Empty here, unlike the SDK, whose helper passes the result on to the active Session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
