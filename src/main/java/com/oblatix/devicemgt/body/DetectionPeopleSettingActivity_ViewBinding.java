/*
 * Binds the activity's annotated fields to views found by id under a root view, and hooks the
 * button and the sensitivity row up to the activity's click methods. unbind undoes all of this.
 * The view references are kept in this object so their listeners can be removed later.
 */
package com.oblatix.devicemgt.body;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class DetectionPeopleSettingActivity_ViewBinding implements Unbinder {
  private DetectionPeopleSettingActivity target;

  private View detectionPeopleButtonView;

  private View detectionSensitivityLayoutView;

  @UiThread
  public DetectionPeopleSettingActivity_ViewBinding(DetectionPeopleSettingActivity target) {
    // Uses the window's decor view as the root when no other root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionPeopleSettingActivity_ViewBinding(final DetectionPeopleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and method so that failure can be traced.
    view = Utils.findRequiredView(source, R.id.detection_people_button, "field 'mDetectionBtn' and method 'OnClickDetectionPeople'");
    target.mDetectionBtn = Utils.castView(view, R.id.detection_people_button, "field 'mDetectionBtn'", Button.class);
    detectionPeopleButtonView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDetectionPeople();
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.detection_sensitivity_layout, "field 'mDetectionSensitivityLayout' and method 'OnClickDetectionSensitivity'");
    // The layout field is declared as a plain View, so the found view is assigned without a cast.
    target.mDetectionSensitivityLayout = view;
    detectionSensitivityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDetectionSensitivity();
      }
    });
    target.mDetectionSensitivityStateView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_state, "field 'mDetectionSensitivityStateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionPeopleSettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetectionBtn = null;
    target.mTitleBar = null;
    target.mDetectionSensitivityLayout = null;
    target.mDetectionSensitivityStateView = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    detectionPeopleButtonView.setOnClickListener(null);
    detectionPeopleButtonView = null;
    detectionSensitivityLayoutView.setOnClickListener(null);
    detectionSensitivityLayoutView = null;
  }
}
