package com.oblatix.util;

import android.view.View;

/**
 * Flips a container around its vertical axis to swap two of its views: the first half turns it
 * from start to end degrees with the old view showing, the second turns it back with the new one.
 */
public class RotateViewUtil {
    private static final long HALF_DURATION = 150;

    public void applyRotation(final View container, final View from, final View to, final float start,
                              final float end) {
        container.animate().cancel();
        container.setRotationY(start);
        container.animate().rotationY(end).setDuration(HALF_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                container.setRotationY(-end);
                container.animate().rotationY(start).setDuration(HALF_DURATION).withEndAction(null);
            }
        });
    }
}
