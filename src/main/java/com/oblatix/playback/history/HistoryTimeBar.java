/*
 * Draws a scrollable, zoomable timeline of one day, with local and cloud recordings shown as
 * coloured bars under time labels and tick marks, and reports scrolling and zooming to an
 * OnScrollListener. The time under the view's horizontal centre is mPosition, in milliseconds
 * since mDayStartTime. The visible span is mFactor milliseconds, so mScale, in pixels per
 * millisecond, is the measured width divided by mFactor. Programmatic scrolls move mPosition in
 * time units, while drags and flings move mScrollX in pixels and convert back through the scale.
 * Each onDraw first recomputes the visible window from mPosition and mFactor, then reads the file
 * lists under the view's own lock, the lock held by setCloudFile, setLocalFile and
 * removeCloudFile.
 */
package com.oblatix.playback.history;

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

    private static final String TAG = "HistoryTimeBar";

    /**
     * Minimum gap in milliseconds between smoothScrollTimeBy calls for a move to be animated;
     * calls that arrive sooner jump straight to the target.
     */
    private static final int ANIMATED_SCROLL_GAP = 250;

    private List<RemoteFileInfo> mLocalFileList;

    private List<CloudFile> mCloudFileList;

    /**
     * 最小放大比例，5分钟
     */
    private int mMinFactor;

    /**
     * 最大放大比例，24小时
     */
    private int mMaxFactor;

    /**
     * Epoch milliseconds of midnight of the shown day, parsed in setCurrentDate; day-relative
     * times are added to it to produce absolute times.
     */
    private long mDayStartTime;

    /**
     * 时间跨度
     */
    private int mFactor;

    /**
     * Day-relative milliseconds at the view's centre, kept within 0 to 24 hours by both scroll
     * paths.
     */
    private int mPosition;

    /**
     * 滚动距离，像素为单位
     */
    private int mScrollX;

    private boolean mIsDragging;

    private boolean mIsZooming;

    private boolean iSupportDoublePointer = true;


    /**
     * Horizontal finger separation in pixels when the current pinch started; together with
     * mLastFactor it is the baseline each later move is compared against.
     */
    private int mDistanceX;

    private int mLastFactor;

    /**
     * Set once a drag has actually moved the bar, so endScroll sends onStopDragScroll only once
     * per gesture, possibly after a fling has settled.
     */
    private boolean mIsDragScrolling;

    private VelocityTracker mVelocityTracker;

    private Scroller mScroller;

    private int mTouchSlop;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private Paint mPaint = new Paint();

    private Paint mLinePaint = new Paint();

    private Paint mAlarmPaint = new Paint();

    private Paint mFigurePaint = new Paint();

    private Paint mTimePaint = new Paint();

    private Paint mFacePaint = new Paint();

    private int mLastMotionX;

    private int mActivePointerId;

    /**
     * Day-relative edges of the visible window, recomputed at the start of every onDraw; near
     * either end of the day they can fall before 0 or past 24 hours.
     */
    private int mLeftTime;

    private int mRightTime;

    /**
     * Animation clock time of the last smoothScrollTimeBy call, compared against
     * ANIMATED_SCROLL_GAP.
     */
    private long mLastScroll;

    /**
     * Scale captured when a Scroller animation starts; computeScroll uses it to turn the
     * scroller's pixel position back into time.
     */
    private double mLastScale;


    /**
     * Label baselines sit this far below the bars; mTimeSlotDistance is both the bar height and
     * the y at which ticks begin.
     */
    private float mTimeTextPadding;

    private float mTimeSlotDistance;

    private OnScrollListener mOnScrollListener;
    
    /**
     * pixel/ms
     */
    private double mScale;

    public HistoryTimeBar(Context context) {
        this(context, null);
    }

    public HistoryTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        SkinTypedArray typedArray = SkinTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.HistoryTimeBar, 0, 0);
        // Attributes are read by position: 0 text size, 1 text colour, 2 label padding, 3 bar
        // height (15dp if unset), and 4 the initial span in minutes.
        int timeTextColor = typedArray.getColor(1, -1);
        float timeTextSize = typedArray.getDimension(0, 0);
        mTimeTextPadding = typedArray.getDimension(2, 0);
        mTimeSlotDistance = typedArray.getDimension(3,
                Utils.dip2px(context, 15));
        int defaultDuration = typedArray.getInt(4, 30);
        typedArray.recycle();
        // Minutes become milliseconds, so the default 30 gives 1,800,000; unlike setFactor, this
        // value is not clamped.
        mFactor = (int) (defaultDuration * 60000L);
        mMaxFactor = 24 * 60 * 60 * 1000;
        mMinFactor = 5 * 60 * 1000;
        mLinePaint.setColor(context.getResources().getColor(R.color.remotefile_point_color));
        mPaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_color));
        mAlarmPaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_alarm));
        mFigurePaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_Figure));
        mFacePaint.setColor(context.getResources().getColor(R.color.remotefile_timebar_Figure));
        mTimePaint.setColor(timeTextColor);
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(timeTextSize);
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is only known after measuring, so the scale and the pixel offset are rebuilt
        // here and the centre time is kept. For example, 1080 px over 30 minutes gives 0.0006 px
        // per ms.
        mScale = getMeasuredWidth() / (double) mFactor;
        mScrollX = (int) (mPosition * mScale);
    }

    public void setCurrentDate(String timeStr) {
        // Only the day changes; mPosition keeps its offset, so the same time of day stays centred
        // on the new date.
        mDayStartTime = EZDateFormat.parse("yyyy/MM/dd", timeStr);
        postInvalidate();
    }

    public void setHistoryFile(List<CloudFile> cloudFileList, List<RemoteFileInfo> localFileList) {
        mCloudFileList = cloudFileList;
        mLocalFileList = localFileList;
        postInvalidate();
    }

    public synchronized void setCloudFile(List<CloudFile> cloudFileList) {
        mCloudFileList = cloudFileList;
        postInvalidate();
    }

    public synchronized void setLocalFile(List<RemoteFileInfo> localFileList) {
        mLocalFileList = localFileList;
        postInvalidate();
    }

    /**
     * Uses invalidate, which Android requires to run on the UI thread, unlike the postInvalidate
     * used by the setters above.
     */
    public synchronized void removeCloudFile(CloudFile cloudFile) {
        mCloudFileList.remove(cloudFile);
        invalidate();
    }

    /**
     * The comparison uses the unclamped value, and the stored span is clamped to between 5 minutes
     * and 24 hours, so 60,000 becomes 300,000. mScrollX is then rescaled so the centre time stays
     * put.
     */
    public void setFactor(int factor) {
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

    /**
     * Absolute epoch time at the view's centre.
     */
    public long getPositionTime() {
        return mPosition + mDayStartTime;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.debugLog(TAG, "onDraw  " + mPosition);

        // Half the span lies on each side of the centre: at 12:00 with a 30-minute span, the
        // window runs from 11:45 to 12:15.
        mLeftTime = mPosition - (mFactor / 2);
        mRightTime = mPosition + (mFactor / 2);
        // The call order sets the layering: local bars first, then cloud bars, then labels, with
        // ticks drawn on top.
        drawLocalFile(canvas);
        drawCloudFile(canvas);
        drawTimeText(canvas);
        drawTimePointer(canvas);
    }

    /**
     * 画本地录像文件
     *
     * @param canvas
     */
    private void drawLocalFile(Canvas canvas) {
        synchronized (this) {
            if (mLocalFileList == null || mLocalFileList.size() == 0) {
                return;
            }
            int fileSize = mLocalFileList.size();
            for (int i = 0; i < fileSize; i++) {
                RemoteFileInfo remoteFileInfo = mLocalFileList.get(i);
                // Times are made day-relative and clamped to the day, so a recording that started
                // the previous evening is drawn from midnight.
                int localStartTime = Math.max(0, (int) (remoteFileInfo.startTime.getTimeInMillis()
                        - mDayStartTime));
                int locaEndTime = Math.min(24 * 60 * 60 * 1000,
                        (int) (remoteFileInfo.stopTime.getTimeInMillis() - mDayStartTime));
                // 判断有没有超出边界，如果都超出了，就可以忽略绘制
                if (locaEndTime > mLeftTime && localStartTime < mRightTime) {
                    // Each bar runs from the top of the view down to mTimeSlotDistance.
                    Rect rect = new Rect(0, 0, 0, (int) mTimeSlotDistance);
                    // x is measured from the window's left edge, so a bar that is partly
                    // off-screen gets a negative or over-width coordinate and the canvas clips it.
                    // Example: with the window at 11:45–12:15 and a scale of 0.0006, a file from
                    // 11:50 to 12:10 spans x 180 to 900.
                    rect.left = (int) ((localStartTime - mLeftTime) * mScale);
                    rect.right = (int) ((locaEndTime - mLeftTime) * mScale);
                    canvas.drawRect(rect, getFilePaint(remoteFileInfo));
                }
            }
        }
    }

    /**
     * 画云的录像文件
     *
     * @param canvas
     */
    private void drawCloudFile(Canvas canvas) {
        synchronized (this) {
            if (mCloudFileList == null || mCloudFileList.size() == 0) {
                return;
            }
            int fileSize = mCloudFileList.size();
            for (int i = 0; i < fileSize; i++) {
                CloudFile cloudFile = mCloudFileList.get(i);
                // Uses the same clamping and placement as drawLocalFile, but with the cloud file's
                // start and stop milliseconds.
                int localStartTime = Math.max(0,
                        (int) (cloudFile.getStartMillis() - mDayStartTime));
                int locaEndTime = Math.min(24 * 60 * 60 * 1000,
                        (int) (cloudFile.getStopMillis() - mDayStartTime));
                // 判断有没有超出边界，如果都超出了，就可以忽略绘制
                if (locaEndTime > mLeftTime && localStartTime < mRightTime) {
                    Rect rect = new Rect(0, 0, 0, (int) mTimeSlotDistance);
                    rect.left = (int) ((localStartTime - mLeftTime) * mScale);
                    rect.right = (int) ((locaEndTime - mLeftTime) * mScale);
                    canvas.drawRect(rect, getFilePaint(cloudFile));
                }
            }
        }
    }

    /**
     * 获取文件的画笔颜色
     *
     * @param file
     * @return
     */
    private Paint getFilePaint(Object file) {
        // Every CloudFile, and every RemoteFileInfo whose fileType is not 1, uses the alarm colour. Only
        // the remaining local files use mPaint.
        if (file instanceof RemoteFileInfo) {
            RemoteFileInfo remoteFileInfo = (RemoteFileInfo) file;
            if (remoteFileInfo.fileType != 1) {
                return mAlarmPaint;
            }
        } else if (file instanceof CloudFile) {
            return mAlarmPaint;
        }
        return mPaint;
    }

    /**
     * 画时间文字
     *
     * @param canvas
     */

    private void drawTimeText(Canvas canvas) {
        // The label step in minutes is the span in minutes divided by the band's base and
        // multiplied by its step, so steps grow as the view zooms out. A 30-minute span gives 5,
        // 120 gives 30, 240 gives 60 and 1440 gives 360; below 8 minutes, every minute is
        // labelled.
        int duration = mFactor / 1000 / 60;

        int parkDuration = 0;

        if (duration >= 4 * 60 && duration <= 24 * 60) {
            parkDuration = duration / (4 * 60) * 60;
        } else if (duration >= 2 * 60) {
            parkDuration = duration / (2 * 60) * 30;
        } else if (duration >= 80) {
            parkDuration = duration / 80 * 20;
        } else if (duration >= 40) {
            parkDuration = duration / 40 * 10;
        } else if (duration >= 20) {
            parkDuration = duration / 20 * 5;
        } else if (duration >= 8) {
            parkDuration = duration / 8 * 2;
        } else {
            parkDuration = 1;
        }

        int linePark = parkDuration * 60000;
        // Labels start at the step multiple at or before the left edge and stop at the one at or
        // after the right edge, so labels half outside the view are still drawn; both ends stay
        // within the day.
        int paintPoint = Math.max(0, (int) Math.floor(mLeftTime / (double) linePark) * linePark);
        int lastDrawPoint = Math.min(24 * 60 * 60 * 1000, (int) Math.ceil(mRightTime / (double) linePark) * linePark);

        while (paintPoint <= lastDrawPoint) {
            String timeText = EZDateFormat.format("HH:mm", paintPoint + mDayStartTime);
            // Each label is centred on its x by shifting it left by half its measured width.
            canvas.drawText(
                    timeText,
                    (int) ((paintPoint - mLeftTime) * mScale) - mTimePaint.measureText(timeText) / 2,
                    mTimeSlotDistance + mTimeTextPadding, mTimePaint);
            paintPoint += linePark;
        }
    }

    /**
     * 画时间标尺线
     *
     * @param canvas
     */
    private void drawTimePointer(Canvas canvas) {
        // Ticks are drawn in three layers: hourly ticks at full height always; a half-height layer
        // every 15, 5 or 1 minutes depending on the span; and third-height ticks every 10 seconds
        // when the span is under 20 minutes.
        int lineHeiht = Utils.dip2px(getContext(), 10);
        mLinePaint.setStrokeWidth(Utils.dip2px(getContext(), .5f));
        int duration = mFactor / 60000;

        int parkDuration = 0;
        // 画大标尺
        drawSubTimePointer(canvas, lineHeiht, 60 * 60 * 1000);
        if (duration >= 4 * 60 && duration <= 24 * 60) {
            // 一小时四等分
            parkDuration = 15 * 60 * 1000;
        } else if (duration >= 80 && duration < 4 * 60) {
            // 一小时12等分
            parkDuration = 5 * 60 * 1000;
        } else if (duration < 80) {
            // 一小时60等分
            parkDuration = 60 * 1000;
        }
        if (parkDuration > 0) {
            drawSubTimePointer(canvas, lineHeiht / 2, parkDuration);
        }

        if (duration < 20) {
            drawSubTimePointer(canvas, lineHeiht / 3, 10 * 1000);
        }
    }

    private void drawSubTimePointer(Canvas canvas, int lineHeight, int parkDuration) {
        // 画标尺
        int paintPoint = Math.max(0, (int) Math.ceil(mLeftTime / (double) parkDuration) * parkDuration);
        int lastDrawPoint = Math.min(24 * 60 * 60 * 1000, (int) Math.floor(mRightTime / (double) parkDuration) * parkDuration);

        while (paintPoint <= lastDrawPoint) {
            int x = (int) ((paintPoint - mLeftTime) * mScale);
            canvas.drawLine(x, mTimeSlotDistance, x, mTimeSlotDistance + lineHeight, mLinePaint);
            paintPoint += parkDuration;
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void scrollTimeTo(long timeInMills) {
        // Turns an absolute time into an offset from the current centre.
        scrollTimeBy(timeInMills - mDayStartTime - mPosition);
    }

    private void scrollTimeBy(long timeInMills) {
        int oldPosition = mPosition;
        // The new position is clamped to the day, and the listener fires with the clamped value
        // even when nothing moved.
        mPosition = Math.min(24 * 60 * 60 * 1000, Math.max(0, mPosition + (int) timeInMills));
        LogUtil.debugLog(TAG + "scrollTimeBy", mPosition + "");
        mScrollX = (int) (mPosition * mScale);
        if (mOnScrollListener != null) {
            // Both arguments are absolute epoch times, the new one first and then the old one.
            mOnScrollListener.onScrollChanged(this, mPosition + mDayStartTime, oldPosition
                    + mDayStartTime);
        }
        invalidate();
    }

    public void smoothScrollTimeTo(long timeInMills) {
        smoothScrollTimeBy(timeInMills - mDayStartTime - mPosition);
    }

    /**
     * Pixel offset of an absolute time from the view's centre; a negative value means left of
     * centre.
     */
    public float getOffxPosition(long timeInMills) {
        return (float) ((timeInMills - mDayStartTime - mPosition) * mScale);
    }

    private void smoothScrollTimeBy(long timeInMills) {
        // Calls spaced more than the gap apart are animated; closer calls cancel any running
        // animation and jump, so rapid updates do not stack animations.
        if (AnimationUtils.currentAnimationTimeMillis() - mLastScroll > ANIMATED_SCROLL_GAP) {
            int oldScrollX = mScrollX;
            // The pixel target is clamped to 0..getScrollRange(). Example: 60,000 ms at 0.0006
            // px/ms is a 36-pixel move.
            int newPosX = Math.max(0,
                    Math.min(mScrollX + (int) (timeInMills * mScale), getScrollRange()));
            mScroller.startScroll(mScrollX, 0, newPosX - oldScrollX, 0);
            // computeScroll converts the scroller's pixels back to time using this saved scale.
            mLastScale = mScale;
            postInvalidateOnAnimation();
        } else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                endScroll();
            }
            scrollTimeBy(timeInMills);
        }
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * The drag path works in pixels. mScrollX is clamped to 0..getScrollRange() and mPosition is
     * derived from it.
     */
    private void scrollDistanceBy(int distance) {
        int oldPosX = mScrollX;
        // The position follows from the clamped pixels: for example, 900 px at 0.0006 px/ms is
        // 1,500,000 ms, or 00:25.
        mScrollX = Math.max(0, Math.min(mScrollX + distance, getScrollRange()));
        mPosition = Math.min(24 * 60 * 60 * 1000, Math.max(0, (int) (mScrollX / mScale)));

        LogUtil.debugLog(TAG + "  scrollDistanceBy", mPosition + "   " + distance + "   " + mScrollX);

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(this, mDayStartTime + (long) (mScrollX / mScale),
                    mDayStartTime + (long) (oldPosX / mScale));
        }
        invalidate();
    }

    public int getScrollRange() {
        // Pixel width of a whole day at the current scale; an mScrollX equal to this value centres
        // the end of the day.
        return (int) (24 * 60 * 60 * 1000 * mScale);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        // While the scroller runs, its x divided by mLastScale gives the new position, applied
        // through scrollTimeBy so the listener sees each step. Once the scroller finishes and no
        // finger is dragging, a drag that ended in a fling is closed with onStopDragScroll.
        if (mScroller.computeScrollOffset()) {
            int oldPosition = mPosition;
            int currentPosition = (int) (mScroller.getCurrX() / mLastScale);
            if (oldPosition != currentPosition) {
                scrollTimeBy(currentPosition - oldPosition);
            }
            postInvalidateOnAnimation();
        } else if (!mIsDragging) {
            if (mIsDragScrolling) {
                endScroll();
            }
        }
    }

    /******************************************************************************************************/
    /******************************************* Touch Event Begin ****************************************/
    /******************************************************************************************************/

    public void setSupportDoublePointer(boolean flag) {
        this.iSupportDoublePointer = flag;
    }


    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // endDrag recycles the tracker and sets it to null, so a new one is obtained here for the
        // next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (mEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.clear();
                // A touch while the scroller is still running catches the fling: it stops the
                // animation and counts as a drag at once, without waiting for the touch slop.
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
                // The first pointer becomes the drag pointer.
                mLastMotionX = (int) mEvent.getX();
                mActivePointerId = mEvent.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if ((mEvent.getPointerCount() == 2) && (iSupportDoublePointer)) {
                    float firstX = mEvent.getX(0);
                    float secondX = mEvent.getX(1);
                    // A zoom starts only once the two fingers are more than the touch slop apart
                    // horizontally; the separation and span at that moment become the baseline.
                    if (!mIsZooming) {
                        float difX = firstX - secondX;
                        if (Math.abs(difX) > mTouchSlop) {
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            mIsZooming = true;
                            mDistanceX = (int) Math.abs(difX);
                            mLastFactor = mFactor;
                            if (mOnScrollListener != null) {
                                mOnScrollListener.onStartZoom(this);
                            }
                        }
                    }

                    if (mIsZooming) {
                        // 按双指距离相对缩放开始时的比例调整时间跨度
                        double factor = Math.abs(firstX - secondX) / mDistanceX;
                        if (factor != 1.0) {
                            setFactor((int) (mLastFactor / factor));
                        }
                        // Zoom moves return before the drag code runs and before the velocity
                        // tracker records the event.
                        return true;
                    }
                }

                int pointerIndex = mEvent.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    LogUtil.errorLog(TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent");
                    break;
                }
                int x = (int) mEvent.getX(pointerIndex);
                // The delta is positive when the finger moves left, which moves the bar toward
                // later times.
                int deltaX = mLastMotionX - x;
                if (!mIsDragging && Math.abs(deltaX) > mTouchSlop) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mIsDragging = true;
                    // The slop is taken off the first delta so the bar does not jump by the
                    // distance the finger moved before the drag began.
                    deltaX = deltaX > 0 ? deltaX - mTouchSlop : deltaX + mTouchSlop;
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onStartDragScroll(this);
                    }
                }

                if (mIsDragging) {
                    mLastMotionX = x;
                    mIsDragScrolling = true;
                    scrollDistanceBy(deltaX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsZooming) {
                    endZoom();
                }
                if (mIsDragging) {
                    VelocityTracker tracker = mVelocityTracker;
                    tracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) tracker.getXVelocity(mActivePointerId);
                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        // The velocity is negated because a finger moving right, with positive
                        // velocity, must move the bar toward earlier times, which means a smaller
                        // scroll.
                        fling(-initialVelocity);
                        // endScroll is not called after a fling; computeScroll calls it when the
                        // animation stops.
                        endDrag();
                        break;
                    }
                    endDrag();
                    endScroll();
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
            case MotionEvent.ACTION_POINTER_DOWN:
                int index = mEvent.getActionIndex();
                // A newly added finger becomes the drag pointer, and drag deltas restart from its
                // x.
                mLastMotionX = (int) mEvent.getX(index);
                mActivePointerId = mEvent.getPointerId(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(mEvent);
                mLastMotionX = (int) mEvent.getX(mEvent.findPointerIndex(mActivePointerId));
                // getPointerCount still includes the finger being lifted, so fewer than 3 means at
                // most one finger remains and the pinch ends.
                if (mIsZooming && mEvent.getPointerCount() < 3) {
                    endZoom();
                }
                break;
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(mEvent);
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
        // Reads the lifted pointer's index from the action bits. If that pointer was driving the
        // drag, the other of the first two pointers takes over, and the velocity is cleared so the
        // switch is not read as a fling.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    public void fling(int velocityX) {
        boolean movingRight = mScrollX > 0;
        // The fling is skipped when the bar is already at the start with non-positive velocity, or
        // at the end with non-negative velocity; the scroller is bounded by 0 and a day's width in
        // pixels.
        if ((movingRight || velocityX > 0) && (mScrollX < getScrollRange() || velocityX < 0)) {
            mScroller.fling(mScrollX, 0, velocityX, 0, 0, (int) (24 * 60 * 60 * 1000 * mScale), 0,
                    0);
            mLastScale = mScale;
            postInvalidateOnAnimation();
        }
    }

    /******************************************************************************************************/
    /******************************************* Touch Event End ******************************************/
    /******************************************************************************************************/

    public List<RemoteFileInfo> getLocalFileList() {
        return mLocalFileList;
    }

    public List<CloudFile> getCloudFileList() {
        return mCloudFileList;
    }

    public double getScale() {
        return mScale;
    }

    /**
     * OnScrollListener
     */
    public interface OnScrollListener {

        /**
         * scroll and oldScrollX are absolute epoch milliseconds at the view's centre.
         */
        void onScrollChanged(HistoryTimeBar view, long scroll, long oldScrollX);

        /**
         * Fires when a drag passes the touch slop or a touch catches a running fling.
         */
        void onStartDragScroll(HistoryTimeBar view);

        /**
         * Fires when the finger lifts without a fling, on cancel, or when a fling's animation
         * ends.
         */
        void onStopDragScroll(HistoryTimeBar view);

        void onStartZoom(HistoryTimeBar view);

        /**
         * Fires when a pinch ends by a lift or cancel, except while a drag is in progress.
         */
        void onStopZoom(HistoryTimeBar view);

    }

}
