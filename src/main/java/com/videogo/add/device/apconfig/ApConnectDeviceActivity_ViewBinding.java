/*
 * Binds eleven views of the hotspot-connection activity into its fields and routes four clicks to
 * the single onViewClicked(View). Because all four share one handler, the activity must tell them
 * apart by the id of the view it receives. Every view kept in view1 to view4 has its listener
 * removed in unbind.
 */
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds ApConnectDeviceActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class ApConnectDeviceActivity_ViewBinding implements Unbinder {
  private ApConnectDeviceActivity target;
  private View view1;
  /**
   * view1 to view4 hold the four clickable views in binding order, so unbind can detach each
   * listener.
   */
  private View view2;
  private View view3;
  private View view4;

  @UiThread
  public ApConnectDeviceActivity_ViewBinding(ApConnectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApConnectDeviceActivity_ViewBinding(final ApConnectDeviceActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. The matching viewN keeps it afterwards.
    View view;
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mWifiPwd'", TextView.class);
    // Untyped lookup. The field holds whatever view has this id.
    target.mEnterSystemWifiCnfig = Utils.findRequiredView(source, R.id.enter_system_wifi_cnfig, "field 'mEnterSystemWifiCnfig'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", LinearLayout.class);
    target.mBottonView = Utils.findRequiredView(source, R.id.botton_view, "field 'mBottonView'");
    // Bound both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.not_find_device_ap, "field 'mNotFindDeviceAp' and method 'onViewClicked'");
    target.mNotFindDeviceAp = Utils.castView(view, R.id.not_find_device_ap, "field 'mNotFindDeviceAp'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.mPlaybackProgressBar = Utils.findRequiredViewAsType(source, R.id.playback_progress_bar, "field 'mPlaybackProgressBar'", PlaybackProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.icon_replay, "field 'mIconReplay' and method 'onViewClicked'");
    target.mIconReplay = Utils.castView(view, R.id.icon_replay, "field 'mIconReplay'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_back_img, "field 'mVideoBackImg' and method 'onViewClicked'");
    // Stored as a plain View, with no cast.
    target.mVideoBackImg = view;
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayerParentBiew = Utils.findRequiredView(source, R.id.player_parent_biew, "field 'mPlayerParentBiew'");
    // enter_system_wifi_config is a different id from the enter_system_wifi_cnfig field above. It
    // is bound for clicks only, with no field.
    view = Utils.findRequiredView(source, R.id.enter_system_wifi_config, "method 'onViewClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApConnectDeviceActivity target = this.target;
    // A second unbind throws, so each binding is released exactly once.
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
    // Each listener is removed so the views stop calling the released activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
