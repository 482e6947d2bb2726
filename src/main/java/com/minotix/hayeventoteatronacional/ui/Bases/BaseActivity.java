/*
 * Base activity that builds the app's custom loading dialog for showDialog(0) and leaves other ids
 * to the default handling.
 */
package com.minotix.hayeventoteatronacional.ui.Bases;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.minotix.hayeventoteatronacional.R;

public class BaseActivity extends Activity {

    /**
     * El dialogo 0 es el de carga.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            ProgressDialog dialog = new ProgressDialog(this);
            // The dialog is shown before its content is replaced, so the custom layout takes the
            // place of ProgressDialog's own layout.
            dialog.show();
            dialog.setContentView(R.layout.dialog_custom);
            dialog.setCancelable(true);
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
