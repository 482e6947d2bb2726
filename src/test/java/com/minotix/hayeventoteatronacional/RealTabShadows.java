/*
 * Robolectric shadows for the tab classes. RealTabHost, RealTabSpec and RealTabActivity declare no
 * @Implementation methods, so calls on TabHost, its specs and TabActivity run the real Android
 * code. NoSdkSandbox replaces one static check.
 */
package com.minotix.hayeventoteatronacional;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** Replace Robolectric's fake TabActivity/TabHost shadows with ones that let the real code run. */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** ActivityThread.startActivityNow (LocalActivityManager) asks this with a null system context. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Returning false makes every intent that LocalActivityManager starts count as an
            // ordinary activity intent.
            return false;
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {}
}
