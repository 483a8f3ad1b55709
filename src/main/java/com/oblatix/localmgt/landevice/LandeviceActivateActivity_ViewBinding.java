/*
 * Binds LandeviceActivateActivity to its layout by finding the password field and the activate
 * button, then routing button clicks through a debouncing listener to the activity's onClick.
 * unbind clears both fields and the click listener, and it can run only once.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class LandeviceActivateActivity_ViewBinding implements Unbinder {
  private LandeviceActivateActivity target;

  private View activateBtnView;

  @UiThread
  public LandeviceActivateActivity_ViewBinding(LandeviceActivateActivity target) {
    // The decor view is the search root, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandeviceActivateActivity_ViewBinding(final LandeviceActivateActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the view is absent, and the quoted field name is used in the error
    // message.
    target.mPasswordETV = Utils.findRequiredViewAsType(source, R.id.passwordETV, "field 'mPasswordETV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activateBtn, "field 'mActivateBtn' and method 'onClick'");
    target.mActivateBtn = Utils.castView(view, R.id.activateBtn, "field 'mActivateBtn'", Button.class);
    // The button is kept here so unbind can still detach its listener after the activity's field
    // has been set to null.
    activateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandeviceActivateActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordETV = null;
    target.mActivateBtn = null;

    activateBtnView.setOnClickListener(null);
    activateBtnView = null;
  }
}
