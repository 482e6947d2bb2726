// Stand-in for the Flurry Analytics agent: the events the app logs are written to android.util.Log (tag "FlurryAgent").
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onEvent(String event) {
        Log.i("FlurryAgent", event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i("FlurryAgent", event + " " + params);
    }
}
