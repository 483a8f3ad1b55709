/*
 * Wires views from an inflated layout into the target activity's fields and routes clicks from
 * fourteen views to the activity's single onClick(View) handler. The constructor finds each view
 * by id under the source view and casts it where the field has a concrete type. It also keeps a
 * private reference to every clickable view. unbind later nulls the activity's fields and detaches
 * those listeners. It can succeed once per binder; a second call throws.
 */
package com.videogo.add.device.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;
import com.videogo.add.widget.AddProgressBar;

public class AutoWifiConnectingActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; nulled in unbind and used there as the marker that bindings were already
   * cleared.
   */
  private AutoWifiConnectingActivity target;

  /**
   * Each private ...View field keeps one clickable view so unbind can detach its listener,
   * including the four views bound only for clicks that have no activity field.
   */
  private View btnBackView;

  private View cancelBtnView;

  private View btnFinishView;

  private View btnRetryView;

  private View btnVoiceWaveFinishView;

  private View btnConfigModeApView;

  private View moreConfigMethodView;

  private View moreConfigMethod2View;

  private View wifiConnectFailedTipView;

  private View contactTipView;

  private View lineConnectOkView;

  private View sendVoiceWaveView;

  private View apComplexResetView;

  private View apComplexConfigNetworkView;

  /**
   * Every lookup is required: Utils.findRequiredView throws if an id is absent from source, and
   * the description string only names the field or method in that error, so removing any of these
   * ids from the layout fails at bind time.
   */
  @UiThread
  public AutoWifiConnectingActivity_ViewBinding(final AutoWifiConnectingActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: find it, cast it into the typed field, remember it in the
    // private field, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'onClick'");
    // castView throws if the found view is not a Button, so the layout element type must match the
    // field type.
    target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share target.onClick(View); the activity tells them apart by the
        // view it receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views: found and type-checked in one call, with no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    // Checked against the custom AddProgressBar type, so the layout must use that widget here.
    target.mImgAnimation = Utils.findRequiredViewAsType(source, R.id.imgAnimation, "field 'mImgAnimation'", AddProgressBar.class);
    target.mErrorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'mErrorImg'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
    target.tvStatusRegister = Utils.findRequiredViewAsType(source, R.id.tvStatusRegister, "field 'tvStatusRegister'", TextView.class);
    target.tvStatusAdd = Utils.findRequiredViewAsType(source, R.id.tvStatusAdd, "field 'tvStatusAdd'", TextView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", TextView.class);
    target.mSoundWaveTimer = Utils.findRequiredViewAsType(source, R.id.sound_wave_timer, "field 'mSoundWaveTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = Utils.castView(view, R.id.btnFinish, "field 'mBtnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPageAddDevice = Utils.findRequiredViewAsType(source, R.id.page_add_device, "field 'mPageAddDevice'", LinearLayout.class);
    target.mImgLineConnectGuid = Utils.findRequiredViewAsType(source, R.id.imgLineConnectGuid, "field 'mImgLineConnectGuid'", ImageView.class);
    target.mPageLinePrepare = Utils.findRequiredViewAsType(source, R.id.page_line_prepare, "field 'mPageLinePrepare'", LinearLayout.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.help, "field 'mHelp'", TextView.class);
    target.mHelp2 = Utils.findRequiredViewAsType(source, R.id.help2, "field 'mHelp2'", TextView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'mErrorPageRetry' and method 'onClick'");
    target.mErrorPageRetry = Utils.castView(view, R.id.btnRetry, "field 'mErrorPageRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvStatusFailed = Utils.findRequiredViewAsType(source, R.id.tvStatusFailed, "field 'mTvStatusFailed'", TextView.class);
    target.mPageVoiceWaveConfig = Utils.findRequiredViewAsType(source, R.id.page_voice_wave_config, "field 'mPageVoiceWaveConfig'", LinearLayout.class);
    target.mTvVoiceWaveStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_status, "field 'mTvVoiceWaveStatus'", TextView.class);
    target.mTvVoiceWaveTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_tip, "field 'mTvVoiceWaveTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish' and method 'onClick'");
    target.mBtnVoiceWaveFinish = Utils.castView(view, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish'", Button.class);
    btnVoiceWaveFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type is accepted at this id.
    target.mVoiceWaveAnimation = Utils.findRequiredView(source, R.id.voice_wave_animation, "field 'mVoiceWaveAnimation'");
    view = Utils.findRequiredView(source, R.id.btnConfigModeAp, "field 'btnConfigModeAp' and method 'onClick'");
    target.btnConfigModeAp = Utils.castView(view, R.id.btnConfigModeAp, "field 'btnConfigModeAp'", Button.class);
    btnConfigModeApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_config_method, "field 'mMoreConfigMethod' and method 'onClick'");
    target.mMoreConfigMethod = Utils.castView(view, R.id.more_config_method, "field 'mMoreConfigMethod'", TextView.class);
    moreConfigMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_config_method2, "field 'mMoreConfigMethod2' and method 'onClick'");
    target.mMoreConfigMethod2 = Utils.castView(view, R.id.more_config_method2, "field 'mMoreConfigMethod2'", TextView.class);
    moreConfigMethod2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Also a plain View without a listener.
    target.mExtraElse = Utils.findRequiredView(source, R.id.extra_else, "field 'mExtraElse'");
    view = Utils.findRequiredView(source, R.id.add_wifi_connect_failed_tip, "field 'mApWifiConnectFailedQTip' and method 'onClick'");
    target.mApWifiConnectFailedQTip = Utils.castView(view, R.id.add_wifi_connect_failed_tip, "field 'mApWifiConnectFailedQTip'", TextView.class);
    wifiConnectFailedTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPageApNetComplex = Utils.findRequiredViewAsType(source, R.id.page_ap_net_complex, "field 'mPageApNetComplex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvContactTip, "field 'mTvContactTip' and method 'onClick'");
    target.mTvContactTip = Utils.castView(view, R.id.tvContactTip, "field 'mTvContactTip'", TextView.class);
    contactTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Click-only binding: there is no activity field, so the message names only the method, and
    // the view is reachable later only through lineConnectOkView.
    view = Utils.findRequiredView(source, R.id.btnLineConnetOk, "method 'onClick'");
    lineConnectOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_voice_wave, "method 'onClick'");
    sendVoiceWaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_complex_reset, "method 'onClick'");
    apComplexResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_complex_config_network, "method 'onClick'");
    apComplexConfigNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the target first, then nulls the activity's view fields, then detaches listeners and
   * drops the kept views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AutoWifiConnectingActivity target = this.target;
    // After the first call target is null, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so even a failure partway through leaves later calls rejected.
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity holds no views after
    // unbind and touching them then gives a NullPointerException.
    target.mBtnBack = null;
    target.mCancelBtn = null;
    target.mTvTitle = null;
    target.mImgAnimation = null;
    target.mErrorImg = null;
    target.mTvStatus = null;
    target.tvStatusRegister = null;
    target.tvStatusAdd = null;
    target.mTimer = null;
    target.mSoundWaveTimer = null;
    target.mBtnFinish = null;
    target.mPageAddDevice = null;
    target.mImgLineConnectGuid = null;
    target.mPageLinePrepare = null;
    target.mHelp = null;
    target.mHelp2 = null;
    target.mPageError = null;
    target.mErrorPageRetry = null;
    target.mTvStatusFailed = null;
    target.mPageVoiceWaveConfig = null;
    target.mTvVoiceWaveStatus = null;
    target.mTvVoiceWaveTip = null;
    target.mBtnVoiceWaveFinish = null;
    target.mVoiceWaveAnimation = null;
    target.btnConfigModeAp = null;
    target.mMoreConfigMethod = null;
    target.mMoreConfigMethod2 = null;
    target.mExtraElse = null;
    target.mApWifiConnectFailedQTip = null;
    target.mPageApNetComplex = null;
    target.mTvContactTip = null;

    // Removing each listener stops the view from calling back into the activity that the anonymous
    // listener captured.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnVoiceWaveFinishView.setOnClickListener(null);
    btnVoiceWaveFinishView = null;
    btnConfigModeApView.setOnClickListener(null);
    btnConfigModeApView = null;
    moreConfigMethodView.setOnClickListener(null);
    moreConfigMethodView = null;
    moreConfigMethod2View.setOnClickListener(null);
    moreConfigMethod2View = null;
    wifiConnectFailedTipView.setOnClickListener(null);
    wifiConnectFailedTipView = null;
    contactTipView.setOnClickListener(null);
    contactTipView = null;
    lineConnectOkView.setOnClickListener(null);
    lineConnectOkView = null;
    sendVoiceWaveView.setOnClickListener(null);
    sendVoiceWaveView = null;
    apComplexResetView.setOnClickListener(null);
    apComplexResetView = null;
    apComplexConfigNetworkView.setOnClickListener(null);
    apComplexConfigNetworkView = null;
  }
}
