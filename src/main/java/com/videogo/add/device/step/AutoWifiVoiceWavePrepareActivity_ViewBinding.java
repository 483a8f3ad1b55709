/*
 * Fills three view fields of the voice-wave preparation activity from the layout and sends clicks
 * on the smart-config check box to the activity's no-argument handler. unbind clears the fields
 * and the listener, and a second call throws.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds AutoWifiVoiceWavePrepareActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AutoWifiVoiceWavePrepareActivity_ViewBinding implements Unbinder {
  private AutoWifiVoiceWavePrepareActivity target;
  private View view1;

  @UiThread
  public AutoWifiVoiceWavePrepareActivity_ViewBinding(AutoWifiVoiceWavePrepareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoWifiVoiceWavePrepareActivity_ViewBinding(final AutoWifiVoiceWavePrepareActivity target, View source) {
    this.target = target;

    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.image_device, "field 'deviceImage'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The same id is looked up twice: once cast to CheckBox for the field, and once as a plain
    // View for the click listener. Both refer to the one check box.
    target.chbSmartConfig = Utils.findRequiredViewAsType(source, R.id.chb_smart_config, "field 'chbSmartConfig'", CheckBox.class);
    view1 = Utils.findRequiredView(source, R.id.chb_smart_config, "method 'onViewClicked'");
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
    // The local copy keeps the activity reachable for the field clears below after the binding's
    // own reference has been dropped.
    AutoWifiVoiceWavePrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImage = null;
    target.tips = null;
    target.chbSmartConfig = null;
    // Removing the listener releases the captured activity from the check box.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
