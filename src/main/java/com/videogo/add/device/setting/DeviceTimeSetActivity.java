/*
 * Shows the settings page for a newly added device and sends its time zone, daylight saving, time
 * format, language, microphone and cloud storage choices in one submit. onCreate looks the device
 * up in DeviceManager by the intent's device id, picks a starting time zone from the phone's raw
 * UTC offset, and shows only the rows the device supports. Picker results and a language event
 * update the fields and views that SubmitTask later reads. CheckCloundService runs once at start
 * to decide whether the cloud row is shown and pre-checked. SubmitTask then applies each supported
 * setting in the background and routes onward by model. When the device has a camera channel, a
 * live preview plays, restarted on resume and stopped on stop.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.xrouter.XRouter;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.addDevice.SimpleRealPlayControl;
import com.videogo.add.device.doorbell.ChimeRingTimeSettingActivity;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.eventbus.UpdateSelectLanguageWithDeviceEvent;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.CheckFreeopenRequest;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.devicemgr.CheckFreeopenResp;
import com.videogo.restful.model.devicemgr.CloudSwitchReq;
import com.videogo.restful.model.devicemgr.CloudSwitchResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.xrouter.navigator.MainNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备添加后的设置页面：时区、夏令时、时间格式、设备语言、麦克风、云存储
 */
public class DeviceTimeSetActivity extends RootActivity implements View.OnClickListener {
    /**
     * Device record looked up in onCreate; its language is written back here after a language
     * event or a successful language submit.
     */
    private DeviceInfoEx deviceInfo;
    private Button finishButton;
    private View deviceZoneLayout, timeZoneLayout, daylightSavingLayout, daylightSavingButton, timePatternLayout, languageLayout, microphoneButton;
    private ImageView languageNextImage, successImage;
    private TextView timeZoneText, timePatternText, languageText;
    private CheckBox cloudCheckBox;
    private View cloudServerLayout;
    private TextView deviceNameText, settingTipText, audioText;
    private View playView;
    /**
     * Device serial from the intent, used as the key for camera lookups, event matching, every
     * network call and every follow-up screen.
     */
    private String deviceId;
    /**
     * Daylight saving toggle, set to on by updateDaylightSaving and flipped by its button, then
     * sent as 1 or 0.
     */
    private boolean daylightSavingOn;
    /**
     * Microphone toggle, seeded from the device's sound status and sent as 1 or 0 on submit.
     */
    private boolean microphoneOn;
    /**
     * Chime type from the intent, 0 when absent; a value above 0 means a type was already chosen,
     * which changes the doorbell route after submit.
     */
    private int chimeType = 0;
    /**
     * Stays null until a format is picked; while null, the device's existing time format is
     * submitted.
     */
    private TimePaternData timePattern;
    /**
     * Time zone that is shown and submitted, replaced by the picker result.
     */
    private TimeZoneData timeZone;
    private View microphoneLayout;
    /**
     * Preview player, created only when a camera channel exists; otherwise it stays null and the
     * lifecycle calls skip it.
     */
    private SimpleRealPlayControl realPlayControl;
    private CameraInfoEx cameraInfo;

    /**
     * Receives a language chosen for a device and ignores events with no id or another device's
     * id, compared case-insensitively. Unlike the 1003 result path, it also stores the language in
     * deviceInfo, and because SubmitTask reads languageText, the new text is what gets sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSelectLanguageWithDeviceEvent updateSelectLanguageWithDeviceEvent) {
        LogUtil.debugLog("DeviceTimeSetActivity", "UpdateSelectLanguageWithDeviceEvent:");
        if (updateSelectLanguageWithDeviceEvent == null
                || TextUtils.isEmpty(updateSelectLanguageWithDeviceEvent.deviceId)
                || !deviceId.equalsIgnoreCase(updateSelectLanguageWithDeviceEvent.deviceId)) {//判断deviceId是否为空，是否和传进来的deviceId相同
            return;
        }
        //更改内存中语言为用户选择的语言
        deviceInfo.setLanguage(updateSelectLanguageWithDeviceEvent.language);
        //修改设备语言的UI（没有存到设备）
        languageText.setText(deviceInfo.getLanguage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_time_set_activity);
        EventBus.getDefault().register(this);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_add_device_setup);
        // Both extras fall back when absent: chimeType to 0 and deviceId to null.
        chimeType = getIntent().getIntExtra("com.mculaviewoneEXTRA_CHIME_TYPE", 0);
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        // Leaves the whole add flow when the device is unknown or supports neither time zone nor
        // language setting; return stops the rest of setup from running.
        if (deviceInfo == null || (deviceInfo.getSupportTimezone() != 1 && TextUtils.isEmpty(deviceInfo.getSupportLanguage()))) {
            onBackPressed();
            return;
        }

        //获取当前设备的CameraInfo
        List<CameraInfoEx> mCameraList = CameraManager.getInstance().getCameraInfoList(deviceId);
        // Only the first camera channel is used for the preview; with none, cameraInfo stays null
        // and the success image shows instead.
        if (mCameraList.size() > 0) {
            cameraInfo = mCameraList.get(0);
        }

        //时区偏移的小时数
        int hour = new GregorianCalendar().getTimeZone().getRawOffset() / 3600000;
        //获取小时后,剩余的分钟
        int min = new GregorianCalendar().getTimeZone().getRawOffset() % 3600000 / 60000;

        // The raw offset is in milliseconds and excludes daylight saving, and integer division
        // truncates toward zero. UTC+05:30 (19800000 ms) gives hour 5 and min 30, so the label is
        // "UTC+05:30"; UTC-03:30 gives -3 and -30, and abs() leaves the sign only in the symbol.
        // When hour is 0 the label is plain "UTC" and any minutes are dropped.
        String hourPart = "UTC";
        if (hour != 0) {
            String symbol = hour > 0 ? "+" : "-";
            hourPart = "UTC" + symbol + String.format("%02d:%02d", Math.abs(hour), Math.abs(min));
        }
        //1.从设备信息返回的时区code获取时区数据
        timeZone = TimeZoneManage.getInstance().findTimeZone(deviceInfo.getTzCode());
        //2.判断查到的值是否为空，时区值是否和hourPart相同
        if (timeZone == null || !timeZone.getTzValue().equals(hourPart)) {
            //3.在时区列表中，找到时区值和hourPart相同的对象
            for (TimeZoneData tzd : TimeZoneManage.getInstance().getTimeZoneList()) {
                // The phone's offset wins. The device's own zone is kept only if its value equals
                // the label; otherwise the first list entry with that label replaces it, and if
                // none matches, the device's zone stays.
                if (tzd.getTzValue().equals(hourPart)) {
                    timeZone = tzd;
                    break;
                }
            }
        }
        //4.如果还是没找到，就用根据设备返回的tzCode找到的值
        if (timeZone == null) {
            // Reached only when the device's code found nothing and no list entry matched, so this
            // repeats the same tzCode lookup.
            timeZone = TimeZoneManage.getInstance().findTimeZone(deviceInfo.getTzCode());
        }
        //UI界面初始化
        deviceNameText = (TextView) findViewById(R.id.device_name);
        playView = findViewById(R.id.rrl_play_view);
        successImage = (ImageView) findViewById(R.id.imgSuccess);
        //时区
        deviceZoneLayout = findViewById(R.id.deviceZoneLly);
        timeZoneLayout = findViewById(R.id.timeZoneLly);
        timeZoneText = (TextView) findViewById(R.id.timeZone);
        daylightSavingLayout = findViewById(R.id.daylightSavingLly);
        daylightSavingButton = findViewById(R.id.daylightSavingBtn);
        //时间格式
        timePatternLayout = findViewById(R.id.deviceTimePatternLly);
        timePatternText = (TextView) findViewById(R.id.deviceTimePattern);
        //设备语言
        languageLayout = findViewById(R.id.deviceLanguageLly);
        languageText = (TextView) findViewById(R.id.deviceLanguage);
        languageNextImage = (ImageView) findViewById(R.id.deviceLanguage_next);
        //麦克风
        audioText = (TextView) findViewById(R.id.audio_text);
        microphoneLayout = findViewById(R.id.microphoneLLy);
        microphoneButton = findViewById(R.id.microphoneBtn);
        //云存储
        cloudServerLayout = findViewById(R.id.cloud_server_layout);
        cloudCheckBox = (CheckBox) findViewById(R.id.cloud_ckb);
        settingTipText = (TextView) findViewById(R.id.device_settting_tip);
        findViewById(R.id.cloud_more).setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.finishBtn);

        //时区
        timeZoneLayout.setOnClickListener(this);
        daylightSavingButton.setOnClickListener(this);
        //时间格式
        timePatternLayout.setOnClickListener(this);
        //设备语言
        languageLayout.setOnClickListener(this);
        //完成
        finishButton.setOnClickListener(this);
        //麦克风
        microphoneButton.setOnClickListener(this);

        //是否支持时区设置
        if (deviceInfo.getSupportTimezone() == 1) {
            // The time zone row shows the chosen zone and the device's current time format, and
            // the zone decides whether the daylight saving row appears.
            deviceZoneLayout.setVisibility(View.VISIBLE);
            timeZoneText.setText(timeZone.getTzValue());
            timePatternText.setText(TimeFormatPicker.getFormatText(deviceInfo.getTimeFormat()));
            updateDaylightSaving(timeZone);
        } else {
            deviceZoneLayout.setVisibility(View.GONE);
        }

        // The language row shows when the device lists supported languages. The arrow and click
        // are enabled only with two or more comma-separated entries, so "en,fr" enables it and
        // "en" leaves it read-only.
        String sopa = deviceInfo.getSupportLanguage();
        if (!TextUtils.isEmpty(deviceInfo.getSupportLanguage())) {
            languageText.setText(deviceInfo.getLanguage());
            languageLayout.setVisibility(View.VISIBLE);
            String[] supportLanguageArr = sopa.split(",");
            if (supportLanguageArr != null && supportLanguageArr.length > 1) {
                languageNextImage.setVisibility(View.VISIBLE);
                languageLayout.setEnabled(true);
            } else {
                languageNextImage.setVisibility(View.GONE);
                languageLayout.setEnabled(false);
            }
        } else {
            languageLayout.setVisibility(View.GONE);
        }
        // A second pass hides the language row again when the device is offline, even if it lists
        // languages.
        boolean showLanguage = (!TextUtils.isEmpty(deviceInfo.getSupportLanguage())) && deviceInfo.isOnline();
        if (showLanguage) {
            languageText.setText(deviceInfo.getLanguage());
        } else {
            languageLayout.setVisibility(View.GONE);
        }

        //麦克风开关
        if (deviceInfo.getSupportAudioOnoff() == 1) {
            microphoneLayout.setVisibility(View.VISIBLE);
            // Sound status 1 starts the toggle on; any other value starts it off.
            microphoneOn = deviceInfo.getDeviceSoundStatus() == 1;
            if (microphoneOn) {
                audioText.setText(R.string.device_sleep_mike);
                microphoneButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                audioText.setText(R.string.off_by_default);
                microphoneButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            microphoneLayout.setVisibility(View.GONE);
        }
        // The settings tip appears only when the microphone or language row is visible.
        if (microphoneLayout.getVisibility() == View.VISIBLE || languageLayout.getVisibility() == View.VISIBLE) {
            settingTipText.setVisibility(View.VISIBLE);
        } else {
            settingTipText.setVisibility(View.GONE);
        }

        // Runs once per creation behind a wait dialog; its result decides the cloud row.
        new CheckCloundService().execute(deviceInfo.getDeviceID());
        //设备已添加
        deviceNameText.setText(R.string.device_add_camera_has_added);
        // The models that SubmitTask routes onward (chime support, A1S, WLB, W2D, C3A) get a "next
        // step" label; every other device leaves the add flow after submit.
        boolean hasNextStep = (deviceInfo.getSupportChime() == 1) || deviceInfo.getEnumModel() == DeviceModel.A1S || deviceInfo.getEnumModel() == DeviceModel.WLB
                || deviceInfo.getEnumModel() == DeviceModel.W2D || deviceInfo.getEnumModel() == DeviceModel.C3A;
        if (hasNextStep) {
            finishButton.setText(R.string.next_step);
        } else {
            finishButton.setText(R.string.device_add_view_camera);
        }
        // With a camera channel, the preview replaces the success image and starts playing at
        // once.
        if (cameraInfo != null) {
            playView.setVisibility(View.VISIBLE);
            successImage.setVisibility(View.GONE);
            realPlayControl = new SimpleRealPlayControl(this, deviceInfo, cameraInfo);
            realPlayControl.startRealPlay();
        } else {
            playView.setVisibility(View.GONE);
            successImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters from EventBus to pair with the register in onCreate; playback itself is stopped
     * in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        realPlayControl = null;
    }

    /**
     * For zones with daylight saving, shows the row and resets the toggle to on each time, so
     * applying such a zone discards a manual off. For other zones the row hides, but
     * daylightSavingOn keeps its last value and is still submitted.
     */
    private void updateDaylightSaving(TimeZoneData timeZoneData) {
        if (timeZoneData.isEnableSum()) {
            daylightSavingLayout.setVisibility(View.VISIBLE);
            daylightSavingOn = true;
            if (daylightSavingOn) {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes 1001 to 1003 tie each picker to its branch in onActivityResult. The
        // toggles change only local state and the button image; nothing reaches the device until
        // the finish button runs SubmitTask.
        int id = v.getId();
        if (id == R.id.timeZoneLly) {
            Intent intent = new Intent(this, ChooseTimeZoneActivity.class);
            // The current tzCode goes to the picker as its index extra.
            intent.putExtra("com.mculaviewone.EXTRA_INDEX", timeZone.getTzCode());
            startActivityForResult(intent, 1001);
        } else if (id == R.id.daylightSavingBtn) {
            daylightSavingOn = !daylightSavingOn;
            if (daylightSavingOn) {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else if (id == R.id.deviceTimePatternLly) {
            Intent intent = new Intent(this, ChooseTimeActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_INDEX", deviceInfo.getTimeFormat());
            startActivityForResult(intent, 1002);
        } else if (id == R.id.deviceLanguageLly) {
            // A1S devices open the RNActivityUtils language page, which returns no activity
            // result, and an empty current language is passed as an empty string. Other devices
            // use ChooseLanguageActivity with request 1003.
            if (!TextUtils.isEmpty(deviceInfo.getSupportLanguage())) {
                if (deviceInfo != null && deviceInfo.getEnumModel() == DeviceModel.A1S) {
                    //跳转rn语言
                    RNActivityUtils.startLanguageSetting(this, deviceInfo.getDeviceID(), deviceInfo.getSupportLanguage(), TextUtils.isEmpty(deviceInfo.getLanguage()) ? "" : deviceInfo.getLanguage());
                    return;
                }
                //选择设备语言
                Intent intent = new Intent(this, ChooseLanguageActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_LANGUAGE", deviceInfo.getSupportLanguage());
                startActivityForResult(intent, 1003);
            }
        } else if (id == R.id.microphoneBtn) {
            microphoneOn = !microphoneOn;
            if (microphoneOn) {
                microphoneButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                microphoneButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else if (id == R.id.cloud_more) {//云服务
            ActivityUtil.openCloudServiceIntro();
        } else if (id == R.id.finishBtn) {//完成，提交设置
            // Each tap starts a new SubmitTask, which reads the toggles and picks as they stand
            // when it runs.
            new SubmitTask().execute();
        }
    }

    /**
     * Restarts the preview only if a player already exists, pairing with onStop;
     * applyCustomRequirements then hides the cloud link on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (realPlayControl != null && realPlayControl.player != null) {
            realPlayControl.startRealPlay();
        }
        applyCustomRequirements();
    }

    /**
     * Hides the cloud service intro link whenever it is called; the null check covers layouts
     * without that view.
     */
    @Override
    public void applyCustomRequirements() {
        View view = findViewById(R.id.cloud_more);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (realPlayControl != null) {
            realPlayControl.stopPlay();
        }
    }

    /**
     * Results without data, such as a cancelled picker, are ignored, and resultCode is not
     * checked. A new zone also re-runs updateDaylightSaving, which can show or hide the daylight
     * saving row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 1001) {
            timeZone = (TimeZoneData) data.getSerializableExtra("com.mculaviewone.EXTRA_TIME_ZONE");
            timeZoneText.setText(timeZone.getTzValue());
            updateDaylightSaving(timeZone);
        } else if (data != null && requestCode == 1002) {
            timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
            timePatternText.setText(timePattern.getPatternStr());
        } else if (data != null && requestCode == 1003) {
            // Only the displayed text changes here; deviceInfo receives the language after a
            // successful submit.
            languageText.setText(data.getStringExtra("com.mculaviewone.EXTRA_LANGUAGE"));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Exits the entire add flow, not just this page; onCreate's early exit and the default route
     * after submit also use it.
     */
    @Override
    public void onBackPressed() {
        ActivityUtil.exitAddDevice();
        finish();
    }

    /**
     * 查询设备是否支持免费开通云存储
     */
    @SuppressWarnings("unchecked")
    class CheckCloundService extends HikAsyncTask {

        /**
         * Set only when the request throws; the check then reports false, so the cloud row hides.
         */
        int errorCode = 0;

        /**
         * Takes the device serial as its only parameter and returns whether free cloud opening is
         * available for it.
         */
        @Override
        public Object doInBackground(Object... params) {
            String deviceSerial = (String) params[0];
            try {
                VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                return ((Boolean) RestfulUtils.requestResult(new CheckFreeopenRequest(sdk, deviceSerial),
                        "/api/cloud/device/checkFreeopen", new CheckFreeopenResp(), false)).booleanValue();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                LogUtil.errorLog("DeviceTimeSetActivity", "查询是否支持云存储失败." + deviceSerial + ":" + errorCode);
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        /**
         * Records the serial in AddStaticPrama for later steps. When free opening is available,
         * the row shows and the box starts unchecked for devices with more than one camera channel
         * or the DIGITAL_VIDEO_RECORDER and NETWORK_VIDEO_RECORDER categories; any other device
         * starts checked, with the trial dialog flag set. When it is not available, the row hides
         * and the flag clears.
         */
        @Override
        public void onPostExecute(Object result) {
            Boolean checkResult = (Boolean) result;
            super.onPostExecute(checkResult);
            dismissWaitDialog();
            //记录当前设备的DeviceId
            AddStaticPrama.addedDeviceSerial = deviceInfo.getDeviceID();
            if (checkResult) {
                cloudServerLayout.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraInfoList(deviceId).size() > 1
                        || deviceInfo.getEnumModel().getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER
                        || deviceInfo.getEnumModel().getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER) {
                    cloudCheckBox.setChecked(false);
                } else {
                    AddStaticPrama.showCloudTryDialog = true;
                    cloudCheckBox.setChecked(true);
                }
            } else {
                cloudServerLayout.setVisibility(View.GONE);
                AddStaticPrama.showCloudTryDialog = false;
            }
        }
    }

    /**
     * 提交设置
     */
    @SuppressWarnings("unchecked")
    class SubmitTask extends HikAsyncTask {

        /**
         * Each result is null when that setting was not tried and true or false otherwise, so
         * onPostExecute reports only the ones tried. errorCode is shared, so the last failure's
         * code is the one shown.
         */
        private Boolean timeZoneResult = null;
        private int errorCode;
        private String language;
        private Boolean languageResult = null, audioResult = null, cloudResult = null;
        private DeviceStatus deviceStatus;

        /**
         * Settings are sent one after another, and each failure is caught on its own, so a failed
         * time zone call does not stop the language, microphone or cloud calls; the task returns
         * true in every case.
         */
        @Override
        public Object doInBackground(Object... params) {
            //设置时区和时间格式
            if (deviceInfo.getSupportTimezone() == 1) {
                try {
                    // Sends the tz code and value, daylight saving as 1 or 0, and the picked
                    // format or, when none was picked, the device's current one.
                    VideoGoNetSDK.getInstance().setTimeZone(deviceInfo.getDeviceID(), timeZone.getTzCode(),
                            timeZone.getTzValue(), daylightSavingOn ? 1 : 0, timePattern == null ? deviceInfo.getTimeFormat() : timePattern.getPatternInt());
                    timeZoneResult = true;
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                    timeZoneResult = false;
                }
            }
            //设置语言
            if (!TextUtils.isEmpty(deviceInfo.getSupportLanguage())) {
                // Sends the language shown on screen, whether it came from the device, a picker
                // result or a language event.
                language = languageText.getText().toString();
                try {
                    VideoGoNetSDK.getInstance().configLanguage(deviceId, language);
                    languageResult = true;
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                    languageResult = false;
                }
            }
            //配置麦克风
            if (deviceInfo.getSupportAudioOnoff() == 1) {
                try {
                    int audioStatus = microphoneOn ? 1 : 0;
                    // The switch arguments are passed as given; on success, the device record in
                    // DeviceManager gets the new sound status.
                    DeviceInfoCtrl.getInstance();
                    DeviceInfoCtrl.setSwitchStatus(deviceInfo.getDeviceID(), audioStatus, 22, 1);
                    DeviceInfoEx info = DeviceManager.getInstance().getDeviceInfoExById(deviceInfo.getDeviceID());
                    info.setDeviceSoundStatus(audioStatus);
                    audioResult = true;
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    audioResult = false;
                }
            }
            //配置云服务
            if (cloudServerLayout.getVisibility() == View.VISIBLE && cloudCheckBox.isChecked()) {
                try {
                    VideoGoNetSDK.getInstance();
                    String deviceSerial = deviceInfo.getDeviceID();
                    int enable = cloudCheckBox.isChecked() ? 1 : 0;
                    StatusSwitch statusSwitch = new StatusSwitch();
                    statusSwitch.setDeviceSerial(deviceSerial);
                    statusSwitch.setEnable(enable);
                    statusSwitch.setChannel(1);
                    RestfulUtils.request(new CloudSwitchReq().buidParams(statusSwitch), "/api/cloud/device/enable",
                            new CloudSwitchResp());
                    try {
                        // Holds the background thread for three seconds after the enable request
                        // before recording success; an interruption is printed and the task goes
                        // on.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    cloudResult = true;
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    cloudResult = false;
                }
            }
            // The chime request runs on its own schedulers, and doInBackground does not wait for
            // it. Its errors are only logged, and navigation in onPostExecute proceeds regardless
            // of its outcome.
            if (deviceInfo.getSupportChime() == 1) {
                //设置设备铃声信息
                RetrofitFactory.createV3().create(DeviceApi.class)
                        .setDeviceChimeInfo(deviceInfo.getDeviceID(), 1, chimeType, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof BaseException) {
                                    LogUtil.errorLog("DeviceTimeSetActivity", "setDeviceChimeInfo errorCode:" + ((BaseException) e).getErrorCode());
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
            }
            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();

        }

        /**
         * Only time zone and language failures show a toast, and a language success stores the
         * sent language in deviceInfo. AddStaticPrama.isEnabled becomes true only when the cloud
         * enable call was made and succeeded.
         */
        @Override
        public void onPostExecute(Object result) {
            Boolean respResult = (Boolean) result;
            super.onPostExecute(respResult);
            dismissWaitDialog();
            if (deviceStatus != null) {
                deviceInfo.setDeviceExtStatus(deviceStatus);
            }
            if (timeZoneResult != null && !timeZoneResult) {
                showToast(R.string.device_config_failed, errorCode);
            }
            boolean languageFailed = languageResult != null && languageResult == false;
            if (languageFailed) {
                showToast(R.string.config_language_failed, errorCode);
            } else if (languageResult != null && languageResult == true) {
                deviceInfo.setLanguage(language);
            }
            boolean audioFailed = audioResult != null && audioResult == false;
            if (audioFailed) {
            }
            boolean cloudFailed = cloudResult != null && cloudResult == false;
            if (cloudFailed) {
            }
            AddStaticPrama.isEnabled = (cloudResult != null && cloudResult);
            // Routes by device: chime doorbells go on to PIR area setup, ring time or chime type
            // selection; WLB and A1S go to the SIM state check; C3A goes to sensitivity or its
            // finish guide; W2D goes to its finish guide; all others exit the add flow.
            if (deviceInfo.getSupportChime() == 1) {
                //电池门铃且支持PIR设置，跳转区域设置
                if (deviceInfo.getEnumModel() == DeviceModel.DOORBELL_BATTERY && deviceInfo.getSupportPirsetting() == 1) {
                    // Battery doorbells with PIR setting go straight to area setup whatever
                    // chimeType is.
                    RNActivityUtils.startPirSetting(DeviceTimeSetActivity.this, deviceId, "DoorRingAreaSetting", true);
                } else {
                    // A chimeType of 2 opens ring time setting and closes this page. Any other
                    // positive type goes to PIR area setup when supported and otherwise exits the
                    // flow. A 0 means no type was chosen yet, so the type picker opens.
                    if (chimeType > 0) {//已选择铃声类型
                        if (chimeType == 2) {
                            ChimeRingTimeSettingActivity.launch(DeviceTimeSetActivity.this, deviceId, chimeType, 5, false);
                            finish();
                        } else {
                            if (deviceInfo.getSupportPirsetting() == 1) {
                                RNActivityUtils.startPirSetting(DeviceTimeSetActivity.this, deviceId, "DoorRingAreaSetting", true);
                            } else {
                                ActivityUtil.exitAddDevice();
                            }
                        }
                    } else {//未选择铃声类型
                        ChimeTypeSelectActivity.startWithDeviceId(DeviceTimeSetActivity.this, deviceId);
                        finish();
                    }
                }

            } else if (deviceInfo.getEnumModel() == DeviceModel.WLB || deviceInfo.getEnumModel() == DeviceModel.A1S) {
                RNActivityUtils.startWlbCheckSimState(DeviceTimeSetActivity.this, deviceId, deviceInfo.getModel());
            } else if (deviceInfo.getEnumModel() == DeviceModel.C3A) {
                if (deviceInfo.getSupportSensibilityAdjust() == 3) {
                    //跳转C3A灵敏度设置页面
                    XRouter.getRouter().create(MainNavigator.class).toC3aAlarmSensitivitySettingActivity(deviceInfo.getDeviceID());
                } else {
                    RNActivityUtils.startC3AFinishAddGuide(DeviceTimeSetActivity.this, deviceId);
                }
                finish();
            } else if (deviceInfo.getEnumModel() == DeviceModel.W2D) {
                RNActivityUtils.startW2DFinishAddGuide(DeviceTimeSetActivity.this, deviceId);
            } else {
                onBackPressed();
            }
        }
    }
}
