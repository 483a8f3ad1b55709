/*
 * Builds its content in code as a dark, padded column holding a spinner and a text line that stays
 * hidden until setWaitText gives it text.
 */
package com.videogo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal dialog with a spinner and an optional text, shown while a job runs. */
public class WaitDialog extends Dialog {

    private final TextView textView;

    public WaitDialog(Context context) {
        this(context, 0);
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because the platform only accepts window features
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setVisibility(View.GONE);
        layout.addView(textView);
        setContentView(layout);
        // With a transparent window background, only the dark column is visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside do not close the dialog, but the back key still cancels it unless the
        // caller turns cancelable off.
        setCanceledOnTouchOutside(false);
    }

    public void setWaitText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the line again, leaving the spinner alone.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
