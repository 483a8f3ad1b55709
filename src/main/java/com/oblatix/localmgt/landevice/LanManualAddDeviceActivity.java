/*
 * Screen for adding a LAN device by IP, port, account and password; the fields are prefilled from
 * the last values saved in LanDevicePwdManage. The Complete button validates the fields, saves
 * them, builds a LanDeviceInfo and asks the presenter to log in. On login success the device is
 * registered, its cameras are rebuilt, the password is stored and an ability refresh is requested.
 * A successful refresh returns RESULT_OK and closes the screen. Failures show a dialog and leave
 * the form open for another attempt.
 */
package com.oblatix.localmgt.landevice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;
import com.videogo.device.LanDevicePwdManage;
import com.videogo.ui.BaseActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.StringTokenizer;

public class LanManualAddDeviceActivity extends BaseActivity<LanDeviceListContract.Presenter> implements LanDeviceListContract.View {
    private static final String TAG = LanManualAddDeviceActivity.class.getName();
    /**
     * Built on each Complete tap and read by the login callbacks, so those callbacks assume a tap
     * created it first.
     */
    private LanDeviceInfo lanDeviceInfo;
    @BindView(R.id.lan_device_ip)
    EditText landDeviceIp;

    @BindView(R.id.lan_device_port)
    EditText landDevicePort;

    @BindView(R.id.lan_device_account)
    EditText landDeviceAccount;

    @BindView(R.id.lan_device_pwd)
    EditText landDevicePwd;

    /**
     * Set by checkInputData to the tip for the first empty field and shown by the Complete
     * handler.
     */
    private String mErrorTip = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_manual_add_device_activity);
        ButterKnife.bind(this);
        setPresenter(new LanDeviceListPresenter(this, this));

        initTitleBar();
        initUi();

    }

    private void initUi() {
        String ip = LanDevicePwdManage.getInstance().getIp();
        String port = LanDevicePwdManage.getInstance().getPort();
        String loginName = LanDevicePwdManage.getInstance().getLoginName();
        String loginPwd = LanDevicePwdManage.getInstance().getLoginPwd();
        if(!TextUtils.isEmpty(ip)) landDeviceIp.setText(ip);
        if(!TextUtils.isEmpty(port)) landDevicePort.setText(port);
        if(!TextUtils.isEmpty(loginName)) landDeviceAccount.setText(loginName);
        if(!TextUtils.isEmpty(loginPwd)) landDevicePwd.setText(loginPwd);
        // Checks the IP only when the field loses focus, and only warns; the Complete handler does
        // not run this check.
        landDeviceIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    boolean isValid = isIpValid(landDeviceIp.getText().toString());
                    if(!isValid){
                        showToast(R.string.ipv4_error_tip);
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.oblatix_add_a_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleBar.addRightTextButton(R.string.complete_txt,  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInputData()){
                    // The entries are saved before the port is parsed, so a non-numeric port such
                    // as "80a" is still stored and prefilled next time.
                    LanDevicePwdManage.getInstance().setIp(landDeviceIp.getText().toString().trim());
                    LanDevicePwdManage.getInstance().setPort(landDevicePort.getText().toString().trim());
                    LanDevicePwdManage.getInstance().setLoginName(landDeviceAccount.getText().toString());
                    LanDevicePwdManage.getInstance().setLoginPwd(landDevicePwd.getText().toString());
                    lanDeviceInfo = new LanDeviceInfo();
                    lanDeviceInfo.setSzIPv4Address(landDeviceIp.getText().toString().trim());
                    int port;
                    try {
                        // Integer.valueOf rejects anything that is not a plain integer, and that
                        // case reuses the empty-port tip.
                        port = Integer.valueOf(landDevicePort.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        showToast(R.string.landevice_port_empty);
                        return;
                    }
                    lanDeviceInfo.setDwPort(port);
                    getPresenter().login(lanDeviceInfo,landDeviceAccount.getText().toString(),landDevicePwd.getText().toString());

                }else {
                    showToast(mErrorTip);
                }
            }
        });
    }

    /**
     * Fields are checked in screen order: IP, port, account, password. Only the first empty one is
     * reported.
     */
    private boolean checkInputData() {
        if(TextUtils.isEmpty(landDeviceIp.getText().toString())){
            mErrorTip = getResources().getString(R.string.landevice_ip_empty);
            return false;
        }

        if(TextUtils.isEmpty(landDevicePort.getText().toString())){
            mErrorTip = getResources().getString(R.string.landevice_port_empty);
            return false;
        }

        if(TextUtils.isEmpty(landDeviceAccount.getText().toString())){
            mErrorTip = getResources().getString(R.string.landevice_account_empty);
            return false;
        }

        if(TextUtils.isEmpty(landDevicePwd.getText().toString())){
            mErrorTip = getResources().getString(R.string.landevice_pwd_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onLoginSuccess(NET_DVR_DEVICEINFO_V30 deviceInfo, int loginId, String password) {
        String serialNO = new String(deviceInfo.sSerialNumber).trim();
        LogUtil.infoLog(TAG,serialNO);
        // The serial must be set before addDeviceManual because registration and the following
        // updateDevice both match devices by serial.
        lanDeviceInfo.setSzSerialNO(serialNO);
        LanDeviceManage.getInstance().addDeviceManual(lanDeviceInfo);
        // This relies on the device just added; if no device had this serial, updateDevice would
        // return null here.
        LanDeviceInfo lanDevice = LanDeviceManage.getInstance().updateDevice(deviceInfo,loginId);
        DevPwdUtil.savePwd(lanDevice.getSzSerialNO(),password);
        DeviceInfoEx deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(lanDevice.getSzSerialNO());
        // Continues the flow started by login; its callbacks close the waiting dialog that login
        // left open.
        getPresenter().getAvility(deviceInfoEx);
    }

    @Override
    public void onLoaginFailed(int errorCode, String msg) {
        final int err = errorCode;
        // These are the presenter's offset codes that this screen treats as an account or password
        // error.
        if (err == 330001
                || err == 331100) {
            // The password stored on the device by the presenter is cleared so a rejected password
            // is not kept.
            lanDeviceInfo.setLoginPwd("");
            final AlertDialog.Builder adBuilder = new AlertDialog.Builder(
                    LanManualAddDeviceActivity.this);
            adBuilder.setMessage(R.string.hc_net_account_pwd_error);
            adBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            adBuilder.show();
        } else {
            final AlertDialog.Builder adBuilder = new AlertDialog.Builder(
                    LanManualAddDeviceActivity.this);
            adBuilder.setMessage(Utils.getErrorTip(LanManualAddDeviceActivity.this,
                            R.string.hc_net_error, errorCode));
            adBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            adBuilder.show();
        }
    }

    @Override
    public void onGetDeviceAbilityFailed(int errorCode, String msg) {
        final AlertDialog.Builder adBuilder = new AlertDialog.Builder(
                LanManualAddDeviceActivity.this);
        adBuilder.setMessage(Utils.getErrorTip(LanManualAddDeviceActivity.this,
                        R.string.hc_net_error, errorCode));
        adBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        adBuilder.show();
    }

    @Override
    public void onGetDeviceAbilitySuccess(LanDeviceInfo lanDevice) {
        // Reports success to the caller; the device is already in LanDeviceManage.
        setResult(RESULT_OK);
        this.finish();
    }

    public static boolean isIpValid(String ipAddress) {
        String[] value = new String[4];
        int[] ipAddr = new int[4];
        boolean valid = false;

        // StringTokenizer treats consecutive dots as one separator, so "1..2.3.4" still yields
        // four tokens.
        StringTokenizer stringTokenizer = new StringTokenizer(ipAddress, ".");
        int nToken = stringTokenizer.countTokens();
        if(nToken != 4){
            return false;
        }
        int nElement = 0;
        try{
            while (stringTokenizer.hasMoreTokens()) {
                value[nElement] = stringTokenizer.nextToken();
                // A non-numeric part such as "a" throws here; the catch logs it and the method
                // returns false.
                ipAddr[nElement] = new Integer(value[nElement]).intValue();
                if( ipAddr[nElement] < 0 || ipAddr[nElement] > 255){
                    return false;
                }
                nElement++;
            }
            if (ipAddr[0] <= 0){
                return false;
            }
            valid = true;
        }catch (Exception e){
            LogUtil.errorLog(TAG,e.getMessage());
        }

        return valid;
    }
}
