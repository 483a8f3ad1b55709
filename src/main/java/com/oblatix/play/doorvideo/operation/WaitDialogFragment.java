/*
 * Shows a modal waiting dialog with a progress bar and optional text. Text passed to setWaitText
 * before the view exists is stored and applied in onCreateView; after that, setWaitText updates
 * the bar margins and the text in place. Touches outside the dialog do not dismiss it, and onStart
 * dims the window behind it.
 */
package com.oblatix.play.doorvideo.operation;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.util.Utils;

public class WaitDialogFragment extends DialogFragment {

    private Context mContext = null;

    private ProgressBar mWaitBar = null;
    private TextView mWaitTv = null;
    /**
     * Null or empty means no text line: the text view is hidden and the bar gets equal margins
     * above and below.
     */
    private String mWaitingTxt = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WaitDialogFragment);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Inflated without a parent. The bar's LayoutParams still come from its own LinearLayout
        // parent in the layout, and the cast below relies on that.
        View wait_view = inflater.inflate(R.layout.wait_dialog, null);
        mContext = inflater.getContext();

        mWaitBar = (ProgressBar) wait_view.findViewById(R.id.wait_bar);
        mWaitTv = (TextView) wait_view.findViewById(R.id.wait_tv);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWaitBar.getLayoutParams();

        // With text, the bar gets 16 dp above and 14 dp below it; without text, it gets 32 dp on
        // both sides.
        if (mWaitingTxt != null && !mWaitingTxt.isEmpty()) {
            lp.topMargin = Utils.dip2px(mContext, 16f);
            lp.bottomMargin = Utils.dip2px(mContext, 14f);
            mWaitTv.setVisibility(View.VISIBLE);
            mWaitTv.setText(mWaitingTxt);
        } else {
            lp.topMargin = Utils.dip2px(mContext, 32f);
            lp.bottomMargin = Utils.dip2px(mContext, 32f);
            mWaitTv.setVisibility(View.GONE);
        }

        return wait_view;
    }

    public void setWaitText(String str) {

        mWaitingTxt = str;

        // Before onCreateView the views and context are still null, so only the text is stored. A
        // non-null mWaitTv also guarantees that mContext is set.
        if (mWaitTv == null) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWaitBar.getLayoutParams();
        if (mWaitingTxt != null && !mWaitingTxt.isEmpty()) {
            lp.topMargin = Utils.dip2px(mContext, 16f);
            lp.bottomMargin = Utils.dip2px(mContext, 14f);
            mWaitTv.setVisibility(View.VISIBLE);
            mWaitTv.setText(str);
        } else {
            lp.topMargin = Utils.dip2px(mContext, 32f);
            lp.bottomMargin = Utils.dip2px(mContext, 32f);
            mWaitTv.setVisibility(View.GONE);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        Window wnd = getDialog().getWindow();
        if (wnd == null) {
            return;
        }
        WindowManager.LayoutParams lp = wnd.getAttributes();
        // Adds the dim flag to the existing window attributes rather than replacing them.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wnd.setAttributes(lp);
    }


}
