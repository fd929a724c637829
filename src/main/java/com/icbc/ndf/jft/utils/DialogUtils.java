/*
 * Shows a modal progress dialog and hides it again; the caller keeps the Dialog that
 * showProgressDialog returns and passes it back to hideProgressDialog.
 */
package com.icbc.ndf.jft.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a payment request runs.
 */
public class DialogUtils {

    public static Dialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        // The back key cannot close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressDialog(Dialog dialog) {
        // A null or already hidden dialog is ignored, so hiding twice does no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
