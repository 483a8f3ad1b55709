/*
 * Checks the arm/disarm password a user types against the one stored for a device, before letting
 * them set a new one. onCreate reads the device serial from the intent, looks up the device and
 * wires the views. A text watcher enables Next only once at least six characters are entered. On
 * Next the input is MD5-hashed twice and compared with the device's stored encrypted password. A
 * match opens SetNewSafeModeActivity for a result, and this screen closes when that one returns
 * RESULT_OK.
 */
package com.oblatix.devicemgt.safemode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

/**
 * 校验旧的布撤防密码界面
 */
public class CheckOldSafeModeActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "CheckOldSafeModeActivity";
    private Button cancelButton;
    private Button nextButton;
    private EditText oldSafeModePasswdEt;
    /**
     * Source of the stored encrypted password that onNextButtonPressed compares against.
     */
    private DeviceInfoEx mDeviceInfoEx;
    private String mDeviceSerial = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_check_old_safe_mode);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);

        getData();
        findViews();
        setListeners();
        initUI();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful change, exits with the fade_down
        // animation instead of the default.
        overridePendingTransition(0, R.anim.fade_down);
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The same extra key is forwarded to SetNewSafeModeActivity, so caller and callee must
            // agree on it.
            mDeviceSerial = bundle.getString("com.mculaviewone.EXTRA_DEVICE_ID");
        }
        // With no extras the serial stays null and is passed to the lookup as is.
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        if (mDeviceInfoEx == null) {
            LogUtil.d(TAG, "mDeviceInfoEx null");
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
    }

    private void findViews() {
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        oldSafeModePasswdEt = (EditText) findViewById(R.id.old_safemode_passwd_et);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        oldSafeModePasswdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();

                // The length check also covers empty input: "12345" keeps Next disabled and
                // greyed, while "123456" enables it.
                if (TextUtils.isEmpty(str) || str.length() < 6) {
                    // 密码为空或者长度少于6位
                    nextButton.setClickable(false);
                    nextButton.setTextColor(getResources().getColor(R.color.gray_text));
                } else {
                    nextButton.setClickable(true);
                    nextButton.setTextColor(getResources().getColor(R.color.black_text));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initUI() {
        // The watcher fires only on edits, so the initially empty field needs Next disabled
        // explicitly.
        nextButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Cancel takes the same path as the back key.
                onBackPressed();
                break;

            case R.id.next_btn:
                onNextButtonPressed();
                break;

            default:
                break;
        }
    }

    /**
     * 验证旧的布撤防密码是否正确
     */
    private void onNextButtonPressed() {
        String oldPasswd = oldSafeModePasswdEt.getText().toString();
        String encryptPassword = mDeviceInfoEx.getEncryptPwd();
        // The typed text is hashed twice, MD5(MD5(input)), and compared ignoring case, so a stored
        // hash in either letter case matches.
        if (MD5Util.getMD5String(MD5Util.getMD5String(oldPasswd)).equalsIgnoreCase(
                encryptPassword)) {// 密码正确
            Intent intent = new Intent(CheckOldSafeModeActivity.this, SetNewSafeModeActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceSerial);
            // The plain old password is passed on for the next screen to use alongside the new
            // one.
            intent.putExtra("com.mculaviewone.EXTRA_OLD_SAFE_PWD", oldPasswd);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            HikStat.onEvent(
                    HikAction.ACTION_EncryptPassword_inputWrong);
            showToast(R.string.common_passwd_error);
            // Clearing the field fires the watcher, which disables Next again until six characters
            // are re-entered.
            oldSafeModePasswdEt.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen, so back from the next screen returns here for another
        // try.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
