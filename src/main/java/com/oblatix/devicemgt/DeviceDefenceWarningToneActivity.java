/*
 * Lets the user pick how a device sounds its alarm: a short beep, a long beep, silence, or a
 * custom voice. The screen also sets a volume level and, on some devices, a status-light flicker
 * switch. The device is looked up by the "serialno" intent extra. The tone choice is kept in
 * mWarningTone and mCheckedVoiceInfo and is only sent to the device when SetAlarmSoundTask runs,
 * either from the confirm button or from the save prompt on back. Volume is sent as soon as the
 * seek bar is released, and flicker is sent on each toggle through SwitchStatus. Custom voices are
 * fetched by GetRemindVoiceTask and picked in another activity whose result comes back through
 * onActivityResult.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.devicemedia.util.DeviceActivityUtil;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.ValuableSeekBar;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.data.device.DeviceRepository;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.dialog.EZDialog;

import java.util.List;

import org.parceler.Parcels;

public class DeviceDefenceWarningToneActivity extends RootActivity implements View.OnClickListener {

    private final static String TAG = "DeviceDefenceWarningToneActivity";
    private TitleBar mTitleBar;
    private DeviceInfoEx mDeviceInfoEx;
    private CheckBox[] mWarningToneCbs = null;
    private TextView mCustomVoiceName;
    private ValuableSeekBar mValuableSeekBar;
    private View mVolumeLayout;
    private ImageView mVolumeImage;
    /**
     * Last volume the device accepted. The seek bar rolls back to this after a failed volume
     * request; it is 70 when the device reports no extended status.
     */
    private int mOriginalVolume = 70;
    /**
     * Volume restored onto the seek bar whenever it is re-enabled; it only changes after a
     * successful volume request.
     */
    private int mCurrentVolume;
    //提示音状态：0 短鸣声，1 长鸣声，2 静音，3 自定义提示音
    private int mWarningTone = 0;
    private AudioPlayUtil mAudioPlayUtil = null;
    /**
     * Non-cancelable dialog shared by SetAlarmSoundTask and GetRemindVoiceTask, so the user cannot
     * act while those requests run.
     */
    private WaitDialog mWaitDialog = null;

    private Button mFlickerButton;
    private LinearLayout mFlickerLayout;
    private TextView mFlickerTip;
    @BindView(R.id.custom_warning_tone_ly)
    LinearLayout mCustomWaringToneLy;
    @BindView(R.id.light_title_tv)
    TextView mLightTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_warningtone_setting);
        ButterKnife.bind(this);

        // The order matters: getData sets the visibility of views that findViews looked up, and
        // updateWarningToneCbs and initView read the mWarningTone and mDeviceInfoEx values that
        // getData loads.
        findViews();
        getData();
        initTitleBar();
        updateWarningToneCbs();
        initView();
        setListener();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mValuableSeekBar = (ValuableSeekBar) findViewById(R.id.warningtone_volume_control);
        mVolumeLayout = findViewById(R.id.warningtone_volume_layout);
        mVolumeImage = (ImageView) findViewById(R.id.warningtone_volume_image);
        mCustomVoiceName = (TextView) findViewById(R.id.custom_warningtone_name);
        // Each array index equals the tone code stored in mWarningTone (0 short, 1 long, 2 silent,
        // 3 custom), which updateWarningToneCbs relies on.
        mWarningToneCbs = new CheckBox[4];
        mWarningToneCbs[0] = (CheckBox) findViewById(R.id.short_warningtone_onoff);
        mWarningToneCbs[1] = (CheckBox) findViewById(R.id.long_warningtone_onoff);
        mWarningToneCbs[2] = (CheckBox) findViewById(R.id.silent_warningtone_onoff);
        mWarningToneCbs[3] = (CheckBox) findViewById(R.id.custom_warningtone_onoff);
        mFlickerLayout = (LinearLayout) findViewById(R.id.status_light_flicker);
        mFlickerButton = (Button) findViewById(R.id.light_flicker_button);
        mFlickerTip = (TextView) findViewById(R.id.flicker_tip);

        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancelable(false);
    }

    private void initView() {
        // The flicker row and its tip appear only when getSupportActiveDefense() returns 2;
        // otherwise both are hidden.
        if (mDeviceInfoEx != null && mDeviceInfoEx.getSupportActiveDefense() == 2) {
            mFlickerLayout.setVisibility(View.VISIBLE);
            mFlickerTip.setVisibility(View.VISIBLE);
            mFlickerButton.setBackgroundResource(mDeviceInfoEx.getLightFlicker() == 1 ? R.drawable.autologin_on
                    : R.drawable.autologin_off);
        } else {
            mFlickerTip.setVisibility(View.GONE);
            mFlickerLayout.setVisibility(View.GONE);
        }
        // Light-model devices reuse the same row with different title and tip text.
        if (mDeviceInfoEx != null && mDeviceInfoEx.getEnumModel() == DeviceModel.LIGHT) {
            mLightTitleTv.setText(R.string.light_open);
            mFlickerTip.setText(R.string.light_open_tip);
        }

        // Progress runs from 0 to 900 and the converter maps it to volume 10–100. For example,
        // progress 600 gives 600/10+10 = 70, and value 70 gives 70*10-100 = 600. Integer division
        // means progress 605 also reads as 70.
        mValuableSeekBar.setMax(900);
        mValuableSeekBar.setConverter(new ValuableSeekBar.ValueConverter() {
            @Override
            public int progressToValue(int progress) {
                return progress / 10 + 10;
            }

            @Override
            public int valueToProgress(int value) {
                return value * 10 - 100;
            }
        });
        // force is true so the bar's enabled state and value are set once at start, whatever state
        // the widget begins in.
        updateVolumeSeekBar(true);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(
                    intent.getStringExtra("serialno"));
        }

        // finish() only schedules closing, so onCreate still runs its remaining setup steps; this
        // is why initView checks mDeviceInfoEx for null.
        if (mDeviceInfoEx == null) {
            LogUtil.infoLog(TAG, "mDeviceInfoEx null");
            finish();
            return;
        }

        mWarningTone = mDeviceInfoEx.getAlarmSoundMode();

        if (mDeviceInfoEx.isSupportCustomVoice()) {
            // Fetched in the background without a dialog, so that if the saved mode is already
            // custom (3), the voice name can be filled in once the list arrives.
            requestRemindVoices(false);
            mCustomWaringToneLy.setVisibility(View.VISIBLE);
        } else {
            mCustomWaringToneLy.setVisibility(View.GONE);
        }

        if (mDeviceInfoEx.getDeviceExtStatus() != null) {
            mOriginalVolume = mDeviceInfoEx.getDeviceExtStatus().getIntCustomVoiceVolume();
            mCurrentVolume = mOriginalVolume;
        }

        if (mDeviceInfoEx.isSupportChangeVolume()) {
            mVolumeLayout.setVisibility(View.VISIBLE);
        } else {
            mVolumeLayout.setVisibility(View.GONE);
        }

        // Used to stop any playing preview on confirm, on save-from-back and in onDestroy.
        mAudioPlayUtil = AudioPlayUtil.getInstance(getApplication());
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.alarm_mode);
        mTitleBar.addBackButton(v -> onBackPressed());

        // Stops any preview sound before the save request starts.
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, v -> {
            mAudioPlayUtil.stop();
            setDeviceWarningTone();
        });
    }

    private void updateVolumeSeekBar(boolean force) {
        // When force is false, the bar is only touched if its enabled state would flip. Without
        // this check, every click would reset an enabled bar to mCurrentVolume.
        if (force || isSeekBarChanged()) {
            // Only silent mode (2) disables the volume control.
            enableVolumeSeekBar(mWarningTone != 2);
        }
    }

    private boolean isSeekBarChanged() {
        final boolean enabled = mWarningTone != 2;
        return (mValuableSeekBar.isEnabled() != enabled);
    }

    private void enableVolumeSeekBar(boolean enable) {
        if (enable) {
            // setValue goes through the converter, so mCurrentVolume 70 lands at progress 600.
            mValuableSeekBar.setValue(mCurrentVolume);
            mValuableSeekBar.setClickable(true);
            mValuableSeekBar.setEnabled(true);
            mValuableSeekBar.setFocusable(true);

            mVolumeImage.setImageResource(R.drawable.warning_tone_sound_max);
        } else {
            // The bar is drawn at zero while disabled, but mCurrentVolume is kept, so switching
            // back to a tone restores the previous level.
            mValuableSeekBar.setProgress(0);
            mValuableSeekBar.setClickable(false);
            mValuableSeekBar.setEnabled(false);
            mValuableSeekBar.setFocusable(false);

            mVolumeImage.setImageResource(R.drawable.warning_tone_sound_mute);
        }
    }

    private void setCustomVoiceName(String voice) {
        if (TextUtils.isEmpty(voice)) {
            mCustomVoiceName.setText("");
            return;
        }

        // Names longer than five characters are cut to five plus an ellipsis, e.g. "Doorbell"
        // shows as "Doorb...".
        if (voice.length() > 5) {
            voice = voice.substring(0, 5) + "...";
            mCustomVoiceName.setText(voice);
        } else {
            mCustomVoiceName.setText(voice);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAudioPlayUtil != null) {
            mAudioPlayUtil.stop();
        }
    }

    /**
     * 刷新提示音选中状态
     */
    private void updateWarningToneCbs() {
        // Exactly one box is checked when mWarningTone is between 0 and 3; any other value leaves
        // all four unchecked.
        for (int i = 0; i < mWarningToneCbs.length; i++) {
            if (i == mWarningTone) {
                mWarningToneCbs[i].setChecked(true);
            } else {
                mWarningToneCbs[i].setChecked(false);
            }
        }
    }

    private void setListener() {
        for (int i = 0; i < mWarningToneCbs.length; i++) {
            mWarningToneCbs[i].setOnClickListener(this);
        }
        findViewById(R.id.short_warningtone_lr).setOnClickListener(this);
        findViewById(R.id.long_warningtone_lr).setOnClickListener(this);
        findViewById(R.id.silent_warningtone_lr).setOnClickListener(this);
        findViewById(R.id.custom_warningtone_lr).setOnClickListener(this);
        mFlickerButton.setOnClickListener(this);
        mVolumeImage.setOnClickListener(this);

        mValuableSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is sent only when the drag ends, so one request is made per gesture and
                // none per progress step.
                configVolume(mValuableSeekBar.getValue());
                HikStat.logEvent(15306);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    private void configVolume(final int progress) {
        // If isDialogShowing reports true, the drag is discarded and the bar snaps back to
        // mCurrentVolume instead of starting a second request.
        if (isDialogShowing()) {
            mValuableSeekBar.setValue(mCurrentVolume);
        } else {
            showWaitDialog(R.string.setting);
            final String deviceId = mDeviceInfoEx.getDeviceID();
            // progress here is the converted value (10–100) from getValue, not the raw 0–900
            // seek-bar progress.
            DeviceRepository.setCustomVoiceVolume(deviceId, 1, progress)
                    .asyncGet(new AsyncListener<Boolean, VideoGoNetSDKException>() {

                        @Override
                        public void onResult(Boolean aBoolean, From from) {
                            dismissWaitDialog();

                            // Updates the cached device status so the next time this screen opens
                            // it starts from the new level.
                            if (mDeviceInfoEx.getDeviceExtStatus() != null) {
                                mDeviceInfoEx.getDeviceExtStatus().setIntCustomVoiceVolume(progress);
                            }
                            mOriginalVolume = progress;
                            mCurrentVolume = progress;
                        }

                        @Override
                        public void onError(VideoGoNetSDKException error) {
                            dismissWaitDialog();
                            // On failure only the bar is reverted; mOriginalVolume and
                            // mCurrentVolume keep the last accepted level.
                            mValuableSeekBar.setValue(mOriginalVolume);
                            showToast(R.string.setup_failed);
                        }

                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Each tone's checkbox and its surrounding row share one case, so tapping either selects
        // the tone. These cases only change local state; nothing is sent until the user saves.
        switch (v.getId()) {
        case R.id.long_warningtone_onoff:
        case R.id.long_warningtone_lr:
            LogUtil.debugLog(TAG, "long_warningtone_onoff");
            HikStat.onEvent(HikAction.DD_soundMode);
            mWarningTone = 1;
            break;
        case R.id.short_warningtone_onoff:
        case R.id.short_warningtone_lr:
            LogUtil.debugLog(TAG, "short_warningtone_lr");
            HikStat.onEvent(HikAction.DD_remindMode);
            mWarningTone = 0;
            break;
        case R.id.silent_warningtone_onoff:
        case R.id.silent_warningtone_lr:
        // Tapping the speaker icon is a shortcut for choosing silent mode.
        case R.id.warningtone_volume_image:
            LogUtil.debugLog(TAG, "silent_warningtone_onoff");
            HikStat.onEvent(HikAction.DD_muteMode);
            mWarningTone = 2;
            break;
        case R.id.custom_warningtone_onoff:
        case R.id.custom_warningtone_lr:
            LogUtil.debugLog(TAG, "custom_warningtone_onoff");
            // If the voice list has not loaded yet, this click only starts a fetch with a wait
            // dialog and does not open the picker or change the mode; the user has to tap again
            // after it succeeds.
            if (!mGetRemindVoicesSuccess) {
                requestRemindVoices(true);
            } else {
                // Passes the currently chosen voice id (0 if none), the device's saved voice id
                // and the loaded list. The chosen voice returns through onActivityResult.
                DeviceActivityUtil.gotoNewRemindVoiceActivity(this, mDeviceInfoEx.getDeviceID(),
                        mCheckedVoiceInfo != null ? mCheckedVoiceInfo.getVoiceId() : 0, mDeviceInfoEx.getVoiceId(), mVoiceInfos);
            }
            break;
        case R.id.light_flicker_button:
            HikStat.logEvent(1400016);
            // Sends the opposite of the cached flicker state: 1 becomes 0, and any other value
            // becomes 1. The cache is only updated after SwitchStatus succeeds.
            final int currentFlickerValue = mDeviceInfoEx.getLightFlicker() == 1 ? 0 : 1;
            new SwitchStatus(mDeviceInfoEx.getDeviceID(), currentFlickerValue, SwitchStatus.STATE_TYPE_LIGHT_FLICKER, 1).execute();
            break;
        }
        // Runs after every click. With force false, the seek bar only changes when the tone moves
        // into or out of silent mode.
        updateVolumeSeekBar(false);
        updateWarningToneCbs();
    }

    /**
     * 设置告警提示音
     */
    private void setDeviceWarningTone() {
        // Checks connectivity first, so an offline save shows a toast and never opens the wait
        // dialog.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.offline_warn_text);
        } else {
            new SetAlarmSoundTask().execute();
        }
    }

    private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx, final int operationType, final int operationResult) {
        // The report is run on a pool thread so it does not block the UI thread that calls it from
        // onPostExecute.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfoCtrl.getInstance().reportDeviceOperationInfo(deviceInfoEx, operationType, operationResult);
            }
        });
    }

    class SetAlarmSoundTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * 100000 means success; only a caught VideoGoNetSDKException overwrites it with the device
         * error code.
         */
        int errorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog.setWaitText(getString(R.string.saving));
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                if (mCheckedVoiceInfo != null) {// 使用自定义提示音，提交ID和mWarningTone
                    DeviceRepository.configAlarmSound(mDeviceInfoEx.getDeviceID(), mCheckedVoiceInfo.getVoiceId(), mWarningTone)
                            .get();
                } else {
                    // With no custom voice picked, voice id 0 is sent with the mode.
                    DeviceRepository.configAlarmSound(mDeviceInfoEx.getDeviceID(), 0, mWarningTone).get();
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            // The background call blocks on get(), so the result depends only on whether that call
            // threw.
            result = errorCode == 100000 ? true : false;
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                // Caches the saved mode and voice id on the shared device object, so
                // isWarningToneStateChanged sees no difference and other screens read the new
                // values.
                mDeviceInfoEx.setAlarmSoundMode(mWarningTone);
                if (mCheckedVoiceInfo != null) {
                    mDeviceInfoEx.setVoiceId(mCheckedVoiceInfo.getVoiceId());
                }
                reportDeviceOperationInfo(mDeviceInfoEx, 17, 0);
                finish();
            } else {
                reportDeviceOperationInfo(mDeviceInfoEx, 17, errorCode);
                showToast(R.string.save_fail);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    /**
     * Request code expected on results coming back from the voice picker.
     */
    protected static final int REQUEST_CUSTOM_VOICE = 4004;
    private List<VoiceInfo> mVoiceInfos;
    private boolean mGetRemindVoicesSuccess;
    private VoiceInfo mCheckedVoiceInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code that carries an unwrappable voice switches the
        // mode to custom (3) and shows its name.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CUSTOM_VOICE && data != null) {
            Parcelable checked = data.getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_CHECKED_VOICE");
            VoiceInfo checkedVoiceInfo = Parcels.unwrap(checked);
            if (checkedVoiceInfo != null) {
                mCheckedVoiceInfo = checkedVoiceInfo;
                mWarningTone = 3;
                setCustomVoiceName(mCheckedVoiceInfo.getVoiceName());
            }
        } else {
            LogUtil.warnLog(TAG, "没有获取到数据");
            // Any other result, including a cancelled picker, restores the mode the device has
            // saved and drops any custom voice picked here.
            mWarningTone = DeviceManager.getInstance().getDeviceInfoExById(mDeviceInfoEx.getDeviceID()).getAlarmSoundMode();
            mCheckedVoiceInfo = null;
            setCustomVoiceName("");
        }
        // force is true because the mode may have moved into or out of silent mode without a
        // click.
        updateVolumeSeekBar(true);
        updateWarningToneCbs();
    }

    @Override
    public void onBackPressed() {
        // If the mode or custom voice differs from what the device has saved, the user is asked to
        // save or give up; otherwise the back press proceeds normally.
        if (isWarningToneStateChanged()) {
            new EZDialog.Builder(this)
                    .setMessage(R.string.save_check)
                    .addButton(DialogInterface.BUTTON_POSITIVE, R.string.save_txt, (dialog, which) -> {
                        if (mAudioPlayUtil != null) {
                            mAudioPlayUtil.stop();
                        }
                        setDeviceWarningTone();
                    })
                    .addButton(R.string.give_up, (dialog, which) -> finish())
                    .build()
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isWarningToneStateChanged() {
        // For example, if the device has saved mode 0 and the user tapped the long beep, then 0 !=
        // 1 and the save prompt appears.
        boolean warningStateChanged = mDeviceInfoEx.getAlarmSoundMode() != mWarningTone;
        boolean imageStateChanged = isVoiceIndexChanged();
        return warningStateChanged || imageStateChanged;
    }

    private boolean isVoiceIndexChanged() {
        // A voice change only counts once a custom voice is picked; a null mCheckedVoiceInfo never
        // counts as a change.
        return mCheckedVoiceInfo != null && mCheckedVoiceInfo.getVoiceId() != mDeviceInfoEx.getVoiceId();
    }

    private void requestRemindVoices(boolean showLoading) {
        new GetRemindVoiceTask(showLoading).execute();
    }

    class GetRemindVoiceTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * 100000 stands for no error; it is replaced by the exception's code when the fetch fails.
         */
        int errorCode = 100000;
        boolean showLoading;
        List<VoiceInfo> voiceInfos = null;

        public GetRemindVoiceTask(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only for a fetch the user started with a tap; the silent fetch
            // from getData shows nothing.
            if (showLoading) {
                mWaitDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                voiceInfos = VoiceInfoRepository.getVoiceInfo(mDeviceInfoEx.getDeviceID())
                        .remote();
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.errorLog(TAG, errorCode + "," + e.getMessage());
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (showLoading) {
                mWaitDialog.dismiss();
            }
            if (result) {
                // Success is recorded even when the list is null, so the next custom-tone tap
                // opens the picker rather than fetching again.
                mGetRemindVoicesSuccess = true;

                if (voiceInfos == null) {
                    return;
                }
                mVoiceInfos = voiceInfos;

                // Finds the device's saved voice in the list. The checked voice and its name are
                // set only when the current mode is custom (3), and the loop stops at the first
                // match.
                for (VoiceInfo voiceInfo : voiceInfos) {
                    if (voiceInfo.getVoiceId() == mDeviceInfoEx.getVoiceId()) {
                        if (mWarningTone == 3) {
                            mCheckedVoiceInfo = voiceInfo;
                            setCustomVoiceName(mCheckedVoiceInfo.getVoiceName());
                            updateWarningToneCbs();
                        }

                        break;
                    }
                }
            } else {
                // Clears the cache so the next custom-tone tap retries the fetch. The failure
                // toast appears only for a fetch the user started.
                mVoiceInfos = null;
                mGetRemindVoicesSuccess = false;
                if (showLoading) {
                    showToast(R.string.operational_fail);
                }
            }
        }
    }

    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {
        private String serial;
        private Integer enable;
        private int type;
        private int errorCode;

        /**
         * Type code for the status-light flicker switch, passed to setSwitchStatus and matched in
         * onPostExecute.
         */
        public static final int STATE_TYPE_LIGHT_FLICKER = 301;
        private int channel;

        public SwitchStatus(String serial, int enable, int type, int channel) {
            this.serial = serial;
            // enable is stored boxed; the later enable == 1 tests unbox it and compare
            // numerically.
            this.enable = enable;
            this.type = type;
            this.channel = channel;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                DeviceInfoCtrl.getInstance().setSwitchStatus(serial, enable, type, channel);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // On success only the flicker type updates local state: it caches the new value
                // and redraws the button from it.
                switch (type) {
                case STATE_TYPE_LIGHT_FLICKER:
                    if (mDeviceInfoEx != null) {
                        mDeviceInfoEx.setLightFlicker(enable);
                        mFlickerButton.setBackgroundResource(mDeviceInfoEx.getLightFlicker() == 1 ? R.drawable.autologin_on
                                : R.drawable.autologin_off);
                    }
                    break;
                }
            } else if (errorCode == 99991) {// 不稳定的网络
                // The network-failure toast depends on the type and on whether the request was
                // turning the switch on or off.
                if (type == 21) {
                    showToast(R.string.device_sleep_network_open_fail);
                } else if (enable == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);
                }
            } else if (errorCode == 99997) {// session 异常
                ActivityUtils.handleSessionException(DeviceDefenceWarningToneActivity.this);
            } else if (errorCode == 106002) {
                ActivityUtils.handleHardwareError(DeviceDefenceWarningToneActivity.this, null);
            } else {
                // Any other failure shows a general toast, picked by type and by the requested
                // on/off value.
                if (type == 21) {
                    showToast(R.string.device_sleep_network_open_fail);
                } else if (enable == 1) {
                    showToast(R.string.enable_fause_exception);
                } else {
                    showToast(R.string.disable_fause_exception);
                }
            }
        }
    }
}
