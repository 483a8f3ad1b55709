/*
 * Connects ChimeRingTimeSettingActivity to its layout. The next button, title bar, seek bar and
 * ring tip text are stored in the activity. The next button calls onViewClicked with no argument,
 * and repeat clicks are dropped until the first has been handled.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.videogo.widget.SimpleSeekBarView;
import com.videogo.widget.TitleBar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ChimeRingTimeSettingActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ChimeRingTimeSettingActivity_ViewBinding implements Unbinder {
  private ChimeRingTimeSettingActivity target;
  private View view1;

  @UiThread
  public ChimeRingTimeSettingActivity_ViewBinding(ChimeRingTimeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChimeRingTimeSettingActivity_ViewBinding(final ChimeRingTimeSettingActivity target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // This throws IllegalStateException if seekbar is missing or is not a SimpleSeekBarView, so a
    // layout change shows up when binding.
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SimpleSeekBarView.class);
    target.mRingTip = Utils.findRequiredViewAsType(source, R.id.ring_tip, "field 'mRingTip'", TextView.class);
    // This uses the same id as btnNext, so the stored button and the clickable one are the same
    // view.
    view1 = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeRingTimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so unbinding twice throws.
    this.target = null;

    target.btnNext = null;
    target.mTitleBar = null;
    target.mSeekbar = null;
    target.mRingTip = null;
    // Dropping the listener releases the captured activity.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
