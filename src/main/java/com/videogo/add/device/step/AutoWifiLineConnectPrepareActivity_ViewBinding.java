/*
 * Binds the four views the line-connect preparation screen needs, two images and two tip texts,
 * from a source view into the activity's fields, and clears them again on unbind.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.videogo.add.R;

public class AutoWifiLineConnectPrepareActivity_ViewBinding implements Unbinder {
  private AutoWifiLineConnectPrepareActivity target;

  @UiThread
  public AutoWifiLineConnectPrepareActivity_ViewBinding(AutoWifiLineConnectPrepareActivity target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes ButterKnife throw here with this field
    // name in the message, so the layout must contain all four ids.
    target.mImageW2s1 = Utils.findRequiredViewAsType(source, R.id.image_w2s_1, "field 'mImageW2s1'", ImageView.class);
    target.mImageW2s2 = Utils.findRequiredViewAsType(source, R.id.image_w2s_2, "field 'mImageW2s2'", ImageView.class);
    target.mAddLineTip1 = Utils.findRequiredViewAsType(source, R.id.add_line_tip1, "field 'mAddLineTip1'", TextView.class);
    target.mAddLineTip2 = Utils.findRequiredViewAsType(source, R.id.add_line_tip2, "field 'mAddLineTip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoWifiLineConnectPrepareActivity target = this.target;
    // Unbind works once: target is nulled first, so a second call ends here with an exception
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageW2s1 = null;
    target.mImageW2s2 = null;
    target.mAddLineTip1 = null;
    target.mAddLineTip2 = null;
  }
}
