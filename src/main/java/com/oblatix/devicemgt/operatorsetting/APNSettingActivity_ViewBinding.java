/*
 * Binds the title bar and the three APN text inputs from the activity content by id, and releases
 * them on unbind.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds APNSettingActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class APNSettingActivity_ViewBinding implements Unbinder {
  private APNSettingActivity target;

  @UiThread
  public APNSettingActivity_ViewBinding(APNSettingActivity target) {
    // Searches the whole decor view, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APNSettingActivity_ViewBinding(APNSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // These three fields are EditText. A view of another type at any of these ids makes binding
    // throw IllegalStateException naming the field.
    target.mApnEt = Utils.findRequiredViewAsType(source, R.id.apn_et, "field 'mApnEt'", EditText.class);
    target.mUsernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUsernameEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APNSettingActivity target = this.target;
    // Guarding on the held target makes a repeated unbind fail loudly instead of clearing an
    // already-cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mApnEt = null;
    target.mUsernameEt = null;
    target.mPasswordEt = null;
  }
}
