/*
 * Binds the info text, delete button and title bar of the permanent-delete screen from a root view
 * into the activity's fields; unbind nulls them. Each lookup throws at once when its id is missing
 * or holds another view class, and unbind throws if called a second time.
 */
package com.oblatix.localmgt.accountsecurity;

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
 * Binds PermanentlyDeleteAccountActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class PermanentlyDeleteAccountActivity_ViewBinding implements Unbinder {
  private PermanentlyDeleteAccountActivity target;

  @UiThread
  public PermanentlyDeleteAccountActivity_ViewBinding(PermanentlyDeleteAccountActivity target) {
    // Defaults the search root to the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermanentlyDeleteAccountActivity_ViewBinding(PermanentlyDeleteAccountActivity target, View source) {
    this.target = target;

    target.mInfoTV = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTV'", TextView.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentlyDeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first; it is the only mark that the binding is still live.
    this.target = null;

    target.mInfoTV = null;
    target.mDeleteBtn = null;
    target.titleBar = null;
  }
}
