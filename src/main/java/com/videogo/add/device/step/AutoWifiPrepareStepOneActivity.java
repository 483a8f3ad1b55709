/*
 * Shows the first preparation step of adding a device over Wi-Fi, and its content comes from a
 * DeviceConfigInfo held inside the DeviceConfigPrama passed in the intent. When that info is
 * absent but a device type is known, GetDeviceConfigrationTask fetches it, stores it back into the
 * param, and the screen is drawn again. updateViews fills texts, image and the light-tip checkbox,
 * and sets connectMode, which onClick then uses to choose statistics events. From here the user
 * goes either to the config mode chosen by WifiConfigUtil, or to ResetIntroduceActivity. onStart
 * plays the configured prompt audio and onStop releases it.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.logScene.AddOpt;
import com.videogo.common.ActivityStack;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class AutoWifiPrepareStepOneActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = AutoWifiPrepareStepOneActivity.class.getName();
    private TextView topTip;
    private ImageView bgImage;
    Button nextButton;
    private TextView introduceButton;
    /**
     * Created anew in each onStart that has a config, and released in onStop.
     */
    private WificonfigMediaManager mediaManager = null;

    private String deviceType;
    private String deviceVersion;
    private DeviceConfigPrama configParam;
    private DeviceConfigInfo configInfo;
    /**
     * Set by updateViews to 0, or to 2 when the config's supportApMode is 2, and read by onClick
     * to pick which statistics event to log.
     */
    private int connectMode = 0;
    @BindView(R.id.ckb_fist_time)
    CheckBox mCkbFistTime;
    @BindView(R.id.tv_first_time)
    TextView mTvFirstTime;
    @BindView(R.id.lly_first_time_tip)
    LinearLayout llyFirstTimeTip;

    public AutoWifiPrepareStepOneActivity() {
        this.deviceVersion = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiPrepareStepOneActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_prepare_step_on);
        // Binding must follow setContentView so the annotated checkbox, text and tip container
        // exist; these three fields are null before this call.
        ButterKnife.bind(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_step_one_title);
        titleBar.addBackButton(new BackClickListener());

        // The intent must carry this extra, because every later step reads config info and device
        // type from the unwrapped param.
        this.configParam = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        this.configInfo = this.configParam.getDeviceConfigration();
        this.deviceType = this.configParam.getDeviceType();
        this.deviceVersion = this.configParam.getDeviceVersion();

        this.topTip = (TextView) findViewById(R.id.topTip);
        this.bgImage = (ImageView) findViewById(R.id.imageBg);
        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.introduceButton = (TextView) findViewById(R.id.btnIntroduce);
        this.nextButton.setOnClickListener(this);
        this.introduceButton.setOnClickListener(this);

        // The checkbox gates the next button, so every setChecked in updateViews or onViewClicked
        // also enables or disables it through this listener.
        mCkbFistTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                nextButton.setEnabled(b);
            }
        });
        // First pass uses whatever config came with the intent, possibly null, and is redrawn if
        // the fetch below succeeds.
        updateViews();
        DeviceAddReport.getInstance().reset();
        // Fetch only when no config arrived and a type is available. On failure the wait dialog
        // closes and the screen keeps its first drawing.
        if (this.configInfo == null && !TextUtils.isEmpty(this.deviceType)) {
            showWaitDialog();

            new GetDeviceConfigrationTask(this.deviceType, this.deviceVersion, new GetDeviceConfigrationTask.OnConfigrationCallBack() {
                @Override
                public void onGetFailed(int errorCode, String msg) {
                    LogUtil.d(TAG, "GetDeviceConfigrationTask errorCode" + errorCode + ",msg:" + msg);
                    dismissWaitDialog();
                }

                @Override
                public void onSuccess(DeviceConfigInfo configrationInfoResult) {
                    configInfo = configrationInfoResult;
                    // Stored into the param as well, so navigateToConfigMode passes the fetched
                    // config to the next screen.
                    configParam.setDeviceConfigration(configInfo);
                    updateViews();
                    dismissWaitDialog();
                }
            }).execute(new String[0]);
        }
        // Hardware volume keys adjust the media stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each dealTextView or dealPicView call gets a marker key and a local default. getApMaker
     * chooses between two keys, for example "T17" or "T1", based on configInfo. Calling it twice,
     * before and after a fetch, is safe because connectMode and the checkbox state are reset each
     * time.
     */
    private void updateViews() {
        String showString = getString(R.string.tip_setup_ok);
        String waveString = getString(R.string.device_setup_not_ok);
        String flashString = getString(R.string.blue_light_flash);
        this.connectMode = 0;
        DeviceConfigInfo.dealTextView(configInfo, this.topTip, DeviceConfigInfo.getApMaker(configInfo, "T17", "T1"), showString);

        DeviceConfigInfo.dealPicView(configInfo, this.bgImage, DeviceConfigInfo.getApMaker(configInfo, "P6", "P2"), R.drawable.device_default, this);

        // Mode 2 shows the light-flash confirmation. Otherwise the user continues without
        // confirming, and the next button reads device_setup_ok instead of next_button_txt.
        if (configInfo != null && configInfo.getSupportApMode() == 2) {

            this.connectMode = 2;
            DeviceConfigInfo.dealTextView(configInfo, mTvFirstTime, "T23", flashString);
            DeviceConfigInfo.dealTextView(configInfo, this.nextButton, DeviceConfigInfo.getApMaker(configInfo, "T18", "T2"), this.getString(R.string.next_button_txt));

            // Without a light tip the user does not need to confirm it before continuing
            if (configInfo != null && (configInfo.isHidden("T23") || !configInfo.isSupportLightTips())) {
                llyFirstTimeTip.setVisibility(View.GONE);
                mCkbFistTime.setChecked(true);
                nextButton.setEnabled(true);
            } else {
                // Unchecked here, so the listener keeps next disabled until the user ticks the box
                // or taps its text or container.
                mCkbFistTime.setChecked(false);
                nextButton.setEnabled(false);
                llyFirstTimeTip.setVisibility(View.VISIBLE);
            }

        } else {

            mCkbFistTime.setChecked(true);
            nextButton.setEnabled(true);
            llyFirstTimeTip.setVisibility(View.GONE);
            DeviceConfigInfo.dealTextView(configInfo, this.nextButton, DeviceConfigInfo.getApMaker(configInfo, "T18", "T2"), this.getString(R.string.device_setup_ok));

        }

        DeviceConfigInfo.dealTextView(configInfo, this.introduceButton, DeviceConfigInfo.getApMaker(configInfo, "T19", "T3"), waveString, true);
    }

    /**
     * Both buttons log an event chosen by connectMode, for example mode 2 logs light_flash for
     * next and light_no_flash for the introduce text. Next continues into config mode with the
     * original extras and the, possibly updated, param.
     */
    @Override
    public void onClick(View vi) {
        int id = vi.getId();
        if (id == R.id.btnNext) {
            if (this.connectMode == 1) {
                HikStat.onEvent(HikAction.ACTION_initialize_hear_voice);
            } else if (this.connectMode == 2) {
                HikStat.onEvent(HikAction.ACTION_initialize_light_flash);
            } else {
                HikStat.onEvent(HikAction.ACTION_initialize_first_connect);
            }
            WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), this.configParam);
        } else if (id == R.id.btnIntroduce) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.PREPARE_RESET;
            AddOblatixSceneLog.logOperation(builder.build());
            if (this.connectMode == 1) {
                HikStat.onEvent(HikAction.ACTION_initialize_hear_no_voice);
            } else if (this.connectMode == 2) {
                HikStat.onEvent(HikAction.ACTION_initialize_light_no_flash);
            } else {
                HikStat.onEvent(HikAction.ACTION_initialize_not_first_connect);
            }
            Intent mCIntent = new Intent(this, ResetIntroduceActivity.class);
            mCIntent.putExtra(ResetIntroduceActivity.pageFromKey, ResetIntroduceActivity.pageFromSetting);
            // All current extras are copied. Config info is added separately because it may have
            // been fetched here after launch, and so be absent from those extras.
            mCIntent.putExtras(this.getIntent());
            if (this.configInfo != null) {
                mCIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_CONFIG_INFO", Parcels.wrap(this.configInfo));
            }
            this.startActivity(mCIntent);
        }
    }

    /**
     * Audio is chosen by marker "S17" or "S1". When the config arrives by fetch after this has
     * run, nothing plays until the next onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.configInfo != null) {
            this.mediaManager = new WificonfigMediaManager();
            this.mediaManager.playAudio(this.configInfo.getPicUrl(DeviceConfigInfo.getApMaker(this.configInfo, "S17", "S1")));
        }

    }

    @Override
    public void onStop() {
        // Released before super.onStop so playback stops when the screen leaves view.
        if (this.mediaManager != null) {
            this.mediaManager.release();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A RESULT_OK for request 1000 or 1001 continues into config mode just like the next button;
     * any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), this.configParam);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), this.configParam);
        }

    }

    /**
     * Tapping the label or tip container toggles the checkbox, and its listener then updates the
     * next button.
     */
    @OnClick({R.id.tv_first_time, R.id.lly_first_time_tip})
    public void onViewClicked() {
        mCkbFistTime.setChecked(!mCkbFistTime.isChecked());
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            AutoWifiPrepareStepOneActivity.this.finish();
        }
    }
}
