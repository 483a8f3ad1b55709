/*
 * Binds MessageActivity's push-off tip layout to its mPushOffTipLayout field and routes clicks on
 * it, through a debouncing listener, to onClickMessagePushTip. unbind undoes both and may be
 * called only once.
 */
package com.oblatix.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewPushOffTipLayout;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Uses the window's decor view as the search root, so the tip layout must be somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.message_push_off_tip_layout, "field 'mPushOffTipLayout' and method 'onClickMessagePushTip'");
    target.mPushOffTipLayout = Utils.castView(view, R.id.message_push_off_tip_layout, "field 'mPushOffTipLayout'", ViewGroup.class);
    viewPushOffTipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessagePushTip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushOffTipLayout = null;

    viewPushOffTipLayout.setOnClickListener(null);
    viewPushOffTipLayout = null;
  }
}
