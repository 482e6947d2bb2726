/*
 * Tests browsing and searching events against the stub backend: the timeline tab, the popular
 * list, quick and header searches, the filter and category screens, event categories, venues and
 * offline behaviour. The helpers read any activity's event list by id and wait with Idle.until for
 * its count. next takes the queued start of a class, builds that activity and keeps its intent in
 * the static last, which result uses to hand a finished child's result back. moreEvents points the
 * backend at a larger seed through a system property that is cleared after each test, so lists
 * grow past one page.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.minotix.hayeventoteatronacional.ui.ActivityFiltro;
import com.minotix.hayeventoteatronacional.ui.Buscador_Activity;
import com.minotix.hayeventoteatronacional.ui.CategoriaActivity;
import com.minotix.hayeventoteatronacional.ui.CategoriaListaActivity;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoActivity;
import com.minotix.hayeventoteatronacional.ui.DetalleEventoCategoria;
import com.minotix.hayeventoteatronacional.ui.EspaciosActivity;
import com.minotix.hayeventoteatronacional.ui.FiltroEspacioActivity;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.NuevaDetCatBuscarActivity;
import com.minotix.hayeventoteatronacional.ui.PopularesTimelineActivity;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import com.minotix.hayeventoteatronacional.ui.view.MultiColumnListView;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Timeline, popular list, searches, filters, categories and venues. */
public class TimelineSearchTest extends AppTestBase {
    /**
     * One wait bound shared by every Idle.until in this class.
     */
    static final long TIMEOUT = 30000;
    /**
     * Intent of the activity next built last; result passes it as the request, so next must be
     * called for the child before result.
     */
    static Intent last;

    @After
    public void seedBack() {
        // Clears the seed override that moreEvents may have set.
        System.clearProperty("backend.seed");
    }

    /** 14 more free Teatro events at Fanny Mikey (Bogota) of the theatre, so each list has a second page. */
    static void moreEvents() throws Exception {
        // Starts from the default seed file and appends one pipe-separated event line per number.
        StringBuilder b = new StringBuilder(Files.readString(Path.of("stubs/backend/seed.txt")));
        // i from 10 to 23 gives 14 events, Funcion 10 to Funcion 23, each number filling two
        // digits in its fields.
        for (int i = 10; i < 24; i++) {
            // Every extra event shares all other field values, so the events differ only in their
            // number.
            b.append("\nevent|1" + i + "|Funcion " + i + "|2031-01-" + i + " 20:00:00|2031-01-" + i + " 22:00:00|no|2|777c908123d27d75fd57ba5dbadcf07e|14"
                    + "|-|-|-|Extra.|-|no|50|0|http://api.agenda.example/img/evento2.jpg|funcion-" + i + "|300|300|evento2.jpg");
        }
        // Written to a temporary file deleted on JVM exit; the trailing newline ends the last
        // line.
        Path p = Files.createTempFile("seed", ".txt");
        p.toFile().deleteOnExit();
        Files.writeString(p, b + "\n");
        // The backend is reset after the property is set, so it loads from the new file.
        System.setProperty("backend.seed", p.toString());
        backend.reset();
    }

    static HomeActivity home() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the tabs and their first requests start before the caller uses home.
        Idle.run(300);
        return h;
    }

    static TimeLineColumnas tl(HomeActivity h) {
        // The current tab's activity; the cast fails if home is not on the timeline tab.
        return (TimeLineColumnas) h.getLocalActivityManager().getCurrentActivity();
    }

    static MultiColumnListView list(Activity a) {
        return a.findViewById(R.id.list);
    }

    static int count(Activity a) {
        // Adapter count, which leaves out the footer row that getChildCount includes: 20 events
        // give 21 children.
        return list(a).getAdapter().getCount();
    }

    static List<String> names(Activity a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(a); i++) {
            l.add(((PReventosVO) list(a).getAdapter().getItem(i)).getNombre());
        }
        return l;
    }

    /** Waits for the list to show n events. */
    static void shows(Activity a, int n) throws Exception {
        // The count alone isn't enough; the list must also be visible.
        Idle.until(() -> count(a) == n && list(a).getVisibility() == View.VISIBLE, TIMEOUT);
    }

    static void toEnd(Activity a) throws Exception {
        Idle.run(200);
        // 1 << 20 = 1,048,576 pixels, far past the end of any list here, so the bottom is reached
        // and the next page is asked for.
        list(a).scrollTo(0, 1 << 20);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The activity of this class the app started last, created. */
    static <T extends Activity> T next(Class<T> c) throws Exception {
        // Intents of other classes met before the match are consumed and lost.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) {
                last = i;
                T a = Robolectric.buildActivity(c, i).setup().get();
                Idle.run(200);
                return a;
            }
        }
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    /** Hands the finished activity's result to the one that asked for it. */
    static void result(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // Delivers the child's result code and intent as the reply to the stored request intent.
        shadowOf(to).receiveResult(last, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Fills the search dialog and presses "buscar". */
    static Dialog search(String criterio, String ciudad) {
        // Uses the latest dialog, so the search button must have opened it just before.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.criterio)).setText(criterio);
        ((EditText) d.findViewById(R.id.ciudad)).setText(ciudad);
        d.findViewById(R.id.btn_buscar).performClick();
        return d;
    }

    static void menu(HomeActivity h, String title) {
        Menu m = new RoboMenu(h);
        // Fills a RoboMenu through the activity's own menu code, then selects the item whose title
        // matches exactly, as a tap would.
        h.onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).getTitle().toString().equals(title)) {
                h.onOptionsItemSelected(m.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void timelinePagesAndRefreshes() throws Exception {
        moreEvents();
        TimeLineColumnas t = tl(home());
        // The first page holds at least 15 events; 6 default plus 14 extra makes 20, so a second
        // page exists.
        Idle.until(() -> count(t) >= 15, TIMEOUT);
        toEnd(t);
        shows(t, 20);
        assertEquals("with its footer", 21, list(t).getChildCount());
        assertTrue(names(t).contains("Funcion 23"));
        assertTrue(names(t).contains("Romeo y Julieta"));
        Object first = list(t).getAdapter().getItem(0);
        // After a refresh the adapter holds new objects, and the list starts again with the first
        // event.
        refresh(t);
        assertNotSame(first, list(t).getAdapter().getItem(0));
        assertEquals("Romeo y Julieta", names(t).get(0));
    }

    /** Pulls the list down to refresh it and waits for the reload. */
    static void refresh(Activity a) throws Exception {
        // Back to the top, where a real pull would begin.
        list(a).scrollTo(0, 0);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_container);
        // mListener is the private listener a pull calls; it is called directly because no gesture
        // is simulated.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        Idle.until(() -> !swipe.isRefreshing(), TIMEOUT);
    }

    /** Scrolls to the end offline, then again once back online: the next page still comes. */
    static void toEndOfflineThenOnline(Activity a) throws Exception {
        // The first scroll to the end happens offline, so that page request can't succeed;
        // scrolling up and down again online must ask for it again.
        offline();
        toEnd(a);
        Idle.run(200);
        online();
        list(a).scrollTo(0, 0);
        toEnd(a);
    }

    @Test
    public void popularFromMenuPages() throws Exception {
        moreEvents();
        HomeActivity h = home();
        menu(h, "Populares");
        PopularesTimelineActivity p = next(PopularesTimelineActivity.class);
        Idle.until(() -> count(p) >= 15, TIMEOUT);
        toEndOfflineThenOnline(p);
        // 21 popular events: the 7 default ones plus the 14 extras.
        shows(p, 21);
        // Romeo y Julieta is in two users' favourites: the most popular
        assertEquals("Romeo y Julieta", names(p).get(0));
        click(p, R.id.buscar);
        // An empty city searches by text only; the 14 matches are the extra Funcion events.
        search("funcion", "");
        shows(p, 14);
        Idle.run(1000); // the search's own next-page request ends first
        refresh(p); // back to the popular list, and its pages
        // The first popular page again, 15 events, before the next page is loaded.
        shows(p, 15);
        toEnd(p);
        shows(p, 21);
    }

    @Test
    public void quickSearchOnTimeline() throws Exception {
        TimeLineColumnas t = tl(home());
        // Six events in the default timeline.
        shows(t, 6);
        click(t, R.id.buscar);
        search("teatro", "Bogota");
        shows(t, 3);
        // Three theatre events in Bogota, in this order.
        assertEquals(List.of("Romeo y Julieta", "La Casa de Bernarda Alba", "Monólogos de Invierno"), names(t));
        // The progress bar is hidden again once the results show.
        assertEquals(View.INVISIBLE, t.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void searchFromHomeHeader() throws Exception {
        HomeActivity h = home();
        click(h, R.id.btn_buscaramigos);
        search("teatro", "Medellin");
        Buscador_Activity b = next(Buscador_Activity.class);
        // The header search passes its text to Buscador_Activity in the crite extra.
        assertEquals("teatro", last.getStringExtra("crite"));
        shows(b, 2);
        assertEquals(List.of("Noche de Jazz", "El Lago de los Cisnes"), names(b));
    }

    @Test
    public void searchAndFilterPopular() throws Exception {
        HomeActivity h = home();
        menu(h, "Populares");
        PopularesTimelineActivity p = next(PopularesTimelineActivity.class);
        shows(p, 7);
        click(p, R.id.buscar);
        search("danza", "");
        shows(p, 2);
        assertTrue(names(p).containsAll(List.of("Taller de Danza Contemporánea", "El Lago de los Cisnes")));
        click(p, R.id.filtro);
        ActivityFiltro f = next(ActivityFiltro.class);
        click(f, R.id.Gratis);
        click(f, R.id.actualizar);
        // The filter does not narrow the danza results: the three free events include ones outside
        // that search.
        result(p, f);
        shows(p, 3);
        assertTrue(names(p).containsAll(List.of("Concierto de Cámara", "Taller de Danza Contemporánea", "Monólogos de Invierno")));
    }

    @Test
    public void filterTimelineByCityAndPrice() throws Exception {
        HomeActivity h = home();
        TimeLineColumnas t = tl(h);
        shows(t, 6);
        click(t, R.id.filtro);
        ActivityFiltro f = next(ActivityFiltro.class);
        Spinner cities = f.findViewById(R.id.ciudades_spinner);
        // The four cities load into the spinner asynchronously, so the selection waits for them.
        Idle.until(() -> cities.getAdapter().getCount() == 4, TIMEOUT);
        cities.setSelection(2);
        Idle.run(200);
        // City position 2 together with the paid option leaves the two events asserted below.
        click(f, R.id.depago);
        click(f, R.id.actualizar);
        result(t, f);
        shows(t, 2);
        assertEquals(List.of("Noche de Jazz", "El Lago de los Cisnes"), names(t));
    }

    @Test
    public void advancedSearchWithCategory() throws Exception {
        HomeActivity h = home();
        menu(h, "Buscar");
        CategoriaActivity c = next(CategoriaActivity.class);
        click(c, R.id.btn_categoria);
        CategoriaListaActivity cl = next(CategoriaListaActivity.class);
        ListView lv = cl.findViewById(R.id.mList);
        // Waits for both the count and the laid-out rows, since the click passes a child view.
        Idle.until(() -> lv.getCount() == 4 && lv.getChildCount() == 4, TIMEOUT);
        // Row 1 is Teatro, as the button text then shows.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        result(c, cl);
        assertEquals("Teatro", ((TextView) c.findViewById(R.id.btn_categoria)).getText().toString());
        click(c, R.id.textoPagos);
        click(c, R.id.btn_buscar);
        NuevaDetCatBuscarActivity n = next(NuevaDetCatBuscarActivity.class);
        shows(n, 2);
        // Teatro with the pagos option leaves these two events, in this order.
        assertEquals(List.of("Romeo y Julieta", "La Casa de Bernarda Alba"), names(n));
        // Touching the date field opens its picker; recreate then rebuilds the screen while the
        // picker shows.
        c.findViewById(R.id.fecha).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Idle.run(100);
        c.recreate(); // e.g. turned while the date picker shows
        Idle.run(100);
    }

    @Test
    public void categoryOfAnEventPages() throws Exception {
        moreEvents();
        TimeLineColumnas t = tl(home());
        Idle.until(() -> count(t) >= 15, TIMEOUT);
        // Opens the first timeline event, whose category id reaches DetalleEventoCategoria as the
        // id_cat extra.
        list(t).getChildAt(0).performClick();
        DetalleEventoActivity d = next(DetalleEventoActivity.class);
        click(d, R.id.categoria);
        DetalleEventoCategoria dc = next(DetalleEventoCategoria.class);
        assertEquals("14", last.getStringExtra("id_cat"));
        Idle.until(() -> count(dc) >= 15, TIMEOUT);
        toEndOfflineThenOnline(dc);
        // 17 events in category 14: the 14 extras plus 3 default ones.
        shows(dc, 17);
        assertTrue(names(dc).containsAll(List.of("Romeo y Julieta", "Monólogos de Invierno", "Funcion 23")));
    }

    @Test
    public void venuesPageAndKeepOneFragment() throws Exception {
        moreEvents();
        HomeActivity h = home();
        // populares opens tab 1, which hosts EspaciosActivity.
        click(h, R.id.populares);
        Idle.run(300);
        EspaciosActivity e = (EspaciosActivity) h.getLocalActivityManager().getCurrentActivity();
        // Opens one venue's event list.
        e.findViewById(R.id.fannylyt).performClick();
        FiltroEspacioActivity f = next(FiltroEspacioActivity.class);
        Idle.until(() -> count(f) >= 15, TIMEOUT);
        toEnd(f);
        // 16 events at that venue: the 14 extras plus 2 default ones; 17 children with the footer.
        shows(f, 16);
        assertEquals("with its footer", 17, list(f).getChildCount());
        assertTrue(names(f).containsAll(List.of("Concierto de Cámara", "Monólogos de Invierno", "Funcion 23")));
        click(h, R.id.proximos);
        click(h, R.id.populares);
        Idle.run(300);
        // Coming back to the tab must not stack a second fragment.
        assertEquals(1, e.getSupportFragmentManager().getFragments().size());
        Bundle saved = new Bundle();
        // A separate home saves its state; the tabs' state must sit under the view hierarchy key.
        Robolectric.buildActivity(HomeActivity.class).setup().saveInstanceState(saved);
        assertTrue("the tabs' own state is kept", saved.containsKey("android:viewHierarchyState"));
        HomeActivity again = home(); // a new home in the same process, on its first tab
        click(again, R.id.populares);
        // A new home starts on the first tab, and one click on populares makes tab 1 current.
        assertEquals(1, again.getTabHost().getCurrentTab());
    }

    @Test
    public void searchRulesEmptyTextAndNoResult() throws Exception {
        HomeActivity h = home();
        TimeLineColumnas t = tl(h);
        shows(t, 6);
        click(t, R.id.buscar);
        Dialog d = search("", "");
        // Both fields empty: the dialog stays open and the criterio field shows an error.
        assertTrue(d.isShowing());
        assertEquals("No pueden estar vacios los campos", ((EditText) d.findViewById(R.id.criterio)).getError().toString());
        search("zarzuela", "");
        // A text with no match shows the r view instead of events.
        Idle.until(() -> t.findViewById(R.id.r).getVisibility() == View.VISIBLE, TIMEOUT);
        assertEquals(0, count(t));
        // A header search with no match shows the same empty view in Buscador_Activity.
        click(h, R.id.btn_buscaramigos);
        search("zarzuela", "Cali");
        Buscador_Activity b = next(Buscador_Activity.class);
        Idle.until(() -> b.findViewById(R.id.r).getVisibility() == View.VISIBLE, TIMEOUT);
        assertEquals(0, count(b));
    }

    @Test
    public void filterWithoutPriceStays() throws Exception {
        TimeLineColumnas t = tl(home());
        click(t, R.id.filtro);
        ActivityFiltro f = next(ActivityFiltro.class);
        click(f, R.id.actualizar);
        // No price option chosen: a toast asks for one and the filter screen stays open.
        assertEquals("Ingrese un precio por favor", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void offlineTimelineAndSearches() throws Exception {
        // Offline before home is built, so the first timeline request already finds no connection.
        offline();
        HomeActivity h = home();
        TimeLineColumnas t = tl(h);
        assertTrue(ShadowToast.showedToast("no tiene conexion a internet"));
        assertEquals(View.VISIBLE, t.findViewById(R.id.r).getVisibility());
        String noInternet = t.getString(R.string.no_internet);
        // Each reset makes the next toast check see only the toast from the following action.
        ShadowToast.reset();
        click(t, R.id.buscar);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(h, R.id.btn_buscaramigos);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu(h, "Populares");
        PopularesTimelineActivity p = next(PopularesTimelineActivity.class);
        // The popular list opens empty, with its empty view shown and no progress bar left
        // showing.
        assertEquals(0, count(p));
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, p.findViewById(R.id.r).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.progress).getVisibility());
    }
}
