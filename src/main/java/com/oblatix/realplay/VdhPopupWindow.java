/*
 * Shows a white ring, 24 dp across, centred on a given point over the anchor's window as soon as
 * it is constructed.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** A ring shown for a moment where the panorama was tapped. */
public class VdhPopupWindow extends PopupWindow {

    public VdhPopupWindow(Context context, View anchor, float x, float y) {
        super(context);
        // 24 dp in pixels: at density 2.0 this is 48 px, which gives a 6 px stroke.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(size / 8, Color.WHITE);
        View view = new View(context);
        view.setBackground(ring);
        setContentView(view);
        setWidth(size);
        setHeight(size);
        // With no popup background, only the ring's stroke is drawn.
        setBackgroundDrawable(null);
        // The popup takes no touches, so taps go to the window below.
        setTouchable(false);
        // Subtracting half the size centres the ring on (x, y). For example, x = 100 with size 48
        // puts the left edge at 76.
        showAtLocation(anchor, Gravity.NO_GRAVITY, (int) x - size / 2, (int) y - size / 2);
    }
}
