/*
 * Shows a camera's remaining battery and lets the user pick one of three battery modes. onCreate
 * reads the device serial and channel from the intent and resolves the camera and device,
 * finishing if either is missing. Otherwise it shows the battery level and fetches the current
 * mode. A tap on a mode row sends that mode to the device and, on success, checks the matching
 * box. Each request's Disposable goes into mDisposables, which onDestroy disposes.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BatterySettingActivity extends RootActivity {
    /**
     * Mode values sent to and read from the device; refreshMode maps each one to a single
     * checkbox.
     */
    public static final int MODE_HIGH = 1;
    public static final int MODE_BALANCE = 2;
    public static final int MODE_POWER_STRECH = 3;

    private String mDeviceId;
    private int mChannel;

    private CameraInfoEx mCameraInfo;
    private DeviceInfoEx mDeviceInfo;
    private IDeviceBiz mDeviceBiz;
    /**
     * Collects every request subscription so onDestroy can cancel any still running in one call.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_battery_remain)
    ImageView imgBatteryRemain;
    @BindView(R.id.battery_remain_tip)
    TextView batteryRemainTip;
    @BindView(R.id.battery_mode_power_stretch_ckb)
    CheckBox batteryModePowerStretchCkb;
    @BindView(R.id.battery_mode_balance_ckb)
    CheckBox batteryModeBalenceCkb;
    @BindView(R.id.battery_mode_high_ckb)
    CheckBox batteryModeHighCkb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_setting_activity);
        ButterKnife.bind(this);
        initData();
        // Both the device and the camera are needed, since initViews reads batteryRemain from the
        // camera; without them the screen closes.
        if (mDeviceInfo == null || mCameraInfo == null) {
            finish();
            return;
        }

        initTitleBar();
        initViews();
        // mDeviceBiz is created only on the path that continues past the early return, just before
        // the first request uses it.
        mDeviceBiz = BizFactory.create(IDeviceBiz.class);

        getDeviceBatteryMode();

    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from touching the views or the
        // wait dialog after the activity ends.
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Shows the wait dialog, reads the current mode on an io thread and applies it on the main
     * thread. The dialog is dismissed on either outcome, and an error leaves the checkboxes as
     * they were.
     */
    private void getDeviceBatteryMode() {
        showWaitDialog();
        mDeviceBiz.getDeviceBatteryMode(mDeviceId, mChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        dismissWaitDialog();
                        LogUtil.infoLog("VideoModeSettingActivity", "mode:" + integer);
                        //开关重置
                        refreshMode(integer);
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


    /**
     * On success the checkboxes follow the requested batteryMode rather than a value read back,
     * and the returned Boolean is only logged. On failure a toast is shown and the previous state
     * is kept.
     */
    private void setDeviceBatteryMode(String deviceId, int channel, int batteryMode) {
        showWaitDialog();
        mDeviceBiz.setDeviceBatteryMode(deviceId, channel, batteryMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        LogUtil.infoLog("VideoModeSettingActivity", "mode:" + aBoolean);
                        dismissWaitDialog();
                        refreshMode(batteryMode);

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.settings_failure);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The channel defaults to 0 when absent. If CameraManager has no entry for this serial and
     * channel, the device's related camera for that channel is used, so either source can satisfy
     * the null check in onCreate.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mChannel = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 0);
        mCameraInfo = CameraManager.getInstance().getCameraInfoEx(mDeviceId, mChannel);
        mDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(mDeviceId);

        if (mCameraInfo == null) {
            if (mDeviceInfo != null) {
                mCameraInfo = mDeviceInfo.getRelatedCamera(mChannel);
            }
        }

    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.camera_battery_manage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // A percent sign is appended to batteryRemain, so 80 becomes 80% in the formatted tip; the
        // same value selects the large battery image.
        batteryRemainTip.setText(getResources().getString(R.string.camera_battery_remain, mCameraInfo.batteryRemain + "%"));

        imgBatteryRemain.setImageResource(DeviceUtil.getBatteryImageResBig(this, mCameraInfo.batteryRemain));


    }

    /**
     * Unchecks all three boxes first so at most one stays checked. For example, mode 2 checks only
     * the balance box, and a value outside 1 to 3 leaves all three unchecked.
     */
    private void refreshMode(Integer mode) {
        batteryModePowerStretchCkb.setChecked(false);
        batteryModeBalenceCkb.setChecked(false);
        batteryModeHighCkb.setChecked(false);
        if (mode == MODE_POWER_STRECH) {
            batteryModePowerStretchCkb.setChecked(true);
        } else if (mode == MODE_BALANCE) {
            batteryModeBalenceCkb.setChecked(true);
        } else if (mode == MODE_HIGH) {
            batteryModeHighCkb.setChecked(true);
        }
    }

    @OnClick
    public void onClick(View view) {
        // Each mode row maps to its constant; any other view id does nothing.
        switch (view.getId()) {
            case R.id.battery_mode_power_stretch:
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_POWER_STRECH);
                break;
            case R.id.battery_mode_balance:
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_BALANCE);
                break;
            case R.id.battery_mode_high:
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_HIGH);
                break;
        }
    }
}
