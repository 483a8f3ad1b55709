/*
 * Wraps an AlertDialog that is built once in the constructor; show, dismiss and isShowing pass
 * straight to it. A tap reports the row index to an OnSelectListener, which also receives this
 * wrapper so that it can dismiss the dialog.
 */
package com.videogo.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog listing choices, with the current one marked when given; reports the picked one. */
public class SelectMenuDialog {

    public interface OnSelectListener {
        void onSelect(SelectMenuDialog dialog, int which);
    }

    private final AlertDialog dialog;

    public SelectMenuDialog(Context context, String[] items, final OnSelectListener listener) {
        // -1 selects the plain list form.
        this(context, items, listener, -1);
    }

    public SelectMenuDialog(Context context, String[] items, final OnSelectListener listener, int currentIndex) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onSelect(SelectMenuDialog.this, which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A current index shows radio rows with that row checked; AlertDialog does not close on a
        // tap in this form, so the listener must dismiss it.
        if (currentIndex >= 0) {
            builder.setSingleChoiceItems(items, currentIndex, click);
        } else {
            // A plain list closes the dialog by itself after a tap.
            builder.setItems(items, click);
        }
        dialog = builder.create();
    }

    public SelectMenuDialog(Context context, String[] items, final IMenuSeletedListener listener) {
        this(context, items, new OnSelectListener() {
            @Override
            public void onSelect(SelectMenuDialog dialog, int which) {
                // Dismisses the dialog before reporting the index, in either list form.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(which);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
