package com.videogo.add.device.apconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.videogo.add.widget.PlaybackProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ApConnectDeviceActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ApConnectDeviceActivity_ViewBinding implements Unbinder {
  private ApConnectDeviceActivity target;

  @UiThread
  public ApConnectDeviceActivity_ViewBinding(ApConnectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApConnectDeviceActivity_ViewBinding(ApConnectDeviceActivity target, View source) {
    this.target = target;

    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mWifiPwd'", TextView.class);
    target.mEnterSystemWifiCnfig = Utils.findRequiredView(source, R.id.enter_system_wifi_cnfig, "field 'mEnterSystemWifiCnfig'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", LinearLayout.class);
    target.mBottonView = Utils.findRequiredView(source, R.id.botton_view, "field 'mBottonView'");
    target.mNotFindDeviceAp = Utils.findRequiredViewAsType(source, R.id.not_find_device_ap, "field 'mNotFindDeviceAp'", TextView.class);
    target.mPlaybackProgressBar = Utils.findRequiredViewAsType(source, R.id.playback_progress_bar, "field 'mPlaybackProgressBar'", PlaybackProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mIconReplay = Utils.findRequiredViewAsType(source, R.id.icon_replay, "field 'mIconReplay'", ImageView.class);
    target.mVideoBackImg = Utils.findRequiredView(source, R.id.video_back_img, "field 'mVideoBackImg'");
    target.mPlayerParentBiew = Utils.findRequiredView(source, R.id.player_parent_biew, "field 'mPlayerParentBiew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApConnectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiName = null;
    target.mWifiPwd = null;
    target.mEnterSystemWifiCnfig = null;
    target.mProgressBar = null;
    target.mBottonView = null;
    target.mNotFindDeviceAp = null;
    target.mPlaybackProgressBar = null;
    target.mVideoView = null;
    target.mIconReplay = null;
    target.mVideoBackImg = null;
    target.mPlayerParentBiew = null;
  }
}
