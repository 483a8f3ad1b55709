/*
 * Settings screen for the device found by the EXTRA_DEVICE_ID extra. It shows the device's name,
 * opens ModifyDeviceNameActivity when the name is tapped, and deletes the device from the delete
 * button in a background task behind a wait dialog. The name is read from the cached DeviceInfoEx
 * in onResume; ModifyDeviceNameActivity updates that same cached object, so a rename shows on
 * return.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Settings of an air detector (EXTRA_DEVICE_ID): its name, which opens the rename screen, and
 * removing it from the account.
 */
@Route(path = "/device/AirDetectorSettingActivity", extras = 5)
public class AirDetectorSettingActivity extends RootActivity implements View.OnClickListener {

    private DeviceInfoEx mDevice;
    private TextView mNameTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        // An unknown id finishes the screen before any view is set up, leaving mNameTv null.
        if (mDevice == null) {
            finish();
            return;
        }
        setContentView(R.layout.air_detector_setting_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addBackButton();
        mNameTv = (TextView) findViewById(R.id.device_name_tv);
        mNameTv.setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the case where onCreate finished early and no views were bound.
        if (mDevice != null) {
            mNameTv.setText(mDevice.getDeviceName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_name_tv) {
            startActivity(new Intent(this, ModifyDeviceNameActivity.class)
                    .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID()));
        } else {
            new HikAsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    showWaitDialog();
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    try {
                        // Success is returned as 0 so onPostExecute can tell it apart from an SDK
                        // error code.
                        DeviceInfoCtrl.getInstance().deleteDevice(mDevice.getDeviceID(), false, false);
                        return 0;
                    } catch (VideoGoNetSDKException e) {
                        return e.getErrorCode();
                    }
                }

                @Override
                protected void onPostExecute(Integer errorCode) {
                    dismissWaitDialog();
                    if (errorCode == 0) {
                        finish();
                    } else {
                        // The failure toast shows the SDK error code, and the screen stays open.
                        showToast(R.string.operational_fail, errorCode);
                    }
                }
            }.execute();
        }
    }
}
