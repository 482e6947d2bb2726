package com.minotix.hayeventoteatronacional;

import android.app.Activity;
import android.app.Dialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric's removeDialog only forgets the dialog; Android's also dismisses it, so "Cargando..." goes away. */
@Implements(Activity.class)
public class RemoveDialogShadow extends ShadowActivity {
    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog d = getDialogById(id);
        if (d != null) {
            d.dismiss();
        }
        super.removeDialog(id);
    }
}
