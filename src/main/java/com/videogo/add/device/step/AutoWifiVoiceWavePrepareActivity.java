/*
 * Prepares sound-wave Wi-Fi configuration. It reads the DeviceConfigPrama from the intent and
 * fills the tip and device image from markers "T5" and "P4", with local defaults. Tapping the
 * smart-config checkbox compares the media volume with its maximum. Below maximum it only shows a
 * toast. At maximum it flags the param, starts AutoWifiConnectingActivity with it, and finishes.
 */
package com.videogo.add.device.step;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class AutoWifiVoiceWavePrepareActivity extends RootActivity {
    private static final String TAG = AutoWifiVoiceWavePrepareActivity.class.getName();
    @BindView(R.id.image_device)
    ImageView deviceImage;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.chb_smart_config)
    CheckBox chbSmartConfig;
    private WificonfigMediaManager mediaManager = null;

    /**
     * Taken from the param once in onCreate and used only to fill the tip and image.
     */
    private DeviceConfigInfo deviceConfigInfo;
    private DeviceConfigPrama configParam;
    private AudioManager audioManager;

    private boolean fromDeviceSetting;

    public AutoWifiVoiceWavePrepareActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiVoiceWavePrepareActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_voice_wave_activity);
        ButterKnife.bind(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_add_device_setup);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoWifiVoiceWavePrepareActivity.this.finish();
            }
        });

        // The intent must carry this extra. The param is later forwarded unchanged except for the
        // debug flag.
        this.configParam = (DeviceConfigPrama) Parcels.unwrap(this.getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        this.deviceConfigInfo = this.configParam.getDeviceConfigration();
        DeviceConfigInfo.dealTextView(this.deviceConfigInfo, this.tips, "T5", this.getString(R.string.auto_wifi_voice_vave_tip));
        DeviceConfigInfo.dealPicView(this.deviceConfigInfo, this.deviceImage, "P4", R.drawable.mobile_camera2x, this);

        // Kept for the volume check on each tap.
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // Volume keys control the same media stream that the tap checks.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.chb_smart_config)
    public void onViewClicked() {
        HikStat.onEvent(HikAction.ACTION_wifi_send_sound);
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum media volume. For example 12 of 15 gives 0.8 and shows the
        // toast, while 15 of 15 gives 1.0 and continues.
        float volRatio = ((float) current) * 1.0F / ((float) maxVolume);
        // The sound wave is only sent at full media volume
        if ((double) volRatio < 1.0D) {
            this.showToast(R.string.voice_too_low_tip);
        } else {
            this.fromDeviceSetting = this.configParam.isFromDeviceSetting();
            // Set on the shared param before starting the next screen, so
            // AutoWifiConnectingActivity receives it.
            this.configParam.setDebugSendSadp(true);
            ActivityUtil.startActivityWithConfig(this, AutoWifiConnectingActivity.class, this.configParam);
            // Finished so that going back from the connecting screen does not return here.
            this.finish();
        }
    }

    @Override
    public void onStop() {
        // Nulled after release, so a later onStop does not release it twice.
        if (this.mediaManager != null) {
            this.mediaManager.release();
            this.mediaManager = null;
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
