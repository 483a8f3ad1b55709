/*
 * Binds AlarmReceiverSettingActivity's view fields by id. It also wires the add button's clicks to
 * onAddReceiverClicked through a debouncing listener. unbind nulls the fields and detaches that
 * click listener, and it can run only once.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

public class AlarmReceiverSettingActivity_ViewBinding implements Unbinder {
  private AlarmReceiverSettingActivity target;

  /**
   * The add button is kept so unbind can remove the click listener it set.
   */
  private View addAlarmReceiverView;

  @UiThread
  public AlarmReceiverSettingActivity_ViewBinding(AlarmReceiverSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmReceiverSettingActivity_ViewBinding(final AlarmReceiverSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.receiverlist = Utils.findRequiredViewAsType(source, R.id.receiver_list, "field 'receiverlist'", ListView.class);
    // A single lookup serves both the field and the click method, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.add_alarm_receiver, "field 'mAddReceiverBt' and method 'onAddReceiverClicked'");
    // castView throws if the view found is not a Button.
    target.mAddReceiverBt = Utils.castView(view, R.id.add_alarm_receiver, "field 'mAddReceiverBt'", Button.class);
    addAlarmReceiverView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the editor
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddReceiverClicked();
      }
    });
    target.mAddReceiverTv = Utils.findRequiredViewAsType(source, R.id.add_alarm_receiver_hint, "field 'mAddReceiverTv'", TextView.class);
    target.receiver_list_layout = Utils.findRequiredViewAsType(source, R.id.receiver_grouplayout, "field 'receiver_list_layout'", GroupLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmReceiverSettingActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.receiverlist = null;
    target.mAddReceiverBt = null;
    target.mAddReceiverTv = null;
    target.receiver_list_layout = null;

    // Clearing the listener drops its reference to the activity.
    addAlarmReceiverView.setOnClickListener(null);
    addAlarmReceiverView = null;
  }
}
