package com.minotix.hayeventoteatronacional;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.minotix.backend.BackendServer;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the backend stand-in and the app's launcher activity under Robolectric, and lets a person drive it from stdin:
 * tree | click ID-or-TEXT | type ID TEXT | page ID N | menu TITLE | wait MS | shot FILE.png | back | quit.
 * Not a *Test class, so surefire skips it; the README's start command runs its main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    public static void main(String[] args) {
        BackendServer.start();
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's looper and Picasso's threads are not daemons: exit explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private final Deque<Activity> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; prompt() && (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "": case "tree": tree(top().getWindow().getDecorView(), ""); break;
                    case "click": clickable(find(w[1])).performClick(); settle(); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); settle(); break;
                    case "page": ((ViewPager) find(w[1])).setCurrentItem(Integer.parseInt(w[2])); settle(); break;
                    case "menu": menu(line.trim().substring(4).trim()); settle(); break;
                    case "wait": waitFor(Long.parseLong(w[1])); break;
                    case "shot": shot(w.length > 1 ? w[1] : "target/screen.png"); break;
                    case "back": top().onBackPressed(); settle(); break;
                    case "quit": return;
                    default: System.out.println("commands: tree | click ID|TEXT | type ID TEXT | page ID N | menu TITLE | wait MS | shot FILE | back | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    private boolean prompt() {
        System.out.print(top().getClass().getSimpleName() + "> ");
        System.out.flush();
        return true;
    }

    private Activity top() {
        return stack.peek();
    }

    /** The activity on screen: for a TabActivity, its current tab's activity. */
    private Activity current() {
        Activity a = top();
        return a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null
                ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup().get());
        System.out.println("started " + cls.getSimpleName());
    }

    /** Runs queued UI work, follows startActivity() and finish(). */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : new Activity[] {current(), top()}) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                break;
            }
        }
        while (stack.size() > 1 && top().isFinishing()) {
            System.out.println("finished " + stack.pop().getClass().getSimpleName());
        }
    }

    /** Chooses an options-menu entry of the screen by its title (the device's menu key). */
    private void menu(String title) {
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
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        settle();
    }

    private View find(String key) {
        View root = top().getWindow().getDecorView();
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) {
            v = findText(root, key);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return v;
    }

    /** A tab label or list text is not itself clickable: click its nearest clickable parent. */
    private static View clickable(View v) {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        return c.isClickable() ? c : v;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView
                && text.equalsIgnoreCase(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // id without a resource name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(String file) throws Exception {
        View d = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + d.getWidth() + "x" + d.getHeight() + ")");
    }
}
