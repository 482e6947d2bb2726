package com.minotix.hayeventoteatronacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.minotix.hayeventoteatronacional.ui.AyudaActivity;
import com.minotix.hayeventoteatronacional.ui.HomeActivity;
import com.minotix.hayeventoteatronacional.ui.TimeLineColumnas;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void homeShowsTimeline() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.run(3000);
        TimeLineColumnas tl = (TimeLineColumnas) home.getLocalActivityManager().getCurrentActivity();
        assertTrue(tl != null);
    }
}
