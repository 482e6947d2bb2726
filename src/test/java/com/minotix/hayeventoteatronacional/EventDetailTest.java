/*
 * Tests the event-detail screens against the backend's seed data: each test reaches a detail as a
 * person would, from the home timeline, the Quiero ir list or a message, then checks its fields,
 * the intents its buttons start and what the backend records. Robolectric only records started
 * activities, so tap() and the tests read each intent from the shadow and build the next activity
 * from it by hand. Idle.until is given a condition and a limit in milliseconds for loads that
 * finish in the background; the backend counts favourites and statistics per user and event.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.minotix.hayeventoteatronacional.parser.Singleton;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivityNotify;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.MasInfEventosProx;
import com.minotix.hayeventoteatronacional.ui.Quieroir;
import com.minotix.hayeventoteatronacional.ui.Ver_entradasActivity;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EventDetailTest extends AppTestBase {

    /**
     * Set by open() so a test can reach the home screen afterwards.
     */
    HomeActivity home;
    /** Taps the event in a grid list (as a person does) and opens the detail the app starts. */
    static DetalleEventoActivity tap(Activity screen, int listId, String idEvento) throws Exception {
        MultiColumnListView list = screen.findViewById(listId);
        // The list fills from a background load, so the test waits for its first rows.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
        int pos = 0;
        while (!((PReventosVO) list.getItemAtPosition(pos)).getId_evento().equals(idEvento)) pos++;
        // The row view is clicked as a tap would be; the list's handling then records the detail's
        // start.
        list.getChildAt(pos).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetalleEventoActivity.class.getName(), next.getComponent().getClassName());
        // The detail is built from the recorded intent, so it gets the event's extras.
        DetalleEventoActivity d = Robolectric.buildActivity(DetalleEventoActivity.class, next).setup().get();
        Idle.run(300);
        return d;
    }

    /** Opens the detail of an event from the home timeline (tab 0). */
    DetalleEventoActivity open(String idEvento) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity hosts tabs; its current tab's activity, tab 0, owns the timeline list.
        return tap(home.getLocalActivityManager().getCurrentActivity(), R.id.list, idEvento);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void detailFromTimeline() throws Exception {
        DetalleEventoActivity d = open("1");
        assertEquals("Romeo y Julieta", text(d, R.id.tituloevento));
        assertEquals("General $45.000;Preferencial $90.000", text(d, R.id.iformapago));
        assertEquals(d.getString(R.string.comprar_entradas), text(d, R.id.t_entradas));
        assertEquals("Teatro", text(d, R.id.categorias));
        assertTrue(text(d, R.id.fecha).startsWith("Nacional La Castellana - Calle 95"));
        assertTrue(text(d, R.id.hora).contains("20:00:00 hasta"));
        // The first map marker sits at the event's latitude, compared within 1e-9.
        assertEquals(4.684, d.map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, d.findViewById(R.id.playimage).getVisibility());
        // Tapping the price reveals the payment block.
        d.findViewById(R.id.preci).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.infopago).getVisibility());
        // The detail reports a statistic in the background, so the test waits until the backend
        // counts it once.
        Idle.until(() -> backend.statsCount("1", "1") == 1, 5000);
        // the ticket types arrive from listaEntradas and enable "comprar entradas"
        Idle.until(() -> {
            // Clicking repeats inside the condition because the button starts Ver_entradasActivity
            // only after the ticket types arrive.
            d.findViewById(R.id.ver_entradas).performClick();
            Intent i = shadowOf(d).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(Ver_entradasActivity.class.getName());
        }, 5000);
        // The ticket types land in the shared Singleton.
        assertEquals(3, Singleton.getInstance().getEntradas().size());
    }

    @Test
    public void detailFromMessage() throws Exception {
        loginLaura();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The message tab opens inside HomeActivity, so its activity is the group's current one.
        home.findViewById(R.id.mensajelyt).performClick();
        Activity msgs = home.getLocalActivityManager().getCurrentActivity();
        ListView lv = msgs.findViewById(R.id.listaamigos);
        // Laura's seed has three messages.
        Idle.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 10000);
        int pos = 0;
        while (!((InvitacionVO) lv.getItemAtPosition(pos)).getTipo_msg_amistad().equals("evento_recomendado")) pos++;
        // A null row view still reaches the item listener, which asks for confirmation in a
        // dialog.
        lv.performItemClick(null, pos, pos);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Idle.run(100);
        Intent next = shadowOf(msgs).getNextStartedActivity();
        // tickerText carries the event id to the notification detail.
        assertEquals("5", next.getStringExtra("tickerText"));
        DetalleEventoActivityNotify n = Robolectric.buildActivity(DetalleEventoActivityNotify.class, next).setup().get();
        Idle.until(() -> text(n, R.id.tituloevento).equals("Noche de Jazz"), 10000);
        // No managed dialog 0 left means the waiting dialog was removed after loading.
        assertNull(shadowOf(n).getDialogById(0));
        assertEquals("General $50.000", text(n, R.id.iformapago));
        // The message shows the actual text if the date differs.
        assertTrue(text(n, R.id.hora), text(n, R.id.hora).startsWith("lunes 25 de marzo - 21:00:00"));
        assertEquals(6.247, n.map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void addAndRemoveQuieroIr() throws Exception {
        loginLaura();
        DetalleEventoActivity d = open("3");
        assertEquals(d.getString(R.string.quiero_ir), text(d, R.id.favoritol));
        d.findViewById(R.id.favoritol).performClick();
        Idle.until(() -> text(d, R.id.favoritol).equals(d.getString(R.string.no_quieroir)), 5000);
        // Laura's seed has two favourites, so adding one gives three and removing it gives two
        // again.
        assertEquals(3, backend.favouritesCount(LAURA));
        // The toast confirms the change.
        assertEquals(d.getString(R.string.toastvoyair), ShadowToast.getTextOfLatestToast());
        Idle.until(() -> backend.statsCount("3", "2") == 1, 5000);
        d.findViewById(R.id.favoritol).performClick();
        Idle.until(() -> text(d, R.id.favoritol).equals(d.getString(R.string.quiero_ir)), 5000);
        assertEquals(2, backend.favouritesCount(LAURA));
    }

    @Test
    public void myQuieroIrList() throws Exception {
        loginLaura();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = click(home, R.id.favorito);
        assertEquals(Quieroir.class.getName(), next.getComponent().getClassName());
        Quieroir q = Robolectric.buildActivity(Quieroir.class, next).setup().get();
        DetalleEventoActivity d = tap(q, R.id.listaquieroir, "1");
        // Only the events in her list appear.
        assertEquals(2, ((MultiColumnListView) q.findViewById(R.id.listaquieroir)).getAdapter().getCount());
        assertEquals("Romeo y Julieta", text(d, R.id.tituloevento));
        // The detail opened from her list already offers to remove it.
        assertEquals(d.getString(R.string.no_quieroir), text(d, R.id.favoritol));
        assertEquals(d.getString(R.string.comprar_entradas), text(d, R.id.t_entradas));
        assertEquals("General $45.000;Preferencial $90.000", text(d, R.id.iformapago));
    }

    @Test
    public void share() throws Exception {
        DetalleEventoActivity d = open("3");
        Intent chooser = click(d, R.id.compartir);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://agenda.example/eventos/detalle/la-casa-de-bernarda-alba", send.getStringExtra(Intent.EXTRA_TEXT));
        Idle.until(() -> backend.statsCount("3", "3") == 1, 5000);
    }

    @Test
    public void callVenue() throws Exception {
        DetalleEventoActivity d = open("1");
        // On this screen the favorito view is the call button.
        Intent call = click(d, R.id.favorito);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // trim allows spaces around the stored number.
        assertEquals("6012182954", call.getData().getSchemeSpecificPart().trim());
        d = open("2");
        assertEquals("tel:6012174577", click(d, R.id.favorito).getData().toString());
    }

    @Test
    public void mapAndWaze() throws Exception {
        DetalleEventoActivity d = open("1");
        d.findViewById(R.id.verubicacion).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.mapa).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.scroll).getVisibility());
        // Back while the map shows only returns to the details and does not finish the activity.
        d.onBackPressed();
        assertEquals(View.VISIBLE, d.findViewById(R.id.scroll).getVisibility());
        assertFalse(d.isFinishing());
        Intent waze = click(d, R.id.waze);
        assertEquals("waze://?ll=4.684,-74.056&z=10&navigate=yes", waze.getDataString());
        Idle.until(() -> backend.statsCount("1", "4") == 1, 5000);
    }

    @Test
    public void calendar() throws Exception {
        DetalleEventoActivity d = open("1");
        Intent cal = click(d, R.id.calendario);
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        assertEquals("vnd.android.cursor.item/event", cal.getType());
        assertEquals("Romeo y Julieta", cal.getStringExtra("title"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(cal.getLongExtra("beginTime", 0));
        // Calendar.MONTH is zero-based, hence +1: March reads 2 and prints 3; fields use the
        // default time zone.
        assertEquals("2030-3-10 20:0", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
                + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
        c.setTimeInMillis(cal.getLongExtra("endTime", 0));
        assertEquals("2030-3-20 22:0", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
                + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
    }

    @Test
    public void website() throws Exception {
        DetalleEventoActivity d = open("1");
        Intent web = click(d, R.id.paginaweb);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.teatronacional.example", web.getDataString());
        // An event with an http address keeps it as stored.
        assertEquals("http://bernarda.example", click(open("3"), R.id.paginaweb).getDataString());
    }

    @Test
    public void video() throws Exception {
        DetalleEventoActivity d = open("1");
        d.findViewById(R.id.playimage).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.imagenevento).getVisibility());
        // The video is shown as HTML loaded into the web view, holding the embed address.
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.webView)).getLastLoadData().data
                .contains("http://www.youtube.com/embed/dQw4w9WgXcQ"));
    }

    @Test
    public void moreInfo() throws Exception {
        DetalleEventoActivity d = open("5");
        Intent next = click(d, R.id.masinfo);
        MasInfEventosProx m = Robolectric.buildActivity(MasInfEventosProx.class, next).setup().get();
        // The more-info screen shows the same event's name, venue and prices.
        assertEquals("Noche de Jazz", text(m, R.id.nombre));
        assertEquals("Teatro Pablo Tobón Uribe", text(m, R.id.lugar));
        assertEquals("General $50.000", text(m, R.id.info_boletas));
    }

    @Test
    public void missingPhoneWebVideoShowToasts() throws Exception {
        DetalleEventoActivity d = open("3");
        // Event 3 has no phone, so the call button is hidden and a click only toasts.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.favorito).getVisibility());
        assertNull(click(d, R.id.favorito));
        assertEquals(d.getString(R.string.notenemos), ShadowToast.getTextOfLatestToast());
        d = open("4");
        // Event 4 also lacks a video, a web page and ticket types, so the tickets label changes
        // and none of these clicks starts an activity.
        assertNull(click(d, R.id.favorito));
        assertEquals(d.getString(R.string.notenemos), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.findViewById(R.id.playimage).getVisibility());
        assertEquals(d.getString(R.string.ver_entradas), text(d, R.id.t_entradas));
        assertEquals("-", text(d, R.id.iformapago));
        assertNull(click(d, R.id.paginaweb));
        assertEquals(d.getString(R.string.notenemosweb), ShadowToast.getTextOfLatestToast());
        assertNull(click(d, R.id.ver_entradas));
    }

    @Test
    public void guestOrOfflineCannotChangeQuieroIr() throws Exception {
        DetalleEventoActivity d = open("3");
        d.findViewById(R.id.favoritol).performClick();
        // A guest gets a dialog asking to register instead of a change.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("registrarte"));
        loginLaura();
        offline();
        d.findViewById(R.id.favoritol).performClick();
        Idle.run(500);
        // Offline, the change is refused with a toast and neither the label nor the backend count
        // moves.
        assertEquals(d.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(d.getString(R.string.quiero_ir), text(d, R.id.favoritol));
        assertEquals(2, backend.favouritesCount(LAURA));
        // sharing works offline but sends no statistics
        assertEquals(Intent.ACTION_CHOOSER, click(d, R.id.compartir).getAction());
        d.findViewById(R.id.playimage).performClick();
        assertEquals(d.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        Idle.run(300);
        // Zero after waiting shows that the offline share sent no statistic.
        assertEquals(0, backend.statsCount("3", "3"));
    }

    @Test
    public void messageWithUnknownEventOrOfflineRemovesWaitingDialog() throws Exception {
        // Robolectric's removeDialog forgets the managed dialog (id 0) without dismissing it
        DetalleEventoActivityNotify n = Robolectric.buildActivity(DetalleEventoActivityNotify.class,
                new Intent().putExtra("tickerText", "99")).setup().get();
        // The unknown event 99 ends in a toast once the load fails.
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(n.getString(R.string.nohayevento), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(n).getDialogById(0));
        // With no event loaded, waze has nothing to open.
        n.findViewById(R.id.waze).performClick(); // nothing to navigate to, and no crash
        offline();
        n = Robolectric.buildActivity(DetalleEventoActivityNotify.class, new Intent().putExtra("tickerText", "5")).setup().get();
        assertNull(shadowOf(n).getDialogById(0));
        // Offline, the notify detail shows the no-internet toast and drops its waiting dialog
        // without loading.
        assertEquals(n.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
