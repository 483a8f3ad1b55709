/*
 * Finds ten views of SelectVerifyCodeActivity by id: an email and a phone layout, each with a
 * selection image and a text, two tip texts, the next button and the title bar.
 * findRequiredViewAsType throws when an id is missing or its view has another type, so a layout
 * lacking any of them fails here, not later in the activity.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * Binds SelectVerifyCodeActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class SelectVerifyCodeActivity_ViewBinding implements Unbinder {
  private SelectVerifyCodeActivity target;

  @UiThread
  public SelectVerifyCodeActivity_ViewBinding(SelectVerifyCodeActivity target) {
    // With no root given, the window's decor view is searched, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVerifyCodeActivity_ViewBinding(SelectVerifyCodeActivity target, View source) {
    this.target = target;

    // The message string names the field for the exception thrown when the view is missing or of
    // the wrong type.
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", Button.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", ViewGroup.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", ViewGroup.class);
    target.mEmailSelectImg = Utils.findRequiredViewAsType(source, R.id.email_select_img, "field 'mEmailSelectImg'", ImageView.class);
    target.mPhoneSelectImg = Utils.findRequiredViewAsType(source, R.id.phone_select_img, "field 'mPhoneSelectImg'", ImageView.class);
    target.mEmailTV = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTV'", TextView.class);
    target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTV'", TextView.class);
    target.mTipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTV'", TextView.class);
    target.mTip2TV = Utils.findRequiredViewAsType(source, R.id.tip2_tv, "field 'mTip2TV'", TextView.class);
    target.mTiTleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTiTleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVerifyCodeActivity target = this.target;
    // unbind is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity keeps no view after
    // unbind.
    target.mNextBtn = null;
    target.mEmailLayout = null;
    target.mPhoneLayout = null;
    target.mEmailSelectImg = null;
    target.mPhoneSelectImg = null;
    target.mEmailTV = null;
    target.mPhoneTV = null;
    target.mTipTV = null;
    target.mTip2TV = null;
    target.mTiTleBar = null;
  }
}
