package com.minotix.hayeventoteatronacional;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.facebook.Session;
import com.minotix.backend.BackendServer;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test under Robolectric with the backend stand-in started from its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Laura, a seed user with friends, messages, favourites and two orders. */
    static final String LAURA = "46ce650ca6883d6753929592af5537fa";

    static BackendServer backend;
    static NetworkInfo network;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        backend.reset();
        Singleton.getInstance().setUid("0");
        Session.setActiveSession(null);
    }

    /** Takes the device offline. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Brings the device back online. */
    static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** Stores Laura's session as a login would, so that the screens restore it. */
    static void loginLaura() {
        new DataStorage(RuntimeEnvironment.getApplication())
                .saveSession("Laura Gomez,f,0,http:++img.example+laura.png," + LAURA + ",laura@correo.example");
        Singleton.getInstance().setUid(LAURA);
    }
}
