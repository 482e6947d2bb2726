/*
 * End-to-end tests of buying tickets against the stub backend from the base class: reserving from
 * an event's detail, the payment web page and its callbacks, the orders tab and the QR ticket
 * viewer. The static helpers chain the navigation. started polls the application's queue of
 * started activities for a class, open builds that activity from the found intent, and
 * ticketScreen walks home, timeline and detail to the ticket-type list. Backend queries such as
 * lastOrderToken, orderStatus and ticketsTaken check on the server side what each screen did.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.EntradasActivityfragment;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.Terminos;
import com.minotix.hayeventoteatronacional.ui.VerEntradasQR;
import com.minotix.hayeventoteatronacional.ui.Ver_entradasActivity;
import com.minotix.hayeventoteatronacional.ui.WebviewTransaccionActivity;
import com.minotix.hayeventoteatronacional.ui.fragment_login_view;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TicketsTest extends AppTestBase {
    /**
     * PENDING is the signed-in user's last order before any reservation, so finding it still last
     * proves that no new order was made.
     */
    static final String PAID = "4cbe74237ba7667f00e980a6f1489a67", PENDING = "a88cc2c7d3d12f74b67c3a891b65b862";

    /** Waits for the app to start an activity of this class and returns its intent (other intents are skipped). */
    static Intent started(Class<?> c) throws InterruptedException {
        // A one-element array lets the lambda store the match; intents of other classes are taken
        // off the queue while polling and are lost to later calls.
        Intent[] hit = new Intent[1];
        Idle.until(() -> {
            // The loop stops as soon as a match is found, so intents queued after it stay for the
            // next call.
            for (Intent i; hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) hit[0] = i;
            return hit[0] != null;
        }, 10000);
        return hit[0];
    }

    /**
     * Consumes the started intent, so each call needs a fresh start of that class; the activity is
     * set up with that intent's extras.
     */
    static <T extends Activity> T open(Class<T> c) throws InterruptedException {
        return Robolectric.buildActivity(c, started(c)).setup().get();
    }

    /**
     * Fails with ClassCastException if the view with that id is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Home → timeline → event 1's detail → its ver_entradas button (enabled once the ticket types arrive). */
    static Ver_entradasActivity ticketScreen() throws InterruptedException {
        // Home's first tab is an embedded activity, so the list is looked up in the tab's
        // activity, not in home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MultiColumnListView list = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        // Linear search for event id "1"; it assumes the loaded items include that event,
        // otherwise getItemAtPosition runs past the end.
        int p = 0;
        while (!((PReventosVO) list.getItemAtPosition(p)).getId_evento().equals("1")) p++;
        // Clicking by position makes the app start DetalleEventoActivity, which open then picks up
        // from the queue.
        list.performItemClick(null, p, 0);
        DetalleEventoActivity det = open(DetalleEventoActivity.class);
        // performClick returns true whenever a listener ran, so the queued activity decides; the
        // button starts nothing until the ticket types have arrived, hence the repeated clicks.
        Idle.until(() -> det.findViewById(R.id.ver_entradas).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return open(Ver_entradasActivity.class);
    }

    /**
     * Selects spinner position qty, which the first test shows is the ticket count: position 2 on
     * the first row moves GEN from 120 to 122 taken; getChildAt only reaches rows that are laid
     * out.
     */
    static void choose(ListView rows, int row, int qty) {
        ((Spinner) rows.getChildAt(row).findViewById(R.id.spinner)).setSelection(qty);
    }

    /** Ticket types and prices, reserve two types, the payment page for the reservation, back cancels it. */
    @Test
    public void reserveTicketsOpensPaymentPageAndBackCancels() throws Exception {
        // Signs in first, since a guest only gets the register dialog.
        loginLaura();
        Ver_entradasActivity va = ticketScreen();
        ListView rows = va.findViewById(R.id.entradas);
        // Three ticket types for event 1; rows are read by child index, which matches the adapter
        // position only while every row is on screen.
        assertEquals(3, rows.getCount());
        assertEquals("Preferencial", text(rows.getChildAt(1), R.id.localidad));
        // The second amount is 15% of the first: 45,000 × 0.15 = 6,750 and 90,000 × 0.15 = 13,500.
        assertEquals("$45,000 + $6,750", text(rows.getChildAt(0), R.id.precio));
        assertEquals("$90,000 + $13,500", text(rows.getChildAt(1), R.id.precio));
        choose(rows, 0, 2);
        choose(rows, 1, 1);
        // Lets the selection listeners run before the rows are rebound, so the chosen quantities
        // must survive the rebind.
        Idle.run(200);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged(); // rows rebound, as when scrolled away
        Idle.run(200);
        va.findViewById(R.id.lentradas).performClick();
        WebviewTransaccionActivity pay = open(WebviewTransaccionActivity.class);
        // The reservation created a new order; its token is read back to check its status and the
        // payment URL.
        String tok = backend.lastOrderToken(LAURA);
        assertEquals("pendiente", backend.orderStatus(tok));
        // Two tickets from the first row and one from the second were reserved: GEN 120 + 2 = 122,
        // VIP 10 + 1 = 11.
        assertEquals(122, backend.ticketsTaken("1", "GEN"));
        assertEquals(11, backend.ticketsTaken("1", "VIP"));
        WebView web = pay.findViewById(R.id.webView);
        // The payment page path ends in user, event id and order token, in that order.
        assertEquals("https://boleteria.example/apptrans/resumenPedido/" + LAURA + "/1/" + tok, shadowOf(web).getLastLoadedUrl());
        pay.onBackPressed();
        // Back cancels asynchronously, so the status is polled; the cancel releases the seats and
        // GEN drops from 122 back to 120.
        Idle.until(() -> "cancelada".equals(backend.orderStatus(tok)), 5000);
        assertEquals(120, backend.ticketsTaken("1", "GEN"));
        // Back also returns to HomeActivity and finishes the payment screen.
        assertTrue(started(HomeActivity.class) != null && pay.isFinishing());
    }

    /** Rules: no quantity does nothing, a guest is asked to register, offline no reservation, sold out is told. */
    @Test
    public void reserveRulesNoQuantityGuestOfflineSoldOut() throws Exception {
        // No sign-in yet, so the guest rule can be checked before signing in further down.
        Ver_entradasActivity va = ticketScreen();
        ListView rows = va.findViewById(R.id.entradas);
        View buy = va.findViewById(R.id.lentradas);
        // Keeps the latest dialog, so that "nothing happens" can be asserted as no new dialog
        // appearing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        buy.performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // One ticket in the third row, the one the backend later reports as sold out.
        choose(rows, 2, 1);
        Idle.run(200);
        buy.performClick();
        assertEquals("Para continuar debes registrarte o iniciar sesion",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        loginLaura();
        // Keeps the current network info so it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A null active network is what makes the app see no connection here.
        shadowOf(cm).setActiveNetworkInfo(null);
        buy.performClick();
        Idle.run(500);
        assertEquals(va.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(va).getNextStartedActivity());
        // The last order is still the seeded pending one, so the offline click reserved nothing.
        assertEquals(PENDING, backend.lastOrderToken(LAURA));
        shadowOf(cm).setActiveNetworkInfo(net);
        buy.performClick();
        // Polls the latest dialog's message until the sold-out notice appears.
        Idle.until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Palco ya se han agotado"), 5000);
        assertEquals(PENDING, backend.lastOrderToken(LAURA));
        // PAL stays at 10 taken, and the unchanged last token shows that no order was created.
        assertEquals(10, backend.ticketsTaken("1", "PAL"));
    }

    /** Payment page: its links to my tickets and the purchase help; a finished payment is not cancelled by back. */
    @Test
    public void paymentPageLinksAndFinishedPaymentIsKept() throws Exception {
        loginLaura();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The payment activity is built directly from extras pointing at the seeded pending order:
        // url, id_evento and token.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewTransaccionActivity.class)
                .putExtra("url", "https://boleteria.example/apptrans/resumenPedido/" + LAURA + "/1/" + PENDING)
                .putExtra("id_evento", "1").putExtra("token", PENDING);
        WebviewTransaccionActivity pay = Robolectric.buildActivity(WebviewTransaccionActivity.class, i).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        // The shadow WebView loads no pages, so navigation is simulated by calling the client's
        // callbacks by hand.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Starting the purchase-help path opens Terminos with the bundled help asset instead.
        client.onPageStarted(web, "https://boleteria.example/apptrans/ayudacompra", null);
        assertEquals("file:///android_asset/ayuda_compra.html", started(Terminos.class).getStringExtra("url"));
        // A finished load on the transaction error page ends the payment; back afterwards still
        // goes home but must not cancel the order.
        client.onPageFinished(web, "https://boleteria.example/apptrans/errorTransaccion");
        pay.onBackPressed();
        started(HomeActivity.class);
        // Gives any cancel request time to reach the backend before the status is checked.
        Idle.run(1000);
        assertEquals("pendiente", backend.orderStatus(PENDING));
        // The my-tickets path also leads back to HomeActivity.
        client.onPageStarted(web, "https://boleteria.example/apptrans/misentradas", null);
        started(HomeActivity.class);
    }

    /** Tab 3 with a session: the orders list once loaded. */
    static ListView orders(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.proximos).performClick(); // the tab number is static: back to tab 0 first
        // categorias opens the orders tab, whose activity shows the list inside a fragment.
        home.findViewById(R.id.categorias).performClick();
        EntradasActivityfragment tab = (EntradasActivityfragment) home.getLocalActivityManager().getCurrentActivity();
        // Waits until the list exists and has laid out rows, because callers read child views.
        Idle.until(() -> tab.findViewById(R.id.listViewEntradas) != null
                && ((ListView) tab.findViewById(R.id.listViewEntradas)).getChildCount() > 0, 10000);
        return tab.findViewById(R.id.listViewEntradas);
    }

    /** My orders with their status; after the payment is confirmed, a reload shows it approved. */
    @Test
    public void myOrdersShowStatusAndReloadAfterPayment() throws Exception {
        loginLaura();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = orders(home);
        // Two seeded orders for this user: the approved one first, the pending one second.
        assertEquals(2, list.getCount());
        View paid = list.getChildAt(0), pending = list.getChildAt(1);
        assertEquals("1001", text(paid, R.id.numeropedido));
        assertEquals("2", text(paid, R.id.numeroentradas));
        // Two tickets at 45,000 plus 6,750 each: 2 × 51,750 = 103,500.
        assertEquals("$103,500", text(paid, R.id.valottotal));
        assertEquals("APROBADA  - VER ENTRADAS", text(paid, R.id.textovernentradas));
        assertEquals("PENDIENTE", text(pending, R.id.textovernentradas));
        // Confirms the pending order on the backend only; the list shows the change only after the
        // reload.
        assertTrue(backend.markPaid(PENDING));
        ((View) list.getParent().getParent()).findViewById(R.id.recargar).performClick();
        // The reload button sits two levels above the list; the second row is polled until its
        // status text turns approved.
        Idle.until(() -> text(list.getChildAt(1), R.id.textovernentradas).startsWith("APROBADA"), 5000);
    }

    /**
     * Rules: back on tab 3 one orders screen, from a guest's sign-in view to a sign-out's; a recycled pending row
     * opens no tickets; a failed refresh stops.
     */
    @Test
    public void ordersTabNoStackingRecycledRowAndFailedRefresh() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.categorias).performClick(); // a guest: the sign-in view
        // Signs in while the orders tab still shows the guest's sign-in view.
        loginLaura();
        orders(home);
        EntradasActivityfragment tab = (EntradasActivityfragment) home.getLocalActivityManager().getCurrentActivity();
        // One fragment after sign-in: the orders fragment replaced the sign-in view instead of
        // stacking on it.
        assertEquals(1, tab.getSupportFragmentManager().getFragments().size());
        // Leaving the tab and coming back must not add a second orders fragment.
        home.findViewById(R.id.proximos).performClick();
        Idle.run(300);
        ListView list = orders(home);
        assertEquals(1, tab.getSupportFragmentManager().getFragments().size());
        // Asks the adapter for row 1, the pending order, while handing it row 0's approved view to
        // recycle.
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue was drained just before, so any activity this click started would show up
        // next.
        row.findViewById(R.id.verentradas).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The list's parent is the SwipeRefreshLayout that owns pull-to-refresh.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        backend.stop(); // the server is unreachable: the pull-to-refresh spinner must still stop
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what the pull gesture calls
        pulled.setAccessible(true);
        // Turns the spinner on as a real pull would, before the listener is called.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        // Allows up to 20000 for the failed request to end and the spinner to stop.
        Idle.until(() -> !swipe.isRefreshing(), 20000);
        // The miscosas tab holds the sign-out button; after signing out, tab 3 must hold only the
        // sign-in fragment.
        home.findViewById(R.id.miscosas).performClick();
        home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_sign_out).performClick();
        home.findViewById(R.id.categorias).performClick();
        Idle.run(300);
        assertEquals(1, tab.getSupportFragmentManager().getFragments().size());
        assertTrue(tab.getSupportFragmentManager().getFragments().get(0) instanceof fragment_login_view);
    }

    /** An approved order's tickets, one page each with its QR code; the purchase help and conditions of sale. */
    @Test
    public void approvedOrderShowsTicketsWithQrAndHelpPages() throws Exception {
        loginLaura();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 0 is the approved order; its button opens the QR ticket viewer.
        orders(home).getChildAt(0).findViewById(R.id.verentradas).performClick();
        VerEntradasQR qr = open(VerEntradasQR.class);
        // One pager page per ticket of the order, two here.
        assertEquals(2, ((ViewPager) qr.findViewById(R.id.listaBoletas)).getAdapter().getCount());
        // Views are looked up from the whole window, so the first matching view, on the first
        // ticket's page, is read.
        View page = qr.getWindow().getDecorView();
        assertEquals(" General", text(page, R.id.nombreentrada));
        assertEquals("1001", text(page, R.id.numeropedido));
        assertEquals(qr.getString(R.string.sin_usar), text(page, R.id.estado));
        // The QR bitmap's ARGB pixels are decoded with ZXing; the text starts with the order
        // number 1001.
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals("1001001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
        WebView web = qr.findViewById(R.id.webView);
        // Help and conditions load bundled HTML into the same WebView; back hides it and shows the
        // ticket pager again instead of closing the screen.
        qr.findViewById(R.id.ayuda).performClick();
        assertEquals("file:///android_asset/ayuda_compra.html", shadowOf(web).getLastLoadedUrl());
        qr.onBackPressed();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.listaBoletas).getVisibility());
        qr.findViewById(R.id.condiciones).performClick();
        assertEquals("file:///android_asset/copy_boletas.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(qr.isFinishing());
    }
}
