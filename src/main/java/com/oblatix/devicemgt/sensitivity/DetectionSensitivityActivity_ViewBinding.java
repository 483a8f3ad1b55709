/*
 * Looks up five views by id in the activity content: the title bar, the sensitivity label, the
 * SpeedControlView adjuster, an icon, and the layout around the adjuster. Each is stored in the
 * activity. Unbind nulls all five and the held activity.
 */
package com.oblatix.devicemgt.sensitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.oblatix.widget.SpeedControlView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds DetectionSensitivityActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class DetectionSensitivityActivity_ViewBinding implements Unbinder {
  private DetectionSensitivityActivity target;

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target) {
    // The decor view is searched, so the activity must have set its content view before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.detectionSensitivityTv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_tv, "field 'detectionSensitivityTv'", TextView.class);
    // SpeedControlView comes from the app's own widget package. The view at this id must be that
    // class or a subclass, else binding throws IllegalStateException naming the field.
    target.detectionSensitivityControlView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_control_view, "field 'detectionSensitivityControlView'", SpeedControlView.class);
    target.detectionSensitivityIv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_iv, "field 'detectionSensitivityIv'", ImageView.class);
    target.adjustDetectionSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.adjust_detection_sensitivity_layout, "field 'adjustDetectionSensitivityLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionSensitivityActivity target = this.target;
    // Fails on a second call because target was nulled by the first, so a double unbind is
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.detectionSensitivityTv = null;
    target.detectionSensitivityControlView = null;
    target.detectionSensitivityIv = null;
    target.adjustDetectionSensitivityLayout = null;
  }
}
