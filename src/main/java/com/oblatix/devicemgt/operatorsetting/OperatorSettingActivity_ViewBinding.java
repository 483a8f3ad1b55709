/*
 * Wires the operator settings screen's views to fields and click handlers on an
 * OperatorSettingActivity, then undoes that wiring on unbind. The constructor looks up each
 * required view under a root view, casts it, stores it on the activity and, for eight of them,
 * installs a click listener that forwards to a matching activity method. Those eight clickable
 * views are also kept in this object so that unbind() can detach their listeners after nulling the
 * activity's fields. unbind() may run only once per binding.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

public class OperatorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind(), so a null value marks a binding that is already
   * cleared.
   */
  private OperatorSettingActivity target;

  /**
   * Each view-numbered field holds one clickable view, so unbind() can remove its listener without
   * another lookup.
   */
  private View view2131558932;

  private View view2131558934;

  private View view2131558935;

  private View view2131558936;

  private View view2131558940;

  private View view2131558941;

  private View view2131558943;

  private View view2131558946;

  @UiThread
  public OperatorSettingActivity_ViewBinding(OperatorSettingActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperatorSettingActivity_ViewBinding(final OperatorSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the quoted text names the field
    // and method only for that error message.
    view = Utils.findRequiredView(source, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn' and method 'onMobileCellularNetworkClicked'");
    // castView checks that the found view really is a Button before it is assigned.
    target.mMobileCellularNetWorkBtn = Utils.castView(view, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn'", Button.class);
    view2131558932 = view;
    // The debouncing listener drops rapid repeat taps; the anonymous class captures target, which
    // is why unbind() has to remove it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobileCellularNetworkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_roaming_btn, "field 'mDataRoamingBtn' and method 'onDataRoamingClicked'");
    target.mDataRoamingBtn = Utils.castView(view, R.id.data_roaming_btn, "field 'mDataRoamingBtn'", Button.class);
    view2131558934 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDataRoamingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn' and method 'onSimPinLockClicked'");
    target.mSIMPINLockBtn = Utils.castView(view, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn'", Button.class);
    view2131558935 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSimPinLockClicked();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
    // call, and are not kept here because there is no listener to detach later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDataRoamingLayout = Utils.findRequiredViewAsType(source, R.id.data_roaming_layout, "field 'mDataRoamingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apn_setting_layout, "field 'mApnSettingLayout' and method 'onApnSettingClicked'");
    target.mApnSettingLayout = Utils.castView(view, R.id.apn_setting_layout, "field 'mApnSettingLayout'", LinearLayout.class);
    view2131558936 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApnSettingClicked();
      }
    });
    target.mErrorSettingTipLayout = Utils.findRequiredViewAsType(source, R.id.error_setting_mobile_cellular_network_tip_tv, "field 'mErrorSettingTipLayout'", LinearLayout.class);
    target.flowRemindGroup = Utils.findRequiredViewAsType(source, R.id.flow_remind_group, "field 'flowRemindGroup'", GroupLayout.class);
    target.flowRemindSwitchLl = Utils.findRequiredViewAsType(source, R.id.flow_remind_switch_layout, "field 'flowRemindSwitchLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flow_remind_switch, "field 'mFlowRemindSwitch' and method 'onFlowRemindSwitchClicked'");
    target.mFlowRemindSwitch = Utils.castView(view, R.id.flow_remind_switch, "field 'mFlowRemindSwitch'", Button.class);
    view2131558940 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlowRemindSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_limit_every_month_layout, "field 'mFlowMonthLimitLl' and method 'onFlowLimitedClicked'");
    target.mFlowMonthLimitLl = Utils.castView(view, R.id.flow_limit_every_month_layout, "field 'mFlowMonthLimitLl'", LinearLayout.class);
    view2131558941 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlowLimitedClicked();
      }
    });
    target.mFlowMonthLimitNum = Utils.findRequiredViewAsType(source, R.id.flow_limit_every_month_arrow, "field 'mFlowMonthLimitNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_date_evert_month_layout, "field 'mMonthStartDateLl' and method 'onFlowStartDateClicked'");
    target.mMonthStartDateLl = Utils.castView(view, R.id.start_date_evert_month_layout, "field 'mMonthStartDateLl'", LinearLayout.class);
    view2131558943 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlowStartDateClicked();
      }
    });
    target.mMonthStartDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_evert_month_arrow, "field 'mMonthStartDateTv'", TextView.class);
    target.flowRemindTips = Utils.findRequiredViewAsType(source, R.id.flow_remind_tips, "field 'flowRemindTips'", TextView.class);
    // The alarm receive row is a GroupLayout that both fills a field and takes clicks, unlike
    // flowRemindGroup, which only fills a field.
    view = Utils.findRequiredView(source, R.id.alarm_receive_setting_layout, "field 'mAlarmReceiveSetting' and method 'onAlarmReceiveSettingClicked'");
    target.mAlarmReceiveSetting = Utils.castView(view, R.id.alarm_receive_setting_layout, "field 'mAlarmReceiveSetting'", GroupLayout.class);
    view2131558946 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmReceiveSettingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorSettingActivity target = this.target;
    // A second unbind() call, or a call after a failed clear, ends here because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeat call fails fast at the check above instead
    // of clearing the views again.
    this.target = null;

    // Nulling the activity's view fields stops the activity from keeping the view tree reachable
    // after unbinding.
    target.mMobileCellularNetWorkBtn = null;
    target.mDataRoamingBtn = null;
    target.mSIMPINLockBtn = null;
    target.mTitleBar = null;
    target.mDataRoamingLayout = null;
    target.mApnSettingLayout = null;
    target.mErrorSettingTipLayout = null;
    target.flowRemindGroup = null;
    target.flowRemindSwitchLl = null;
    target.mFlowRemindSwitch = null;
    target.mFlowMonthLimitLl = null;
    target.mFlowMonthLimitNum = null;
    target.mMonthStartDateLl = null;
    target.mMonthStartDateTv = null;
    target.flowRemindTips = null;
    target.mAlarmReceiveSetting = null;

    // Each listener holds the activity through its captured target, so removing it breaks the
    // reference from the view back to the activity; the stored view is then dropped as well.
    view2131558932.setOnClickListener(null);
    view2131558932 = null;
    view2131558934.setOnClickListener(null);
    view2131558934 = null;
    view2131558935.setOnClickListener(null);
    view2131558935 = null;
    view2131558936.setOnClickListener(null);
    view2131558936 = null;
    view2131558940.setOnClickListener(null);
    view2131558940 = null;
    view2131558941.setOnClickListener(null);
    view2131558941 = null;
    view2131558943.setOnClickListener(null);
    view2131558943 = null;
    view2131558946.setOnClickListener(null);
    view2131558946 = null;
  }
}
