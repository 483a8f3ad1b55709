/*
 * Lays out live-view windows (ScreenFrameLayout children) either as one full-width pane or as a
 * grid of half-size cells, sized from the display metrics rather than the bounds passed to
 * onLayout. onOblatixLayout does all placement and records each window's home rectangle in
 * frameMap. In grid mode each child gets a touch listener that feeds a shared GestureDetector,
 * drives moveEvent while dragging and calls swapScreen on release. swapScreen either reports a
 * delete, when the window was dragged above the top, or lets snapScreen swap screen indices with
 * the most overlapped window, then relays out so every window returns to the cell its index picks.
 * The selected index in screenIndex decides which window gets the highlight background and which
 * one stays visible in single mode.
 */
package com.oblatix.widget.realplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预览窗口布局，支持单窗与多窗模式及拖动交换窗口
 *
 */
public class OblatixFrameLayout extends FrameLayout {
    /**
     * Wide-angle display modes held in fecMode. FEC_NORMAL_MODE enlarges the portrait pane and
     * squares the single-mode surface. FEC_PTZ_MODE also enlarges the portrait pane in grid mode,
     * but disables dragging, home rects and selection highlighting. FEC_NONE_MODE is the default
     * and keeps plain 16:9 panes.
     */
    public static final int FEC_NORMAL_MODE = 3;
    public static final int FEC_PTZ_MODE  = 4;
    public static final int FEC_NONE_MODE  = 5;
    /**
     * Values of defaultMode; onOblatixLayout tests the literal 1 for single mode and treats every
     * other value as the grid.
     */
    public static final int SINGLE_MODE = 1;
    public static final int MULTI_MODE = 2;
    private OnOblatixDragListener dragListener;
    //在滑动时，窗口顶部向上超出该距离即进入删除模式
    private static final int DELETE_DISTANCE = 30;
    //窗口滑动距离临界值
    private static final int SCOLL_MIN_DISTANCE = 200;
    /**
     * One gesture listener serves every window; the touch listener points it at the touched window
     * before each event, so its callbacks act on the last window touched.
     */
    private OblatixGestureDetector mOblatixGestureDetector;
    private GestureDetector mGestureDetector;
    private OblatixOnTouchListener realPlayFrameOnTouchListener;
    //屏幕索引
    private int screenIndex;
    /**
     * Size of one pane: the whole view in single mode, or one grid cell after onOblatixLayout
     * halves both values; moveEvent uses them as the dragged window's size.
     */
    private int itemWidth;
    private int itemHeight;
    //新建时的模式（默认为单窗口）
    private int defaultMode = SINGLE_MODE;
    //触摸时上一次的坐标
    private float startX;
    /**
     * Raw screen coordinates, so moving the window under the finger does not shift the reference
     * point.
     */
    private float startY;
    /**
     * Set from outside; in FEC_NORMAL_MODE they let the single-mode surface fill the pane instead
     * of being squared (horizontalMode only counts in landscape).
     */
    private boolean horizontalMode = false;
    private boolean verticalMode = false;

    // 当前子窗口监听map：childPosition，frameRectf
    private HashMap<String, RectF> frameMap = new HashMap<String, RectF>();

    /**
     * isDrag makes the start-of-drag work run once per gesture; isMove makes onOblatixLayout skip
     * its pass so the dragged window is not snapped back mid-drag; swapScreen clears both.
     */
    private boolean isDrag = false;
    //此刻拖动的窗口为选择的窗口
    private boolean isDragSelectScreen = false;
    private boolean isMove = false;

    /**
     * Gates the double-tap handling; when false a double tap neither selects nor reports.
     */
    private boolean windowModeSwitchable = true;
    /**
     * Only portrait versus anything else is tested, and every other value takes the landscape
     * sizing; setmOrientation stores it without requesting a layout.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    //选择时窗口边框颜色
    private int selectFrameColor = R.color.preview_select_surface_color;
    /**
     * Both hold color resource ids, resolved with getColor in setSelectView; the 2 px child
     * padding leaves that background visible as a border.
     */
    private int unSelectFrameColor = R.color.preview_surface_color;
    private int fecMode = FEC_NONE_MODE;
    // 广角在竖屏状态显示区域高度
    private int verticalOperationHeight = 0;
    /**
     * Subtracted from the display height for the landscape pane and for the portrait pane when the
     * context is not an Activity.
     */
    private int statusBarHeight = 0;

    public void setmOrientation(int mOrientation) {
        this.mOrientation = mOrientation;

    }

    /**
     * Every constructor ends in init, so the gesture objects exist before any child gets the touch
     * listener.
     */
    public OblatixFrameLayout(Context context) {
        super(context);
        init();
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public OblatixFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init(){
        mOblatixGestureDetector = new OblatixGestureDetector();
        mGestureDetector = new GestureDetector(mOblatixGestureDetector);
        realPlayFrameOnTouchListener = new OblatixOnTouchListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored; all sizes come from the display, so the view does not
        // follow the size its parent offers.
        onOblatixLayout();
    }

    /**
     * 初始化布局
     */
    public void onOblatixLayout() {

        // During a drag moveEvent owns the dragged child's position; a pass here would put it back
        // in its cell.
        if(isMove){
            return;
        }

        if(defaultMode == 1){
            int childCount = getChildCount();

            // A new DisplayMetrics holds zeros, so the sizes come from the Activity's default
            // display or, for other contexts, from the resources.
            DisplayMetrics dm = new DisplayMetrics();
            if (dm.widthPixels > 0 && dm.heightPixels > 0) {

            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
            } else {
                dm = getContext().getResources().getDisplayMetrics();
            }

            // 每项大小
            itemWidth = dm.widthPixels ;
            // 16:9 pane: a display 1080 px wide gives (int)(1080 * 0.5625) = 607 px.
            itemHeight = (int) (itemWidth * 0.5625);
            // Portrait keeps the 16:9 height unless the mode is FEC_NORMAL_MODE; landscape takes
            // the whole display height less the status bar.
            if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
                if (fecMode == FEC_NORMAL_MODE) {

                    if (getContext() instanceof Activity) {
                        Rect frame = new Rect();
                        ((Activity)getContext()).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
                        // Portrait wide-angle view fills the content area minus the operation
                        // panel height set through setVerticalOperationHeight and the page's bars.
                        itemHeight = frame.height() - verticalOperationHeight - getPageBarsHeight();
                    } else {
                        // Without an Activity there is no content frame or bar views, so the
                        // height is the display height less the status bar and the operation
                        // panel.
                        itemHeight = dm.heightPixels - statusBarHeight - verticalOperationHeight;
                    }
                }
            }else{
                itemHeight = dm.heightPixels  - statusBarHeight;
                itemWidth = dm.widthPixels;
            }
            // Resizes this view and its parent to the pane; the params types require this view to
            // sit in a RelativeLayout whose own parent is a LinearLayout.
            setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemHeight));
            ((View)getParent()).setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
            // Rebuilt on every pass, so swapScreen compares against the home rects of the current
            // indices.
            frameMap.clear();

            // setDefaultMode has made all but the selected window GONE, so usually one child is
            // placed at 0,0 with the full pane size; every child must be a ScreenFrameLayout.
            for (int i = 0; i < childCount; i++) {
                ScreenFrameLayout child = (ScreenFrameLayout)getChildAt(i);
                if(child.getVisibility() == View.GONE){
                    continue;
                }

                int screenWidth = itemWidth;
                int screenHeight = itemHeight;
                // Side of the square surface used in FEC_NORMAL_MODE: a 1080 × 1500 pane gives
                // 1080.
                int minSize = Math.min(itemHeight,itemWidth);
                frameMap.put(String.valueOf(child.getScreenIndex()), new RectF(0, 0, screenWidth, screenHeight));
                child.layout(0, 0, screenWidth, screenHeight);
                if(mOrientation != Configuration.ORIENTATION_PORTRAIT) { //横屏的时候
                    setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                    child.layout(0, 0, itemWidth, itemHeight);
                }else {
                    setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                    child.layout(0, 0, screenWidth, screenHeight);
                }


                // The 2 px inset lets the child's background, set by setSelectView, show as a
                // frame around the video.
                child.setPadding(2,2,2,2);

                SurfaceView surfaceView = (SurfaceView)child.findViewById(R.id.surface_view);
                FrameLayout frameLayout = (FrameLayout)child.findViewById(R.id.single_preview_operate);
                LinearLayout surfaceLayout = (LinearLayout)child.findViewById(R.id.surface_layout);
                // Single mode always tags position 0; grid mode tags the screen index.
                surfaceView.setTag(R.id.tag_key_position,0);
                // The overlay params are rebuilt only when the surface layout's size differs from
                // the pane; child.getWidth() already reflects the layout() call above.
                if(surfaceLayout.getWidth() != itemWidth || surfaceLayout.getHeight() != itemHeight) {
                    surfaceLayout.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,itemHeight));
                    LinearLayout limitLayout = (LinearLayout) child.findViewById(R.id.limit_layout);
                    limitLayout.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));

                    FrameLayout realplay_pages_gallery_ly = (FrameLayout)child.findViewById(R.id.realplay_pages_gallery_ly);

                    realplay_pages_gallery_ly.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    child.findViewById(R.id.device_sleep_lly).setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    child.findViewById(R.id.ptz_direction_layout).setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    LinearLayout realplay_control = (LinearLayout)child.findViewById(R.id.realplay_control);
                    realplay_control.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    LinearLayout loadingLayout = (LinearLayout)child.findViewById(R.id.realplay_loading_pb_ly);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    fl.gravity = Gravity.CENTER;
                    loadingLayout.setLayoutParams(fl);

                    // With FEC_NORMAL_MODE this reduces to: square unless verticalMode is set, or
                    // horizontalMode is set in landscape. For example, portrait with no flags and
                    // a 1080 × 1500 pane gives a 1080 × 1080 surface.
                    if(fecMode == FEC_NORMAL_MODE && !((horizontalMode&&mOrientation == Configuration.ORIENTATION_LANDSCAPE) || (verticalMode&&fecMode == FEC_NORMAL_MODE))){
                        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(minSize, minSize));
                    }else{
                        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    }
                } else if(fecMode != FEC_NORMAL_MODE && (surfaceView.getWidth() != itemWidth || surfaceView.getHeight() != itemHeight )) {
                    surfaceView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                }else if( fecMode == FEC_NORMAL_MODE&&!horizontalMode && !verticalMode && (surfaceView.getWidth() != minSize || surfaceView.getHeight() != minSize)){
                    surfaceView.setLayoutParams(new LinearLayout.LayoutParams(minSize, minSize));
                }

                // In single mode the child gets no drag, tap or double-tap handling from this
                // class.
                child.setClickable(false);
                child.setLongClickable(false);
                child.setOnTouchListener(null);
            }
        }else{
            // Grid mode sizes the pane as single mode does, except that portrait enlargement
            // applies to every wide-angle mode but FEC_NONE_MODE. The pane is then split into
            // cells half as wide and half as high.
            int childCount = getChildCount();

            DisplayMetrics dm = new DisplayMetrics();
            if (dm.widthPixels > 0 && dm.heightPixels > 0) {

            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
            }else {
                dm = getContext().getResources().getDisplayMetrics();
            }

            // 每项大小
            itemWidth = dm.widthPixels ;
            itemHeight = (int)(dm.widthPixels * 0.5625);

            if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fecMode != FEC_NONE_MODE) {
                    if (getContext() instanceof Activity) {

                        Rect frame = new Rect();
                        ((Activity) getContext()).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
                        itemHeight = frame.height() - verticalOperationHeight - getPageBarsHeight();
                    }else {
                        itemHeight = dm.heightPixels  - statusBarHeight - verticalOperationHeight;
                    }
                }
            }else{
                itemHeight = dm.heightPixels  - statusBarHeight;
                itemWidth = dm.widthPixels;
            }

            setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemHeight));
            ((View)getParent()).setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));

            // From here on itemWidth and itemHeight are cell sizes: a 1080 × 607 pane gives 540 ×
            // 303 cells.
            itemWidth = itemWidth/2;
            itemHeight = itemHeight/2;

            frameMap.clear();

            for (int i = 0; i < childCount; i++) {
                ScreenFrameLayout child = (ScreenFrameLayout)getChildAt(i);

                if(child.getVisibility() == View.GONE){
                    continue;
                }

                // Column is index % 2 and row is index / 2: index 3 with 540 × 303 cells lands at
                // left 540, top 303, right 1080, bottom 606.
                int width = (child.getScreenIndex() % 2);
                int left = width * itemWidth;
                int right = (width + 1) * itemWidth;
                int top = (child.getScreenIndex() / 2) * itemHeight;
                int bottom = (child.getScreenIndex()  / 2 + 1) * itemHeight;
                // PTZ mode records no home rect, so swapScreen would return at once; it also
                // installs no touch listener below.
                if (fecMode != FEC_PTZ_MODE) {
                    frameMap.put(String.valueOf(child.getScreenIndex()), new RectF(left, top, right, bottom));
                }
                child.layout(left, top, right, bottom);
                child.setPadding(2,2,2,2);

                LinearLayout surfaceLayout = (LinearLayout)child.findViewById(R.id.surface_layout);
                FrameLayout frameLayout = (FrameLayout)child.findViewById(R.id.single_preview_operate);
                SurfaceView surfaceView = (SurfaceView)child.findViewById(R.id.surface_view);
                surfaceView.setTag(R.id.tag_key_position,child.getScreenIndex());
                // Overlays are resized only when the surface does not already have the cell size,
                // so passes where nothing changed leave the params alone.
                if (surfaceView.getWidth() != itemWidth || surfaceView.getHeight() != itemHeight) {
                    surfaceLayout.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    surfaceView.setLayoutParams(new LinearLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    if(findViewById(R.id.fec_ptz_hint) != null) {
                        findViewById(R.id.fec_ptz_hint).setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    }
                    LinearLayout limitLayout = (LinearLayout) child.findViewById(R.id.limit_layout);
                    limitLayout.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    FrameLayout realplay_pages_gallery_ly = (FrameLayout)child.findViewById(R.id.realplay_pages_gallery_ly);
                    realplay_pages_gallery_ly.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    child.findViewById(R.id.device_sleep_lly).setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));

                    child.findViewById(R.id.ptz_direction_layout).setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    LinearLayout realplay_control = (LinearLayout)child.findViewById(R.id.realplay_control);
                    realplay_control.setLayoutParams(new FrameLayout.LayoutParams(child.getWidth(), child.getHeight()));
                    LinearLayout loadingLayout = (LinearLayout)child.findViewById(R.id.realplay_loading_pb_ly);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    fl.gravity = Gravity.CENTER;
                    loadingLayout.setLayoutParams(fl);

                }
                // Being clickable keeps the child the touch target after ACTION_DOWN even though
                // onDown returns false, so MOVE and UP reach the listener.
                child.setClickable(true);
                child.setLongClickable(true);
                if (fecMode != FEC_PTZ_MODE) {

                    child.setOnTouchListener(realPlayFrameOnTouchListener);
                } else {
                    child.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children are measured with the bare EXACTLY spec; their real bounds come from
            // layout() in onOblatixLayout.
            getChildAt(i).measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 拖动事件
     * @param distanceX
     * @param distanceY
     * @param screenFrameLayout
     */
    private synchronized void moveEvent(float distanceX, float distanceY, ScreenFrameLayout screenFrameLayout) {

        // First move of a gesture: this records whether the dragged window is the selected one, so
        // snapScreen can move the selection with it, and announces the drag start once.
        if(!isDrag) {

            if(screenIndex == screenFrameLayout.getScreenIndex()){
                isDragSelectScreen = true;
            }else {
                isDragSelectScreen = false;
            }
            if(dragListener!=null) {
                dragListener.OnStartDragListener();
            }
            isDrag = true;
            isMove = true;
        }

        // distanceX and distanceY are deltas since the previous MOVE, so the window follows the
        // finger: left 540 and a 20 px move right give left 560. The size stays one cell, because
        // drags only happen in grid mode.
        int left = (int) (screenFrameLayout.getLeft() + distanceX);
        int top = (int)(screenFrameLayout.getTop() + distanceY);
        int right = left + itemWidth;
        int bottom =  top + itemHeight;

        //当顶部接近删除位置时，通知显示或取消删除区域
        if(dragListener!=null){
            // Reported on every move, so the listener sees visible and cancel toggle as the top
            // crosses -30 px.
            if(top <= -DELETE_DISTANCE){
                dragListener.OnDeleteVisibleDragListener();
            }else{
                dragListener.OnDeleteCancelDragListener();
            }
        }
        LogUtil.infoLog("XXXtest",distanceX+"   dd  "+distanceY);
        LogUtil.infoLog("XXXtest",screenFrameLayout.getLeft()+"   dd  "+screenFrameLayout.getTop());
        LogUtil.infoLog("XXXtest",left+"     "+top);
        // The window is placed directly with layout(); isMove keeps onOblatixLayout from undoing
        // this while the finger is down.
        screenFrameLayout.layout(left, top, right, bottom);
        SurfaceView surfaceView = (SurfaceView)screenFrameLayout.findViewById(R.id.surface_view);
        // The inner views are resized to the window's current size after layout, which is one
        // cell.
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));

        LinearLayout limitLayout = (LinearLayout) screenFrameLayout.findViewById(R.id.limit_layout);
        limitLayout.setLayoutParams(new FrameLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));

        FrameLayout realplay_pages_gallery_ly = (FrameLayout)screenFrameLayout.findViewById(R.id.realplay_pages_gallery_ly);
        realplay_pages_gallery_ly.setLayoutParams(new FrameLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));

        screenFrameLayout.findViewById(R.id.device_sleep_lly).setLayoutParams(new FrameLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));

        screenFrameLayout.findViewById(R.id.ptz_direction_layout).setLayoutParams(new FrameLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));
        LinearLayout realplay_control = (LinearLayout)screenFrameLayout.findViewById(R.id.realplay_control);
        realplay_control.setLayoutParams(new FrameLayout.LayoutParams(screenFrameLayout.getWidth(), screenFrameLayout.getHeight()));
        LinearLayout loadingLayout = (LinearLayout)screenFrameLayout.findViewById(R.id.realplay_loading_pb_ly);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        loadingLayout.setLayoutParams(fl);

    }


    private int getNavigationBarHeight()
    {
        try {
            Resources resources = getContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 交换窗口
     * @param screenFrameLayout
     */
    private void swapScreen(ScreenFrameLayout screenFrameLayout) {

        // Both flags are cleared first, so the closing onOblatixLayout call can put windows back
        // in their cells and the next gesture starts fresh.
        isDrag = false;
        isMove = false;
        // A top at -30 px or above the screen reports a delete with the window's index; with no
        // listener the window instead snaps back or swaps.
        if( screenFrameLayout.getTop() <= -DELETE_DISTANCE && dragListener != null){
            dragListener.OnDeleteDragListener(screenFrameLayout.getScreenIndex());
            dragListener.OnStopDragListener();
        }else{
            // With no home rect (PTZ mode) the method ends here, without the stop callback or a
            // relayout.
            RectF frame_rect = frameMap.get(String.valueOf(screenFrameLayout.getScreenIndex()));
            if(frame_rect == null){
                return;
            }

            // Travel from home: a window from the cell at left 540 dragged to left 300 has
            // distanceX -240, past the limit, so it swaps.
            float distanceX = screenFrameLayout.getLeft() - frame_rect.left;
            float distanceY = screenFrameLayout.getTop() - frame_rect.top;

            // A swap needs more than 200 px of horizontal or more than 100 px of vertical travel
            // from the home rect. Shorter drags are snapped back by the onOblatixLayout call below.
            if(Math.abs(distanceX) > SCOLL_MIN_DISTANCE
                    || Math.abs(distanceY) > (SCOLL_MIN_DISTANCE/2)){
                //交换
                //找到索引窗口，选择最大的窗口
                snapScreen(screenFrameLayout);
            }

            if(dragListener != null){
                dragListener.OnStopDragListener();
            }
        }
        // Relayout puts every window in the cell for its possibly swapped index, which also snaps
        // short drags back.
        onOblatixLayout();
    }

    /**
     * 找出与拖动窗口重叠面积最大的窗口，进行交换
     * @param screenFrameLayout
     */
    private void snapScreen(ScreenFrameLayout screenFrameLayout) {
        // Only children other than the dragged one are scored; the score is the pixel area of the
        // rectangle shared with the dragged window.
        int virWindowSize = getChildCount();
        List<ScreenInfo> screenInfoLists = new ArrayList<ScreenInfo>();

        for (int i = 0 ; i < virWindowSize; i++){
            ScreenFrameLayout sf = (ScreenFrameLayout)getChildAt(i);
            if (screenFrameLayout.getScreenIndex() == sf.getScreenIndex()){
                continue;
            }

            Region region1 = new Region(sf.getLeft(), sf.getTop(), sf.getRight(), sf.getBottom());
            Region region2 = new Region(screenFrameLayout.getLeft(), screenFrameLayout.getTop(), screenFrameLayout.getRight(), screenFrameLayout.getBottom());

            // op stores the intersection in region2 and returns false when it is empty, so windows
            // that do not overlap are not listed.
            if (region2.op(region1, Region.Op.INTERSECT)) {   //判断二区域是否有交点。
                Rect rect = region2.getBounds();

                int w = rect.right - rect.left;
                int h = rect.bottom - rect.top;
                ScreenInfo screenInfo = new ScreenInfo(sf.getScreenIndex(), w * h);
                screenInfoLists.add(screenInfo);
            }
        }

        int size =  screenInfoLists.size();
        ScreenInfo max = null;
        // The strict comparison keeps the first child on equal areas.
        for (int i = 0; i < size; i ++) {
            if (null == max) {
                max = screenInfoLists.get(i);
            } else if (max.getArea() < screenInfoLists.get(i).getArea()) {
                max = screenInfoLists.get(i);
            }
        }

        // With no overlap at all the indices stay, and the relayout in swapScreen snaps the window
        // back.
        if (null == max) {
            return;
        }

        int wSize = getChildCount();
        // The selection follows the dragged window to its new index.
        if(isDragSelectScreen) {
            screenIndex = max.getScreenIndex();
        }
        // Exchanges the two indices. The loop reads the dragged index after it may have changed,
        // so it depends on the dragged child coming last. onDown's bringToFront moves it to the
        // end of the child list, so the partner is visited while the dragged index is still the
        // old one.
        for (int i = 0; i < wSize; i++) {
            ScreenFrameLayout sf = (ScreenFrameLayout)getChildAt(i);
            if (sf.getScreenIndex() == screenFrameLayout.getScreenIndex()){
                sf.setScreenIndex(max.getScreenIndex());
                continue;
            }

            if (sf.getScreenIndex() == max.getScreenIndex()) {
                sf.setScreenIndex(screenFrameLayout.getScreenIndex());
                continue;
            }
        }
    }


    /**
     * 获取屏幕的索引
     * @return
     */
    public int getScreenIndex() {
        return screenIndex;
    }

    /**
     * 设置框的选择样色
     * @param colorId
     */
    public void setSelectFrameColor(int colorId) {
        // Reapplies the current selection so the new color shows at once.
        selectFrameColor = colorId;
        setSelectView(screenIndex);
    }

    /**
     * 设置选中窗口
     * @param screenIndex
     */
    public void setSelectView(final int screenIndex) {

        // In PTZ mode every window gets the unselected color, and the stored selection is left
        // unchanged.
        if(fecMode == FEC_PTZ_MODE){
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setBackgroundColor(getContext().getResources().getColor(unSelectFrameColor));
            }
            return;
        }
        // Highlights by screen index rather than child position, since bringToFront and swaps
        // reorder both.
        this.screenIndex = screenIndex;
        int wSize = getChildCount();
        for (int i = 0; i < wSize; i++) {
            //不为索引选中时，进行处理
            ScreenFrameLayout sf = ((ScreenFrameLayout)getChildAt(i));
            if (sf.getScreenIndex() == screenIndex) {
                getChildAt(i).setBackgroundColor(getContext().getResources().getColor(selectFrameColor));
            }else {
                getChildAt(i).setBackgroundColor(getContext().getResources().getColor(unSelectFrameColor));
            }
        }
    }

    /**
     * 获取当前的默认模式，单窗，还是多窗
     * @return
     */
    public int getDefaultMode() {
        return defaultMode;
    }

    /**
     * 设置当前模式
     */
    public void setDefaultMode(int mode) {
        this.defaultMode = mode;
        // Single mode shows only the selected window; the others are GONE and skipped by
        // onOblatixLayout.
        if (mode == SINGLE_MODE){
            int wSize = getChildCount();
            for (int i = 0; i < wSize; i++) {
                //不为索引选中时，进行处理
                if (((ScreenFrameLayout)getChildAt(i)).getScreenIndex() != screenIndex) {
                    getChildAt(i).setVisibility(GONE);
                }else{
                    getChildAt(i).setVisibility(VISIBLE);
                }
            }
        }else{
            // Grid mode shows every window and clears the shared enlarge-tip flag.
            GlobalVariable.OBLATIX_SHOW_ENLARGE_TIP.set(false);
            int wSize = getChildCount();
            for (int i = 0; i < wSize; i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }

        }
        // The requested layout reaches onLayout, which calls onOblatixLayout with the new mode.
        requestLayout();
    }

    /**
     * Hides every window at once, then reapplies the current mode 100 ms later, which restores
     * visibility for that mode and requests a layout.
     */
    public void changeScreen() {
        int wSize = getChildCount();
        for (int i = 0; i < wSize; i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDefaultMode(defaultMode);
            }
        }, 100);

    }

    public OnOblatixDragListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(OnOblatixDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Pairs a candidate window's index with its overlap area while snapScreen picks the largest.
     */
    class ScreenInfo {

        private int screenIndex;
        private float area;

        public ScreenInfo(int index, float area) {
            this.screenIndex = index;
            this.area = area;
        }

        public int getScreenIndex() {
            return screenIndex;
        }

        public void setScreenIndex(int screenIndex) {
            this.screenIndex = screenIndex;
        }

        public float getArea() {
            return area;
        }

        public void setArea(float area) {
            this.area = area;
        }
    }

    /**
     * 窗口点击事件
     */
    class OblatixOnClickListener implements OnClickListener {
        private int position;
        public OblatixOnClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            setSelectView(position);
        }
    }

    /**
     * One instance serves every grid window; it moves the window itself and forwards every event
     * to the gesture detector for taps and double taps.
     */
    class OblatixOnTouchListener implements OnTouchListener {

        public OblatixOnTouchListener() {

        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            ScreenFrameLayout screenFrameLayout = (ScreenFrameLayout)v;
            // Points the shared gesture listener at this window before forwarding, so onDown and
            // the tap callbacks act on it.
            mOblatixGestureDetector.setmScreenFrameLayout(screenFrameLayout);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                     float endX = event.getRawX();
                     float endY = event.getRawY();
                     float distanceX = endX - startX;
                     float distanceY = endY - startY;
                     moveEvent(distanceX, distanceY, screenFrameLayout);
                     // Reset on each MOVE, so the next delta is incremental.
                     startX = event.getRawX();
                     startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so an interrupted drag still ends with a snap, swap
                // or delete; every release of a grid window passes through swapScreen, even
                // without a move.
                case MotionEvent.ACTION_CANCEL:
                    // 松手时删除或交换窗口
                    swapScreen(screenFrameLayout);
                    break;
            }
            // Returns the detector's result, which is false for a first DOWN because onDown
            // returns false.
            return  mGestureDetector.onTouchEvent(event);
        }

    }

    /**
     * Acts only on down, single tap and double tap; scroll and fling return false because dragging
     * is handled in the touch listener.
     */
    class OblatixGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private ScreenFrameLayout mScreenFrameLayout;

        public void setmScreenFrameLayout(ScreenFrameLayout mScreenFrameLayout) {
            this.mScreenFrameLayout = mScreenFrameLayout;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            //让窗口移到最上方
            mScreenFrameLayout.bringToFront();

            if(dragListener!=null) {
                dragListener.OnDragTouchListener();
            }

            // Returning false leaves DOWN unconsumed by the detector; the child's clickable
            // setting keeps the events coming.
            return  false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The listener receives the index that was selected before this tap; the tapped window
            // is already selected when it is called.
            int temp = screenIndex;
            setSelectView(mScreenFrameLayout.getScreenIndex());
            if(dragListener!=null) {
                dragListener.OnItemDragClickListener(temp);
            }
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // When switching is off, a double tap gets only the superclass default.
            if (!windowModeSwitchable) {
                return super.onDoubleTap(event);
            }
            setSelectView(mScreenFrameLayout.getScreenIndex());

            if(dragListener!=null) {
                dragListener.OnDoubleDragListener(mScreenFrameLayout.getScreenIndex());
            }
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    }

    /**
     * Callbacks in gesture order: OnDragTouchListener on each down and OnStartDragListener once on
     * the first move. OnDeleteVisible or OnDeleteCancel follows on every move. On every release
     * comes either OnDeleteDragListener followed by OnStopDragListener, or only
     * OnStopDragListener. Taps report through OnItemDragClickListener and OnDoubleDragListener.
     */
    public interface OnOblatixDragListener {
        /**
         * 按下窗口
         */
        public void OnDragTouchListener();

        /**
         * 删除可见
         */
        public void OnDeleteVisibleDragListener();

        /**
         * 取消删除
         */
        public void OnDeleteCancelDragListener();

        /**
         * 单击事件
         */
        public void OnItemDragClickListener(int position);

        /**
         * 双击事件
         * @param position
         */
        public void OnDoubleDragListener(int position);

        /**
         * 开始拖动
         */
        public void OnStartDragListener();

        /**
         * 停止拖动
         */
        public void OnStopDragListener();

        /**
         * 删除
         */
        public void OnDeleteDragListener(int position);

    }
    public int getFecMode() {
        return fecMode;
    }

    /**
     * Requests a layout at once, unlike the other setters, whose values apply on the next layout
     * pass.
     */
    public void setFecMode(int fecMode) {
        this.fecMode = fecMode;
        requestLayout();
    }

    /**
     * The page's title, play-control, ad and simplified bars share the column with a portrait
     * wide-angle pane and the operation panel below them, so the pane leaves their room too.
     */
    private int getPageBarsHeight() {
        int height = 0;
        // Adds the measured heights of the bars that exist and are not GONE; INVISIBLE bars still
        // count because they keep their space. The context is cast to Activity, so this is only
        // called from the Activity branches.
        for (int id : new int[] {R.id.title_layout, R.id.multi_play_control_layout, R.id.ad_view, R.id.multi_simplify_operation_bar}) {
            View bar = ((Activity) getContext()).findViewById(id);
            if (bar != null && bar.getVisibility() != View.GONE) {
                height += bar.getMeasuredHeight();
            }
        }
        return height;
    }

    /**
     * Height of the operation panel kept below a portrait wide-angle pane; it is read on the next
     * layout pass.
     */
    public void setVerticalOperationHeight(int h) {
        verticalOperationHeight = h;
    }
    public void setWindowModeSwitchable(boolean windowModeSwitchable) {
        this.windowModeSwitchable = windowModeSwitchable;
    }

    /**
     * Read only in FEC_NORMAL_MODE, to choose between a square and a full-pane single-mode
     * surface.
     */
    public void setHorizontalMode(boolean mode) {
        this.horizontalMode = mode;
    }

    public void setVerticalMode(boolean mode) {
        this.verticalMode = mode;
    }

    public void setStatusBarHeight(int val) {
        this.statusBarHeight = val;
    }
}
