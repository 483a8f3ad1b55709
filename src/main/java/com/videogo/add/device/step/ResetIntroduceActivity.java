/*
 * Runs the first reset-instruction screen of the device-adding flow. onCreate unwraps the
 * DeviceConfigPrama from the intent and works out the device type, preferring the model of a
 * device DeviceManager already knows. It then draws the screen through refreshView. If no config
 * was passed in, GetDeviceConfigrationTask fetches one in the background, stores it in configPrama
 * and redraws. When opened from device settings, an audio prompt plays in onStart, or in the fetch
 * callback if the config arrives while the screen is started, and onStop releases it. Next stores
 * wired/Wi-Fi support in configPrama and forwards it to AutoWifiNetConfigActivity for door locks
 * or to ResetStepTwoActivity otherwise.
 */
package com.videogo.add.device.step;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.R2;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

@Route(path = "/adddevice/ResetIntroduceActivity", extras = 5)
public class ResetIntroduceActivity extends BaseActivity {

    /**
     * Intent extra key, also read by ResetStepTwoActivity; it is 0 when absent, which matches
     * neither pageFromReset nor pageFromSetting.
     */
    public static String pageFromKey = "page_from";//页面来源
    public static int pageFromReset = 1;
    public static int pageFromSetting = 2;//设置页面
    @BindView(R2.id.deviceImage)
    ImageView deviceImage;
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.topTip)
    TextView topTip;
    /**
     * Copied from configPrama; together with pageFrom == pageFromSetting it decides whether the
     * audio prompt plays, and on its own it ends the log scene in onCreate.
     */
    boolean fromDeviceSetting;
    @BindView(R2.id.btnNext)
    Button btnNext;
    /**
     * A new instance is made each time a prompt plays; onStop releases the most recent one.
     */
    WificonfigMediaManager wifiMediaManager;
    /**
     * True between onStart and onStop, so the async fetch callback plays audio only while the
     * screen is started.
     */
    private boolean started;
    /**
     * Shared parameters for the whole flow; this screen fills in the config, supportWifi and
     * supportLine before passing it on.
     */
    DeviceConfigPrama configPrama;

    DeviceModel deviceModel;
    int pageFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate; ResetStepTwoActivity later calls
        // finishActivitiesOfClass with this class.
        ActivityStack.getInstance().putNamedActivity(ResetIntroduceActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_reset);
        ButterKnife.bind(this);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_reset_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry this parcel, because configPrama is used right away with no null
        // check.
        configPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceId = configPrama.getDeviceId();
        deviceType = configPrama.getDeviceType();
        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        // A known device's model overrides the type from the parameters, so deviceModel and the
        // door-lock checks follow the real model.
        if (null != deviceInfo) {
            deviceType = deviceInfo.getModel();
        }
        fromDeviceSetting = configPrama.isFromDeviceSetting();
        // Null for an unrecognised type, so every door-lock check tests for null first.
        deviceModel = DeviceModel.getDeviceModel(deviceType);
        pageFrom = getIntent().getIntExtra(pageFromKey, 0);
        //LOG
        AddOblatixSceneLog.setDeviceConfig(configPrama);
        if (fromDeviceSetting) {
            AddOblatixSceneLog.endScene();
        }

        refreshView();
        // Fetches only when no config was passed, a type is known and the add mode is not
        // MODE_SKIP_CONFIG; otherwise the screen keeps what refreshView drew.
        if (configPrama.getDeviceConfigration() == null && !TextUtils.isEmpty(deviceType) && AddPramasManage.getInstance().addMode != AddPramasManage.MODE_SKIP_CONFIG) {
            String version = null;
            if (deviceInfo != null) {
                version = deviceInfo.getVersion();
            }
            new GetDeviceConfigrationTask(deviceType, version, new GetDeviceConfigrationTask.OnConfigrationCallBack() {

                @Override
                public void onSuccess(DeviceConfigInfo deviceConfigInfo) {
                    // Storing it in configPrama lets later screens receive the fetched config;
                    // refreshView then redraws with it.
                    configPrama.setDeviceConfigration(deviceConfigInfo);
                    AddOblatixSceneLog.setDeviceConfig(configPrama);
                    refreshView();

                    // onStart may already have run with no config and played nothing, so the
                    // prompt is played here once the config exists.
                    if (started && (fromDeviceSetting || pageFrom == pageFromSetting)) {

                        if (configPrama != null) {
                            wifiMediaManager = new WificonfigMediaManager();
                            // Door locks always use the "S4" key; other devices choose between
                            // "S20" and "S4" through getApMaker.
                            if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
                                wifiMediaManager.playAudio(configPrama.getDeviceConfigration().getPicUrl("S4"));
                            } else {
                                wifiMediaManager.playAudio(configPrama.getDeviceConfigration().getPicUrl(DeviceConfigInfo.getApMaker(configPrama.getDeviceConfigration(), "S20", "S4")));
                            }
                        }
                    }
                }

                @Override
                public void onGetFailed(int errorCode, String msg) {
                    // A failure is only logged, and the screen keeps the text and image drawn
                    // before the fetch.
                    LogUtil.errorLog("ResetIntroduceActivity", "GetDeviceConfigrationTask errorCode" + errorCode + ",msg:" + msg);
                }
            }).execute();
        }

        // Lets the hardware volume keys change the media stream that the prompts play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //埋点
        DeviceAddReport.getInstance().reset();
    }

    /**
     * Runs once at creation, when the config may still be null, and again after a fetch; each
     * helper call gets the config, a key and a local fallback string or drawable.
     */
    final void refreshView() {
        //门锁
        if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
            mTitleBar.setTitle(R.string.wifi_set);
            deviceImage.setImageResource(R.drawable.connect_reset_1);
            DeviceConfigInfo.dealTextView(configPrama.getDeviceConfigration(), topTip, "T4", getString(R.string.set_doorlock_wifi_network_need_reset_the_gateway));
            DeviceConfigInfo.dealPicView(configPrama.getDeviceConfigration(), deviceImage, "P3", R.drawable.connect_reset_1, this);
            btnNext.setText(R.string.next_button_txt);
        } else {
            mTitleBar.setTitle(R.string.device_reset_title);
            btnNext.setText(R.string.next_button_txt);
            DeviceConfigInfo.dealTextView(configPrama.getDeviceConfigration(), topTip, DeviceConfigInfo.getApMaker(configPrama.getDeviceConfigration(), "T20", "T4"), getString(R.string.device_reset_tip));
            DeviceConfigInfo.dealPicView(configPrama.getDeviceConfigration(), deviceImage, "P3", R.drawable.device_reset, this);
        }
    }

    private String deviceId, deviceType;
    private DeviceInfoEx deviceInfo;

    @OnClick(R2.id.btnNext)
    public void onViewClicked() {
        // Logs the click before any navigation happens.
        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
        builder.operation = AddOpt.RESET1_NEXT;
        AddOblatixSceneLog.logOperation(builder.build());
        // Wi-Fi support is always set to true here, whatever the device.
        configPrama.setSupportWifi(true);
        boolean supportLine;
        // With no type, wired support is false; otherwise CameraUtil decides from the type string.
        if (null == deviceType) {
            supportLine = false;
        } else {
            supportLine = CameraUtil.isCameraSerial(deviceType);
            LogUtil.debugLog("ResetIntroduceActivity", "model = " + deviceType + ",isSupportNetWork  = " + supportLine);
        }
        configPrama.setSupportLine(supportLine);//是否支持有线
        // Uses the same door-lock test as refreshView, so the next screen matches the layout that
        // was shown.
        if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
            ActivityUtil.startActivityWithConfig(this, AutoWifiNetConfigActivity.class, configPrama);
        } else {
            ActivityUtil.startActivityWithConfig(this, ResetStepTwoActivity.class, configPrama);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Plays only when the config is already known; if it is still being fetched, onSuccess
        // plays the prompt instead.
        if (fromDeviceSetting || pageFrom == pageFromSetting) {

            if (configPrama.getDeviceConfigration() != null) {
                wifiMediaManager = new WificonfigMediaManager();
                if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
                    wifiMediaManager.playAudio(configPrama.getDeviceConfigration().getPicUrl("S4"));
                } else {
                    wifiMediaManager.playAudio(configPrama.getDeviceConfigration().getPicUrl(DeviceConfigInfo.getApMaker(configPrama.getDeviceConfigration(), "S20", "S4")));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing started stops a late fetch callback from starting audio while the screen is
        // stopped.
        started = false;
        if (wifiMediaManager != null) {
            wifiMediaManager.release();
        }
    }
}
