/*
 * Shows a talk-back panel that fills the screen below a live-view layout, with a push-to-talk
 * button that opens the microphone while it is held. The constructor computes the panel height
 * from the display height, the status bar and the caller's parentHeight, then builds the window
 * and wires the listeners. openTalkPopupWindow shows the window, then posts a task that sizes the
 * ring from the button's height and starts its animation thread. updateTalkWindow repeats the
 * height calculation on the live window. closeTalkPopupWindow can be reached from the close
 * button, the back key or the dismiss listener; it dismisses the window, drops its references and
 * stops the voice talk through the control.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.realplay.RealplayerOpControl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.widget.RingView;

public class TalkPopupWindow {
    private Context mContext;
    private RealplayerOpControl mControl;
    private PopupWindow mTalkPopupWindow;
    private RingView mTalkRingView;
    private Button mTalkBackControlBtn;
    private VoiceTalkManager mVoiceTalkManager;
    private final RelativeLayout parent;
    private int height;
    /**
     * Caller-supplied pixel height, subtracted from the screen height each time the panel height
     * is computed.
     */
    private int parentHeight;

    public TalkPopupWindow(Context context, RelativeLayout rpLayout, int pHeight, RealplayerOpControl _control,
                           VoiceTalkManager voiceTalkManager, DeviceInfoEx deviceInfoEx) {
        mContext = context;
        mVoiceTalkManager = voiceTalkManager;
        mControl = _control;
        parent = rpLayout;
        parentHeight = pHeight;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mPopView = (ViewGroup) inflater.inflate(R.layout.realplay_talkback_wnd, null, true);

        mPopView.setFocusable(true); // 这个很重要
        mPopView.setFocusableInTouchMode(true);
        mPopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the panel; returning false leaves the key unconsumed.
                    closeTalkPopupWindow();
                }
                return false;
            }
        });

        ImageButton close = (ImageButton) mPopView
                .findViewById(R.id.talkback_close_btn);

        OnPopWndClickListener clickListener = new OnPopWndClickListener();
        close.setOnClickListener(clickListener);

        mTalkRingView = (RingView) mPopView.findViewById(R.id.talkback_rv);
        mTalkBackControlBtn = (Button) mPopView.findViewById(R.id.talkback_control_btn);
        OnPopWndTouchListener touchListener = new OnPopWndTouchListener();
        mTalkBackControlBtn.setOnTouchListener(touchListener);

        // When getSupportTalk returns 1, the ring is shown at once and the push button is disabled
        // with the talking label. A disabled view does not pass touches to its OnTouchListener, so
        // in that case the button does not toggle the microphone.
        if (deviceInfoEx.getSupportTalk() == 1) {
            mTalkRingView.setVisibility(View.VISIBLE);
            mTalkBackControlBtn.setEnabled(false);
            mTalkBackControlBtn.setText(R.string.talking);
        }

        // The top of the visible display frame is taken as the status-bar height. Example:
        // heightPixels 1920, parentHeight 600 and a frame top of 72 give a panel height of 1920 −
        // 600 − 72 = 1248 px.
        Rect outRect = new Rect();
        Activity activity = (Activity) mContext;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels - parentHeight - statusBarHeight;

        mTalkPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.FILL_PARENT, height, true);
        mTalkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        // Overrides the focusable flag given to the constructor before the window is shown, so the
        // shown window does not take focus.
        mTalkPopupWindow.setFocusable(false); // 这个很重要
        mTalkPopupWindow.setOutsideTouchable(false);
        // Any dismissal, however triggered, runs the full close and stops the voice talk.
        mTalkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeTalkPopupWindow();
            }
        });

    }

    /**
     * 打开通话窗口.
     */
    public void openTalkPopupWindow() {
        // Without a window token the parent is not attached yet and the window cannot be shown, so
        // the call does nothing.
        if (parent.getWindowToken() == null) {
            return;
        }

        // Below API 24 the window is anchored to the bottom of the parent's window; from API 24 on
        // it drops down under the parent view.
        if (Build.VERSION.SDK_INT < 24) {
            mTalkPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            mTalkPopupWindow.showAsDropDown(parent);
        }
        mTalkPopupWindow.update();

        // Runs later on the UI thread; the null check skips the sizing when closeTalkPopupWindow
        // has cleared the ring view in the meantime.
        mTalkRingView.post(new Runnable() {
            @Override
            public void run() {
                if (mTalkRingView != null) {
                    RingView ringView = mTalkRingView;
                    float halfButtonHeight = mTalkBackControlBtn.getHeight() / 2.0F;
                    int ringOffset = Utils.dip2px(mContext, 22.0F);
                    // The inner radius is half the button height, and the outer radius adds the 22
                    // passed through dip2px. Example: a 180 px button and a 66 px offset give
                    // radii 90 and 156.
                    ringView.innerRadius = halfButtonHeight;
                    ringView.ringOffset = ringOffset;
                    ringView.outerRadius = ringView.innerRadius + ringView.ringOffset;
                    // the ring view animates itself on its own thread
                    new Thread(ringView).start();
                }
            }
        });
    }

    /**
     * 获取通话处理PopupWindow
     */
    public PopupWindow getmTalkPopupWindow() {
        // Returns null after closeTalkPopupWindow has run.
        return mTalkPopupWindow;
    }

    /**
     * Recomputes the window height from the current display metrics.
     */
    public void updateTalkWindow() {
        // Does nothing after close, since the window reference is null then.
        if (mTalkPopupWindow == null) {
            return;
        }

        Rect outRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels - parentHeight - statusBarHeight;

        // Width matches the parent as in the constructor; only the height is recomputed.
        mTalkPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 关闭弹窗.
     */
    private void dismissPopWindow(PopupWindow pwd) {
        if (null != pwd) {
            if (!((Activity) mContext).isFinishing()) {
                try {
                    pwd.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Also clears the ring view, so a task still pending from openTalkPopupWindow does nothing.
     * stopVoiceTalk runs on every call, even when the window was already gone.
     */
    public void closeTalkPopupWindow() {
        if (mTalkPopupWindow != null) {
            dismissPopWindow(mTalkPopupWindow);
            mTalkPopupWindow = null;
        }
        mTalkRingView = null;
        mControl.stopVoiceTalk();
    }

    public boolean isShow() {
        // False once closed, because the window reference is then null.
        return mTalkPopupWindow != null && mTalkPopupWindow.isShowing();
    }

    class OnPopWndClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.talkback_close_btn:
                    closeTalkPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }

    class OnPopWndTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press shows the ring and opens the microphone; a release or cancel hides the ring
            // and closes the microphone, so it is open only while the button is held. With a null
            // manager only the ring changes.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.talkback_control_btn:
                            mTalkRingView.setVisibility(View.VISIBLE);
                            if (mVoiceTalkManager != null)
                                mVoiceTalkManager.setMicrophoneOpen(true);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    switch (v.getId()) {
                        case R.id.talkback_control_btn:
                            mTalkRingView.setVisibility(View.GONE);
                            if (mVoiceTalkManager != null)
                                mVoiceTalkManager.setMicrophoneOpen(false);
                            break;
                    }
                    break;
            }

            // Returning false lets the button's own touch handling run as well.
            return false;
        }
    }

}
