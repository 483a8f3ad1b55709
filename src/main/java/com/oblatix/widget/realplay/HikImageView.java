/*
 * An ImageView that paints a horizontal progress fill and one or more centered text lines over a
 * background color, all read from skin-aware styled attributes. setProgress and setText store
 * their value and invalidate. onDraw then fills progress/max of the width from the left in the
 * front color and stacks the newline-separated lines around the vertical middle, adding nothing
 * once progress reaches max. On a touch while isGenerate is false, if a start listener is set, the
 * view sets isGenerate to true, fires the listener and consumes the event. Later touches fall
 * through to normal ImageView handling until setGenerate(false).
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class HikImageView extends ImageView {
    private static final String TAG = "HikImageView";
    private int mFrontColor;
    private int mBackgroundColor;
    private String text;
    private Paint mPaint;
    private int width;
    private int height;
    private int max;
    private int progress;
    private float mTextSize;
    private int mVdhTextColor;
    private boolean isGenerate = false;

    public HikImageView(Context context) {
        this(context, null);
    }

    public HikImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HikImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index into the vdh_layout styleable: 0 front color, 1 background,
        // 2 text, 3 text size, 4 max (default 100), 5 progress (default 0), 6 text color. The
        // array is recycled right after.
        SkinTypedArray typedArray = SkinTypedArray.obtainStyledAttributes(context, attrs, R.styleable.vdh_layout);
        mFrontColor = typedArray.getColor(0, 0);
        mBackgroundColor = typedArray.getColor(1, 0);
        text = typedArray.getString(2);
        max = typedArray.getInt(4, 100);
        progress = typedArray.getInt(5, 0);
        mVdhTextColor = typedArray.getColor(6, 0);
        mTextSize = typedArray.getDimension(3, 1);
        typedArray.recycle();
        // The styled background color is applied here, and resetBackgroundColor reapplies the same
        // stored value later.
        setBackgroundColor(mBackgroundColor);
        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw uses these cached values for the bar width and text layout, so both are 0 until
        // the first size change.
        width = w;
        height = h;
        LogUtil.debugLog(TAG, "onSizeChanged width:" + width + ", height:" + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At or beyond max, only the background and image are shown, so a finished progress hides
        // both the bar and the text.
        if (progress >= max) {
            return;
        }

        // progress bar from the left edge
        int frontWidth = progress * width / max;
        // Integer math, multiplying before dividing: progress 30, max 100 and width 200 give
        // 30*200/100 = 60 px of fill.
        mPaint.setColor(mFrontColor);
        // The bar's bottom edge is getBottom, the view's bottom in its parent's coordinates, not
        // its own height.
        canvas.drawRect(0, 0, frontWidth, getBottom(), mPaint);

        mPaint.setColor(mVdhTextColor);

        // each text line, centered horizontally and stacked vertically around the middle
        Rect rect = new Rect();
        String[] texts = text == null ? new String[0] : text.split("\\n");
        if (texts != null && texts.length > 0){
            for (int i = 0; i < texts.length; i++) {
                mPaint.getTextBounds(texts[i], 0, texts[i].length(), rect);
                // The first term centers the block vertically, and each later line moves down by
                // its own measured height plus a 5 dp gap. With height 100 and two lines each 20
                // px tall, the first baseline is (100-40)/2+20 = 50.
                float y = (height - texts.length * rect.height()) / 2 + rect.height() + (rect.height() + Utils.dp2px(getContext(), 5)) * i;
                LogUtil.debugLog(TAG, "onDraw HikImageView:" + texts[i]);
                canvas.drawText(texts[i], (width - rect.width()) / 2, y, mPaint);
            }
        }
    }

    public void resetBackgroundColor() {
        setBackgroundColor(mBackgroundColor);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(CharSequence text) {
        this.text = text.toString();
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setGenerate(boolean isGenerate) {
        this.isGenerate = isGenerate;
    }

    public boolean isGenerate() {
        return isGenerate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isGenerate) {
            return super.onTouchEvent(event);
        } else {
            if (onStartListener != null) {
                // isGenerate stays true until setGenerate(false) is called, so the listener fires
                // only once per reset.
                isGenerate = true;
                onStartListener.onStartListener();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    private OnStartListener onStartListener;

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public interface OnStartListener {
        public void onStartListener();
    }
}
