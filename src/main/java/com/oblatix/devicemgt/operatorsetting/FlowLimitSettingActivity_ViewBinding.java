/*
 * Binds the title bar, the limit input and the unit spinner of the activity by id. Unbind clears
 * them and the held activity.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds FlowLimitSettingActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class FlowLimitSettingActivity_ViewBinding implements Unbinder {
  private FlowLimitSettingActivity target;

  @UiThread
  public FlowLimitSettingActivity_ViewBinding(FlowLimitSettingActivity target) {
    // The search root is the decor view, which needs the content view in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowLimitSettingActivity_ViewBinding(FlowLimitSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mFlowLimitEt = Utils.findRequiredViewAsType(source, R.id.flow_limit_et, "field 'mFlowLimitEt'", EditText.class);
    // The unit must be a Spinner at flow_unit; a missing or differently typed view throws
    // IllegalStateException at bind time.
    target.mFlowUnit = Utils.findRequiredViewAsType(source, R.id.flow_unit, "field 'mFlowUnit'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowLimitSettingActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFlowLimitEt = null;
    target.mFlowUnit = null;
  }
}
