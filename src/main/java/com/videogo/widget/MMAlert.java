/*
 * Shows a platform list dialog at once and returns it. A tap dismisses the dialog, then passes the
 * tapped position in items to the listener, if there is one.
 */
package com.videogo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A list of choices that reports the picked one. */
public class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int which);
    }

    public static AlertDialog showAlert(Context context, String[] items, final OnAlertSelectId listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        }).create();
        dialog.show();
        return dialog;
    }
}
