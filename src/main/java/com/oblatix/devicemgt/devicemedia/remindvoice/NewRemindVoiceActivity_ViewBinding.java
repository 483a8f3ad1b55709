/*
 * Looks up every view of the alarm-voice screen by resource id inside a root view and stores each
 * one in a field of the activity, then sets those fields back to null on unbind. The one-argument
 * constructor searches the window's decor view, so it can only find the views once the activity's
 * content view is set. Each lookup is required: a missing id or a view of the wrong class throws
 * and names the field. unbind works once and throws on any later call.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class NewRemindVoiceActivity_ViewBinding implements Unbinder {
  private NewRemindVoiceActivity target;

  @UiThread
  public NewRemindVoiceActivity_ViewBinding(NewRemindVoiceActivity target) {
    // Using the decor view as the root lets every lookup search the whole window rather than one
    // subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRemindVoiceActivity_ViewBinding(NewRemindVoiceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRemindVoiceEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_remindvoice_empty_layout, "field 'mRemindVoiceEmptyLayout'", FrameLayout.class);
    // Only this lookup keeps the plain View type, so its layout element may be of any View class.
    target.mRemindVoiceListLayout = Utils.findRequiredView(source, R.id.new_remindvoice_list_layout, "field 'mRemindVoiceListLayout'");
    target.mRemindVoiceList = Utils.findRequiredViewAsType(source, R.id.new_remindvoice_list, "field 'mRemindVoiceList'", VoiceListView.class);
    target.mRecordVolumeLayout = Utils.findRequiredViewAsType(source, R.id.record_volume_layout, "field 'mRecordVolumeLayout'", RelativeLayout.class);
    target.mIvRecordVolume = Utils.findRequiredViewAsType(source, R.id.iv_record_volume, "field 'mIvRecordVolume'", ImageView.class);
    target.mRecordViewGroup = Utils.findRequiredViewAsType(source, R.id.new_remindvoice_record, "field 'mRecordViewGroup'", ViewGroup.class);
    target.mRlRemindVoiceRecord = Utils.findRequiredViewAsType(source, R.id.rl_remindvoice_record, "field 'mRlRemindVoiceRecord'", RelativeLayout.class);
    target.mTvRemindVoiceRecord = Utils.findRequiredViewAsType(source, R.id.tv_remindvoice_record, "field 'mTvRemindVoiceRecord'", TextView.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'mIvRecord'", ImageView.class);
    target.mRecordTimeClock = Utils.findRequiredViewAsType(source, R.id.new_record_time_clock, "field 'mRecordTimeClock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRemindVoiceActivity target = this.target;
    // A second unbind lands here, because the first call cleared the reference just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the activity is no longer held even if a
    // later step fails.
    this.target = null;

    target.mTitleBar = null;
    target.mRemindVoiceEmptyLayout = null;
    target.mRemindVoiceListLayout = null;
    target.mRemindVoiceList = null;
    target.mRecordVolumeLayout = null;
    target.mIvRecordVolume = null;
    target.mRecordViewGroup = null;
    target.mRlRemindVoiceRecord = null;
    target.mTvRemindVoiceRecord = null;
    target.mIvRecord = null;
    target.mRecordTimeClock = null;
  }
}
