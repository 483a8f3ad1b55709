/*
 * Connects WhistleSettingActivity's seven view fields and three click handlers to its layout, in
 * the style of ButterKnife's generated bindings. The camera row, duration row and switch button
 * are each both a field and a click target: each is looked up once, cast to its field type, kept
 * privately, and given a debouncing listener that forwards to its activity method. The other four
 * views are plain typed lookups. unbind nulls every activity field, detaches the three listeners,
 * and throws if it is called a second time.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class WhistleSettingActivity_ViewBinding implements Unbinder {
    private WhistleSettingActivity target;

    private View whistleCameraLayoutView;
    private View whistleDurationLayoutView;
    private View whistleSetButtonView;

    @UiThread
    public WhistleSettingActivity_ViewBinding(WhistleSettingActivity target) {
        // Uses the window's decor view as the root that all ids are searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhistleSettingActivity_ViewBinding(final WhistleSettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or of another type; the quoted text names the field in that
        // error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // One lookup serves both the field and the click listener, so both act on the same view;
        // the message names both for the error.
        view = Utils.findRequiredView(source, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout' and method 'OnClickWhistleCamera'");
        // castView throws if the view found is not a LinearLayout.
        target.mWhistleCameraLayout = Utils.castView(view, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout'", LinearLayout.class);
        // Kept privately so unbind can remove the listener even after the activity field is
        // nulled.
        whistleCameraLayoutView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap opens the channel
        // screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickWhistleCamera();

            }
        });
        view = Utils.findRequiredView(source, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout' and method 'OnClickWhistleDuration'");
        target.mWhistleDurationLayout = Utils.castView(view, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout'", LinearLayout.class);
        whistleDurationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickWhistleDuration();

            }
        });
        target.mWhistleDurationTV = Utils.findRequiredViewAsType(source, R.id.whistle_duration_state, "field 'mWhistleDurationTV'", TextView.class);
        // Tapping the switch runs onOnClickWhistleOffOn, which may open a confirmation dialog
        // before any request.
        view = Utils.findRequiredView(source, R.id.whistle_set_button, "field 'mWhistleSetBtn' and method 'onOnClickWhistleOffOn'");
        target.mWhistleSetBtn = Utils.castView(view, R.id.whistle_set_button, "field 'mWhistleSetBtn'", Button.class);
        whistleSetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOnClickWhistleOffOn();

            }
        });
        target.mWhistleChannelCountTV = Utils.findRequiredViewAsType(source, R.id.whistle_camera_count, "field 'mWhistleChannelCountTV'", TextView.class);
        target.mWhistleTipsTV = Utils.findRequiredViewAsType(source, R.id.whistle_switch_tip_tv, "field 'mWhistleTipsTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhistleSettingActivity target = this.target;
        // Clearing target right after this check makes any second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mWhistleCameraLayout = null;
        target.mWhistleDurationLayout = null;
        target.mWhistleDurationTV = null;
        target.mWhistleSetBtn = null;
        target.mWhistleChannelCountTV = null;
        target.mWhistleTipsTV = null;

        // The anonymous listeners capture the activity, so removing them drops those references
        // from the views.
        whistleCameraLayoutView.setOnClickListener(null);
        whistleCameraLayoutView = null;
        whistleDurationLayoutView.setOnClickListener(null);
        whistleDurationLayoutView = null;
        whistleSetButtonView.setOnClickListener(null);
        whistleSetButtonView = null;
    }
}
