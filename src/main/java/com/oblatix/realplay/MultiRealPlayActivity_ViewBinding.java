/*
 * Finds the main view by its id in a source view and stores it in the activity's field; a missing
 * view or a wrong type throws. unbind clears the field and the held target, and calling it twice
 * throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import com.oblatix.widget.realplay.ViewTreeRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds MultiRealPlayActivity's annotated views in the given source view; unbind releases them.
 */
public class MultiRealPlayActivity_ViewBinding implements Unbinder {
  private MultiRealPlayActivity target;

  @UiThread
  public MultiRealPlayActivity_ViewBinding(MultiRealPlayActivity target) {
    // The decor view holds the whole window, so views from the activity's content are found in it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiRealPlayActivity_ViewBinding(MultiRealPlayActivity target, View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", ViewTreeRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiRealPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
  }
}
