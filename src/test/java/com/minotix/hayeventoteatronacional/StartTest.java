/*
 * Drives the launcher path twice with the same launch intent. The first launch shows the five-page
 * help pager, and its continue button starts HomeActivity and finishes the help screen. The second
 * launch finishes during setup and hands straight over to HomeActivity, so it depends on what the
 * first click left behind. HomeActivity's embedded first tab must then be the timeline.
 */
package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.minotix.hayeventoteatronacional.ui.AyudaActivity;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the help pages on the first start, then goes straight to HomeActivity. */
public class StartTest extends AppTestBase {

    @Test
    public void helpPagesOnFirstStartThenHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be the help activity, not HomeActivity.
        assertEquals(AyudaActivity.class.getName(), launch.getComponent().getClassName());

        AyudaActivity ayuda = Robolectric.buildActivity(AyudaActivity.class, launch).setup().get();
        ViewPager pager = ayuda.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages, where the continue button is pressed.
        pager.setCurrentItem(4);
        Idle.run(100);
        ayuda.findViewById(R.id.btn_continuar).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(ayuda).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ayuda.isFinishing());

        // Same launch intent again: this time the help activity finishes inside setup instead of
        // showing its pager.
        AyudaActivity again = Robolectric.buildActivity(AyudaActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        // The intent the help activity queued is used to build HomeActivity, so its extras are
        // whatever that activity put there.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Idle.run(500);
        // HomeActivity hosts its tabs through a LocalActivityManager, so the timeline is checked
        // as that manager's current activity.
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof TimeLineColumnas);
    }
}
