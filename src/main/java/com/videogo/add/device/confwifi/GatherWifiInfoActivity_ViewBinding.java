/*
 * Connects GatherWifiInfoActivity to its layout. The encryption-type row and its text view are
 * stored in the activity. A click on that row calls onViewClicked with no argument. The row is
 * looked up twice under one id, once as a field and once for the listener, so both refer to the
 * same view.
 */
package com.videogo.add.device.confwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds GatherWifiInfoActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class GatherWifiInfoActivity_ViewBinding implements Unbinder {
  private GatherWifiInfoActivity target;
  private View view1;

  @UiThread
  public GatherWifiInfoActivity_ViewBinding(GatherWifiInfoActivity target) {
    // The search root is the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatherWifiInfoActivity_ViewBinding(final GatherWifiInfoActivity target, View source) {
    this.target = target;

    target.mEncryptionTypeTablerow = Utils.findRequiredViewAsType(source, R.id.encryption_type_tablerow, "field 'mEncryptionTypeTablerow'", LinearLayout.class);
    target.mEncryptionTypeTextview = Utils.findRequiredViewAsType(source, R.id.encryption_type_textview, "field 'mEncryptionTypeTextview'", TextView.class);
    view1 = Utils.findRequiredView(source, R.id.encryption_type_tablerow, "method 'onViewClicked'");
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
    GatherWifiInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.mEncryptionTypeTablerow = null;
    target.mEncryptionTypeTextview = null;
    // Detaching the listener releases the activity that the closure captured.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
