/*
 * Walks the app's friends and messages screens under Robolectric, through real clicks from
 * HomeActivity to the event detail, friends and share screens, and checks both the widgets and the
 * counts reported by backend. The helpers build on each other: next takes the latest started
 * intent, follow checks which class it names and builds that activity from it, list waits for a
 * shown list with an exact row count, and row inflates one adapter row. Tests that read messages
 * first store a session with loginLaura or loginAndres and then call mensajes, which builds a new
 * HomeActivity. Every wait goes through Idle, which steps the main looper so replies from
 * background work are handled.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.AmigosActivity;
import com.minotix.hayeventoteatronacional.ui.AmigosCompartirActivity;
import com.minotix.hayeventoteatronacional.ui.BusquedaPersonas;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivityNotify;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.util.DataStorage;
import com.minotix.hayeventoteatronacional.util.sharedpreferences.SharedPreferencesHelper;
import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendsMessagesTest extends AppTestBase {
    /**
     * User ids that the tests match against list items, backend counts and the stored session
     * string.
     */
    static final String ANDRES = "3b667cceffb7de41499bdfe2578d1f90", CAMILA = "18679efa4af6ff0411e28c4c3fdd43be";
    /**
     * HomeActivity from the latest navigation. amigos, mensajes and headerBadges set it, and
     * guestGetsRegisterPromptAndZeroBadges reads the one that mensajes built.
     */
    HomeActivity home;

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next one
     * started, and it gives null when none is pending. follow would then fail with a
     * NullPointerException on getComponent.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the activity from the same intent so its extras reach onCreate, runs the full setup
     * lifecycle, then idles 200 ms so the first callbacks are handled.
     */
    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent i = next();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        Idle.run(200);
        return a;
    }

    /**
     * Waits up to 10 s for the list to be visible with exactly count rows. A list that settles on
     * any other count fails by timeout.
     */
    static ListView list(Activity a, int id, int count) throws Exception {
        ListView l = a.findViewById(id);
        Idle.until(() -> l.getVisibility() == View.VISIBLE && l.getAdapter().getCount() == count, 10000);
        return l;
    }

    /**
     * Asks the adapter for a new view with no convertView, so the view is detached from the list.
     * Each call reflects the adapter's current state, which is how searchPeopleAndInvite reads a
     * label after a click.
     */
    static View row(ListView l, int pos) {
        return l.getAdapter().getView(pos, null, l);
    }

    /** Home timeline -> event 1 detail -> "amigos": the friends going to it. */
    AmigosActivity amigos() throws Exception {
        loginLaura();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The timeline belongs to the tab's current child activity, not to HomeActivity, so the
        // lookup goes through LocalActivityManager.
        MultiColumnListView tl = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
        Idle.until(() -> tl.getAdapter() != null && tl.getAdapter().getCount() > 0, 15000);
        int p = 0;
        while (!((PReventosVO) tl.getItemAtPosition(p)).getId_evento().equals("1")) p++;
        // The click passes a null view and uses the position as the row id.
        tl.performItemClick(null, p, p);
        follow(DetalleEventoActivity.class).findViewById(R.id.amigos).performClick();
        return follow(AmigosActivity.class);
    }

    AmigosCompartirActivity compartir() throws Exception {
        // From the friends screen, amigoshay opens the share screen.
        amigos().findViewById(R.id.amigoshay).performClick();
        return follow(AmigosCompartirActivity.class);
    }

    /** Messages tab (tab 2) of the user whose session is stored. */
    Activity mensajes(int count) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.proximos).performClick(); // the tab index is static: start from tab 0
        home.findViewById(R.id.mensajelyt).performClick();
        // The messages tab's content is the tab host's current child activity.
        Activity v = home.getLocalActivityManager().getCurrentActivity();
        // With count 0 it returns without waiting. Callers pass 0 when they wait themselves, as in
        // list(mensajes(0), ..., 3), or when no rows are expected, as for a guest or offline.
        if (count > 0) list(v, R.id.listaamigos, count);
        return v;
    }

    static void loginAndres() {
        // The session line is comma-separated: name, gender, 0, photo URL with '/' written as '+',
        // uid, e-mail. The Singleton uid is set to the same id.
        new DataStorage(RuntimeEnvironment.getApplication())
                .saveSession("Andres Perez,m,0,http:++img.example+andres.png," + ANDRES + ",andres@correo.example");
        Singleton.getInstance().setUid(ANDRES);
    }

    static void tap(Activity v, String tipo) {
        ListView l = v.findViewById(R.id.listaamigos);
        int p = 0;
        while (!((InvitacionVO) l.getItemAtPosition(p)).getTipo_msg_amistad().equals(tipo)) p++;
        l.performItemClick(null, p, p);
    }

    @Test
    public void shareWithFriendGoingToEvent() throws Exception {
        AmigosActivity a = amigos();
        assertTrue(((TextView) a.findViewById(R.id.amigosasit)).getText().toString().endsWith("de tus amigos asistir\u00e1n"));
        ListView l = list(a, R.id.listaamigos, 1);
        assertEquals(ANDRES, ((AmigosVO) l.getItemAtPosition(0)).getUid());
        // The click goes through the detached row view, which runs the adapter's listener.
        row(l, 0).findViewById(R.id.invitar).performClick();
        Idle.until(() -> backend.messagesCount(ANDRES) == 3, 5000);
        loginAndres();
        InvitacionVO m = (InvitacionVO) list(mensajes(0), R.id.listaamigos, 3).getItemAtPosition(0);
        assertEquals("compatir_evento", m.getTipo_msg_amistad());
        assertEquals("Laura Gomez te invita a Romeo y Julieta", m.getMensaje());
    }

    @Test
    public void shareEventWithAppFriends() throws Exception {
        ListView l = list(compartir(), R.id.listaamigos, 1);
        View r = row(l, 0);
        r.findViewById(R.id.invitar).performClick();
        assertEquals("Invitado", ((TextView) r.findViewById(R.id.tinvitar)).getText().toString());
        Idle.until(() -> backend.messagesCount(ANDRES) == 3, 5000);
    }

    @Test
    public void inviteFacebookFriends_loginFirst() throws Exception {
        AmigosCompartirActivity c = compartir();
        Session.setActiveSession(null);
        WebDialog.lastParams = null;
        System.clearProperty("signin.id");
        // Without signin.id the login does not complete.
        c.findViewById(R.id.amigosface).performClick(); // login cancelled: no dialog
        Idle.run(200);
        assertNull(WebDialog.lastParams);
        Session.setActiveSession(null);
        // With signin.id set the login completes and the invite dialog is built. The finally block
        // clears the property even if the click throws.
        System.setProperty("signin.id", "10001");
        try {
            c.findViewById(R.id.amigosface).performClick();
            Idle.run(200);
        } finally {
            System.clearProperty("signin.id");
        }
        assertEquals("Conoce agenda.example", WebDialog.lastParams.getString("message"));
    }

    @Test
    public void searchPeopleAndInvite() throws Exception {
        compartir().findViewById(R.id.btn_buscaramigos).performClick();
        BusquedaPersonas b = follow(BusquedaPersonas.class);
        list(b, R.id.personas, 1); // "a": Camila only, friend Andres is left out
        TextView edit = b.findViewById(R.id.editbuscar);
        View r = b.findViewById(R.id.r), progress = b.findViewById(R.id.progress);
        edit.setText("andres"); // a friend: dropped from the results
        // The progress view going back to GONE marks the end of the search, so the empty adapter
        // is read afterwards.
        Idle.until(() -> progress.getVisibility() == View.GONE, 5000);
        assertEquals(0, ((ListView) b.findViewById(R.id.personas)).getAdapter().getCount());
        edit.setText("cam");
        ListView l = list(b, R.id.personas, 1);
        assertEquals(CAMILA, ((AmigosVO) l.getItemAtPosition(0)).getUid());
        offline(); // nothing is sent, and the invitation can be tried again
        row(l, 0).findViewById(R.id.invitar).performClick();
        // R.string.invitacion is the label before a successful invite.
        assertEquals(b.getString(R.string.invitacion), ((TextView) row(l, 0).findViewById(R.id.tinvitar)).getText().toString());
        online();
        row(l, 0).findViewById(R.id.invitar).performClick();
        Idle.until(() -> backend.messagesCount(CAMILA) == 1, 5000);
        edit.setText("zzz");
        // "zzz" matches nobody, and view r is shown in place of results.
        Idle.until(() -> r.getVisibility() == View.VISIBLE, 5000);
        edit.setText(""); // an emptied field searches "a" again
        list(b, R.id.personas, 1);
        offline();
        edit.setText("c");
        // The toast is checked right after setText with no idling, so it appears while the text
        // change is being handled.
        assertEquals(b.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesTab() throws Exception {
        // Laura has 3 messages, and the third is Camila's friend request.
        loginLaura();
        ListView l = list(mensajes(0), R.id.listaamigos, 3);
        View r = row(l, 2);
        assertEquals("Camila Rojas", ((TextView) r.findViewById(R.id.nombre)).getText().toString());
        assertEquals("Camila Rojas quiere ser tu amigo", ((TextView) r.findViewById(R.id.detalle)).getText().toString());
    }

    @Test
    public void acceptFriendInvitation() throws Exception {
        loginLaura();
        tap(mensajes(3), "invitacion_amigo");
        // This dialog is a plain Dialog with its own aceptar button, so it is found through
        // ShadowDialog, not ShadowAlertDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptar).performClick();
        // Accepting adds a friend (1 to 2) and uses up the request message (3 to 2).
        Idle.until(() -> backend.friendsCount(LAURA) == 2 && backend.messagesCount(LAURA) == 2, 5000);
    }

    @Test
    public void sharedEvent_openThenReject() throws Exception {
        loginLaura();
        Activity v = mensajes(3);
        tap(v, "compatir_evento");
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptar).performClick();
        // Opening the shared event stores event "3" in the info-alert preferences and starts
        // DetalleEventoActivity.
        Idle.until(() -> "3".equals(SharedPreferencesHelper.getInfoAlert(v).get("id_evento")), 5000);
        assertEquals(DetalleEventoActivity.class.getName(), next().getComponent().getClassName());
        // The shared-event message is still in the list after it is opened, so it can be tapped
        // again and rejected.
        tap(v, "compatir_evento");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelar).performClick();
        // Rejecting removes the message and leaves the friend count at 1.
        Idle.until(() -> backend.messagesCount(LAURA) == 2 && backend.friendsCount(LAURA) == 1, 5000);
    }

    @Test
    public void recommendedEvent_openThenDelete() throws Exception {
        loginLaura();
        Activity v = mensajes(3);
        tap(v, "evento_recomendado");
        // The positive button opens DetalleEventoActivityNotify, with the event id in the
        // tickerText extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.run(100);
        Intent i = next();
        assertEquals(DetalleEventoActivityNotify.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("tickerText"));
        tap(v, "evento_recomendado");
        // The negative button deletes the recommendation, leaving 2 rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        list(v, R.id.listaamigos, 2);
        assertEquals(2, backend.messagesCount(LAURA));
    }

    @Test
    public void deleteNotification() throws Exception {
        loginAndres();
        Activity v = mensajes(2);
        tap(v, "notificacion");
        // Andres has 2 messages, and deleting the notification leaves only the contest message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView l = list(v, R.id.listaamigos, 1);
        assertEquals("concurso", ((InvitacionVO) l.getItemAtPosition(0)).getTipo_msg_amistad());
    }

    @Test
    public void deleteAllMessages() throws Exception {
        loginLaura();
        Activity v = mensajes(3);
        v.findViewById(R.id.eliminarTodoMensaje).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once every message is deleted, view r appears and the delete-all button is hidden.
        Idle.until(() -> v.findViewById(R.id.r).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, backend.messagesCount(LAURA));
        assertEquals(View.GONE, v.findViewById(R.id.eliminarTodoMensaje).getVisibility());
    }

    @Test
    public void contestLinks() throws Exception {
        loginAndres();
        // Andres's first message is the contest row, which carries the Facebook and Twitter
        // buttons.
        View r = row(list(mensajes(2), R.id.listaamigos, 2), 0);
        r.findViewById(R.id.btn_participar_fb).performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.facebook.com/teatronacional.example", i.getDataString());
        r.findViewById(R.id.btn_participar_tw).performClick();
        // next() already took the Facebook intent, so this call reads the Twitter one.
        assertEquals("https://twitter.com/teatronacional_example", next().getDataString());
    }

    @Test
    public void headerBadges() throws Exception {
        loginLaura();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView mira = home.findViewById(R.id.enlamira), inv = home.findViewById(R.id.invitaciones);
        // The "en la mira" badge loads on its own, and the test waits up to 8 s for "2". The
        // invitations badge already reads "3" by then.
        Idle.until(() -> "2".equals(mira.getText().toString()), 8000);
        assertEquals("3", inv.getText().toString());
    }

    @Test
    public void guestGetsRegisterPromptAndZeroBadges() throws Exception {
        // With no login call, the messages tab runs as a guest and shows the register prompt.
        Activity v = mensajes(0);
        assertEquals("Para ver tus mensajes debes registrarte o iniciar sesion",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, v.findViewById(R.id.eliminarTodoMensaje).getVisibility());
        TextView mira = home.findViewById(R.id.enlamira);
        Idle.until(() -> "0".equals(mira.getText().toString()), 8000);
        assertEquals("0", ((TextView) home.findViewById(R.id.invitaciones)).getText().toString());
        // The friends button shows a similar prompt for a guest.
        home.findViewById(R.id.amigos).performClick();
        assertEquals("Para usar esta opcion debes registrarte o iniciar sesion",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offlineMessagesTabShowsToast() throws Exception {
        loginLaura();
        offline();
        Activity v = mensajes(0);
        // Gives the failed load 500 ms to show its toast. The list stays empty.
        Idle.run(500);
        assertEquals(v.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) v.findViewById(R.id.listaamigos)).getAdapter().getCount());
    }
}
