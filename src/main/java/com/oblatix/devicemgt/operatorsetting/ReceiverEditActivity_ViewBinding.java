/*
 * ButterKnife binder for ReceiverEditActivity. The constructor looks up each annotated view by id
 * under the given root and stores it in the matching activity field. It also wires the delete
 * button to deleteReceiver through a debouncing click listener. unbind reverses this by clearing
 * the fields and the listener, and it may run only once per binding.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class ReceiverEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already cleared.
   */
  private ReceiverEditActivity target;

  /**
   * Kept so unbind can remove the click listener from the delete button.
   */
  private View deleteReceiverBtView;

  @UiThread
  public ReceiverEditActivity_ViewBinding(ReceiverEditActivity target) {
    // Uses the window's decor view as root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiverEditActivity_ViewBinding(final ReceiverEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or a wrong type fails at bind time, with the field
    // name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.edit_receiver_hint, "field 'hint'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.receiver_name_et, "field 'nameEt'", EditText.class);
    target.nameEmptyIb = Utils.findRequiredViewAsType(source, R.id.name_del_iv, "field 'nameEmptyIb'", ImageButton.class);
    target.areaCodeTv = Utils.findRequiredViewAsType(source, R.id.area_code_text, "field 'areaCodeTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.phoneEmptyIb = Utils.findRequiredViewAsType(source, R.id.phone_del_iv, "field 'phoneEmptyIb'", ImageButton.class);
    target.callingNotifyCb = Utils.findRequiredViewAsType(source, R.id.calling_notify_cb, "field 'callingNotifyCb'", CheckBox.class);
    target.messageNotifyCb = Utils.findRequiredViewAsType(source, R.id.message_notify_cb, "field 'messageNotifyCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.delete_receiver_bt, "field 'deleteReceiverBt' and method 'deleteReceiver'");
    target.deleteReceiverBt = Utils.castView(view, R.id.delete_receiver_bt, "field 'deleteReceiverBt'", Button.class);
    deleteReceiverBtView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteReceiver();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiverEditActivity target = this.target;
    // A second call fails rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.hint = null;
    target.nameEt = null;
    target.nameEmptyIb = null;
    target.areaCodeTv = null;
    target.phoneEt = null;
    target.phoneEmptyIb = null;
    target.callingNotifyCb = null;
    target.messageNotifyCb = null;
    target.deleteReceiverBt = null;

    // Detaching the listener drops the button's reference to the activity through this binder.
    deleteReceiverBtView.setOnClickListener(null);
    deleteReceiverBtView = null;
  }
}
