/*
 * Verification step that gets a device's encryption key. It reads the device id, screen index and
 * an earlier SMS response from the launching Intent, shows where the code went, and starts the
 * resend countdown. Next runs GetDeviceEncryptKeyTask with the typed code. A received key is
 * returned to the caller through setResult, and is also stored locally when no screen index was
 * given. Resend runs GetDeviceOpSmsCodeTask, and on success restarts the countdown and refreshes
 * the tip.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;

import com.oblatix.R;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.GetDeviceEncryptKeyTask;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;

/**
 * 设备验证码界面，用于获取设备加密密钥
 */
public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements
        GetDeviceEncryptKeyTask.GetDeviceEncryptKeyListener, GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener {

    /**
     * Intent extra key for the screen index; it is read on start and copied back into the result
     * Intent.
     */
    public static final String GET_SCREEN_INDEX = "screen_index";
    public static final int GET_DEVICE_PASSWORD = 0x23;
    private DeviceInfoEx mDeviceInfoEx;
    private int mScreenIndex;
    private GetDeviceOpSmsCodeTask mGetDeviceOpSmsCodeTask;
    private UserInfo mUserInfo;
    private SmsRespInfo smsinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        getData();
        // Needs the "smsinfo" extra; without it, smsinfo is null and this call throws. The tip
        // uses phone or email wording with the contact string from getFuzzyContact.
        if (smsinfo.isMobile())
            setTip(getString(R.string.device_pwd_phone_tip, smsinfo.getFuzzyContact()));
        else
            setTip(getString(R.string.device_pwd_email_tip, smsinfo.getFuzzyContact()));
        // The countdown starts at once, so resend stays locked for the first minute on this
        // screen.
        startTimer();
    }

    private void getData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        // -1 is the default when no index is passed. onGetDeviceEncryptKeySuccess uses that value
        // to decide whether to save the key.
        mScreenIndex = getIntent().getIntExtra(GET_SCREEN_INDEX, -1);
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        smsinfo = (SmsRespInfo) getIntent().getSerializableExtra("smsinfo");
    }

    /**
     * Any earlier request is cancelled and dropped first, so repeated resends leave one task
     * running, not several.
     */
    private void startSmsTask() {
        if (mGetDeviceOpSmsCodeTask != null) {
            mGetDeviceOpSmsCodeTask.cancel(true);
            mGetDeviceOpSmsCodeTask = null;
        }
        mGetDeviceOpSmsCodeTask = new GetDeviceOpSmsCodeTask(this, this);
        mGetDeviceOpSmsCodeTask.execute();
    }

    @Override
    protected void onTitlteBackClick() {
        onBackPressed();
    }

    @Override
    public void onNextClick() {
        // A fresh task is made for each press, and the typed code is passed as its argument.
        GetDeviceEncryptKeyTask task = new GetDeviceEncryptKeyTask(this, mDeviceInfoEx, this);
        task.execute(getVerifyCode());
    }

    @Override
    public void regetVerifyCode() {
        startSmsTask();
    }


    @Override
    public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo info) {
        startTimer();
        if (info.isMobile())
            setTip(getString(R.string.device_pwd_phone_tip, info.getFuzzyContact()));
        else
            setTip(getString(R.string.device_pwd_email_tip, info.getFuzzyContact()));
    }

    @Override
    public void onGetDeviceOpSmsCodeFail(int error, String errorCode) {
        // An SMS resend failure shows the same get_encrypt_key_fail message as a key failure.
        showToast(R.string.get_encrypt_key_fail, error);
    }

    @Override
    public void onGetDeviceEncryptKeySuccess(String key) {
        // Only with no screen index is the key set on the device object and saved through
        // DevPwdUtil for the device id and current user id. In both cases the key and the index
        // are returned and the screen closes.
        if (mScreenIndex == -1) {
            mDeviceInfoEx.setPassword(key, true);
            DevPwdUtil.savePassword(this, mDeviceInfoEx.getDeviceID(), key, LocalInfo.getInstance().getUserId(),
                    mDeviceInfoEx.getSupportChangeSafePasswd());
        }
        Intent intent = new Intent();
        intent.putExtra("encryptKey", key);
        intent.putExtra(GET_SCREEN_INDEX, mScreenIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetDeviceEncryptKeyFail(int error, String errorCode) {
        showToast(R.string.get_encrypt_key_fail, error);
    }

}
