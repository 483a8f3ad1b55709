/*
 * Lets the user pick PAL or NTSC video mode for one device. The device id and current mode arrive
 * as intent extras, and refreshMode is the one place that stores the mode and ticks the matching
 * checkbox. Tapping a mode row sends it through IDeviceBiz on an io thread behind a wait dialog
 * and, when a result arrives on the main thread, shows that mode. On back the last stored mode is
 * handed to the caller.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoModeSettingActivity extends RootActivity {

    /**
     * refreshMode only reacts to these two values; any other mode, such as the default 0, leaves
     * both checkboxes as they were.
     */
    public static final int MODE_PAL = 1;
    public static final int MODE_NTSC = 2;

    @BindView(R.id.mode_pal_onoff)
    CheckBox modePalOnoff;
    @BindView(R.id.mode_ntsc_onoff)
    CheckBox modeNtscOnoff;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private IDeviceBiz mDeviceBiz;

    private String mDeviceId;
    /**
     * Seeded from the intent, replaced by every refreshMode call, and returned to the caller in
     * onBackPressed.
     */
    private int mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_mode_setting_activity);
        ButterKnife.bind(this);

        initData();
        initTitleBar();
        initViews();
        // Created after initViews; the views don't need it, only the request methods do.
        mDeviceBiz = BizFactory.create(IDeviceBiz.class);
    }

    /**
     * On error the dialog is dismissed and the checkboxes keep their current state.
     */
    private void getVideoMode() {
        showWaitDialog();
        mDeviceBiz.getDeviceVideoMode(mDeviceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer result) {
                dismissWaitDialog();
                LogUtil.infoLog("VideoModeSettingActivity", "mode:" + result);
                refreshMode(result);
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshMode(Integer result) {
        // Stored before the comparison, so an unrecognised value such as 3 is still kept and
        // returned on back while neither checkbox changes.
        mMode = result;
        if (result == MODE_PAL) {
            modePalOnoff.setChecked(true);
            modeNtscOnoff.setChecked(false);
        } else if (result == MODE_NTSC) {
            modePalOnoff.setChecked(false);
            modeNtscOnoff.setChecked(true);
        }
    }

    /**
     * On success the screen shows the mode that was requested; the Boolean payload is only logged.
     */
    private void setVideoMode(final int mode) {
        showWaitDialog();
        mDeviceBiz.setDeviceVideoMode(mDeviceId, mode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean result) {
                LogUtil.infoLog("VideoModeSettingActivity", "mode:" + result);
                dismissWaitDialog();
                refreshMode(mode);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves mMode and both checkboxes unchanged.
                showToast(R.string.settings_failure);
                dismissWaitDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Bound to the row views, not the checkboxes; the binding class attaches a debouncing listener
     * to each row.
     */
    @OnClick({R.id.mode_pal, R.id.mode_ntsc})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_pal:
                setVideoMode(MODE_PAL);
                break;
            case R.id.mode_ntsc:
                setVideoMode(MODE_NTSC);
                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        // A missing extra yields 0, which matches neither mode.
        mMode = intent.getIntExtra("com.mculaviewone.EXTRA_VIDEO_MODE", 0);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.video_mode);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoModeSettingActivity.this.onBackPressed();
            }
        });
    }

    private void initViews() {
        refreshMode(mMode);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("com.mculaviewone.EXTRA_VIDEO_MODE", mMode);
        // The result is RESULT_OK even if the mode never changed, so the caller always receives
        // the current mMode.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
