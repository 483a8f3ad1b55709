/*
 * Lets the user set a device's motion-detection sensitivity with a seek bar and toggle a timed
 * alarm-voice test. Each server call runs through RxJava on the IO scheduler and reports back on
 * the main thread. The device id comes from the launching intent, and without it no UI is wired.
 * The starting sensitivity is read from the intent when the page is opened from settings and
 * fetched from the server otherwise. mOldSensitivity keeps the last accepted value for rollback,
 * and mEnableAlarmVoice keeps the confirmed test state, which every exit path checks so an active
 * test is switched off before the page closes.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.add.ActivityUtil;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.v3.device.DeviceSensitivityResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/main/c3a/sensitivity")
public class C3aAlarmSensitivitySettingActivity extends RootActivity {

    private static final String TAG = C3aAlarmSensitivitySettingActivity.class.getSimpleName();
    /**
     * Status type sent with each alarm-voice switch request; the toggle and the switch-off on exit
     * both send this same value.
     */
    private static final int STATUS_MOTION_DETECT_ALARM_VOICE = 38;

    private SeekBar mSensitivitySeekBar = null;

    /**
     * Last sensitivity confirmed by the server or read from the intent; it starts at 1, the lowest
     * value the seek bar listener allows, and is put back on the bar when a save fails.
     */
    private int mOldSensitivity = 1;

    private String mDeviceId;
    private boolean mFromSetting = false;
    private Timer mTestTimer;

    /**
     * Action to run once the page may close; each exit handler sets it just before exitThisPage,
     * so the asynchronous switch-off can run it after the server confirms.
     */
    private Runnable mExitTask = null;

    /**
     * Confirmed alarm-voice test state, 1 for on and 0 for off; it changes only after the server
     * accepts a change or the five-minute timer fires.
     */
    private int mEnableAlarmVoice = 0;
    /**
     * Target state of a toggle in flight, kept apart so a failed request leaves mEnableAlarmVoice
     * as it was.
     */
    private int mTrySwitchedEnableAlarmVoice = 0;

    private AlarmMotionDetectAreaInfo mAlarmMotionDetectAreaInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c3w_alarm_sensitivity_setting);

        // init returns false when the intent carries no device id, and then the seek bar and
        // next-step button are left unwired.
        if (init()) {
            initUi();
        }
    }

    public boolean init() {
        mDeviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mFromSetting = getIntent().getBooleanExtra("com.mculaviewone.FROM_SETTING", false);
        return mDeviceId != null;
    }

    String getDeviceSerial() {
        return mDeviceId;
    }

    void setAlarmMotionDetectAreaInfo(AlarmMotionDetectAreaInfo info) {
        mAlarmMotionDetectAreaInfo = info;
    }

    private void initUi() {
        mSensitivitySeekBar = (SeekBar) findViewById(R.id.seek_bar);
        if (null != mSensitivitySeekBar) {
            mSensitivitySeekBar.setOnSeekBarChangeListener(mSeekChangeListener);
            // The posted runnable runs after the bar is attached to the window, when the width
            // that solveLeftMargin reads is available.
            mSensitivitySeekBar.post(new Runnable() {
                @Override
                public void run() {
                    if (mFromSetting) {
                        int sensitivity = getIntent().getIntExtra(
                                "com.mculaviewone.EXTRA_MOTION_DETECT_SENSITIVITY", -1);
                        // -1 is the default for a missing extra, in which case the initial value
                        // of 1 is kept.
                        if (sensitivity != -1) {
                            mOldSensitivity = sensitivity;
                        }
                    }
                    if (!mFromSetting) {
                        // The server reply sets the bar again later; until then the bar shows
                        // mOldSensitivity.
                        getMotionDetectSensitivity();
                    }

                    if (null != mSensitivitySeekBar) {
                        mSensitivitySeekBar.setProgress(mOldSensitivity);
                    }
                }
            });
        }

        View tvNext = findViewById(R.id.tv_next_step);
        if (tvNext != null) {
            if (mFromSetting) {
                tvNext.setVisibility(View.GONE);
            } else {
                tvNext.setVisibility(View.VISIBLE);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekChangeListener = new SeekBar
            .OnSeekBarChangeListener() {
        private TextView mProgressTv = null;


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // update ui due to progress change
            if (progress == 0) {
                if (!fromUser) {
                    mOldSensitivity = 1;
                }
                seekBar.setProgress(1);
                return;
            }

            // The label view is looked up once and cached for later progress changes.
            if (mProgressTv == null) {
                mProgressTv = (TextView) findViewById(R.id.seek_bar_progress);
            }

            if (mProgressTv != null) {
                solveLeftMargin(seekBar, progress, mProgressTv);
                mProgressTv.setText(String.valueOf(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the end of a drag sends a request, so intermediate positions are never sent; 0
            // is raised to 1 to match the clamping in onProgressChanged.
            if (seekBar != null) {
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    progress = 1;
                }
                setMotionDetectSensitivity(progress);
            }
        }

        // centers the progress label above the thumb position
        private void solveLeftMargin(SeekBar seekBar, int progress, TextView progressTv) {
            // Track width excludes both paddings; for example, a bar 230 px wide with 15 px
            // padding on each side gives 200.
            int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            // The label text is not yet updated, so the new label width is estimated by character
            // count: a label showing "5" that is 20 px wide, with progress 50, gives scale 2 and
            // textWidth 40.
            float scale = (float) String.valueOf(progress).length() / progressTv.getText()
                    .length();
            int textWidth = (int) (progressTv.getWidth() * scale);
            // progress * 0.01 places the point as a fraction of 100 across the track, and half the
            // text width is subtracted to center the label: width 200, right padding 15 and
            // progress 50 give 15 + 100 - 20 = 95.
            double leftMarin = seekBar.getPaddingRight() + (width * progress) * 0.01 -
                    textWidth * 0.5;
            // The cast requires the label's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) progressTv
                    .getLayoutParams();
            linearParams.leftMargin = (int) leftMarin;
            progressTv.setLayoutParams(linearParams);
        }
    };

    public void onClickBack(View view) {
        // Every exit path sets mExitTask and goes through exitThisPage, so an active test is
        // switched off first.
        mExitTask = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        exitThisPage();
    }

    @Override
    public void onBackPressed() {
        mExitTask = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        exitThisPage();
    }

    public void onClickNext(View view) {
        // Runs either right away or after a confirmed switch-off, closing this page and opening
        // the main tab.
        mExitTask = new Runnable() {
            @Override
            public void run() {
                finish();
                ActivityUtil.openMainTab();
            }
        };
        exitThisPage();
    }

    private void exitThisPage() {
        // With the test on, closing waits for the server to confirm the switch-off; if that fails,
        // the page stays open with an error toast.
        if (mEnableAlarmVoice == 1) {
            closeMotionDetectAlarmVoiceAndExit();
        } else {
            runOnUiThread(mExitTask);
        }
    }

    public void onClickSwitch(View view) {
        // 需要改变之后的status
        mTrySwitchedEnableAlarmVoice = mEnableAlarmVoice == 0 ? 1 : 0;
        // The confirmed state flips only in onNext, so after a failed request the next tap still
        // computes from the last confirmed value.
        switchMotionDetectAlarmVoiceStatus(mTrySwitchedEnableAlarmVoice);
    }

    private void switchMotionDetectAlarmVoiceStatus(int enableAlarmVoice) {
        showWaitDialog(R.string.setting);
        RetrofitFactory.createV3().create(DeviceApi.class).switchStatus(mDeviceId, 1,
                enableAlarmVoice, STATUS_MOTION_DETECT_ALARM_VOICE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseRespV3>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRespV3 resp) {
                dismissWaitDialog();
                showToast(R.string.alarm_time_submit_success);

                // The UI and timer are updated before the confirmed state changes, and
                // adjustTestTimer reads the target value: switching on starts a fresh five-minute
                // timer, and switching off only cancels the old one.
                changeUiByTestState(mTrySwitchedEnableAlarmVoice);
                adjustTestTimer();

                mEnableAlarmVoice = mTrySwitchedEnableAlarmVoice;
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
                showToast(R.string.settings_failure);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void closeMotionDetectAlarmVoiceAndExit() {
        showWaitDialog(R.string.setting);
        // Sends state 0 whatever mTrySwitchedEnableAlarmVoice holds, because this call only ends
        // the test before leaving.
        RetrofitFactory.createV3().create(DeviceApi.class).switchStatus(mDeviceId, 1, 0,
                STATUS_MOTION_DETECT_ALARM_VOICE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseRespV3>
                () {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRespV3 resp) {
                dismissWaitDialog();
                // Cancelling the timer keeps its reset task from running after the page has
                // closed.
                if (mTestTimer != null) {
                    mTestTimer.cancel();
                    mTestTimer = null;
                }
                changeUiByTestState(0);
                mEnableAlarmVoice = 0;
                // All three exit handlers set mExitTask before reaching this call, so the page
                // closes once the device confirms.
                if (mExitTask != null) {
                    runOnUiThread(mExitTask);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
                showToast(R.string.settings_failure);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void adjustTestTimer() {
        // Any earlier timer is cancelled first, so at most one countdown is pending.
        if (mTestTimer != null) {
            mTestTimer.cancel();
            mTestTimer = null;
        }

        if (mTrySwitchedEnableAlarmVoice == 1) {
            mTestTimer = new Timer();
            // 5 * 60 * 1000 is 300000 ms, five minutes; the task runs on the Timer's own thread,
            // which is why changeUiByTestState posts its work to the UI thread.
            mTestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    changeUiByTestState(0);

                    mEnableAlarmVoice = 0;
                }
            }, 5 * 60 * 1000);
        }
    }

    /**
     * Posting through runOnUiThread lets both the main-thread RxJava callbacks and the timer
     * thread call this; any value other than 1 is shown as off.
     */
    private void changeUiByTestState(final int enableAlarmVoice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.debugging_anim_vg);
                if (view != null) {
                    if (enableAlarmVoice == 1) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                }

                TextView switchTv = (TextView)findViewById(R.id.alarm_voice_switch_tv);
                if (switchTv != null) {
                    if (enableAlarmVoice == 1) {
                        switchTv.setText(R.string.stop_testing);
                    } else {
                        switchTv.setText(R.string.start_testing);
                    }
                }
            }
        });
    }

    private void setMotionDetectSensitivity(int sensitivity) {
        showWaitDialog(R.string.setting);
        // Channel 1 and type 3 match what getMotionDetectSensitivity reads back.
        RetrofitFactory.createV3().create(DeviceApi.class).setMotionDetectSensitivity(mDeviceId,
                1, 3, sensitivity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 resp) {
                        dismissWaitDialog();
                        showToast(R.string.alarm_time_submit_success);
                        // The bar's current progress, not the sent value, becomes the new rollback
                        // baseline; the two differ only if the bar moved during the request.
                        mOldSensitivity = mSensitivitySeekBar.getProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        showToast(R.string.settings_failure);
                        // The rollback triggers only onProgressChanged, not onStopTrackingTouch,
                        // so it sends no new request.
                        mSensitivitySeekBar.setProgress(mOldSensitivity);
                    }

                    @Override
                            public void onComplete() {

                    }
                });

    }

    private void getMotionDetectSensitivity() {
        showWaitDialog();
        RetrofitFactory.createV3().create(DeviceApi.class).getMotionDetectSensitivity(mDeviceId, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceSensitivityResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceSensitivityResp resp) {
                        dismissWaitDialog();
                        boolean gotValidResult = false;
                        if (resp != null) {
                            // -1 means the response has no value for type 3; the bar then keeps
                            // its position and the failure toast is shown.
                            int sensitivity = resp.getSensitivityValue(3);
                            if (sensitivity != -1) {
                                gotValidResult = true;
                                mOldSensitivity = sensitivity;
                                mSensitivitySeekBar.setProgress(mOldSensitivity);
                            }
                        }

                        if (!gotValidResult) {
                            failedToGetSensitivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        failedToGetSensitivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports a failed read; the bar keeps whatever value it already held.
     */
    private void failedToGetSensitivity() {
        showToast(R.string.query_camera_fail);
        LogUtil.log(TAG, "Failed to get motion detect sensitivity!");
    }
}
