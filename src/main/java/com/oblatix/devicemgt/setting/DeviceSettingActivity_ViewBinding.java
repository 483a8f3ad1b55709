/*
 * Connects a DeviceSettingActivity to its settings layout. The constructor looks up each required
 * view by resource id and stores it in a field of the activity. For clickable rows and buttons it
 * also installs a debouncing listener that forwards the click to a no-argument handler method on
 * the activity. Those clicked views are kept in this object's own fields so that unbind can later
 * detach their listeners. unbind clears every activity field and every listener and drops the
 * activity reference, so each binding is cleared once; a second unbind throws.
 */
package com.oblatix.devicemgt.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.GroupLayout;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. It is set to null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private DeviceSettingActivity target;

  /**
   * Each of these nineteen fields holds the exact view a click listener was set on, paired
   * one-to-one with a handler on the activity. unbind uses these fields because it nulls the
   * activity's fields before it removes the listeners.
   */
  private View detectionLayoutClickView;
  private View bellCallButtonClickView;
  private View doorbellChimeLlyClickView;
  private View socketLogLayoutClickView;
  private View socketLightLayoutClickView;
  private View timeSchedulePlanLayoutClickView;
  private View socketRecoverBtnClickView;
  private View batteryLlyClickView;
  private View autoSleepBtnClickView;
  private View whistleLayoutClickView;
  private View aboutDeviceLlClickView;
  private View deleteDeviceBtClickView;
  private View pictureFilpLlClickView;
  private View facemarkButtonClickView;
  private View noBodyRemindLayoutClickView;
  private View carrierNetworkLayoutClickView;
  private View doorbellPowerModeLlyClickView;
  private View doorbellPowerModeRetryClickView;
  private View deviceLogLayoutClickView;

  /**
   * Binds against the window's decor view, so the whole content tree is searched. The activity's
   * layout must already be set, or the required lookups fail for views that do not exist yet.
   */
  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main binding path, usable with any root view that contains every id looked up below. Each
   * statement only reads from source and writes one field or listener, so no lookup depends on an
   * earlier one.
   */
  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    // Reused for every id that carries both a field and a click handler, so it always refers to
    // the view looked up most recently.
    View view;
    // findRequiredView throws rather than returning null when the id is absent. The quoted
    // description names both the field and the handler, so the exception message points at the
    // binding that failed.
    view = Utils.findRequiredView(source, R.id.detection_layout, "field 'mHumanDetectionLayout' and method 'OnClickDetection'");
    // castView checks the found view against ViewGroup and throws with a similar message if the
    // layout uses an incompatible class. A layout edit that changes a widget's type therefore
    // fails here at bind time instead of later at first use.
    target.mHumanDetectionLayout = Utils.castView(view, R.id.detection_layout, "field 'mHumanDetectionLayout'", ViewGroup.class);
    // Kept apart from the activity field so that unbind can still reach this view after the
    // activity fields are nulled.
    detectionLayoutClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap runs the handler once. The anonymous class captures target,
    // which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDetection();
      }
    });
    // Display-only views are looked up and type-checked in one step; they get no listener and no
    // entry among the click-view fields.
    target.mDetectionTv = Utils.findRequiredViewAsType(source, R.id.detection_text, "field 'mDetectionTv'", TextView.class);
    target.mReciveDoorBellLayout = Utils.findRequiredViewAsType(source, R.id.bell_call_layout, "field 'mReciveDoorBellLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bell_call_button, "field 'mBellCallBtn' and method 'OnClickBellCall'");
    target.mBellCallBtn = Utils.castView(view, R.id.bell_call_button, "field 'mBellCallBtn'", Button.class);
    bellCallButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBellCall();
      }
    });
    target.videoModeProgress = Utils.findRequiredViewAsType(source, R.id.video_mode_progress, "field 'videoModeProgress'", ProgressBar.class);
    target.mVideoModeRetry = Utils.findRequiredViewAsType(source, R.id.video_mode_retry, "field 'mVideoModeRetry'", TextView.class);
    target.mOfflineCameraNotifyLly = Utils.findRequiredViewAsType(source, R.id.offline_camera_notify_lly, "field 'mOfflineCameraNotifyLly'", LinearLayout.class);
    target.mOfflineDeviceNotifyButton = Utils.findRequiredViewAsType(source, R.id.offline_device_notify_button, "field 'mOfflineDeviceNotifyButton'", Button.class);
    target.mLanConfigLly = Utils.findRequiredViewAsType(source, R.id.lan_config_lly, "field 'mLanConfigLly'", LinearLayout.class);
    target.mBindCameraLayout = Utils.findRequiredViewAsType(source, R.id.bindcamera_layout, "field 'mBindCameraLayout'", ViewGroup.class);
    target.mBindCameraName = Utils.findRequiredViewAsType(source, R.id.bindcamera_name, "field 'mBindCameraName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly' and method 'OnClickDoorBellChime'");
    target.mDoorbellChimeLly = Utils.castView(view, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly'", LinearLayout.class);
    doorbellChimeLlyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDoorBellChime();
      }
    });
    target.mDoorbellChimeState = Utils.findRequiredViewAsType(source, R.id.doorbell_chime_state, "field 'mDoorbellChimeState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.socket_log_layout, "field 'mSocketLogLayout' and method 'OnClickSocketLog'");
    // No cast here: the activity field receives the plain View, so only View methods are
    // guaranteed on it. The socket light row, the schedule row and the power-mode retry view are
    // stored the same way.
    target.mSocketLogLayout = view;
    socketLogLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSocketLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.socket_light_layout, "field 'mSocketLightLayout' and method 'OnClickSocketLight'");
    target.mSocketLightLayout = view;
    socketLightLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSocketLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_schedule_plan_layout, "field 'mTImeSchedulePlanLayout' and method 'onClickTimeSchedulePlan'");
    target.mTImeSchedulePlanLayout = view;
    timeSchedulePlanLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimeSchedulePlan();
      }
    });
    target.mSocketLightState = Utils.findRequiredViewAsType(source, R.id.socket_light_state, "field 'mSocketLightState'", TextView.class);
    // Untyped required lookup: the view must exist, but its class is not checked.
    target.mSocketRecoverLayout = Utils.findRequiredView(source, R.id.socket_recover_layout, "field 'mSocketRecoverLayout'");
    view = Utils.findRequiredView(source, R.id.socket_recover_btn, "field 'mSocketRecoverBtn' and method 'onSocketRecoverBtnClicked'");
    target.mSocketRecoverBtn = Utils.castView(view, R.id.socket_recover_btn, "field 'mSocketRecoverBtn'", Button.class);
    socketRecoverBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocketRecoverBtnClicked();
      }
    });
    target.mRouteStatusLightLayout = Utils.findRequiredViewAsType(source, R.id.route_status_light_layout, "field 'mRouteStatusLightLayout'", ViewGroup.class);
    target.mRouteStatusLightButton = Utils.findRequiredViewAsType(source, R.id.route_status_light_button, "field 'mRouteStatusLightButton'", Button.class);
    // The battery row routes to the generically named onViewClicked. Renaming that handler on the
    // activity means changing this call as well.
    view = Utils.findRequiredView(source, R.id.battery_lly, "field 'mBatteryLly' and method 'onViewClicked'");
    target.mBatteryLly = Utils.castView(view, R.id.battery_lly, "field 'mBatteryLly'", LinearLayout.class);
    batteryLlyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mBatteryState = Utils.findRequiredViewAsType(source, R.id.battery_state, "field 'mBatteryState'", TextView.class);
    target.mAutoSleepLly = Utils.findRequiredViewAsType(source, R.id.auto_sleep_lly, "field 'mAutoSleepLly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.auto_sleep_btn, "field 'mAutoSleepBtn' and method 'onAutoSleepBtnClicked'");
    target.mAutoSleepBtn = Utils.castView(view, R.id.auto_sleep_btn, "field 'mAutoSleepBtn'", Button.class);
    autoSleepBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoSleepBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.whistle_layout, "field 'mWhistleLayout' and method 'onWhistleClicked'");
    target.mWhistleLayout = Utils.castView(view, R.id.whistle_layout, "field 'mWhistleLayout'", LinearLayout.class);
    whistleLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhistleClicked();
      }
    });
    target.mWhistleProgressBar = Utils.findRequiredViewAsType(source, R.id.whistle_progress, "field 'mWhistleProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.about_device_ll, "field 'mAboutDeviceLl' and method 'onClickAboutDevice'");
    target.mAboutDeviceLl = Utils.castView(view, R.id.about_device_ll, "field 'mAboutDeviceLl'", LinearLayout.class);
    aboutDeviceLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutDevice();
      }
    });
    // Delete runs straight from the click through the same debounce, so a rapid double tap reaches
    // onDeleteDevice only once.
    view = Utils.findRequiredView(source, R.id.delete_device_bt, "field 'mDeleteDevice' and method 'onDeleteDevice'");
    target.mDeleteDevice = Utils.castView(view, R.id.delete_device_bt, "field 'mDeleteDevice'", Button.class);
    deleteDeviceBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteDevice();
      }
    });
    target.mPictureFilpGroupLl = Utils.findRequiredViewAsType(source, R.id.picture_filp_group, "field 'mPictureFilpGroupLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.picture_filp_ll, "field 'mPictureFlipLl' and method 'onPictureFlip'");
    target.mPictureFlipLl = Utils.castView(view, R.id.picture_filp_ll, "field 'mPictureFlipLl'", LinearLayout.class);
    pictureFilpLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureFlip();
      }
    });
    target.facemarkParentLayout = Utils.findRequiredViewAsType(source, R.id.facemark_parent_layout, "field 'facemarkParentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.facemark_button, "field 'facemarkBt' and method 'onFacemarkEnable'");
    target.facemarkBt = Utils.castView(view, R.id.facemark_button, "field 'facemarkBt'", Button.class);
    facemarkButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacemarkEnable();
      }
    });
    target.mFaceMarkTv = Utils.findRequiredViewAsType(source, R.id.detail_face_mark_text, "field 'mFaceMarkTv'", TextView.class);
    // GroupLayout is a library view class, and castView verifies that the layout really uses it at
    // this id.
    target.broadbandSharingGroup = Utils.findRequiredViewAsType(source, R.id.broadband_sharing_group, "field 'broadbandSharingGroup'", GroupLayout.class);
    target.broadbandSharingLayout = Utils.findRequiredViewAsType(source, R.id.broadband_sharing, "field 'broadbandSharingLayout'", LinearLayout.class);
    target.broadbandSharingDetailLayout = Utils.findRequiredViewAsType(source, R.id.broadband_sharing_detail, "field 'broadbandSharingDetailLayout'", LinearLayout.class);
    target.broadbandSharingIntroduction = Utils.findRequiredViewAsType(source, R.id.broadband_sharing_introduction, "field 'broadbandSharingIntroduction'", TextView.class);
    target.broadbandSharingSwitch = Utils.findRequiredViewAsType(source, R.id.broadband_sharing_switch, "field 'broadbandSharingSwitch'", Button.class);
    view = Utils.findRequiredView(source, R.id.no_body_remind_layout, "field 'mNoBodyRemindLayout' and method 'onNoBodyRemindClick'");
    target.mNoBodyRemindLayout = Utils.castView(view, R.id.no_body_remind_layout, "field 'mNoBodyRemindLayout'", LinearLayout.class);
    noBodyRemindLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoBodyRemindClick();
      }
    });
    target.mNoBodyRemindStateTv = Utils.findRequiredViewAsType(source, R.id.no_body_remind_state, "field 'mNoBodyRemindStateTv'", TextView.class);
    target.mWhistleRetryImg = Utils.findRequiredViewAsType(source, R.id.whistle_retry, "field 'mWhistleRetryImg'", ImageView.class);
    target.mWhistleTV = Utils.findRequiredViewAsType(source, R.id.whistle_text, "field 'mWhistleTV'", TextView.class);
    target.mCurrentNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.current_network_layout, "field 'mCurrentNetWorkLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout' and method 'onCarrierNetWordClicked'");
    target.mCarrierNetWorkLayout = Utils.castView(view, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout'", LinearLayout.class);
    carrierNetworkLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarrierNetWordClicked();
      }
    });
    target.mCurrentNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.current_network_state, "field 'mCurrentNetWorkStateTv'", TextView.class);
    target.mCarrierNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.carrier_network_state, "field 'mCarrierNetWorkStateTv'", TextView.class);
    target.mCurrentNetWorkImg = Utils.findRequiredViewAsType(source, R.id.current_network_state_singnal, "field 'mCurrentNetWorkImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doorbell_power_mode_Lly, "field 'mDoorbellPowerModeLly' and method 'OnClickDoorbellPowerMode'");
    target.mDoorbellPowerModeLly = Utils.castView(view, R.id.doorbell_power_mode_Lly, "field 'mDoorbellPowerModeLly'", LinearLayout.class);
    doorbellPowerModeLlyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDoorbellPowerMode();
      }
    });
    target.doorbellPowerModeState = Utils.findRequiredViewAsType(source, R.id.doorbell_power_mode_state, "field 'doorbellPowerModeState'", TextView.class);
    // Like the other untyped lookups, the progress view is only required to exist.
    target.doorbellProgress = Utils.findRequiredView(source, R.id.doorbell_power_mode_progress, "field 'doorbellProgress'");
    // The retry view is both stored and clickable. Its handler name differs from its field name,
    // so trace its click through onClickPowerModeChimeRetry.
    view = Utils.findRequiredView(source, R.id.doorbell_power_mode_retry, "field 'doorbellPowerModeRetry' and method 'onClickPowerModeChimeRetry'");
    target.doorbellPowerModeRetry = view;
    doorbellPowerModeRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPowerModeChimeRetry();
      }
    });
    target.doorbellPowerModeArrow = Utils.findRequiredView(source, R.id.doorbell_power_mode_arrow, "field 'doorbellPowerModeArrow'");
    view = Utils.findRequiredView(source, R.id.device_log_layout, "field 'mDeviceLogLayout' and method 'OnClickDeviceLogLayout'");
    target.mDeviceLogLayout = Utils.castView(view, R.id.device_log_layout, "field 'mDeviceLogLayout'", ViewGroup.class);
    deviceLogLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceLogLayout();
      }
    });
    // Last binding. A view field added to the activity needs a lookup here and a matching null in
    // unbind.
    target.mDeviceLanguageNext = Utils.findRequiredViewAsType(source, R.id.deviceLanguage_next, "field 'mDeviceLanguageNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any of the resets below, so this instance counts as unbound immediately.
    this.target = null;

    // The view references are released so the activity stops holding its old view tree. This list
    // mirrors every assignment in the constructor, including the display-only views.
    target.mHumanDetectionLayout = null;
    target.mDetectionTv = null;
    target.mReciveDoorBellLayout = null;
    target.mBellCallBtn = null;
    target.videoModeProgress = null;
    target.mVideoModeRetry = null;
    target.mOfflineCameraNotifyLly = null;
    target.mOfflineDeviceNotifyButton = null;
    target.mLanConfigLly = null;
    target.mBindCameraLayout = null;
    target.mBindCameraName = null;
    target.mDoorbellChimeLly = null;
    target.mDoorbellChimeState = null;
    target.mSocketLogLayout = null;
    target.mSocketLightLayout = null;
    target.mTImeSchedulePlanLayout = null;
    target.mSocketLightState = null;
    target.mSocketRecoverLayout = null;
    target.mSocketRecoverBtn = null;
    target.mRouteStatusLightLayout = null;
    target.mRouteStatusLightButton = null;
    target.mBatteryLly = null;
    target.mBatteryState = null;
    target.mAutoSleepLly = null;
    target.mAutoSleepBtn = null;
    target.mWhistleLayout = null;
    target.mWhistleProgressBar = null;
    target.mAboutDeviceLl = null;
    target.mDeleteDevice = null;
    target.mPictureFilpGroupLl = null;
    target.mPictureFlipLl = null;
    target.facemarkParentLayout = null;
    target.facemarkBt = null;
    target.mFaceMarkTv = null;
    target.broadbandSharingGroup = null;
    target.broadbandSharingLayout = null;
    target.broadbandSharingDetailLayout = null;
    target.broadbandSharingIntroduction = null;
    target.broadbandSharingSwitch = null;
    target.mNoBodyRemindLayout = null;
    target.mNoBodyRemindStateTv = null;
    target.mWhistleRetryImg = null;
    target.mWhistleTV = null;
    target.mCurrentNetWorkLayout = null;
    target.mCarrierNetWorkLayout = null;
    target.mCurrentNetWorkStateTv = null;
    target.mCarrierNetWorkStateTv = null;
    target.mCurrentNetWorkImg = null;
    target.mDoorbellPowerModeLly = null;
    target.doorbellPowerModeState = null;
    target.doorbellProgress = null;
    target.doorbellPowerModeRetry = null;
    target.doorbellPowerModeArrow = null;
    target.mDeviceLogLayout = null;
    target.mDeviceLanguageNext = null;

    // Each click view loses its listener before its field is cleared. The listener holds the
    // captured activity, so a view that outlived it would otherwise keep the activity reachable
    // and could still invoke its handlers.
    detectionLayoutClickView.setOnClickListener(null);
    detectionLayoutClickView = null;
    bellCallButtonClickView.setOnClickListener(null);
    bellCallButtonClickView = null;
    doorbellChimeLlyClickView.setOnClickListener(null);
    doorbellChimeLlyClickView = null;
    socketLogLayoutClickView.setOnClickListener(null);
    socketLogLayoutClickView = null;
    socketLightLayoutClickView.setOnClickListener(null);
    socketLightLayoutClickView = null;
    timeSchedulePlanLayoutClickView.setOnClickListener(null);
    timeSchedulePlanLayoutClickView = null;
    socketRecoverBtnClickView.setOnClickListener(null);
    socketRecoverBtnClickView = null;
    batteryLlyClickView.setOnClickListener(null);
    batteryLlyClickView = null;
    autoSleepBtnClickView.setOnClickListener(null);
    autoSleepBtnClickView = null;
    whistleLayoutClickView.setOnClickListener(null);
    whistleLayoutClickView = null;
    aboutDeviceLlClickView.setOnClickListener(null);
    aboutDeviceLlClickView = null;
    deleteDeviceBtClickView.setOnClickListener(null);
    deleteDeviceBtClickView = null;
    pictureFilpLlClickView.setOnClickListener(null);
    pictureFilpLlClickView = null;
    facemarkButtonClickView.setOnClickListener(null);
    facemarkButtonClickView = null;
    noBodyRemindLayoutClickView.setOnClickListener(null);
    noBodyRemindLayoutClickView = null;
    carrierNetworkLayoutClickView.setOnClickListener(null);
    carrierNetworkLayoutClickView = null;
    doorbellPowerModeLlyClickView.setOnClickListener(null);
    doorbellPowerModeLlyClickView = null;
    doorbellPowerModeRetryClickView.setOnClickListener(null);
    doorbellPowerModeRetryClickView = null;
    deviceLogLayoutClickView.setOnClickListener(null);
    deviceLogLayoutClickView = null;
  }
}
