/*
 * Connects BatterySettingActivity's annotated fields and its onClick method to views under a given
 * root view, and undoes that on unbind. The constructor looks up six views by id and assigns them
 * to the activity's fields. It then registers a debouncing click listener on each of the three
 * mode rows, and each listener forwards to target.onClick. The three row views are kept in fields
 * so unbind can remove their listeners.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * 低功耗模式管理
 */
public class BatterySettingActivity_ViewBinding implements Unbinder {
    private BatterySettingActivity target;

    private View view2131559297;
    private View view2131559299;
    private View view2131559301;

    @UiThread
    public BatterySettingActivity_ViewBinding(BatterySettingActivity target) {
        // Uses the window's decor view as the root, so the views must already be in the content
        // view set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatterySettingActivity_ViewBinding(final BatterySettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming the field when the id is missing or
        // has another type, so a layout mismatch shows up at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.imgBatteryRemain = Utils.findRequiredViewAsType(source, R.id.img_battery_remain, "field 'imgBatteryRemain'", ImageView.class);
        target.batteryRemainTip = Utils.findRequiredViewAsType(source, R.id.battery_remain_tip, "field 'batteryRemainTip'", TextView.class);
        target.batteryModePowerStretchCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_power_stretch_ckb, "field 'batteryModePowerStretchCkb'", CheckBox.class);
        target.batteryModeBalenceCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_balance_ckb, "field 'batteryModeBalenceCkb'", CheckBox.class);
        target.batteryModeHighCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_high_ckb, "field 'batteryModeHighCkb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.battery_mode_power_stretch, "method 'onClick'");
        view2131559297 = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
        // double tap does not send two mode requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.battery_mode_balance, "method 'onClick'");
        view2131559299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        view = Utils.findRequiredView(source, R.id.battery_mode_high, "method 'onClick'");
        view2131559301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running twice; the views
        // and listeners are then released so the bindings no longer hold the activity's views.
        BatterySettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.imgBatteryRemain = null;
        target.batteryRemainTip = null;
        target.batteryModePowerStretchCkb = null;
        target.batteryModeBalenceCkb = null;
        target.batteryModeHighCkb = null;

        // Removing the listeners drops the anonymous classes that capture target.
        view2131559297.setOnClickListener(null);
        view2131559297 = null;
        view2131559299.setOnClickListener(null);
        view2131559299 = null;
        view2131559301.setOnClickListener(null);
        view2131559301 = null;
    }
}
