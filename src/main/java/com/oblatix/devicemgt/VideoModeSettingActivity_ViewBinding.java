/*
 * Connects VideoModeSettingActivity's annotated fields and click handler to the views in its
 * layout, in the style of ButterKnife's generated bindings. The constructor finds the two
 * checkboxes and the title bar by id, and puts debouncing click listeners on the two mode rows
 * that forward to the activity's onClick. It keeps those row views so that unbind can detach the
 * listeners, and unbind also clears every bound field.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class VideoModeSettingActivity_ViewBinding implements Unbinder {
    private VideoModeSettingActivity target;

    private View modePalView;
    private View modeNtscView;

    @UiThread
    public VideoModeSettingActivity_ViewBinding(VideoModeSettingActivity target) {
        // Uses the window's decor view as the root that all ids are searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoModeSettingActivity_ViewBinding(final VideoModeSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or of another type; the quoted text
        // names the field in that error.
        target.modePalOnoff = Utils.findRequiredViewAsType(source, R.id.mode_pal_onoff, "field 'modePalOnoff'", CheckBox.class);
        target.modeNtscOnoff = Utils.findRequiredViewAsType(source, R.id.mode_ntsc_onoff, "field 'modeNtscOnoff'", CheckBox.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mode_pal, "method 'onClick'");
        modePalView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap sends one mode
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.mode_ntsc, "method 'onClick'");
        modeNtscView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoModeSettingActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modePalOnoff = null;
        target.modeNtscOnoff = null;
        target.mTitleBar = null;

        // Removing the listeners drops their captured reference to the activity.
        modePalView.setOnClickListener(null);
        modePalView = null;
        modeNtscView.setOnClickListener(null);
        modeNtscView = null;
    }
}
