/*
 * Wraps one ProgressDialog that the user cannot cancel and that can be shown with a message and
 * dismissed again.
 */
package com.valvador.valvador.Util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgresssDialogUtil {
    private ProgressDialog dialog;

    public ProgresssDialogUtil(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void showProgressDialog(String msg) {
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dissmissProgressDialog() {
        // Checking first makes a dismiss before any show, or a second dismiss, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
