/*
 * Draws a thin grey dashed vertical line near the layout's left edge, under its children, and can
 * set an image on the first ImageView found in its view tree.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A step of a described procedure: a dashed line down its left side joins it to the next step,
 * and its image illustrates the step.
 */
public class DashedLineViewRelativeLayout extends RelativeLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineViewRelativeLayout(Context context) {
        this(context, null);
    }

    public DashedLineViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.GRAY);
        // The stroke is 1 dp, with dashes 4 dp on and 3 dp off, so the line keeps its look at any
        // screen density.
        mPaint.setStrokeWidth(density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // A ViewGroup skips onDraw by default; without this call the line is never drawn.
        setWillNotDraw(false);
    }

    /** Shows this image in the step's image view (its first one). */
    public void setmDescriptionImgRes(int resId) {
        ImageView image = findImage(this);
        if (image != null) {
            image.setImageResource(resId);
        }
    }

    /**
     * Depth-first search in child order; it returns null when the tree has no ImageView, which
     * makes setmDescriptionImgRes do nothing.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView image = findImage(group.getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stepping one stroke width past the left padding keeps the line off the very edge;
        // children are drawn after onDraw, so they cover the line where they overlap it.
        float x = getPaddingLeft() + mPaint.getStrokeWidth();
        canvas.drawLine(x, 0, x, getHeight(), mPaint);
    }
}
