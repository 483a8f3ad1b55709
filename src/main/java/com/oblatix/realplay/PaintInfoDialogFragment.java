/*
 * Builds an alert dialog whose body is a padded vertical list of legend rows, each a coloured
 * swatch followed by a label. The confirm button has no listener, so pressing it only closes the
 * dialog. The padding is 16 dp converted to pixels, and addRow sizes the swatch and the label's
 * indent from that value.
 */
package com.oblatix.realplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/** Tells what the colours on the record time bar mean. */
public class PaintInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout legend = new LinearLayout(context);
        legend.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated: at a density of 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        legend.setPadding(padding, padding, padding, padding);
        addRow(legend, R.color.remotefile_timebar_alarm, R.string.alarm_type_motion_detection, padding);
        addRow(legend, R.color.remotefile_timebar_alarm, R.string.playback_cloud_play, padding);
        return new AlertDialog.Builder(context).setView(legend).setPositiveButton(R.string.confirm, null).create();
    }

    private static void addRow(LinearLayout legend, int colorId, int textId, int size) {
        Context context = legend.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        View swatch = new View(context);
        swatch.setBackgroundColor(context.getResources().getColor(colorId));
        // The swatch is as wide as size and half as high, 32 by 16 pixels when size is 32; the
        // label is indented by half of size.
        row.addView(swatch, new LinearLayout.LayoutParams(size, size / 2));
        TextView label = new TextView(context);
        label.setText(textId);
        label.setPadding(size / 2, 0, 0, 0);
        row.addView(label);
        legend.addView(row);
    }
}
