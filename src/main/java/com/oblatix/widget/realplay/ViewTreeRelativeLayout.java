/*
 * Reports height changes of this RelativeLayout to one callback, but only on devices whose
 * manufacturer string contains HUAWEI. init settles the maker question once, caching the answer in
 * the shared LocalInfo state, and registers an inner global-layout listener on those devices. On
 * each portrait layout pass that listener compares the measured height with the last reported one
 * and forwards any new value through OnViewTreeClobalLayoutListener. removeViewTreeListener
 * detaches the inner listener again.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 在华为手机上监听布局高度变化（竖屏）
 */
public class ViewTreeRelativeLayout extends RelativeLayout {

    private ViewTreeObserver viewTreeObserver;
    private OnMultiBlobalLayoutListener onMultiBlobalLayoutListener;
    /**
     * Last height passed to the callback, starting at 0, so the first portrait layout with a
     * nonzero height is always reported.
     */
    private int height;
    private OnViewTreeClobalLayoutListener onViewTreeClobalLayoutListener;

    public ViewTreeRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ViewTreeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ViewTreeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LocalInfo info = LocalInfo.getInstance();
        // -1 表示尚未判断是否为华为手机
        if (info.huaweiPhoneState == -1) {
            String manufacturer = Build.MANUFACTURER;
            // The answer is stored in the LocalInfo singleton (1 for this maker, 0 otherwise), so
            // later instances skip the Build lookup.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
                info.huaweiPhoneState = 1;
                LogUtil.infoLog(LocalInfo.TAG, "isHuaweiPhone");
            } else {
                info.huaweiPhoneState = 0;
            }
        }
        //初始化监听
        if (info.huaweiPhoneState == 1) {
            // The observer is kept to mark the registration; removeViewTreeListener detaches from
            // the current one. On other makers no listener is registered and that method does
            // nothing.
            viewTreeObserver = getViewTreeObserver();
            onMultiBlobalLayoutListener = new OnMultiBlobalLayoutListener();
            viewTreeObserver.addOnGlobalLayoutListener(onMultiBlobalLayoutListener);
        }
    }

    /**
     * 监听屏幕变化
     */
    class OnMultiBlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Reports only in portrait and only on change: a shrink from 1800 to 1000 px sends
            // 1000 once, and a further pass at 1000 sends nothing. Landscape passes neither report
            // nor update height.
            Configuration mConfiguration = getContext().getResources().getConfiguration();
            //是否是竖屏
            boolean isPortrait = ((mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT));
            //竖屏
            if (isPortrait && height != getMeasuredHeight()) {
                height = getMeasuredHeight();
                if (null != onViewTreeClobalLayoutListener) {
                    onViewTreeClobalLayoutListener.onGlobalLayoutChangeListener(height);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * May be null; the inner listener checks before calling, so clearing it just stops reports.
     */
    public void setOnViewTreeClobalLayoutListener(
            OnViewTreeClobalLayoutListener onViewTreeClobalLayoutListener) {
        this.onViewTreeClobalLayoutListener = onViewTreeClobalLayoutListener;
    }

    public void removeViewTreeListener() {
        try {
            if (null != viewTreeObserver) {
                viewTreeObserver = getViewTreeObserver();
            }
            // An observer that is no longer alive throws on removal, hence the isAlive check.
            if (null != viewTreeObserver && viewTreeObserver.isAlive()) {
                // API 16 renamed the removal method; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(onMultiBlobalLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(onMultiBlobalLayoutListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnViewTreeClobalLayoutListener {
        void onGlobalLayoutChangeListener(int height);
    }
}
