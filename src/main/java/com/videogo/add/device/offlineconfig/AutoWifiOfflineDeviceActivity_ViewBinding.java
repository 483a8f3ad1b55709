/*
 * Connects AutoWifiOfflineDeviceActivity to its layout. Seven views are stored in the activity:
 * the voice-wave page with its send view, finish button, timer, status text, tip text and
 * animation view. Seven views get click listeners: back, retry, two line-connect buttons, help,
 * the send view and the finish button. All of them call onClick with the clicked view, so the
 * activity branches on its id.
 */
package com.videogo.add.device.offlineconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;

/**
 * Binds AutoWifiOfflineDeviceActivity's views and clicks to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class AutoWifiOfflineDeviceActivity_ViewBinding implements Unbinder {
  private AutoWifiOfflineDeviceActivity target;
  /**
   * view1 to view7 keep the click-bound views so that unbind can detach their listeners.
   */
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;

  @UiThread
  public AutoWifiOfflineDeviceActivity_ViewBinding(AutoWifiOfflineDeviceActivity target) {
    // The decor view is the search root, so setContentView must come before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoWifiOfflineDeviceActivity_ViewBinding(final AutoWifiOfflineDeviceActivity target, View source) {
    this.target = target;

    // The view is typed as a plain View, so any widget under send_voice_wave passes the type
    // check.
    target.sendoiceWave = Utils.findRequiredViewAsType(source, R.id.send_voice_wave, "field 'sendoiceWave'", View.class);
    // Any of these required lookups throws IllegalStateException if its id is absent or its class
    // does not match.
    target.mBtnVoiceWaveFinish = Utils.findRequiredViewAsType(source, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish'", Button.class);
    target.mPageVoiceWaveConfig = Utils.findRequiredViewAsType(source, R.id.page_voice_wave_config, "field 'mPageVoiceWaveConfig'", LinearLayout.class);
    target.mSoundWaveTimer = Utils.findRequiredViewAsType(source, R.id.sound_wave_time, "field 'mSoundWaveTimer'", TextView.class);
    target.mTvVoiceWaveStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_status, "field 'mTvVoiceWaveStatus'", TextView.class);
    target.mTvVoiceWaveTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_tip, "field 'mTvVoiceWaveTip'", TextView.class);
    target.mVoiceWaveAnimation = Utils.findRequiredViewAsType(source, R.id.voice_wave_animation, "field 'mVoiceWaveAnimation'", View.class);
    view1 = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    // Every listener here is a DebouncingOnClickListener. A quick tap on retry right after back is
    // dropped until the main thread has handled the first tap.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.btnRetry, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.btnLineConnet, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.btnLineConnetOk, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.help, "method 'onClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // send_voice_wave and btn_voice_wave_finish are looked up a second time here. Each lookup
    // returns the view already stored in sendoiceWave or mBtnVoiceWaveFinish.
    view6 = Utils.findRequiredView(source, R.id.send_voice_wave, "method 'onClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7 = Utils.findRequiredView(source, R.id.btn_voice_wave_finish, "method 'onClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoWifiOfflineDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws.
    this.target = null;

    target.sendoiceWave = null;
    target.mBtnVoiceWaveFinish = null;
    target.mPageVoiceWaveConfig = null;
    target.mSoundWaveTimer = null;
    target.mTvVoiceWaveStatus = null;
    target.mTvVoiceWaveTip = null;
    target.mVoiceWaveAnimation = null;
    // Removing each listener frees the activity captured by its closure.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}
