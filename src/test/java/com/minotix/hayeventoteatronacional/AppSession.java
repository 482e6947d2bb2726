/*
 * Drives the app's activities from commands read on stdin under Robolectric, keeping its own back
 * stack of Screen entries that follows Android's task rules. run() opens the launcher activity,
 * then loops: each command finds a view through roots() and find(), acts on it, and calls
 * settle(). settle() idles the main looper, turns each activity start the top activity recorded
 * into open(), and lets closeFinished() pop finished screens and deliver their results, repeating
 * until nothing changes. The stack, the set of dialogs already reported and the toast count are
 * shared by these methods, so settle() must follow every action for new starts, finishes, toasts
 * and dialogs to be seen.
 */
package com.minotix.hayeventoteatronacional;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.minotix.backend.BackendServer;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the backend stand-in and the app's launcher activity under Robolectric, and lets a person drive it from stdin:
 * tree | click ID-or-TEXT | type ID TEXT | select ID TEXT | scroll ID | refresh ID | page ID N | menu TITLE | wait MS
 * | shot FILE.png | back | quit. Like Android, it keeps a back stack of activities with their lifecycle, hands results
 * back to the activity that asked, follows FLAG_ACTIVITY_CLEAR_TOP, and prints toasts, new dialogs and intents that
 * leave the app. Not a *Test class, so surefire skips it; the README's start command runs its main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    /**
     * The backend is started before JUnit runs the session, so the app's requests have a server to
     * reach.
     */
    public static void main(String[] args) {
        BackendServer.start();
        Result r = new JUnitCore().run(AppSession.class);
        // Failure traces go to stderr; the exit code is 0 only when the run succeeded.
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's looper and Picasso's threads are not daemons: exit explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** An activity of the back stack, with the one that asked it for a result (null for none). */
    private static final class Screen {
        /**
         * Drives the screen's lifecycle; closeFinished() pauses, stops and destroys through it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * Gets the result when this screen finishes; it is current() at open time, so a tab's
         * activity rather than its group.
         */
        final Activity requester;
        /**
         * Handed back to receiveResult as the request intent, so the result is matched to the
         * start the requester made.
         */
        final Intent intent;
        /**
         * Set once a newer screen covers this one; closeFinished() uses it to restart only a
         * covered screen and to skip pausing or stopping a finished one twice.
         */
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity requester, Intent intent) {
            this.controller = controller;
            this.requester = requester;
            this.intent = intent;
        }
    }

    /**
     * push and peek work at the front, so the first element is the screen on top and iteration
     * runs from the top down.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Lets settle() report each dialog once.
     */
    private final Set<Dialog> seenDialogs = new HashSet<>();
    /**
     * How many shown toasts were already printed; settle() prints only those past this index.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A request code of -1 records no requester, since open() keeps one only for codes of 0 or
        // more.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends when the last screen has finished, on quit, or at end of input; prompt()
        // only prints and always returns true.
        for (String line; !stack.isEmpty() && prompt() && (line = in.readLine()) != null; ) {
            // At most three words keep the TEXT of type and select whole, spaces included: "type
            // name Ana Maria" gives w[2] = "Ana Maria".
            String[] w = line.trim().split("\\s+", 3);
            // Everything after the command word, for keys that may hold spaces (click, menu).
            String rest = line.trim().substring(w[0].length()).trim();
            try {
                switch (w[0]) {
                    case "": case "tree":
                        for (View root : roots()) {
                            // roots() puts dialogs first and the activity's decor view last, so
                            // labels follow that order.
                            System.out.println(root == top().getWindow().getDecorView() ? "screen:" : "dialog:");
                            tree(root, "  ");
                        }
                        break;
                    // A link on a shown web page is tried before a view with the same text.
                    case "click": if (!follow(rest)) click(find(rest)); settle(); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); settle(); break;
                    case "select": select((AdapterView<?>) find(w[1]), w.length > 2 ? w[2] : ""); settle(); break;
                    case "scroll": scroll(find(w[1])); settle(); break;
                    case "refresh": refresh(find(w[1])); settle(); break;
                    case "page": ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2])); settle(); break;
                    case "menu": menu(rest); settle(); break;
                    // waitFor() settles by itself after idling.
                    case "wait": waitFor(Long.parseLong(w[1])); break;
                    case "shot": shot(w.length > 1 ? w[1] : "target/screen.png"); break;
                    case "back": back(); settle(); break;
                    case "quit": return;
                    default: System.out.println("commands: tree | click ID|TEXT | type ID TEXT | select ID TEXT | scroll ID"
                            + " | refresh ID | page ID N | menu TITLE | wait MS | shot FILE | back | quit");
                }
            } catch (RuntimeException e) {
                // Errors of one command, such as a missing view or a wrong cast, are printed and
                // the session goes on; checked exceptions still end the run.
                System.out.println("! " + e);
            }
        }
        System.out.println("the app is closed");
    }

    private boolean prompt() {
        // For a tab host the prompt shows the group and its current tab, as Group/Tab>.
        System.out.print(top().getClass().getSimpleName()
                + (current() != top() ? "/" + current().getClass().getSimpleName() : "") + "> ");
        System.out.flush();
        return true;
    }

    private Activity top() {
        // peek() returns null on an empty stack, so this needs at least one screen.
        return stack.peek().controller.get();
    }

    /** The activity on screen: for a TabActivity, its current tab's activity. */
    private Activity current() {
        Activity a = top();
        return a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null
                ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
    }

    /** Starts an activity of the app on top of the stack, as startActivity(ForResult) asks; prints other intents. */
    private void open(Intent intent, int requestCode) throws Exception {
        ComponentName c = intent.getComponent();
        // An implicit intent is resolved through the package manager; if nothing resolves, c stays
        // null and the intent is treated as leaving the app.
        ResolveInfo r = c == null ? RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) : null;
        if (r != null) {
            c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // For a chooser the wrapped EXTRA_INTENT is printed too, so the real target is
            // visible.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent to another app: " + intent.toUri(0) + (inner != null ? " with " + inner.toUri(0) : ""));
            return;
        }
        String name = c.getClassName();
        // The stream starts at the top, so this is the newest screen of that class.
        Screen same = stack.stream().filter(s -> s.controller.get().getClass().getName().equals(name)).findFirst().orElse(null);
        // With CLEAR_TOP and an existing instance, every screen above it is finished; with
        // SINGLE_TOP as well, that instance gets the intent via newIntent and no screen starts,
        // otherwise it is finished too and a fresh one is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && same != null) {
            for (Screen s : stack) {
                if (s == same) break;
                s.controller.get().finish();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                same.controller.newIntent(intent);
                closeFinished();
                return;
            }
            same.controller.get().finish();
            closeFinished();
        }
        // Taken before pushing, so it is the screen that asked, not the new one.
        Activity requester = requestCode >= 0 ? current() : null;
        Screen below = stack.peek();
        if (below != null) {
            // As on a device, the old screen pauses, the new one runs setup() (create, start,
            // resume), and only then does the old one stop.
            below.controller.pause();
        }
        stack.push(new Screen(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup(),
                requester, intent));
        if (below != null) {
            below.controller.stop();
            below.stopped = true;
        }
        System.out.println("started " + top().getClass().getSimpleName());
    }

    private static boolean finishing(Screen s) {
        Activity a = s.controller.get();
        // A group counts as finishing when its current tab activity finishes, so finish() inside a
        // tab closes the whole group screen.
        return a.isFinishing() || a instanceof ActivityGroup
                && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null
                && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity().isFinishing();
    }

    /** Closes finished activities; the one then on top comes back, after the results it asked for. */
    private boolean closeFinished() {
        List<Screen> done = stack.stream().filter(AppSession::finishing).collect(Collectors.toList());
        if (done.isEmpty()) return false;
        stack.removeAll(done);
        for (Screen s : done) {
            // A finished screen that was never covered still needs pause before the stop below;
            // stopped ones are already past it.
            if (!s.stopped) s.controller.pause();
        }
        // Only a screen that was covered comes back; an uncovered new top needs no restart.
        Screen back = stack.isEmpty() || !stack.peek().stopped ? null : stack.peek();
        // The returning screen restarts before the results arrive and resumes after, so
        // onActivityResult runs between start and resume.
        if (back != null) back.controller.restart();
        for (Screen s : done) {
            if (s.requester != null) {
                // Code and data come from the finished activity's own setResult values.
                shadowOf(s.requester).receiveResult(s.intent, shadowOf(s.controller.get()).getResultCode(),
                        shadowOf(s.controller.get()).getResultIntent());
            }
        }
        if (back != null) {
            back.controller.resume();
            back.stopped = false;
        }
        for (Screen s : done) {
            if (!s.stopped) s.controller.stop();
            s.controller.destroy();
            System.out.println("finished " + s.controller.get().getClass().getSimpleName());
        }
        // true makes settle() loop again, since closing may let more starts or finishes through.
        return true;
    }

    /** Runs queued UI work, follows startActivity() and finish(), tells of new toasts and dialogs. */
    private void settle() throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled after each open, since a new screen may start another during its
            // own setup.
            for (IntentForResult next; !stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                open(next.intent, next.requestCode);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (closeFinished());
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read by reflection from a private field of its shadow.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        // With no screen left there is no top() to match dialogs against.
        if (stack.isEmpty()) return;
        for (Dialog d : dialogs()) {
            String t = texts(d.getWindow().getDecorView());
            if (seenDialogs.add(d)) System.out.println("dialog: " + (t.isEmpty() ? "(no text)" : t));
        }
    }

    /** Dialogs on screen over the activity in front, the topmost first. */
    private List<Dialog> dialogs() {
        List<Dialog> on = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // Inserting at index 0 reverses the shown order so the newest comes first; hidden
            // dialogs and those of covered screens are skipped.
            if (d.isShowing() && (c == top() || c == current())) on.add(0, d);
        }
        return on;
    }

    /** What a person sees: the dialogs, topmost first, then the activity. */
    private List<View> roots() {
        List<View> roots = dialogs().stream().map(d -> d.getWindow().getDecorView()).collect(Collectors.toList());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static String texts(View v) {
        // Hidden views give nothing; a TextView ends the descent, and groups join their children's
        // non-empty texts, so labels A and B give "A | B".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(t);
        }
        return b.toString();
    }

    /** The back key goes to the dialog or the activity in front. */
    private void back() {
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty()) {
            // Only the topmost dialog gets the back key.
            ds.get(0).onBackPressed();
        } else {
            // current() lets a tab's activity handle back before its group.
            current().onBackPressed();
        }
    }

    /** Chooses an options-menu entry of the screen by its title (the device's menu key). */
    private void menu(String title) {
        // A fresh menu is filled on each call, and titles are compared ignoring case.
        RoboMenu m = new RoboMenu(top());
        top().onCreateOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            if (title.equalsIgnoreCase(m.getItem(i).getTitle().toString())) {
                top().onOptionsItemSelected(m.getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException("no menu entry " + title);
    }

    private void waitFor(long ms) throws Exception {
        // Time advances in 20 ms steps: the main looper's clock moves and a real sleep lets
        // background threads post back; wait 50 runs steps at 0, 20 and 40, so 60 ms.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        settle();
    }

    /** The view with this id or text that a person sees: in a dialog first, ids before texts, shown and on screen first; KEY@N the Nth. */
    private View find(String key) {
        // Only an @ followed by digits at the very end splits, so "OK@2" asks for the second match
        // while an @ elsewhere stays in the text.
        String[] k = key.split("@(?=\\d+$)");
        String text = k[0];
        int nth = k.length > 1 ? Integer.parseInt(k[1]) : 1;
        int id = id(text);
        List<View> all = new ArrayList<>();
        for (View root : roots()) {
            // Per root, id matches are listed before text matches and dialogs come before the
            // activity, so list order is priority; the second predicate skips the id's views so
            // none is listed twice.
            collect(root, v -> id != 0 && v.getId() == id, all);
            collect(root, v -> (id == 0 || v.getId() != id)
                    && v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim()), all);
        }
        // Three passes loosen visibility: shown with a visible rectangle on screen, then shown at
        // all, then any; nth counts within a pass, so OK@2 is the second view passing that filter.
        for (int pass = 0; pass < 3; pass++) {
            int seen = 0;
            for (View v : all) {
                if ((pass == 2 || v.isShown() && (pass == 1 || v.getGlobalVisibleRect(new Rect()))) && ++seen == nth) return v;
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /** The id of this name, the app's or Android's (0 for none). */
    private int id(String name) {
        // Keys with spaces or punctuation can't be resource names, so they skip the lookup and
        // match by text only.
        if (!name.matches("\\w+")) return 0;
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        // The app's ids are tried first, then the framework's, so ids such as button1 in framework
        // layouts resolve too.
        return id != 0 ? id : top().getResources().getIdentifier(name, "id", "android");
    }

    private static void collect(View v, Predicate<View> wanted, List<View> out) {
        if (wanted.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), wanted, out);
        }
    }

    /** A tap: on the nearest clickable view, or on the list row it is in. */
    private static void click(View v) {
        // Walks up to the first clickable view; reaching a child of an AbsListView instead fires
        // the list's item click with that row's position and id.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) c.getParent();
                int p = list.getPositionForView(c);
                list.performItemClick(c, p, list.getItemIdAtPosition(p));
                return;
            }
        }
        // When nothing on the way is clickable or in a list, the original view is clicked anyway.
        v.performClick();
    }

    /** Chooses the entry of a spinner that shows this text. */
    private static void select(AdapterView<?> spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each entry is rendered fresh from the adapter, with no recycled view, to read its
            // joined texts.
            View entry = spinner.getAdapter().getView(i, null, spinner);
            if (text.equalsIgnoreCase(texts(entry))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("no entry " + text);
    }

    /** Scrolls a list to its end. */
    private static void scroll(View v) {
        if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
        } else {
            // Non-list views are scrolled by a large amount; a ScrollView clamps it to its end.
            v.scrollBy(0, 1_000_000);
        }
    }

    /** Pull-to-refresh on the SwipeRefreshLayout around the view. */
    private static void refresh(View v) {
        while (!(v instanceof SwipeRefreshLayout)) v = (View) v.getParent();
        SwipeRefreshLayout s = (SwipeRefreshLayout) v;
        if (!s.isEnabled()) throw new IllegalStateException("pull-to-refresh is off here");
        // setRefreshing does not call the listener, so the listener is read from the layout's
        // private field and called as a pull would.
        s.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(s, "mListener").onRefresh();
    }

    private void tree(View v, String indent) {
        // Hidden views and their whole subtrees are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry throw here and print without a name.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // id without a resource name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof WebView) {
            // For a web view, the page text, each link's text and each iframe source are taken
            // from its HTML by regex.
            String html = page((WebView) v);
            text = " url " + shadowOf((WebView) v).getLastLoadedUrl() + " page \"" + strip(html) + "\"";
            Matcher m = LINK.matcher(html);
            while (m.find()) text += " link \"" + strip(m.group(2)) + "\"";
            m = FRAME.matcher(html);
            while (m.find()) text += " frame " + m.group(1);
        }
        // Bounds are left and top relative to the parent, then the size, as [0,48 720x1232].
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Group 1 is the href, group 2 the link's inner HTML; DOTALL lets it span lines and the lazy
     * match stops at the first closing tag.
     */
    private static final Pattern LINK = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
    private static final Pattern FRAME = Pattern.compile("<iframe [^>]*src=\"([^\"]*)\"");

    private static String strip(String html) {
        // Tags become spaces so adjoining words stay apart before whitespace collapses; only the
        // one entity is decoded.
        return html.replaceAll("<[^>]*>", " ").replaceAll("&eacute;", "é").replaceAll("\\s+", " ").trim();
    }

    /** The page a WebView shows: its data, an asset, or what its URL serves (the stand-in serves https as http). */
    private static String page(WebView w) {
        ShadowWebView s = shadowOf(w);
        String url = s.getLastLoadedUrl();
        try {
            // Content given through loadData wins over the URL.
            if (s.getLastLoadData() != null) return s.getLastLoadData().data;
            if (url == null) return "";
            if (url.startsWith("file:///android_asset/")) {
                // 22 is the length of the asset prefix, leaving the asset path.
                return new String(w.getContext().getAssets().open(url.substring(22)).readAllBytes(), StandardCharsets.UTF_8);
            }
            try (InputStream in = new URL(url.replaceFirst("^https:", "http:")).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A failed read yields the exception text, which tree() then shows as the page.
            return e.toString();
        }
    }

    /** A tap on a link of a web page on screen: the app's WebViewClient sees the page start, then it loads. */
    private boolean follow(String text) {
        List<View> webs = new ArrayList<>();
        // Only shown web views in the dialogs and the screen are searched.
        for (View root : roots()) collect(root, v -> v instanceof WebView && v.isShown(), webs);
        for (View v : webs) {
            WebView w = (WebView) v;
            Matcher m = LINK.matcher(page(w));
            while (m.find()) {
                if (!text.equalsIgnoreCase(strip(m.group(2)))) continue;
                // Relative hrefs resolve against the page URL: "b.html" on .../a/index.html gives
                // .../a/b.html.
                String url = URI.create(shadowOf(w).getLastLoadedUrl()).resolve(m.group(1)).toString();
                WebViewClient client = shadowOf(w).getWebViewClient();
                // When the client takes the URL, the page is not loaded; any screen it started is
                // picked up by settle().
                if (client.shouldOverrideUrlLoading(w, url)) return true;
                client.onPageStarted(w, url, null);
                // where the app opens a screen of its own for a link, it stops the page from loading
                if (shadowOf(top()).peekNextStartedActivityForResult() == null) w.loadUrl(url);
                client.onPageFinished(w, url);
                return true;
            }
        }
        // false lets click fall back to views.
        return false;
    }

    private void shot(String file) throws Exception {
        View d = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.draw(c);
        List<Dialog> ds = dialogs();
        // Dialogs are drawn from the bottom one up so the topmost ends on top, each centred over
        // the screen.
        for (int i = ds.size() - 1; i >= 0; i--) {
            View w = ds.get(i).getWindow().getDecorView();
            c.save();
            // A 600x400 dialog on a 720x1280 bitmap is shifted by 60,440.
            c.translate((b.getWidth() - w.getWidth()) / 2f, (b.getHeight() - w.getHeight()) / 2f);
            w.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + d.getWidth() + "x" + d.getHeight() + ")");
    }
}
