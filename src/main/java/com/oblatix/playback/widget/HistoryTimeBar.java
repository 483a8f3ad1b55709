/*
 * Draws a one-day timeline that can be scrolled and zoomed, with recorded-video segments as bars,
 * time labels and tick marks, and reports the time under the view centre. mPosition holds the
 * centre as milliseconds after mDayStartTime, mFactor the span shown across the width, and mScale
 * the pixels per millisecond derived from both; mScrollX mirrors mPosition in pixels. Drags move
 * mScrollX, two-finger moves change mFactor, and flings and smooth scrolls run a Scroller in pixel
 * space that computeScroll turns back into time. Each position change calls the OnScrollListener
 * with absolute times.
 */
package com.oblatix.playback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.EZDateFormat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.List;

public class HistoryTimeBar extends View {
    private static final String TAG = HistoryTimeBar.class.getSimpleName();
    //动画滚动间隔
    private static final int ANIMATED_SCROLL_GAP = 250;

    /**
     * Callbacks fired from the touch and scroll code; onScrollChanged gets absolute times, that
     * is, mDayStartTime plus the day offset.
     */
    public static interface OnScrollListener {
        //时间改变
        void onScrollChanged(HistoryTimeBar view, long currentTime, long oldTime);

        void onStartDragScroll(HistoryTimeBar view);

        void onStopDragScroll(HistoryTimeBar view);

        void onStartZoom(HistoryTimeBar view);

        void onStopZoom(HistoryTimeBar view);
    }


    private Paint mPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Paint mAlarmPaint = new Paint();
    private Paint mFigurePaint = new Paint();
    private Paint mTimePaint = new Paint();
    /**
     * Pixels per millisecond: measured width divided by mFactor, recomputed whenever the width or
     * mFactor changes.
     */
    private double mScale;
    /**
     * mScale captured when a Scroller animation starts, so its pixel positions convert back to
     * time with the scale they were produced under, even if a zoom changes mScale meanwhile.
     */
    private double mLastScale;
    /**
     * Time under the centre of the view, in milliseconds after mDayStartTime, kept within
     * 0..86400000 (one day).
     */
    private int mPosition;

    private Scroller mScroller;
    private long mLastScroll;
    private boolean mIsDragging;
    private boolean mIsDragScrolling;
    private boolean mIsZooming;
    /**
     * mPosition expressed in pixels (mPosition * mScale); the coordinate the Scroller and drag
     * code work in.
     */
    private int mScrollX;

    private VelocityTracker mVelocityTracker;
    private int mLastMotionX;
    private int mTouchSlop;
    private int mActivePointerId;
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private float mTimeSlotDistance;
    private float mTimeTextPadding;

    private List<RemoteFileInfo> mLocalFileList;
    private List<CloudFile> mCloudFileList;


    /**
     * Milliseconds visible across the full width; setFactor keeps it between mMinFactor (5
     * minutes) and mMaxFactor (24 hours).
     */
    private int mFactor;
    private int mMinFactor;
    private int mMaxFactor;
    /**
     * Start of the shown day in epoch milliseconds, set by setCurrentDate; every drawn offset is
     * relative to it.
     */
    private long mDayStartTime;
    private OnScrollListener mOnScrollListener;

    //pointer zoom
    private int mDistanceX;
    /**
     * mFactor at the moment a pinch began; each move rescales from this rather than from the
     * current factor, so rounding does not accumulate.
     */
    private int mLastFactor;
    /**
     * Day offsets at the left and right edges, recomputed at the start of each onDraw as mPosition
     * minus and plus half of mFactor.
     */
    private int mLeftTime;
    private int mRightTime;
    private boolean iSupportDoublePointer = true;

    public HistoryTimeBar(Context context) {
        this(context, null);
    }

    public HistoryTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        // Attributes are read by index into the HistoryTimeBar styleable; the slot height defaults
        // to 15dp and the factor to 30.
        SkinTypedArray a = SkinTypedArray.obtainStyledAttributes(context,
                attrs, R.styleable.HistoryTimeBar, 0, 0);
        int textColor = a.getColor(1,
                0xffffffff);
        float textSize = a.getDimension(0, 0);
        mTimeTextPadding = a.getDimension(2, 0);
        mTimeSlotDistance = a.getDimension(3,
                Utils.dip2px(context, 15));

        int factor = a.getInt(4, 30);

        a.recycle();

        // The attribute is in minutes; for example, the default 30 becomes 1,800,000 ms.
        mFactor = (int) (factor * 60 * 1000L);
        mMaxFactor = 24 * 60 * 60 * 1000;
        mMinFactor = 5 * 60 * 1000;

        mLinePaint.setColor(context.getResources().getColor(R.color.remotefile_point_color));
        mPaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_color));
        mAlarmPaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_alarm));
        mFigurePaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_Figure));
        mTimePaint.setColor(textColor);

        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(textSize);

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and factor together fix the scale; for example, a 900px view showing 30 minutes
        // gives 900 / 1,800,000 = 0.0005 px per ms, and mScrollX is refreshed to match.
        mScale = getMeasuredWidth() / (double) mFactor;
        mScrollX = (int) (mPosition * mScale);
    }


    //设置当前日期
    public void setCurrentDate(String date) {
        // The date string must follow yyyy/MM/dd; the parsed value becomes the origin for
        // mPosition and all file offsets.
        mDayStartTime = EZDateFormat.parse("yyyy/MM/dd", date);
        postInvalidate();
    }

    //设置云端录像、本地录像
    public void setHistoryFile(List<CloudFile> cFile, List<RemoteFileInfo> lFile) {
        mCloudFileList = cFile;
        mLocalFileList = lFile;
        postInvalidate();
    }

    //设置云端录像
    public synchronized void setCloudFile(List<CloudFile> list) {
        mCloudFileList = list;
        postInvalidate();
    }

    //设置本地录像
    public synchronized void setLocalFile(List<RemoteFileInfo> list) {
        mLocalFileList = list;
        postInvalidate();
    }

    /**
     * Removes from the stored list itself, so the list passed to setCloudFile or setHistoryFile
     * changes too; a cloud list must have been set first.
     */
    public synchronized void removeCloudFile(CloudFile file) {
        mCloudFileList.remove(file);
        invalidate();
    }

    //重置比例
    public void setFactor(int factor) {
        // Clamps to 5 minutes..24 hours and rescales so mPosition, the centre time, stays put
        // while the pixel offset mScrollX changes.
        if (factor != mFactor) {
            mFactor = Math.max(Math.min(mMaxFactor, factor), mMinFactor);
            mScale = getMeasuredWidth() / (double) mFactor;
            mScrollX = (int) (mPosition * mScale);
            invalidate();
        }
    }

    public int getFactor() {
        return mFactor;
    }

    public int getMinFactor() {
        return mMinFactor;
    }

    public int getMaxFactor() {
        return mMaxFactor;
    }

    public long getPositionTime() {
        // Absolute epoch milliseconds of the time under the centre.
        return mPosition + mDayStartTime;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.debugLog(TAG, "onDraw  " + mPosition);
        // Example: factor 30 minutes and mPosition 43,200,000 (12:00) give a visible window of
        // 42,300,000..44,100,000, that is, 11:45 to 12:15.
        mLeftTime = mPosition - mFactor / 2;
        mRightTime = mPosition + mFactor / 2;
        // Drawing order sets the stacking: local bars first, then cloud bars over them, then
        // labels and ticks on top.
        drawLocalFile(canvas);
        drawCloudFile(canvas);
        drawTimeText(canvas);
        drawTimePointer(canvas);
    }

    //画本地录像
    private void drawLocalFile(Canvas canvas) {
        // Locks on the view so the synchronized setters cannot swap the list partway through the
        // loop.
        synchronized (this) {
            if (mLocalFileList == null || mLocalFileList.size() == 0) {
                return;
            }
            int count = mLocalFileList.size();
            for (int i = 0; i < count; i++) {
                RemoteFileInfo info = mLocalFileList.get(i);

                // Segment ends are clipped to the day (0..86400000), so a recording that crosses
                // the day boundary draws only its part inside this day.
                int start = Math.max(0, (int) (info.startTime.getTimeInMillis() - mDayStartTime));
                int end = Math.min(
                        86400000,
                        (int) (info.stopTime
                                .getTimeInMillis() - mDayStartTime));

                // Only segments overlapping the visible window are drawn. x is the offset from the
                // left edge times mScale, and the bar fills the top mTimeSlotDistance pixels; for
                // example, start 42,600,000 with the window above and 0.0005 px/ms gives left =
                // 150.
                if (end > mLeftTime && start < mRightTime) {
                    Rect rect = new Rect(0, 0, 0, (int) mTimeSlotDistance);
                    rect.left = (int) ((start - mLeftTime) * mScale);
                    rect.right = (int) ((end - mLeftTime) * mScale);
                    canvas.drawRect(rect, getFilePaint(info));
                }
            }
        }
    }

    //画云端录像
    private void drawCloudFile(Canvas canvas) {
        synchronized (this) {
            if (mCloudFileList == null || mCloudFileList.size() == 0) {
                return;
            }

            int count = mCloudFileList.size();
            for (int i = 0; i < count; i++) {
                CloudFile info = mCloudFileList.get(i);

                // 以毫秒为单位计算各个视频在时间轴上的起止位置。
                int start = Math.max(0, (int) (info.getStartMillis() - mDayStartTime));
                int end = Math.min(
                        86400000,
                        (int) (info.getStopMillis() - mDayStartTime));

                // Same clipping and mapping as drawLocalFile.
                if (end > mLeftTime && start < mRightTime) {
                    Rect rect = new Rect(0, 0, 0, (int) mTimeSlotDistance);
                    rect.left = (int) ((start - mLeftTime) * mScale);
                    rect.right = (int) ((end - mLeftTime) * mScale);
                    canvas.drawRect(rect, getFilePaint(info));
                }
            }

        }
    }

    /**
     * Cloud files and local files whose fileType is not 1 use the alarm colour; only local files
     * with fileType 1 use the normal colour.
     */
    private Paint getFilePaint(Object file) {
        if (file instanceof RemoteFileInfo) {
            if (((RemoteFileInfo) file).fileType != 1) {
                return mAlarmPaint;
            }
        } else {
            if (file instanceof CloudFile) {
                return mAlarmPaint;

            }
        }
        return mPaint;
    }

    //画刻度尺时间
    private void drawTimeText(Canvas canvas) {

        // The label step grows with the visible span. For example, 30 minutes falls in the 20..39
        // band, giving 5 * (30 / 20) = 5 minutes, and 24 hours gives 60 * (1440 / 240) = 360
        // minutes.
        int minuteFactor = (mFactor) / (60 * 1000);
        int interval = 0;
        if (minuteFactor >= 240 && minuteFactor <= 1440) {
            interval = (60 * (minuteFactor / 240));
        } else if (minuteFactor >= 120) {
            interval = (30 * (minuteFactor / 120));
        } else if (minuteFactor >= 80) {
            interval = (20 * (minuteFactor / 80));
        } else if (minuteFactor >= 40) {
            interval = (10 * (minuteFactor / 40));
        } else if (minuteFactor >= 20) {
            interval = (5 * (minuteFactor / 20));
        } else if (minuteFactor >= 8) {
            interval = (2 * (minuteFactor / 8));
        } else {
            interval = 1;
        }


        interval *= (60 * 1000);
        // Rounding start down and end up includes labels just beyond the edges, so a label whose
        // centre is off-screen still draws its visible half.
        int start = Math.max(0, ((int) Math.floor(mLeftTime / (double) interval) * interval));// 取interval的整倍数。
        int end = Math.min(86400000,
                ((int) Math.ceil(mRightTime / (double) (interval)) * interval));// 取interval的整倍数。

        for (int i = start; i <= end; i += interval) {
            double x = (i - mLeftTime) * mScale;


            String time = EZDateFormat.format("HH:mm",
                    mDayStartTime + i);
            float offsetX = mTimePaint.measureText(time);
            // Text is centred on the tick x, with its baseline at mTimeSlotDistance +
            // mTimeTextPadding, below the bars.
            canvas.drawText(time, (int) x - offsetX / 2f,
                    mTimeSlotDistance + mTimeTextPadding, mTimePaint);

        }
    }

    //画时间刻度指针
    private void drawTimePointer(Canvas canvas) {
        int longtimelineItem = Utils.dip2px(getContext(), 10);
        mLinePaint.setStrokeWidth(Utils.dip2px(getContext(), 0.5f));
        int minuteFactor = (mFactor) / (60 * 1000);
        // Hour ticks are always drawn at full height. Finer ticks at half height use 15-, 5- or
        // 1-minute steps depending on the span, and below 20 minutes 10-second ticks at a third of
        // the height are added. Ticks that coincide are drawn again over each other.
        drawSubTimePointer(canvas, longtimelineItem, 3600000);
        if (minuteFactor >= 240 && minuteFactor <= 1440) {
            drawSubTimePointer(canvas, longtimelineItem / 2, 900000);
        } else if (minuteFactor >= 80 && minuteFactor < 240) {
            drawSubTimePointer(canvas, longtimelineItem / 2, 300000);
        } else if (minuteFactor < 80) {
            drawSubTimePointer(canvas, longtimelineItem / 2, 60000);
        }
        if (minuteFactor < 20) {
            drawSubTimePointer(canvas, longtimelineItem / 3, 10000);
        }

    }

    //画指针
    private void drawSubTimePointer(Canvas canvas, int height, int interval) {
        // Unlike the labels, start rounds up and end rounds down, so only ticks inside the window
        // are drawn; lines hang down from the bottom of the bar area.
        int start = Math.max(0, ((int) Math.ceil(mLeftTime / (double) interval) * interval));// 取interval的整倍数。
        int end = Math.min(86400000,
                ((int) Math.floor(mRightTime / (double) interval) * interval));// 取interval的整倍数。
        for (int i = start; i <= end; i += interval) {
            float x = (int) ((i - mLeftTime) * mScale);

            canvas.drawLine(x, mTimeSlotDistance, x, mTimeSlotDistance
                    + height, mLinePaint);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void scrollTimeTo(long time) {
        // Converts the absolute time to a delta from the current centre and jumps there without
        // animation.
        scrollTimeBy(time - mDayStartTime - mPosition);
    }

    private void scrollTimeBy(long time) {
        int lastPosition = mPosition;
        // Clamps to the day. The listener receives the new and previous positions as absolute
        // times, even when the clamp leaves the position unchanged.
        mPosition = Math.min(86400000, Math.max(0, mPosition + (int) time));
        LogUtil.debugLog(TAG + "scrollTimeBy", mPosition + "");
        mScrollX = (int) (mPosition * mScale);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(this, mPosition + mDayStartTime,
                    lastPosition + mDayStartTime);
        }
        invalidate();
    }

    public void smoothScrollTimeTo(long time) {
        smoothScrollTimeBy(time - mDayStartTime - mPosition);
    }

    public float getOffxPosition(long time) {
        // Horizontal distance in pixels of an absolute time from the centre line; negative means
        // left of centre.
        double offsetX = ((time - mDayStartTime - mPosition) * mScale);
        return (float) offsetX;
    }

    private void smoothScrollTimeBy(long time) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Calls spaced further apart than ANIMATED_SCROLL_GAP animate: the pixel target is clamped
        // to 0..getScrollRange, the Scroller starts from mScrollX, and computeScroll then applies
        // the frames.
        if ((currentTime - mLastScroll) > ANIMATED_SCROLL_GAP) {
            int scrollBy = Math.max(0, Math.min(mScrollX
                    + (int) (time * mScale), getScrollRange()))
                    - mScrollX;
            mScroller.startScroll(mScrollX, 0, scrollBy, 0);
            mLastScale = mScale;
            postInvalidateOnAnimation();
        } else {
            // Rapid repeated calls cancel any running animation, which also fires a pending
            // onStopDragScroll, and then jump directly.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                endScroll();
            }
            scrollTimeBy(time);
        }
        // Recorded after either branch, so a burst of calls keeps jumping until a gap longer than
        // 250 ms occurs.
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    private void scrollDistanceBy(int distance) {
        int lastX = mScrollX;
        // Works in pixels: clamps mScrollX and derives mPosition from it. The reported times are
        // recomputed from the pixel values, so rounding can make them differ slightly from
        // mPosition.
        mScrollX = Math.max(0, Math.min(mScrollX + distance, getScrollRange()));
        mPosition = Math.min(86400000, Math.max(0, (int) (mScrollX / mScale)));
        LogUtil.debugLog(TAG + "  scrollDistanceBy", mPosition + " " + "  " + distance + "   " + mScrollX);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(this, mDayStartTime + (long) (mScrollX / mScale),
                    mDayStartTime + (long) (lastX / mScale));
        }
        invalidate();
    }

    public int getScrollRange() {
        // Pixel width of the whole day at the current scale; 8.64E07 is 86,400,000 ms.
        return (int) (mScale * 8.64E07);
    }


    public void computeScroll() {
        // Each animation frame converts the Scroller's pixel x back to milliseconds with
        // mLastScale and moves by the difference, which also notifies the listener.
        if (mScroller.computeScrollOffset()) {
            int prevX = mPosition;
            int x = (int) (mScroller.getCurrX() / mLastScale);
            if (prevX != x) {
                scrollTimeBy(x - prevX);
            }
            postInvalidateOnAnimation();
        } else if (!mIsDragging && mIsDragScrolling) {
            endScroll();
        }
    }

    public void setSupportDoublePointer(boolean supportDoublePointer) {
        iSupportDoublePointer = supportDoublePointer;
    }

    public boolean onTouchEvent(MotionEvent ev) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.clear();
                // A touch during a running fling or smooth scroll catches it: the animation stops
                // and dragging starts at once, without waiting for the touch slop.
                mIsDragging = !mScroller.isFinished();
                if (mIsDragging) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mScroller.abortAnimation();
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onStartDragScroll(this);
                    }
                }
                mLastMotionX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);
                break;
            // A newly added finger becomes the active pointer for dragging.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerIndex = ev.getActionIndex();
                mLastMotionX = (int) ev.getX(pointerIndex);
                mActivePointerId = ev.getPointerId(pointerIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                mLastMotionX = (int) ev.getX(ev.findPointerIndex(mActivePointerId));
                // The count still includes the lifting finger, so fewer than 3 means at most one
                // finger remains and the pinch ends.
                if (mIsZooming && ev.getPointerCount() < 3) {
                    endZoom();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // A pinch starts once the two fingers are more than the touch slop apart
                // horizontally; mDistanceX and mLastFactor record its starting state.
                if (ev.getPointerCount() == 2 && iSupportDoublePointer) {
                    float mX1 = ev.getX(0);
                    float mX2 = ev.getX(1);
                    if (!mIsZooming) {
                        float distance = mX1 - mX2;
                        if (Math.abs(distance) > mTouchSlop) {
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            mIsZooming = true;
                            mDistanceX = (int) Math.abs(distance);
                            mLastFactor = mFactor;
                            if (mOnScrollListener != null) {
                                mOnScrollListener.onStartZoom(this);
                            }
                        }
                    }
                    if (mIsZooming) {
                        // Zoom is the ratio of the current finger spread to the starting one. For
                        // example, 200 px growing to 400 px gives f = 2, so 30 minutes becomes 15
                        // (setFactor then clamps).
                        double f = Math.abs(mX1 - mX2) / mDistanceX;
                        if (f != 1) {
                            setFactor((int) (mLastFactor / f));
                        }
                        // zooming moves are not tracked for velocity
                        return true;
                    }
                }
                int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    LogUtil.errorLog(TAG, "Invalid pointerId=" + mActivePointerId
                            + " in onTouchEvent");
                    break;
                }
                int x = (int) ev.getX(activePointerIndex);
                // A positive delta means the finger moved left, which scrolls forward in time.
                int deltaX = mLastMotionX - x;
                if (!mIsDragging) {
                    if (Math.abs(deltaX) > mTouchSlop) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsDragging = true;
                        // The slop is removed from the first delta so the timeline does not jump
                        // by the slop distance when dragging begins.
                        if (deltaX > 0) {
                            deltaX -= mTouchSlop;
                        } else {
                            deltaX += mTouchSlop;
                        }
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onStartDragScroll(this);
                        }
                    }
                }
                if (mIsDragging) {
                    mLastMotionX = x;
                    mIsDragScrolling = true;
                    scrollDistanceBy(deltaX);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsZooming) {
                    endZoom();
                }
                if (mIsDragging) {
                    VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) velocityTracker
                            .getXVelocity(mActivePointerId);
                    // Velocity is negated because a finger moving right must move the timeline
                    // toward earlier times. onStopDragScroll is deferred until computeScroll sees
                    // the fling finish.
                    if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                        // It's a fling not scroll
                        fling(-initialVelocity);
                        endDrag();
                    } else {
                        endDrag();
                        endScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsZooming) {
                    endZoom();
                }
                if (mIsDragging) {
                    endDrag();
                    endScroll();
                }
                break;
        }
        // endDrag may have recycled the tracker during this same event, hence the null check.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        return true;
    }

    private void endDrag() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void endScroll() {
        if (mIsDragScrolling) {
            mIsDragScrolling = false;
            if (mOnScrollListener != null) {
                mOnScrollListener.onStopDragScroll(this);
            }
        }
    }

    private void endZoom() {
        if (mIsZooming) {
            mIsZooming = false;
            // onStopZoom is skipped while a drag is in progress.
            if (mOnScrollListener != null && !mIsDragging) {
                mOnScrollListener.onStopZoom(this);
            }
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        // Only a two-pointer handover is handled: the other of index 0 or 1 becomes active, and
        // the velocity history is cleared so the switch does not register as a fling.
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    public void fling(int velocityX) {
        // Flinging is skipped when already at an edge and moving further past it.
        boolean canFling = (mScrollX > 0 || velocityX > 0)
                && (mScrollX < getScrollRange() || velocityX < 0);

        if (canFling) {
            // The fling runs in pixels bounded by the day's width; mLastScale is captured for
            // computeScroll's conversion back to time.
            mScroller.fling(mScrollX, 0, velocityX, 0, 0,
                    (int) (mScale * 8.64E07), 0, 0);
            mLastScale = mScale;
            postInvalidateOnAnimation();
        }
    }

    public List<RemoteFileInfo> getLocalFileList() {
        return mLocalFileList;
    }

    public List<CloudFile> getCloudFileList() {
        return mCloudFileList;
    }

    public double getScale() {
        return mScale;
    }
}
