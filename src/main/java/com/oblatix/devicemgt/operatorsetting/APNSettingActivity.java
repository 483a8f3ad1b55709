/*
 * Edits the APN, user name and password of a device's SIM. onCreate binds views, attaches an
 * OperatorSettingPresenter, then looks up the device from the intent id and closes with a toast if
 * the device, its ext status or its APN info is missing. Each onResume fills the three fields from
 * the cached APN info. Save builds a new DeviceStatusAPNInfo from the trimmed text and hands it to
 * the presenter, and setApnInfoSuccess closes the screen. The other view callbacks do nothing
 * here.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

public class APNSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.apn_et)
    EditText mApnEt;

    @BindView(R.id.username_et)
    EditText mUsernameEt;

    @BindView(R.id.password_et)
    EditText mPasswordEt;

    private DeviceInfoEx mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnsetting);

        ButterKnife.bind(this);

        setPresenter(new OperatorSettingPresenter(this, this));

        initData();

        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.sim_apn_setting);
        mTitleBar.addRightTextButton(R.string.save_txt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed, so a field holding only spaces is sent as an empty string.
                String apn = mApnEt.getText().toString().trim();
                String username = mUsernameEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                DeviceStatusAPNInfo info = new DeviceStatusAPNInfo();
                info.setApn(apn);
                info.setUser(username);
                info.setPasswd(password);

                // The presenter reports success through setApnInfoSuccess.
                getPresenter().setApnInfo(mDevice.getDeviceID(), info);
            }
        });
        mTitleBar.addDefaultBackButton();
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        // All three levels must exist, because updateStatus reads APN info through each of them
        // without checks.
        if (mDevice == null || mDevice.getDeviceExtStatus() == null || mDevice.getDeviceExtStatus().getDeviceStatusAPNInfo() == null) {
            showToast(R.string.device_have_not_added);
            // Calling finish inside onCreate sends the activity toward onDestroy without reaching
            // onResume, so updateStatus does not run on missing data.
            finish();
        }
    }


    private void updateStatus() {
        mApnEt.setText(mDevice.getDeviceExtStatus().getDeviceStatusAPNInfo().getApn());
        mUsernameEt.setText(mDevice.getDeviceExtStatus().getDeviceStatusAPNInfo().getUser());
        mPasswordEt.setText(mDevice.getDeviceExtStatus().getDeviceStatusAPNInfo().getPasswd());
        // Each cursor moves to the end of its field's text.
        mApnEt.setSelection(mApnEt.getText().length());
        mUsernameEt.setSelection(mUsernameEt.getText().length());
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }


    @Override
    public void onResume() {
        super.onResume();
        // This refill runs on every resume, so cached values replace any unsaved edits when the
        // user returns.
        updateStatus();
    }

    @Override
    public void setApnInfoSuccess() {
        finish();
    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int enable) {

    }

    @Override
    public void dataRoamingEnableSuccess(int enable) {

    }

    @Override
    public void folwRemindEnable(int enable) {

    }

    @Override
    public void simPINLockEnableSuccess() {

    }

    @Override
    public void simPINLockEnableFail(Throwable e, boolean enable) {

    }
}
