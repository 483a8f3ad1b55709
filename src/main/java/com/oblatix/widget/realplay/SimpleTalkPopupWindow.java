/*
 * Shows a fixed-height talk-back panel at the bottom of a live-view layout and ends the voice talk
 * when the panel goes away. The constructor builds the window and disables the passed-in button.
 * openTalkPopupWindow shows the window. closeTalkPopupWindow can be reached from the close button,
 * the back key or the window's dismiss listener; it dismisses the window, drops the window
 * reference and calls stopVoiceTalk on the control. Once closed, the reference stays null, so
 * isShow reports false from then on.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.realplay.RealplayerOpControl;
import com.videogo.util.Utils;

public class SimpleTalkPopupWindow {
    private Context mContext;
    private PopupWindow mTalkPopupWindow;
    /**
     * Passed to Utils.dip2px with the context; the result is the window height in pixels given to
     * the PopupWindow.
     */
    private int height = 89;

    private RealplayerOpControl mControl;
    private View multiButton;
    private View parent;

    public SimpleTalkPopupWindow(Context context, RelativeLayout rpLayout, RealplayerOpControl _control,
                              View multiBtn) {
        mContext = context;
        mControl = _control;
        multiButton = multiBtn;
        parent = rpLayout;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mPopView = (ViewGroup) inflater.inflate(R.layout.realplay_simple_talkback_wnd, null, true);

        // Making the content view focusable in touch mode lets it receive key events, which the
        // back-key listener below depends on.
        mPopView.setFocusable(true); // 这个很重要
        mPopView.setFocusableInTouchMode(true);
        mPopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeTalkPopupWindow();
                }
                // Returning false leaves the back key unconsumed, so it still continues through
                // normal key dispatch after the panel is closed.
                return false;
            }
        });

        ImageButton close = (ImageButton) mPopView
                .findViewById(R.id.talkback_close_btn);

        ImageView talkStatusIV = (ImageView)mPopView.findViewById(R.id.talk_status);
        ((AnimationDrawable)talkStatusIV.getDrawable()).start();
        OnPopWndClickListener clickListener = new OnPopWndClickListener();
        close.setOnClickListener(clickListener);

        mTalkPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.FILL_PARENT, Utils.dip2px(mContext, (float) height), true);
        mTalkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        // Overrides the focusable flag given to the constructor before the window is shown, so the
        // shown window does not take focus.
        mTalkPopupWindow.setFocusable(false); // 这个很重要
        mTalkPopupWindow.setOutsideTouchable(false);
        // The multi button stays disabled from construction until the window is dismissed, even if
        // the window is never opened.
        multiButton.setEnabled(false);
        mTalkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeTalkPopupWindow();
                multiButton.setEnabled(true);
            }
        });

    }

    /**
     * 打开通话窗口.
     */
    public void openTalkPopupWindow() {
        // Without a window token the parent is not attached yet and a PopupWindow cannot be shown,
        // so the call does nothing.
        if (parent.getWindowToken() == null) {
            return;
        }

        // Below API 24 the window is anchored to the bottom of the parent's window; from API 24 on
        // it is shown as a drop-down under the parent view.
        if (Build.VERSION.SDK_INT < 24) {
            mTalkPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            mTalkPopupWindow.showAsDropDown(parent);
        }
        mTalkPopupWindow.update();
    }

    /**
     * 关闭弹窗.
     */
    private void dismissPopWindow(PopupWindow pwd) {
        if (null != pwd) {
            // The context must be an Activity; dismissal is skipped once it is finishing, and any
            // exception from dismiss is swallowed.
            if (!((Activity) mContext).isFinishing()) {
                try {
                    pwd.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * closeTalkPopupWindow:(关闭声音聊过窗口).
     */
    public void closeTalkPopupWindow() {
        // Clearing the field makes later calls skip dismissal, but stopVoiceTalk runs on every
        // call.
        if (mTalkPopupWindow != null) {
            dismissPopWindow(mTalkPopupWindow);
            mTalkPopupWindow = null;
        }
        mControl.stopVoiceTalk();
    }

    public boolean isShow() {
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
}
