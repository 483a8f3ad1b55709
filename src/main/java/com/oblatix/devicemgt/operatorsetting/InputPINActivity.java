/*
 * Collects a SIM card PIN for one device and submits it, together with an enable flag, through the
 * presenter's simPINLockEnable. The presenter reports back through simPINLockEnableSuccess or
 * simPINLockEnableFail. initData copies the device's stored PIN status into a working
 * DeviceStatusPINInfo. The check image toggles that copy's enable flag, and the complete button
 * puts the typed code into it before sending. When the screen is started from the add-device flow,
 * navigation changes: there is a skip button instead of a back button, leaving asks for
 * confirmation, and success or lockout opens the main tab. The complete button is enabled only for
 * 4 to 8 characters, and the other contract callbacks do nothing here.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.add.ActivityUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

/**
 * SIM card PIN input screen
 */
@Route(path = "/device/InputPINActivity", extras = 5)
public class InputPINActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.input_pin_tip1)
    TextView mPinTip;

    @BindView(R.id.no_need_uplock_sim_card_img)
    ImageView mCheckImg;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;

    @BindView(R.id.pin_text)
    SingleEditText mPinEditText;

    /**
     * The device is looked up by the id extra. The lockout checks read the remaining-attempt count
     * from this device's own status, not from the working copy.
     */
    private DeviceInfoEx mDevice;

    /**
     * Working copy that is sent to the presenter. Its enable flag starts at 0 and is flipped by
     * the check image.
     */
    private DeviceStatusPINInfo deviceStatusPINInfo;

    /**
     * Set only when the screen is started through LauncherActivityFromAddDevice, because the plain
     * launcher leaves the extra absent and it defaults to false.
     */
    private boolean isFromAddDevice;

    public static void LauncherActivityFromAddDevice(Context ctx, String deviceId) {
        Intent intent = new Intent(ctx, InputPINActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewone.EXTRA_IS_FROM_ADD_DEVICE", true);
        ctx.startActivity(intent);
    }

    public static void LauncherActivity(Context ctx, String deviceId) {
        Intent intent = new Intent(ctx, InputPINActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pin);
        ButterKnife.bind(this);
        // The presenter must be set before any click reaches getPresenter in onCompleteClick.
        setPresenter(new OperatorSettingPresenter(this, this));
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mPinEditText, 0);
        initView();
        initData();
        // This must run after initData, because initData is where isFromAddDevice is read from the
        // intent.
        initTitleBar();
    }

    private void initView() {
        mPinEditText.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // PIN must be 4 to 8 characters long
                if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.length() <= 8) {
                    mCompleteBtn.setEnabled(true);
                    mCompleteBtn.setBackgroundResource(R.drawable.redbtn_register);
                    mCompleteBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // For any other length the button is greyed and disabled. For example, "123"
                    // or a 9-character entry disables it, while "1234" enables it.
                    mCompleteBtn.setBackgroundResource(R.drawable.button_dis);
                    mCompleteBtn.setTextColor(getResources().getColor(R.color.gray));
                    mCompleteBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the skip button, so in the add-device flow it asks
        // before leaving.
        onSkipFinish();
    }

    private void onSkipFinish() {
        // In the add-device flow a dialog appears: Cancel only dismisses it and keeps the screen,
        // while Skip opens the main tab and finishes. Otherwise the screen simply finishes.
        if (isFromAddDevice) {
            EZDialog.Builder builder = new EZDialog.Builder(this).setMessage(R.string.skip_sim_setting_tip);
            builder.cancelable = false;
            builder.addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).setButton(DialogInterface.BUTTON_POSITIVE, R.string.skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ActivityUtil.openMainTab();
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.sim_card_setting);
        // Exactly one of the two title buttons is added. The back button appears outside the
        // add-device flow and the skip button inside it.
        if (!isFromAddDevice) {
            mTitleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (isFromAddDevice) {
            mTitleBar.addRightTextButton(R.string.skip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkipFinish();
                }
            });
        }
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        isFromAddDevice = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_IS_FROM_ADD_DEVICE", false);
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);

        // If the device, its extended status or its PIN info is missing, the screen shows a toast
        // and finishes.
        if (mDevice == null || mDevice.getDeviceExtStatus() == null || mDevice.getDeviceExtStatus().getDeviceStatusPINInfo() == null) {
            showToast(R.string.device_have_not_added);
            this.finish();
            return;
        }

        // The fields are copied into a new object, so toggling and entering a code change only
        // this copy. updateStatus later shows the leftunlock value captured here.
        deviceStatusPINInfo = new DeviceStatusPINInfo();
        deviceStatusPINInfo.setLeftunlock(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock());
        deviceStatusPINInfo.setCode(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getCode());
        deviceStatusPINInfo.setStatus(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getStatus());
        deviceStatusPINInfo.setEnable(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getEnable());
        // The enable flag is overwritten to 0 whatever value was just copied, so every visit
        // starts from the same state.
        deviceStatusPINInfo.setEnable(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatus();
    }

    private void updateStatus() {
        // The text is the base tip followed by the remaining-attempt text in parentheses. For
        // example, leftunlock 3 fills the count string with 3.
        mPinTip.setText(getResources().getString(R.string.input_sim_pin_tip) + "(" + getResources().getString(R.string.input_sim_pin_count, deviceStatusPINInfo.getLeftunlock()) + ")");
        // Enable 1 shows select_icon and enable 0 shows selected_icon.
        mCheckImg.setImageResource(deviceStatusPINInfo.getEnable() == 1 ? R.drawable.select_icon : R.drawable.selected_icon);
    }

    /**
     * InputPINActivity_ViewBinding wires this to the check image.
     */
    @OnClick
    void onCheckClicked() {
        // XOR with 1 flips the flag: 0^1 is 1 and 1^1 is 0.
        deviceStatusPINInfo.setEnable(deviceStatusPINInfo.getEnable() ^ 1);
        updateStatus();
    }

    @OnClick
    void onCompleteClick() {
        // When no attempts remain on the device's status, only the locked dialog is shown and
        // nothing is sent.
        if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this).setMessage(R.string.sim_card_locked_tip);
            builder.cancelable = false;
            builder.setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
            return;
        }
        deviceStatusPINInfo.setCode(mPinEditText.editText.getText().toString().trim());
        // The waiting dialog stays up while the presenter works, and the result arrives through
        // one of the two callbacks below.
        showWaitingDialog(getResources().getString(R.string.checking_pin_code));
        getPresenter().simPINLockEnable(mDevice.getDeviceID(), deviceStatusPINInfo);
    }

    @Override
    public void simPINLockEnableSuccess() {
        showToast(R.string.check_pin_success);
        // In the add-device flow the main tab is opened before this screen finishes.
        if (isFromAddDevice) {
            ActivityUtil.openMainTab();
        }
        finish();
    }

    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean operateSuccess) {
        updateStatus();
        // Lockout after a failure: in the add-device flow OK opens the main tab and finishes,
        // while otherwise it only closes the dialog.
        if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = false;
            builder.setMessage(R.string.sim_card_locked_tip).setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (isFromAddDevice) {
                        ActivityUtil.openMainTab();
                        finish();
                    }
                }
            }).show();

        } else {
            // When operateSuccess is set, a toast reports the PIN error with the device's
            // remaining attempt count.
            if (operateSuccess) {
                showToast(getResources().getString(R.string.input_sim_pin_error_tip, mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock()));
            } else {
                // Only VideoGoNetSDKException failures produce a message. Any other throwable is
                // silently ignored here.
                if (throwable instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException e = (VideoGoNetSDKException) throwable;
                    int originalErrorCode = e.getErrorCode();
                    e.getResultDes();
                    int errorCode = e.getErrorCode();
                    // Code 99997 goes to the session handler and 106002 to the hardware handler.
                    // Any other code is shown in the failure toast.
                    if (errorCode == 99997) {
                        ActivityUtils.handleSessionException(this);
                    } else if (errorCode == 106002) {
                        ActivityUtils.handleHardwareError(this, null);
                    } else {
                        showToast(R.string.operational_fail, originalErrorCode);
                    }
                }
            }
        }
    }

    /**
     * These contract callbacks have no effect on this screen.
     */
    @Override
    public void setApnInfoSuccess() {

    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int status) {

    }

    @Override
    public void dataRoamingEnableSuccess(int status) {

    }

    @Override
    public void folwRemindEnable(int status) {

    }

}
