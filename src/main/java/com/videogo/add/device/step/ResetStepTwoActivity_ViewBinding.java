/*
 * Binds ResetStepTwoActivity's ButterKnife fields. The constructor finds the checkbox, label and
 * row in the source view, writes them into the activity's fields, and adds a debounced click
 * listener on the label that calls onViewClicked. unbind nulls those fields and removes the
 * listener. A second unbind throws IllegalStateException, because target is cleared on the first
 * call.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class ResetStepTwoActivity_ViewBinding implements Unbinder {
    private ResetStepTwoActivity target;
    /**
     * Kept so unbind can remove the click listener from the label.
     */
    private View lightBlueSureView;

    @UiThread
    public ResetStepTwoActivity_ViewBinding(ResetStepTwoActivity target, View source) {
        this.target = target;
        target.mCkbLightBlueSure = Utils.findRequiredViewAsType(source, R.id.ckb_light_blue_sure, "field 'mCkbLightBlueSure'", CheckBox.class);
        // The description names both the field and the method, so the error raised for a missing
        // view points at both.
        View butterKnife = Utils.findRequiredView(source, R.id.tv_light_blue_sure, "field 'mTvLightBlueSure' and method 'onViewClicked'");
        target.mTvLightBlueSure = Utils.castView(butterKnife, R.id.tv_light_blue_sure, "field 'mTvLightBlueSure'", TextView.class);
        lightBlueSureView = butterKnife;
        butterKnife.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.llyLightBlueSure = Utils.findRequiredViewAsType(source, R.id.lly_light_blue_sure, "field 'llyLightBlueSure'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetStepTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCkbLightBlueSure = null;
        target.mTvLightBlueSure = null;
        target.llyLightBlueSure = null;
        lightBlueSureView.setOnClickListener(null);
        lightBlueSureView = null;
    }
}
