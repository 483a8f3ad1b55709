/*
 * Shows a one-line prompt bubble beside an anchor view, as a full-screen overlay on an Activity.
 * The constructor builds and measures the text once. show then places it with margins, to the left
 * of the anchor and centred on it vertically, and dismiss removes the overlay from the content
 * view.
 */
package com.oblatix.playback.history;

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

public class ZoomBarPopupWindow extends FrameLayout {
    private TextView mPromptTextView;

    private Activity mActivity;

    private int mContentWidth;

    private int mContentHeight;

    public ZoomBarPopupWindow(Activity context, CharSequence prompt) {
        super(context);
        mActivity = context;
        mPromptTextView = new TextView(context);
        mPromptTextView.setBackgroundResource(R.drawable.tips_bg_magnify_2x);
        mPromptTextView.setGravity(Gravity.CENTER);
        mPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mPromptTextView.setTextColor(Color.WHITE);
        mPromptTextView.setHeight(Utils.dip2px(context, 40));
        mPromptTextView.setText(prompt);
        mPromptTextView.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 20), 0);

        addView(mPromptTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // measure(0, 0) passes UNSPECIFIED specs and so gives the text's natural size, which show
        // needs before any layout pass.
        mPromptTextView.measure(0, 0);
        mContentHeight = mPromptTextView.getMeasuredHeight();
        mContentWidth = mPromptTextView.getMeasuredWidth();
    }

    public void show(View anchor) {
        // 坐标
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        int anchorHeight = anchor.getHeight();
        // Example: an anchor at screen (900, 500) that is 100 px tall, with content 300x120 and a
        // status bar of 60, gives x = 600 and y = 500 + 50 - 60 - 60 = 430.
        int x = pos[0] - mContentWidth;
        // Subtracting the stored status bar height turns the screen y into an offset inside the
        // content area.
        int y = pos[1] + anchorHeight / 2 - mContentHeight / 2 - LocalInfo.getInstance().statusBarHeight;
        MarginLayoutParams params = (MarginLayoutParams) mPromptTextView.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        // Adding a view that already has a parent throws, so dismiss must run before show is
        // called again.
        mActivity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (!mActivity.isFinishing()) {
            ViewGroup group = (ViewGroup) mActivity.findViewById(android.R.id.content);
            group.removeView(this);
        }
    }
}
