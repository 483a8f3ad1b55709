package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.SmsRespInfo;

/**
 * Unlocks an encrypted device's video by a code sent to the account: asks for the code, then hands
 * the device (EXTRA_DEVICE_ID) and where the code went to the verify-code screen.
 */
@Route(path = "/device/DeviceSmsDecryptActivity", extras = 5)
public class DeviceSmsDecryptActivity extends RootActivity implements GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GetDeviceOpSmsCodeTask(this, this).execute();
    }

    @Override
    public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
        startActivity(new Intent(this, DeviceVerifyCodeActivity.class)
                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"))
                .putExtra("smsinfo", smsRespInfo));
        finish();
    }

    @Override
    public void onGetDeviceOpSmsCodeFail(int errorCode, String errorDes) {
        showToast(com.oblatix.R.string.operational_fail, errorCode);
        finish();
    }
}
