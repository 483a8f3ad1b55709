/*
 * findRequiredViewAsType throws when an id is missing from the layout or its view has another
 * type, and it names the field in its message. All four fields are therefore set, or the
 * constructor fails.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * Binds AccountModifyConfirmActivity's views, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AccountModifyConfirmActivity_ViewBinding implements Unbinder {
  private AccountModifyConfirmActivity target;

  @UiThread
  public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target) {
    // Without a given root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mKeyTV = Utils.findRequiredViewAsType(source, R.id.key_text, "field 'mKeyTV'", TextView.class);
    target.mValueTV = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'mValueTV'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountModifyConfirmActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.mTitleBar = null;
    target.mKeyTV = null;
    target.mValueTV = null;
    target.mNextBtn = null;
  }
}
