/*
 * Shows a non-modal prompt about battery optimization for push messages and forwards each of its
 * four button taps to a caller-supplied Listener. The constructor inflates the layout, binds the
 * buttons in initView and then calls refreshView, which shows a check image only while the system
 * reports the app as ignoring battery optimizations. The dialog never dismisses itself on a tap,
 * so the Listener decides whether to close it.
 */
package com.oblatix.androidpn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.oblatix.R;
import com.videogo.androidpn.BatteryOptimizationUtils;

/**
 * 推送消息配置对话框
 */
public class EZPushConfigDialog extends Dialog implements View.OnClickListener {

    //电池优化关闭控件
    private ImageView mBatteryOptSelected;
    //不再提醒
    private View mNeverShow;
    //稍后提醒
    private View mAskLater;
    //我已关闭电池优化
    private View mStopOptimize;
    //了解更多
    private View mShowMore;

    public EZPushConfigDialog(Context context, Listener listener) {
        super(context);
        // Only outside touches are blocked here; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_ezpush_config);
        // The listener is stored before any click can arrive; it may be null, which onClick
        // tolerates by doing nothing.
        this.mListener = listener;
        // initView must run after setContentView so findViewById finds the views, and before
        // refreshView, which dereferences mBatteryOptSelected.
        initView();
        refreshView();
    }

    /**
     * 当前界面交互接口
     */

    public interface Listener {
        /**
         * 不再提醒
         */
        void onNeverShow();

        /**
         * 稍后再说
         */
        void onAskLater();

        /**
         * 我已关闭电池优化
         */
        void onStopOptimizing();

        /**
         * 了解更多
         */
        void onMoreHelp();

    }

    private Listener mListener;

    /**
     * 初始化界面
     */
    private void initView() {
        mNeverShow = findViewById(R.id.never_show);
        mAskLater = findViewById(R.id.ask_later);
        mStopOptimize = findViewById(R.id.stop_optimize);
        mShowMore = findViewById(R.id.show_more_help);

        mBatteryOptSelected = (ImageView) findViewById(R.id.open_battery_iv);

        mNeverShow.setOnClickListener(this);
        mAskLater.setOnClickListener(this);
        mStopOptimize.setOnClickListener(this);
        mShowMore.setOnClickListener(this);
    }

    /**
     * 刷新界面视图
     */
    public void refreshView() {
        //是否关闭了电池优化
        final boolean batteryConfigOpened = BatteryOptimizationUtils.isIgnoringBatteryOptimizations(getContext());
        // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift when
        // the state changes; being public, this can be called again to re-read the current state.
        mBatteryOptSelected.setVisibility(batteryConfigOpened ? View.VISIBLE : View.INVISIBLE);
    }

    /***
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching callback; ids not bound in initView fall through
        // to default and are ignored.
        switch (v.getId()) {
            //无需提醒
            case R.id.never_show:
                if (mListener != null) {
                    mListener.onNeverShow();
                }
                break;
            //我已关闭电池优化
            case R.id.stop_optimize:
                if (mListener != null) {
                    mListener.onStopOptimizing();
                }
                break;
            //了解更多
            case R.id.show_more_help:
                if (mListener != null) {
                    mListener.onMoreHelp();
                }
                break;
            case R.id.ask_later:
                if (mListener != null) {
                    mListener.onAskLater();
                }
                break;
            default:
                break;
        }
    }
}
