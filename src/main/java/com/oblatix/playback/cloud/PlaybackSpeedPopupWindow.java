/*
 * Shows a prompt about playback speed as a full-screen overlay placed just under an anchor view.
 * The constructor builds and measures the text once so that show can centre it horizontally on the
 * anchor. show adds the overlay to the activity's content and dismiss removes it. show must not be
 * called again before dismiss, because a view can have only one parent.
 */
package com.oblatix.playback.cloud;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

/**
 * 播放速度提示view
 */
class PlaybackSpeedPopupWindow extends FrameLayout {

    private TextView mPromptTextView;
    private int mContentHeight;
    private int mContentWidth;
    private Activity mActivity;

    public PlaybackSpeedPopupWindow(Activity context) {
        super(context);
        mActivity = context;
        mPromptTextView = new TextView(context);
        mPromptTextView.setBackgroundResource(R.drawable.speed_video_bg_up_2x);
        mPromptTextView.setGravity(Gravity.CENTER);
        mPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mPromptTextView.setTextColor(Color.WHITE);
        mPromptTextView.setHeight(Utils.dp2px(context, 41));
        mPromptTextView.setText(R.string.cloud_playback_speed_prompt);
        mPromptTextView.setPadding(Utils.dp2px(context, 10), Utils.dp2pxVertical(context, 6),
                                   Utils.dp2px(context, 10), Utils.dp2px(context, 6));
        mPromptTextView.setGravity(Gravity.CENTER);
        super.addView(mPromptTextView,
                      new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED specs, so the measured sizes are the text's own wrapped
        // size, available before any layout pass.
        mPromptTextView.measure(0, 0);
        mContentHeight = mPromptTextView.getMeasuredHeight();
        mContentWidth = mPromptTextView.getMeasuredWidth();
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getWidth();

        // Centres the prompt on the anchor. For example, an anchor at x 100 with width 60 and a
        // prompt 200 wide gives 100 + 30 - 100 = 30.
        int leftMargin = location[0] + anchorWidth / 2 - mContentWidth / 2;
        // The screen y includes the status bar while the content area starts below it, so the
        // status bar height is subtracted. Adding anchorHeight puts the prompt's top at the
        // anchor's bottom.
        int topMargin = location[1] - LocalInfo.getInstance().statusBarHeight + anchorHeight;
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mPromptTextView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;

        // The layout params were changed in place above, and this add triggers the layout that
        // applies the new margins.
        mActivity.addContentView(this,
                                 new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (!mActivity.isFinishing()) {
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).removeView(this);
        }
    }
}
