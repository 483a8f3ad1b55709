/*
 * Forces one side of the layout from the other during measurement. setRatio stores the mode and
 * terms and asks for a new layout, and onMeasure rewrites the derived side's spec as EXACTLY
 * before the normal measuring.
 */
package com.videogo.widget.ratioview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout whose height (or width) is a ratio of the other side; 0 for either term turns it off. */
public class RatioRelativeLayout extends RelativeLayout {

    private RatioDatumMode mode = RatioDatumMode.DATUM_WIDTH;
    private float widthTerm;
    private float heightTerm;

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** height:width = heightTerm:widthTerm, e.g. (DATUM_WIDTH, 3, 4) for 4:3 pictures. */
    public void setRatio(RatioDatumMode mode, float heightTerm, float widthTerm) {
        this.mode = mode;
        this.heightTerm = heightTerm;
        this.widthTerm = widthTerm;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthTerm > 0 && heightTerm > 0) {
            if (mode == RatioDatumMode.DATUM_WIDTH) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                // E.g. width 801 with terms 3:4 gives 600.75, cut to 600. The spec's size is used
                // whatever its mode.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w * heightTerm / widthTerm), MeasureSpec.EXACTLY);
            } else {
                int h = MeasureSpec.getSize(heightMeasureSpec);
                // E.g. height 600 with terms 3:4 gives a width of 800.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h * widthTerm / heightTerm), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
