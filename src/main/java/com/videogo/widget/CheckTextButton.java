package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A text button that is checked or not. A click turns it over, unless toggleOnClick is off (the
 * screen sets the state itself); with toggleEnabled off a click only checks it, like a tab.
 */
public class CheckTextButton extends CompoundButton {

    public boolean toggleOnClick = true;
    public boolean toggleEnabled = true;

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setClickable(true);
    }

    @Override
    public void toggle() {
        if (!toggleOnClick || (!toggleEnabled && isChecked())) {
            return;
        }
        super.toggle();
    }
}
