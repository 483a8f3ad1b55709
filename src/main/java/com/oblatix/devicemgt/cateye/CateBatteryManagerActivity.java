/*
 * Shows the battery state of a device chosen by the serial in the launching intent. onCreate looks
 * the device up in DeviceManager, finishes with a toast if it is unknown, renders from the cached
 * extended status, then starts DeviceStatusTask to fetch a fresh status off the UI thread. When
 * the task returns a status it is stored on the device object and handleBatteryValue runs again,
 * so the screen shows cached data first and fetched data after.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

public class CateBatteryManagerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.icon_battery)
    ImageView mBatteryImg;
    @BindView(R.id.text_battery)
    TextView mBatteryTv;
    @BindView(R.id.battrey_tip_tile)
    TextView mBatteryTvTitle;
    @BindView(R.id.battrey_tip_text_1)
    TextView mBatteryTvTip1;
    private String mDeviceSerial;
    private DeviceInfoEx mDevice;

    /**
     * Puts the serial under the device-id key that onCreate reads back.
     */
    public static void launch(Context context, String deviceSerial) {
        Intent intent = new Intent(context, CateBatteryManagerActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceSerial);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_battery_manager);
        ButterKnife.bind(this);

        initTitleBar();
        mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        // The return stops the rest of setup from using a null device after finish.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }

        handleBatteryValue();
        // Cached values are already on screen; the task refreshes them afterwards.
        new DeviceStatusTask(mDevice.getDeviceID()).execute();
    }

    private void initTitleBar() {
        // 标题栏初始化
        mTitleBar.setTitle(R.string.camera_battery_manage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void handleBatteryValue() {
        // Status defaults to 0 with no extended status, which matches none of the cases 1 to 4
        // below, so only default texts remain.
        int mPowerStatus = mDevice.getDeviceExtStatus() != null ? mDevice.getDeviceExtStatus().getPowerStatus() : 0;

        // Battery doorbells show all four charging steps with doorbell texts; other non-IPC
        // devices show one tip whose text depends on power status; IPC devices keep the layout's
        // tips.
        if (mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY) {
            findViewById(R.id.battrey_tip_3).setVisibility(View.VISIBLE);
            findViewById(R.id.battrey_tip_4).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.battrey_tip_text_1)).setText(R.string.string_doolbell_battrey_charging_step_1);
            ((TextView) findViewById(R.id.battrey_tip_text_2)).setText(R.string.string_doolbell_battrey_charging_step_2);
            ((TextView) findViewById(R.id.battrey_tip_text_3)).setText(R.string.string_doolbell_battrey_charging_step_3);
            ((TextView) findViewById(R.id.battrey_tip_text_4)).setText(R.string.string_doolbell_battrey_charging_step_4);
        } else {
            if (!mDevice.isIpcDevice()) {//其他猫眼设备
                mBatteryTvTitle.setText(R.string.string_battrey_charging_step);
                findViewById(R.id.battrey_tip_1_key).setVisibility(View.GONE);
                mBatteryTvTip1.setText(R.string.charging_tip1);

                findViewById(R.id.battrey_tip_2).setVisibility(View.GONE);
                findViewById(R.id.battrey_tip_3).setVisibility(View.GONE);
                findViewById(R.id.battrey_tip_4).setVisibility(View.GONE);
                if (mPowerStatus == 1 || mPowerStatus == 2) {//有电池在充电和电量充满
                    //1 不用设置
                } else if (mPowerStatus == 3) {//无电池
                    mBatteryTvTitle.setText(R.string.how_to_solve_it);
                    mBatteryTvTip1.setText(R.string.change_battery_tip1);
                } else if (mPowerStatus == 4) {//电池故障
                    mBatteryTvTitle.setText(R.string.how_to_solve_it);
                    mBatteryTvTip1.setText(R.string.change_battery_tip2);
                }
            }
        }

        // The battery image and percentage need the extended status; without it these views keep
        // their layout values.
        if (mDevice.getDeviceExtStatus() != null) {
            int restBattery = mDevice.getDeviceExtStatus().getPowerRemaining();
            DeviceUtil.getBatteryImageResBigAnim(this, mBatteryImg, restBattery, mPowerStatus, mDevice.getDeviceExtStatus().getPowerType());
            // The remaining-percentage text is set first and overridden below only when power type
            // is 0 and status is 1 to 4. Example: type 0, status 1, remaining 60 shows the
            // charging text with 60; status 0 keeps the plain remaining text.
            mBatteryTv.setText(getResources().getString(R.string.camera_battery_remain, mDevice.getDeviceExtStatus().getPowerRemaining()));

            if (mDevice.getDeviceExtStatus().getPowerType() == 0) {
                if (mPowerStatus == 1) {
                    mBatteryTv.setText(getResources().getString(R.string.charging_current_battery, mDevice.getDeviceExtStatus().getPowerRemaining()));
                } else if (mPowerStatus == 2) {
                    mBatteryTv.setText(R.string.charge_full);
                } else if (mPowerStatus == 3) {
                    mBatteryTv.setText(R.string.no_battery);
                } else if (mPowerStatus == 4) {
                    mBatteryTv.setText(R.string.battery_fault);
                }
            }
        }
    }

    /**
     * Fetches the extended status by device ID in the background; an SDK exception is printed and
     * turned into a null result.
     */
    class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {
        private String deviceId;

        public DeviceStatusTask(String id) {
            deviceId = id;
        }

        @Override
        protected DeviceStatus doInBackground(Void... params) {
            try {
                return VideoGoNetSDK.getInstance().getDeviceExtStatus(deviceId);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(DeviceStatus deviceStatus) {
            super.onPostExecute(deviceStatus);

            // A null result leaves the screen on the cached values.
            if(deviceStatus !=null){
                mDevice.setDeviceExtStatus(deviceStatus);
                handleBatteryValue();
            }
        }
    }
}
