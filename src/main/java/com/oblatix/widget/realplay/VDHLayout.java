/*
 * Lets the user drag detector children between a horizontal split view and a scrollable strip,
 * with ViewDragHelper providing the drag mechanics. A child released inside the band around the
 * split joins mDragList and is reported through onVdhDragListener, with coordinates relative to
 * the split and to this layout. A child released outside the band joins mLeaveList and is placed
 * in the strip, ordered by its tag position and offset by leaveListScrollX. Dragging the split
 * pans it horizontally within limits and carries the mDragList children with it, while dragging a
 * strip child scrolls the other strip children. Children are moved by direct layout calls, so
 * after setFirstLayout(false) onLayout stops repositioning them. Nothing is captured until
 * setDrag(true).
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.realplay.DetectorLayout;
import com.oblatix.realplay.PtzOverViewHelper;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

//VDH view drag helper
public class VDHLayout extends RelativeLayout {
    private final static String TAG = "VDHLayout";
    public final static int ADD_MARK_TYPE = 1;
    public final static int DELETE_MARK_TYPE = 2;
    public final static int CLEAR_MARK_TYPE = 3;

    /**
     * Found by id in onFinishInflate, so the inflated layout must contain it; the drag callbacks
     * and touch handling all read it without a null check.
     */
    private View splitView;
    /**
     * mDragList holds children placed on the split and mLeaveList holds children in the strip; a
     * release moves a child from one list to the other.
     */
    private List<View> mDragList = new ArrayList<>();
    private List<View> mLeaveList = new ArrayList<>();
    private Point mDragPoint = new Point();

    private boolean isDrag = false;
    private boolean isDetectorDrag = true;

    private PointF splitPoint = new PointF();
    /**
     * Maximum movement in pixels on each axis between down and up for a touch to count as a click
     * on the split.
     */
    private final static int EFFECTIVE_DISTANCE = 5;

    private OnVdhClickListener onVdhClickListener;
    private ViewDragHelper mViewDragHelper;
    private boolean isFirstLayout = true;
    /**
     * How far the strip is scrolled to the left in pixels, kept between 0 and
     * getLeaveListViewScrollWidth by the drag code; strip children are laid out shifted left by
     * it.
     */
    private int leaveListScrollX = 0;

    /**
     * Read once at construction; later width changes such as rotation are not picked up.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    public VDHLayout(Context context) {
        this(context, null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // With detector dragging off, DetectorLayout children are never captured; other
                // children are captured only while isDrag is set.
                if (!isDetectorDrag && child instanceof DetectorLayout) {
                    return false;
                }
                // The start position is recorded for the log on release.
                mDragPoint.y = child.getTop();
                mDragPoint.x = child.getLeft();
                LogUtil.infoLog(TAG, "按下坐标:" + mDragPoint.x + "*" + mDragPoint.y);

                if (child instanceof DetectorLayout && isDrag) {
                    ((DetectorLayout) child).setDetectorNameVisible(VISIBLE);
                }

                return isDrag;//拖动有效性判断
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child == splitView) {
                    // Clamps the split's left edge between screenWidth − splitWidth + marginSide
                    // and marginSide. Example: a layout width of 3000, a screen of 1080 and a
                    // split width of 3000 give marginSide 960 and a range of −960 to 960.
                    int marginSide = (getLayoutParams().width - screenWidth) / 2;
                    int secondRight = screenWidth - splitView.getLayoutParams().width + marginSide;
                    if (left < secondRight) {
                        return screenWidth - splitView.getLayoutParams().width + marginSide;
                    } else if (left > marginSide) {
                        return marginSide;
                    }

                    // Within range, placed children move by the raw dx so they keep their spot on
                    // the split; when the edge is clamped they stay where they are.
                    int size = mDragList.size();
                    for (int i = 0; i < size; i++) {
                        View view = mDragList.get(i);
                        view.layout(view.getLeft() + dx, view.getTop(), view.getRight() + dx, view.getBottom());
                    }
                }
                // Dragging a strip child scrolls the other strip children instead: right while
                // leaveListScrollX is above 0, left while it is below scrollWidth.
                if (child instanceof DetectorLayout && mLeaveList.contains(child)) {
                    //leaveListScrollX:滚动长度
                    int scrollWidth = getLeaveListViewScrollWidth();
                    if (scrollWidth != 0 && dx != 0 && ((dx > 0 && leaveListScrollX != 0)
                            || (dx < 0 && leaveListScrollX < scrollWidth))) {
                        // The step is limited so the scroll stays within 0..scrollWidth. Example:
                        // scrollWidth 500, leaveListScrollX 480 and dx −40 give scrollX max(−40,
                        // −20) = −20, so the others shift 20 px left and leaveListScrollX becomes
                        // 500.
                        int scrollX;
                        if (dx > 0) {
                            scrollX = Math.min(dx, leaveListScrollX);
                        } else {
                            scrollX = Math.max(dx, leaveListScrollX - scrollWidth);
                        }
                        leaveListScrollX -= scrollX;

                        int size = mLeaveList.size();
                        for (int i = 0; i < size; i++) {
                            View view = mLeaveList.get(i);
                            // The dragged child follows the finger through the returned left, so
                            // it is not shifted here.
                            if (child != view) {
                                view.layout(view.getLeft() + scrollX, view.getTop(), view.getRight() + scrollX, view.getBottom());
                            }
                        }
                        LogUtil.infoLog(TAG, "滚动: left:" + left + ", scrollX:" + scrollX + ", leaveListScrollX:" + leaveListScrollX);
                    }

                    return left;
                }

                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child == splitView) {
                    // The split moves only horizontally.
                    return splitView.getTop();
                }
                if (child instanceof DetectorLayout) {
                    int imageHeight = ((DetectorLayout) child).getDetectorImage().getMeasuredHeight();
                    int chilidHeight = child.getMeasuredHeight();
                    // Keeps the child's bottom, less half its image height, between the split's
                    // bottom and 10 dp (through dip2px) above this layout's getTop(). Past a
                    // limit, the child keeps its current top if that is inside the limit;
                    // otherwise it is pulled to the limit. Example: maxBottom 800, requested top
                    // 900 and current top 780 return 780.
                    int maxBottom = splitView.getBottom() - (chilidHeight - imageHeight / 2);
                    int minBottom = getTop() - Utils.dip2px(getContext(), 10.0F) - (chilidHeight - imageHeight / 2);
                    if (top > maxBottom) {
                        return Math.min(child.getTop(), maxBottom);
                    } else if (top < minBottom) {
                        return Math.max(child.getTop(), minBottom);
                    }
                }
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == splitView) {
                    return;
                }

                if (releasedChild instanceof DetectorLayout) {
                    ((DetectorLayout) releasedChild).setDetectorNameVisible(INVISIBLE);
                }

                // judgeView returning true means the child was released outside the band around
                // the split, so it belongs in the strip.
                if (judgeView(releasedChild)) {
                    // A child pulled off the split moves to the strip and the listener hears of it
                    // through onVdhDragCancelListener; the child is not laid out here.
                    if (mDragList.contains(releasedChild)) {
                        mDragList.remove(releasedChild);
                        if (!mLeaveList.contains(releasedChild)) {
                            mLeaveList.add(releasedChild);
                        }

                        if (onVdhClickListener != null) {
                            onVdhClickListener.onVdhDragCancelListener(releasedChild);
                        }
                        return;
                    }
                    LogUtil.infoLog(TAG, "松开坐标:" + mDragPoint.x + "*" + mDragPoint.y);
                    // A strip child dropped outside the band snaps back to its slot in the strip.
                    setLeaveViewLayout(releasedChild);
                } else {
                    // isDrawMarkLine is true only when the child newly joins mDragList; a child
                    // moved again on the split reports false.
                    boolean isDrawMarkLine = true; //是否画划线,true:画划线
                    if (!mDragList.contains(releasedChild)) {
                        mDragList.add(releasedChild);
                    } else {
                        isDrawMarkLine = false;
                    }
                    if (mLeaveList.contains(releasedChild)) {
                        mLeaveList.remove(releasedChild);
                    }

                    if (onVdhClickListener != null) {
                        //滚动置最后位置
                        if (leaveListScrollX > 0) {
                            int scrollWidth = getLeaveListViewScrollWidth();
                            if (leaveListScrollX >= scrollWidth) {
                                int scrollX = leaveListScrollX - scrollWidth;
                                leaveListScrollX -= scrollX;

                                int size = mLeaveList.size();
                                for (int i = 0; i < size; i++) {
                                    View view = mLeaveList.get(i);
                                    view.layout(view.getLeft() + scrollX, view.getTop(), view.getRight() + scrollX, view.getBottom());
                                }
                                LogUtil.infoLog(TAG, "自动回滚 scrollWidth:" + scrollWidth + ", scrollX:" + scrollX);
                            }
                        }

                        // The reported point is the child's left edge and its top plus the label
                        // height, given both relative to the split and in this layout's
                        // coordinates; the cast assumes a DetectorLayout.
                        float x = releasedChild.getLeft();
                        float y = releasedChild.getTop() + ((DetectorLayout) releasedChild).getDetectorTv().getMeasuredHeight();
                        onVdhClickListener.onVdhDragListener(releasedChild, x - splitView.getLeft(),
                                y - splitView.getTop(), x, y, isDrawMarkLine);
                    }
                }
            }
        });
    }

    public List<View> getLeaveList() {
        return mLeaveList;
    }

    /**
     * Total strip width beyond one screen, never negative. Example: six children 300 px wide on a
     * 1080 px screen give 720; four such children give 0, so the strip cannot scroll.
     */
    private int getLeaveListViewScrollWidth() {
        int viewsWidth = 0;
        for (int i = 0; i < mLeaveList.size(); i++) {
            View view = mLeaveList.get(i);
            viewsWidth = viewsWidth + view.getMeasuredWidth();
        }
        return Math.max(viewsWidth - screenWidth, 0);
    }

    /**
     * Example: a 240 px band and a 200 px child with a 40 px label give (240 − 160) / 2 − 40 = 0.
     */
    private int getLeaveViewTop(View view) {
        // Centres the child, less its label, in a band of Utils.dip2px(getContext(), 80.0F), then lifts
        // it by the label height.
        return (Utils.dip2px(getContext(), 80.0F) - (view.getMeasuredHeight() - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight())) / 2 - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight();
    }

    private int getLeaveViewLeft(View view) {
        // Starts at the same marginSide used for the split clamp, then adds the widths of strip
        // children whose tag position is lower. Example: a margin of 960, two lower children 300
        // px wide each and leaveListScrollX 100 give 1460.
        int left = (getLayoutParams().width - screenWidth) / 2;
        int index = mLeaveList.size();
        for (int i = 0; i < index; i++) {
            // The view and every strip child must carry a PtzOverViewHelper.PanoriamicTag, or the
            // casts throw.
            if (((PtzOverViewHelper.PanoriamicTag) view.getTag()).position > ((PtzOverViewHelper.PanoriamicTag) mLeaveList.get(i).getTag()).position) {
                left += mLeaveList.get(i).getMeasuredWidth();
            }
        }
        return left - leaveListScrollX;
    }

    private void setLeaveViewLayout(View view) {
        // Only strip members are placed; other views are left untouched.
        if (!mLeaveList.contains(view)) {
            return;
        }
        int top = getLeaveViewTop(view);
        int left = getLeaveViewLeft(view);
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    public void setDetectorList(List<View> detectorList) {
        // Stored by reference, so clear() empties the caller's list as well.
        this.detectorList = detectorList;
    }

    public void addLeaveList(View view) {
        mLeaveList.add(view);
    }

    private List<View> detectorList;

    /**
     * 判断是否松手位置在分割线上下延伸的BanOrient距离
     */
    private boolean judgeView(View releasedChild) {
        // The band runs from the split's top to its bottom, both shifted down by half the image
        // height, and is tested against the child's bottom. Example: a split at 400..1000 with a
        // 60 px image gives 430..1030; a child bottom of 1040 lies outside, so the result is true.
        int imageViewHeight = ((DetectorLayout) releasedChild).getDetectorImage().getMeasuredHeight();
        float y = releasedChild.getBottom();
        float bottom = splitView.getBottom() + imageViewHeight / 2;
        float top = splitView.getTop() + imageViewHeight / 2;

        return y < top || y > bottom;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public boolean isDrag() {
        return isDrag;
    }

    public void addDragView(View child) {
        mDragList.add(child);
    }

    /**
     * Empties both lists and the detector list, but neither moves children nor resets
     * leaveListScrollX.
     */
    public void clear() {
        mDragList.clear();
        mLeaveList.clear();
        if (detectorList != null) {
            detectorList.clear();
        }
    }

    @Override
    public void computeScroll() {
        //如果返回true 动画还需要继续的话 会接着重绘view，false则代表动画执行完毕
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void setDetectorDrag(boolean detectorDrag) {
        isDetectorDrag = detectorDrag;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        splitView = findViewById(R.id.vdhl_image);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After setFirstLayout(false), layout passes leave children where the drag code put them
        // instead of resetting them to their RelativeLayout positions.
        if (isFirstLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setFirstLayout(boolean firstLayout) {
        isFirstLayout = firstLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewDragHelper decides when to take a gesture away from the children.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded only inside the split's vertical span; a down
                // elsewhere leaves the previous point in place.
                if (event.getY() > splitView.getTop() && event.getY() < splitView.getBottom()) {
                    splitPoint.y = event.getY();
                    splitPoint.x = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a down at (300, 500) and an up at (303, 498) differ by 3 and 2, both
                // under 5, so a click is reported along with isDrag.
                if (Math.abs(splitPoint.x - event.getX()) < EFFECTIVE_DISTANCE
                        && Math.abs(splitPoint.y - event.getY()) < EFFECTIVE_DISTANCE) {
                    if (onVdhClickListener != null) {
                        onVdhClickListener.onVdhClickListener(event.getX() - splitView.getLeft(),
                                event.getY() - splitView.getTop(), event.getX(), event.getY(), isDrag);
                    }
                }
                break;
        }

        // Every event is also fed to ViewDragHelper, and returning true keeps the rest of the
        // gesture coming to this layout.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    public int getLeaveListScrollX() {
        return leaveListScrollX;
    }

    public void setOnVdhClickListener(OnVdhClickListener onVdhClickListener) {
        this.onVdhClickListener = onVdhClickListener;
    }

    public interface OnVdhClickListener {
        /**
         * x and y are relative to the split's left and top; rx and ry are in this layout's
         * coordinates.
         */
        void onVdhDragListener(View child, float x, float y, float rx, float ry, boolean isDrawMarkLine);

        void onVdhClickListener(float x, float y, float rx, float ry, boolean isDraw);

        void onVdhDragCancelListener(View view);
    }
}
