/*
 * Assigns the activity's title bar and list view from its content by id. Unbind clears both fields
 * and the held activity.
 */
package com.oblatix.devicemgt.baseitemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds BaseDetectorItemSettingActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class BaseDetectorItemSettingActivity_ViewBinding implements Unbinder {
  private BaseDetectorItemSettingActivity target;

  @UiThread
  public BaseDetectorItemSettingActivity_ViewBinding(BaseDetectorItemSettingActivity target) {
    // The decor view is the lookup root here, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDetectorItemSettingActivity_ViewBinding(BaseDetectorItemSettingActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view has another
    // type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetectorItemSettingActivity target = this.target;
    // A repeated unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mList = null;
  }
}
