/*
 * Declares the selection listener this package's galleries report to, with this interface, not the
 * framework's AdapterView, as the parent.
 */
package com.videogo.widget.sdk;

import android.view.View;
import android.widget.Adapter;

/** The selection callbacks of this package's galleries. */
public interface AdapterView<T extends Adapter> {

    interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }
}
