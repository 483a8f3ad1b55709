/*
 * Reports the soft keyboard showing or hiding by watching this layout's height change. When the
 * height drops by more than a fifth of the screen height, it reports a pop-up, and when it grows
 * by that much, a hide. This relies on the window resizing its content for the keyboard.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A root layout that tells when the soft keyboard shrinks it (shows) or gives the room back. */
public class ResizeLinearLayout extends LinearLayout {

    public interface KeyboardPopupListener {
        void onKeyboardPopUp();

        void onKeyboardeHide();
    }

    public KeyboardPopupListener keyboardPopupListener;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has an old height of 0, which is not a keyboard change.
        if (keyboardPopupListener == null || oldh == 0) {
            return;
        }
        // On a 1920 px screen the threshold is 384, so a change from 1800 to 1000 (800) counts,
        // while 1800 to 1700 does not.
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        if (oldh - h > threshold) {
            keyboardPopupListener.onKeyboardPopUp();
        } else if (h - oldh > threshold) {
            keyboardPopupListener.onKeyboardeHide();
        }
    }
}
