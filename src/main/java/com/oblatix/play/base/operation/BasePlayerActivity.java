/*
 * Forwards the activity's lifecycle, configuration and back-key events to the operation view from
 * getOperationView, skipping each call while that view is null. When performanceMonitorEnable
 * returns true, it starts the shared profiler on start and stops it on stop. A flag separates the
 * first start, which calls pageStart, from later starts, which call pageRestart.
 */
package com.oblatix.play.base.operation;

import android.content.res.Configuration;
import android.support.annotation.CallSuper;
import android.widget.TextView;

import com.oblatix.play.base.profiler.PlayerPerformanceProfiler;
import com.videogo.main.RootActivity;

/**
 * 播放页面基类
 * Base activity for the player
 */
public abstract class BasePlayerActivity<T extends PlayerOperationContract.OperationView> extends
        RootActivity implements PlayerPerformanceProfiler.PlayerProfilerCallBack {

    /**
     * Set on the first onStart and never cleared, so pageStart runs at most once per activity
     * instance.
     */
    private boolean startFlag = false;
    private TextView frameInfoText;

    @CallSuper
    @Override
    public void onStart() {
        if (performanceMonitorEnable()) {
            PlayerPerformanceProfiler.getInstance().start();
        }
        super.onStart();
        // This runs before the flag is set, so the first onStart calls only pageStart, and every
        // later onStart calls only pageRestart.
        if (getOperationView() != null && startFlag) {
            getOperationView().pageRestart();
        }
        if (!startFlag) {
            if (getOperationView() != null) {
                getOperationView().pageStart();
            }
            startFlag = true;
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        if (getOperationView() != null) {
            getOperationView().pageStop();
        }
        if (performanceMonitorEnable()) {
            PlayerPerformanceProfiler.getInstance().stop();
        }
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Configuration orientation constant, such as portrait or landscape, is passed on
        // unchanged.
        int screenState = newConfig.orientation;
        if (getOperationView() != null) {
            getOperationView().pageScreenChanged(screenState);
        }
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // A true result means the operation view consumed the key; false falls through to the
        // default back handling.
        if (getOperationView() != null) {
            // backPress 返回是否自己处理
            if (!getOperationView().backPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getOperationView() != null) {
            getOperationView().pageDestroy();
        }
    }

    /**
     * 开启页面性能监控,用于测试
     */
    protected boolean performanceMonitorEnable() {
        // Off by default; subclasses override it to profile.
        return false;
    }

    public abstract T getOperationView();

    @Override
    public final void onFrameChanged(int frameInfo) {
        // The frame value is shown only when a text view is attached; otherwise it is dropped.
        if (frameInfoText != null) {
            frameInfoText.setText(String.valueOf(frameInfo));
        }
    }

}
