/*
 * Shows a bottom popup with a directional pad for pan-tilt control of the live view held by a
 * RealPlayerControl. The constructor inflates the layout, wires the close button and four
 * direction buttons, sizes the popup and shows it at once. The popup's height is the screen height
 * minus parentTop and the status bar. Pressing a direction starts movement through the player's
 * helper and releasing it stops movement, with mHandler receiving the results; failure messages
 * become error toasts chosen by code. closePtzPopupWindow and the dismiss listener null the popup
 * and layout fields, after which updating and closing do nothing.
 */
package com.oblatix.widget.realplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import com.oblatix.R;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerHelperFlipTask;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

@SuppressLint("HandlerLeak")
public class PtzPopupWindow {
    /**
     * This value is cast to Activity in several places, so it must be an Activity and not an
     * application context.
     */
    private Context mContext;
    private PopupWindow mPtzPopupWindow;
    private LinearLayout mPtzControlLy;
    /**
     * Supplies the helper, the manager and the camera info used for every control request.
     */
    private RealPlayerControl mPlayerControl;
    /**
     * Holds the parentTop argument, the offset subtracted when sizing the popup both here and in
     * updatePtzPopupWindow.
     */
    private int parentHeight;
    private int height;

    @SuppressLint("InflateParams")
    public PtzPopupWindow(Context context, RelativeLayout parentView, int parentTop, RealPlayerControl realPlayerControl) {
        this.mContext = context;

        this.mPlayerControl = realPlayerControl;
        this.parentHeight = parentTop;

        LayoutInflater ptzInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup ptzContainer = (ViewGroup) ptzInflater.inflate(R.layout.realplay_ptz_wnd, null, true);
        // 云台布局容器
        mPtzControlLy = (LinearLayout) ptzContainer.findViewById(R.id.ptz_control_ly);
        ImageButton ptzCloseBtn = (ImageButton) ptzContainer.findViewById(R.id.ptz_close_btn);
        // Only the close button gets a click listener; the direction buttons use touch listeners
        // so they can act on both press and release.
        ptzCloseBtn.setOnClickListener(new OnPtzPopClickListener());
        // 上
        ImageButton ptzTopBtn = (ImageButton) ptzContainer.findViewById(R.id.ptz_top_btn);
        ptzTopBtn.setOnTouchListener(new OnPtzTouchListener());
        // 下
        ImageButton ptzBottomBtn = (ImageButton) ptzContainer.findViewById(R.id.ptz_bottom_btn);
        ptzBottomBtn.setOnTouchListener(new OnPtzTouchListener());
        // 左
        ImageButton ptzLeftBtn = (ImageButton) ptzContainer.findViewById(R.id.ptz_left_btn);
        ptzLeftBtn.setOnTouchListener(new OnPtzTouchListener());
        // 右
        ImageButton ptzRightBtn = (ImageButton) ptzContainer.findViewById(R.id.ptz_right_btn);
        ptzRightBtn.setOnTouchListener(new OnPtzTouchListener());

        // 计算popwindow高度
        Rect rect = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top edge of the visible display frame is taken as the status bar height.
        int statusBarHeight = rect.top;
        // Only key 1, the screen height, is read below; key 0 holds the width.
        Hashtable<Integer, Integer> data = new Hashtable<Integer, Integer>();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        data.put(0, dm.widthPixels);
        data.put(1, dm.heightPixels);
        //popupWindow高度
        height = data.get(1) - parentHeight - statusBarHeight;
        // Example: a screen height of 1920, a parentTop of 600 and a status bar of 72 give a popup
        // 1248 px tall that spans the full width.
        mPtzPopupWindow = new PopupWindow(ptzContainer, LayoutParams.MATCH_PARENT, height, true);
        // A non-null background lets the popup react to outside touches and the back key on older
        // platform versions. Together with the focusable and outside-touchable settings, this lets
        // a touch outside dismiss it.
        mPtzPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPtzPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        mPtzPopupWindow.setFocusable(true);
        mPtzPopupWindow.setOutsideTouchable(true);

        // Below API 24, the popup is placed at the bottom of the window holding parentView. From
        // API 24 on, it is anchored to parentView as a drop-down with bottom gravity.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            mPtzPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        } else {
            mPtzPopupWindow.showAsDropDown(parentView, 0, 0, Gravity.BOTTOM);
        }
        // Any dismissal clears the fields so that later calls see no popup. The
        // closePtzPopupWindow call here then finds mPtzPopupWindow null and does nothing.
        mPtzPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPtzPopupWindow = null;
                mPtzControlLy = null;
                closePtzPopupWindow();
            }

        });
        mPtzPopupWindow.update();
    }

    /**
     * Returns null once the popup has been dismissed or closed.
     */
    public PopupWindow getmPtzPopupWindow() {
        return mPtzPopupWindow;
    }

    /**
     * Recomputes the height with the constructor's formula, using the display metrics and status
     * bar at call time and the parentTop given at construction, then resizes the popup.
     */
    public void updatePtzPopupWindow() {
        if (mPtzPopupWindow == null) {
            return;
        }
        // 计算popwindow高度
        Rect rect = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        Hashtable<Integer, Integer> data = new Hashtable<Integer, Integer>();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        data.put(0, dm.widthPixels);
        data.put(1, dm.heightPixels);
        //popupWindow高度
        height = data.get(1) - parentHeight - statusBarHeight;
        mPtzPopupWindow.update(LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 云台对话框布局中的所有点击事件 <br>
     */

    class OnPtzPopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ptz_close_btn:
                    closePtzPopupWindow();
                    break;
                case R.id.ptz_flip_btn:
                    setPtzFlip();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 云台对话框中上下左右所有按钮的监听 <br>
     */
    class OnPtzTouchListener implements View.OnTouchListener {
        /**
         * Direction indexes sent to ptzControl are 0 up, 1 down, 2 left, 3 right. Press starts
         * movement and highlights that direction; release or cancel stops it and restores the
         * plain background. Other actions send nothing.
         */
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            // These are only defaults; each branch that calls ptzControl sets both values itself.
            int iPTZIndex = 0;
            boolean isStart = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isStart = true;
                    switch (view.getId()) {
                        case R.id.ptz_top_btn:
                            // 上
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_up_sel);
                            iPTZIndex = 0;
                            // The matching call with isStart false in the release branch below
                            // stops movement in this direction.
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_bottom_btn:
                            // 下
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bottom_sel);
                            iPTZIndex = 1;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_left_btn:
                            // 左

                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_left_sel);
                            iPTZIndex = 2;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_right_btn:
                            // 右

                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_right_sel);
                            iPTZIndex = 3;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;

                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A cancel is treated like a release, so a gesture taken over by a parent view
                // still sends the stop request and restores the background.
                case MotionEvent.ACTION_CANCEL:
                    isStart = false;
                    switch (view.getId()) {
                        case R.id.ptz_top_btn:
                            // 上
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            iPTZIndex = 0;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_bottom_btn:
                            // 下
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            iPTZIndex = 1;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_left_btn:
                            // 左
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            iPTZIndex = 2;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;
                        case R.id.ptz_right_btn:
                            // 右
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                            iPTZIndex = 3;
                            mPlayerControl.getmRealPlayerHelper().ptzControl(mPlayerControl.getmRealPlayMgr(), mHandler, iPTZIndex, isStart);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves the event to the ImageButton's own handling, so its pressed
            // state still updates.
            return false;
        }
    }

    /**
     * Requires camera info and an available network; otherwise only a toast is shown. If no
     * manager is present, nothing happens at all.
     */
    private void setPtzFlip() {
        if (mPlayerControl.getmCameraInfoEx() == null || !ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.local_network_exception);
            return;
        }
        if (mPlayerControl.getmRealPlayMgr() != null) {
            RealPlayerHelper helper = mPlayerControl.getmRealPlayerHelper();
            RealPlayerManager manager = mPlayerControl.getmRealPlayMgr();
            // the flip request runs on the helper's executor; the submit result is only logged
            LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:"
                    .concat(String.valueOf(helper.executorService.submit(new RealPlayerHelperFlipTask(helper, manager, mHandler)))));
        }
    }

    /**
     * Repeated calls after the first do nothing because the field is already null. The dismiss
     * triggered here also runs the dismiss listener, whose nested call returns at once.
     */
    public void closePtzPopupWindow() {
        if (mPtzPopupWindow != null) {
            dismissPopWindow(mPtzPopupWindow);
            mPtzPopupWindow = null;
            mPtzControlLy = null;
        }
    }

    private void dismissPopWindow(PopupWindow popWindow) {
        // No dismiss is attempted while the Activity is finishing, and exceptions from dismiss are
        // swallowed. In both cases closePtzPopupWindow still nulls its fields afterwards.
        if (popWindow == null || ((Activity) mContext).isFinishing()) {
            return;
        } else {
            try {
                popWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this object. It is passed to ptzControl and to the flip task so their results
     * arrive here.
     */
    private Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 123: PTZ control failed, arg1 carries the error code
            if (msg.what == 123) {
                PtzPopupWindow.this.handlePtzControlFail(msg);
            }
        }
    };


    /**
     * Maps the error code in arg1 to a message text. Several codes share one text, and any code
     * not listed falls back to the generic operational failure text. In every case the code itself
     * is passed along to the toast.
     */
    private void handlePtzControlFail(Message msg) {
        switch (msg.arg1) {
            case 380451:
                Utils.showErrorToast(mContext, R.string.ptz_control_timeout_sound_lacalization_failed, msg.arg1);
                break;
            case 380450:
            case 380456:
                Utils.showErrorToast(mContext, R.string.camera_lens_too_busy, msg.arg1);
                break;
            case 380455:
                Utils.showErrorToast(mContext, R.string.ptz_preset_sound_localization_failed, msg.arg1);
                break;
            case 380452:
                Utils.showErrorToast(mContext, R.string.ptz_control_timeout_cruise_track_failed, msg.arg1);
                break;
            case 380453:
                Utils.showErrorToast(mContext, R.string.ptz_preset_invalid_position_failed, msg.arg1);
                break;
            case 380454:
                Utils.showErrorToast(mContext, R.string.ptz_preset_current_position_failed, msg.arg1);
                break;
            case 380460:
                Utils.showErrorToast(mContext, R.string.ptz_preset_exceed_maxnum_failed, msg.arg1);
                break;
            case 380461:
                Utils.showErrorToast(mContext, R.string.ptz_privacying_failed, msg.arg1);
                break;
            case 380457:
            case 380458:
            case 380462:
            case 380463:
                Utils.showErrorToast(mContext, R.string.ptz_operation_too_frequently, msg.arg1);
                break;
            case 380459:
                Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                break;
            case 380464:
                Utils.showErrorToast(mContext, R.string.ptz_mirroring_failed, msg.arg1);
                break;
            default:
                if (msg.arg2 != 9) {
                    Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                } else {
                    Utils.showErrorToast(mContext, R.string.operational_fail, msg.arg1);
                }
                break;
        }

    }
}
