/*
 * Fills four view fields of the reset introduction activity, including the title bar, and sends
 * taps on the next button to the activity's no-argument handler. unbind clears all four fields and
 * the listener, and may run only once.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ResetIntroduceActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ResetIntroduceActivity_ViewBinding implements Unbinder {
  private ResetIntroduceActivity target;
  private View view1;

  @UiThread
  public ResetIntroduceActivity_ViewBinding(ResetIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetIntroduceActivity_ViewBinding(final ResetIntroduceActivity target, View source) {
    this.target = target;

    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.deviceImage, "field 'deviceImage'", ImageView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
    // The next button is both a typed field and, two lines down, a click target. Both lookups use
    // the same id, so they find the one view.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    view1 = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so this binding routes only the next button to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetIntroduceActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImage = null;
    target.mTitleBar = null;
    target.topTip = null;
    target.btnNext = null;
    // The listener holds the activity, so it is removed along with the view reference.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
