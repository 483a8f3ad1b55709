/*
 * Binds the volume screen's main layout, two side labels, hint text, track bar and title bar from
 * the activity content by id. Unbind nulls them all.
 */
package com.oblatix.devicemgt.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds MicphoneVoiceActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class MicphoneVoiceActivity_ViewBinding implements Unbinder {
  private MicphoneVoiceActivity target;

  @UiThread
  public MicphoneVoiceActivity_ViewBinding(MicphoneVoiceActivity target) {
    // The decor view lookup requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicphoneVoiceActivity_ViewBinding(MicphoneVoiceActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.ratation_main_layout, "field 'mMainLayout'", LinearLayout.class);
    // mLeftIv and mRightIv are bound as TextView, so the views at these ids must be TextViews or
    // binding throws.
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.jump_left_iv, "field 'mLeftIv'", TextView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.jump_right_iv, "field 'mRightIv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    // TrackBarView is resolved from this package without an import, so it must stay in
    // com.oblatix.devicemgt.doorbell.
    target.mTrackBar = Utils.findRequiredViewAsType(source, R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicphoneVoiceActivity target = this.target;
    // Throws on a second unbind because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mHintTv = null;
    target.mTrackBar = null;
    target.mTitleBar = null;
  }
}
