/*
 * Binds the cat-eye add page's title bar, two tip views and next button into the activity, and
 * routes the button's clicks to onClick. unbind clears all of them along with the listener.
 */
package com.videogo.add.device.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds CatEyeDeviceAddPageActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class CatEyeDeviceAddPageActivity_ViewBinding implements Unbinder {
  private CatEyeDeviceAddPageActivity target;
  private View view1;

  @UiThread
  public CatEyeDeviceAddPageActivity_ViewBinding(CatEyeDeviceAddPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatEyeDeviceAddPageActivity_ViewBinding(final CatEyeDeviceAddPageActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    // With View.class the type check accepts any view, so these ids may back any widget.
    target.addTip1 = Utils.findRequiredViewAsType(source, R.id.add_tip1, "field 'addTip1'", View.class);
    target.addTip3 = Utils.findRequiredViewAsType(source, R.id.add_tip3, "field 'addTip3'", View.class);
    // The field and the click binding below look up the same btnNext id, so both refer to one
    // view.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    // Kept in view1 only so that unbind can remove the listener.
    view1 = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so this handler cannot tell which view fired it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatEyeDeviceAddPageActivity target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.addTip1 = null;
    target.addTip3 = null;
    target.btnNext = null;
    // Removing the listener drops the button's reference to the activity.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
