/*
 * Draws a horizontal track of mSum equal cells with a circular thumb and the current value written
 * above it, and lets the user drag to pick a whole-number position from 0 to mSum. mBitMove, the
 * thumb's x offset, is the shared state: a touch move sets it directly, while adjustSite and
 * setCurrentSite snap it to a position's fixed offset. Cell width is known only after
 * onSizeChanged, so positions set before the first layout use a width of zero. Releasing a drag
 * snaps the thumb and reports the position to the OnGetSiteClickListener.
 */
package com.oblatix.devicemgt.doorbell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.util.LogUtil;

public class TrackBarView extends View {

    private int mTextSpace;//文字与轨道的间隔
    private Paint mRectPaint = null;
    private Paint mTextPaint = null;
    private Paint mRedPaint = null;
    private Context mContext;
    private int mRectHeight;
    private int mRectWidth = 0;//格子宽度，在onSizeChanged中计算
    private int mSpaceWidth = 2;//两个格子之间的间隔空间
    /**
     * Read from the first attribute of the trackBar styleable, with a default of 1; it is also the
     * highest selectable position.
     */
    private int mSum;//轨道的格数
    private float mEventX;
    private Rect mTextRect;
    private Bitmap mBitmap;
    private int interval = 30;//轨道两侧的留白
    private OnGetSiteClickListener onGetSiteClickListener;//回调当前位置

    public TrackBarView(Context context) {
        super(context);
    }


    public TrackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TrackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(getContext().getResources().getColor(R.color.c16));  //非滑动区颜色

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);

        mRedPaint = new Paint();
        mRedPaint.setStyle(Paint.Style.FILL);
        mRedPaint.setColor(getContext().getResources().getColor(R.color.c1)); //滑动区域颜色
        mRedPaint.setAntiAlias(true);

        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.track_sliding_icon);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        // The icon is scaled to a 20dp square; draw uses only its width and height, to size the
        // circle and place the track.
        int goalWidth = dp2px(getContext(), 20);
        int goalHeight = dp2px(getContext(), 20);
        Matrix matrix = new Matrix();
        float scaleWight = (float) goalWidth / bitmapWidth;
        float scaleHeight = (float) goalHeight / bitmapHeight;
        matrix.postScale(scaleWight, scaleHeight);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        mTextRect = new Rect();
        mTextPaint.setTextSize(sp2px(getContext(), 20));
        mTextPaint.getTextBounds("10", 0, "10".length(), mTextRect);
        // Reserves a row above the track for the value label: the height of "10" at 20sp plus 5dp.
        mTextSpace = mTextRect.height() + dp2px(getContext(), 5);

        SkinTypedArray typedArray = SkinTypedArray.obtainStyledAttributes(context, attrs, R.styleable.trackBar);
        mRectHeight = 10;
        mSum = typedArray.getInteger(0, 1);


    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel, whereas dp2px
        // truncates.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Cell i spans x from i*W + S*(i+1) + interval to (W+S)*(i+1) + interval, below the label
        // row; with W=41, S=2 and interval=30, cell 0 spans 32 to 73.
        for (int i = 0; i < mSum; i++) {
            Rect rect;
            rect = new Rect(i * mRectWidth + (mSpaceWidth * (i + 1)) + interval, (mBitmap.getHeight() / 2 - mRectHeight / 2) + mTextSpace,
                    (mRectWidth + mSpaceWidth) * (i + 1) + interval, mRectHeight + (mBitmap.getHeight() / 2 - mRectHeight / 2) + mTextSpace);
            canvas.drawRect(rect, mRectPaint);
            // A cell whose right boundary (W+S)*(i+1) lies left of mBitMove is painted over in the
            // highlight colour.
            if (mBitMove > (mSpaceWidth + mRectWidth) * (i + 1)) {
                canvas.drawRect(rect, mRedPaint);
            } else if (mBitMove > mRectWidth * i + mSpaceWidth * (i + 1) + mRectWidth) {

            } else {
                // Only the first cell gets a partial fill, from its left edge to mBitMove, while
                // the thumb is still inside it.
                if (i == 0) {
                    if (mBitMove > mSpaceWidth + mRectWidth) {

                    } else {
                        Rect rect1 = new Rect(mSpaceWidth + interval, (mBitmap.getHeight() / 2 - mRectHeight / 2) + mTextSpace,
                                (int) mBitMove + interval, mRectHeight + (mBitmap.getHeight() / 2 - mRectHeight / 2) + mTextSpace);
                        canvas.drawRect(rect1, mRedPaint);
                    }
                }
            }
        }
        // adjustSite returns the label and also snaps mBitMove, so the label and circle use the
        // snapped offset while the cells above were drawn with the raw one.
        String mText = adjustSite(mBitMove) + "";
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
        canvas.drawText(mText, mBitMove + mBitmap.getWidth() / 2 - mTextRect.width() / 2, mTextRect.height(), mTextPaint);
        // The circle's diameter equals the scaled icon width, and it sits just below the label
        // row.
        canvas.drawCircle(mBitMove + mBitmap.getWidth() / 2, mTextSpace + mBitmap.getWidth() / 2, mBitmap.getWidth() / 2, mRedPaint);
    }

    private float mBitMove = 0.0F;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mEventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While dragging, mBitMove follows the finger, truncated to whole pixels.
                mBitMove = (int) event.getX();
                LogUtil.e("move", "move" + mBitMove);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e("move", "up" + mBitMove);
                // On release, the last x is snapped to a position, which is passed to the listener
                // if one is set.
                int site = adjustSite(mEventX);
                if (onGetSiteClickListener != null) {
                    onGetSiteClickListener.onGetSiteClick(site);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the later move and up
        // events coming to this view.
        return true;
    }

    public int adjustSite(float eventX) {
        int site = 0;
        // Tests position 0, then the middle positions, then mSum, and returns the first whose
        // range holds eventX. Example with W=40, S=2, mSum=10: x up to 22 gives 0 with offset 1, x
        // from 22 to 64 gives 1 with offset 43, and x from 400 up gives 10 with offset 422.
        for (int i = 0; i <= mSum; i++) {
            if (i == 0) {
                if (eventX <= mSpaceWidth + mRectWidth / 2) {
                    site = 0;
                    mBitMove = 0 + mSpaceWidth / 2;
                    invalidate();
                    return site;
                }
            } else if (i == mSum) {
                if (eventX >= mSpaceWidth * mSum + mRectWidth * (mSum - 1) + mRectWidth / 2) {
                    site = mSum;
                    mBitMove = mRectWidth * mSum + mSpaceWidth * (mSum + 1);
                    invalidate();
                    return site;
                }
            } else {
                if (eventX >= (mSpaceWidth + mRectWidth / 2) + (mRectWidth + mSpaceWidth) * (i - 1) && eventX <= (mRectWidth * 3 / 2) + (mSpaceWidth * 2) + (mRectWidth + mSpaceWidth) * (i - 1)) {
                    site = i;
                    mBitMove = (mSpaceWidth * 3 / 2) + mRectWidth + (mSpaceWidth + mRectWidth) * (i - 1);
                    invalidate();
                    return site;
                }
            }
        }
        return site;
    }

    public void setCurrentSite(int site) {
        // A position outside 0..mSum is ignored and leaves the thumb where it was.
        if (site > mSum || site < 0) {
            return;
        }
        if (site == 0) {
            // Uses the same offsets that adjustSite assigns, so the snap in draw keeps the
            // position set here.
            mBitMove = mSpaceWidth / 2;
        } else if (site == mSum) {
            mBitMove = mRectWidth * mSum + mSpaceWidth * (mSum + 1);
        } else {
            mBitMove = (mSpaceWidth * 3 / 2) + mRectWidth + (mSpaceWidth + mRectWidth) * (site - 1);
        }
        LogUtil.debugLog("wawa", mBitMove + "");
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shares the width left after both margins and mSum+1 gaps among the cells, truncating;
        // for w=500 and mSum=10, (500-60-22)/10 gives 41.
        mRectWidth = (w - (interval * 2) - (mSum + 1) * mSpaceWidth) / mSum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽-测量规则的模式和大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        //获取高-测量规则的模式和大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //高为wrap_content时，高度取图标高度加文字间隔
        if (heightMode == MeasureSpec.AT_MOST) {
            // With an AT_MOST height, the view is just tall enough for the label row and the
            // icon-sized thumb; the width always takes the spec size.
            setMeasuredDimension(widthSize,mBitmap.getHeight() + mTextSpace);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }



    public void setOnGetSiteClickListener(OnGetSiteClickListener l) {
        this.onGetSiteClickListener = l;
    }

    public interface OnGetSiteClickListener {
        void onGetSiteClick(int site);
    }

}
