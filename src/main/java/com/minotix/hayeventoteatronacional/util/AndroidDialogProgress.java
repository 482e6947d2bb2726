/*
 * Keeps one static progress dialog shared by every instance. Constructing with a different context
 * builds and shows a new dialog, while the same context reuses the old one, and dialogo switches
 * that dialog between shown and dismissed.
 */
package com.minotix.hayeventoteatronacional.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.minotix.hayeventoteatronacional.R;

public class AndroidDialogProgress {
        private static ProgressDialog progressDialog;
        // the screen the stored dialog was built for (a dialog's own getOwnerActivity() stays null)
        private static Context progressContext;
        public AndroidDialogProgress(Context context) {
            // Reuse needs the very same context object; any other context replaces the stored
            // dialog.
            if(progressDialog==null || progressContext!=context){
                progressContext = context;
                progressDialog = new ProgressDialog(context);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_custom);
                progressDialog.setCancelable(true);
            }
        }
        public static void dialogo(){
            if(progressDialog!=null)
                synchronized (progressDialog) {
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                    }else {
                        progressDialog.dismiss();
                    }
                }
        }
}
