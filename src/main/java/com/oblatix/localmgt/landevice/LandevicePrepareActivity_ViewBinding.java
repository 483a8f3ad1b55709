/*
 * Binds LandevicePrepareActivity's title bar field and routes btnNext clicks through a debouncing
 * listener to its onViewClicked method. The button is not assigned to any activity field. The
 * binding keeps it so that unbind can remove its listener while also clearing the title bar field.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class LandevicePrepareActivity_ViewBinding implements Unbinder {
  private LandevicePrepareActivity target;

  private View btnNextView;

  @UiThread
  public LandevicePrepareActivity_ViewBinding(LandevicePrepareActivity target) {
    // The window's decor view is searched, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandevicePrepareActivity_ViewBinding(final LandevicePrepareActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The button is looked up only to attach the click handler; the description names the method
    // because no field receives the view.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandevicePrepareActivity target = this.target;
    // Calling unbind again after the target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
