/*
 * Finds the title bar, the list and the tip layout in the activity's content by id and assigns
 * them to its fields. Unbind clears the same three fields and the held activity.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds WhistleSettingDurationChannelActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class WhistleSettingDurationChannelActivity_ViewBinding implements Unbinder {
  private WhistleSettingDurationChannelActivity target;

  @UiThread
  public WhistleSettingDurationChannelActivity_ViewBinding(WhistleSettingDurationChannelActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhistleSettingDurationChannelActivity_ViewBinding(WhistleSettingDurationChannelActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws IllegalStateException here, naming the field
    // in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mTipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'mTipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhistleSettingDurationChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mList = null;
    target.mTipLayout = null;
  }
}
