package com.minotix.hayeventoteatronacional.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.minotix.hayeventoteatronacional.R;

public class AndroidDialogProgress {
        private static ProgressDialog progressDialog;
        public AndroidDialogProgress(Context context) {
            if(progressDialog==null || progressDialog.getOwnerActivity()!=context){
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
