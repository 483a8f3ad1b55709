/*
 * Hosts the device activation flow in one fragment container. It swaps between a search fragment,
 * a password-entry fragment and a smart-config search fragment as their callbacks arrive. SADP
 * search runs on the ActivateManager singleton between onStart and onStop. A device found
 * unactivated leads to password entry. A device already activated, a successful activation or the
 * timeout after activation all lead to the serial-number search screen, and this screen finishes.
 * The configuringWifi flag decides whether back returns to search or asks whether to quit.
 */
package com.videogo.add.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

/**
 * 激活设备Activity
 */
public class ActivateActivity extends RootActivity implements
        ActivateFragment.ActivateFragmentListener,
        SadpFragment.SadpFragmentListener,
        SmartConfigSadpFragment.SmartConfigSadpFragmentListener {
    private static final String TAG = ActivateActivity.class.toString();

    private TitleBar titleBar;

    /**
     * 待激活设备的序列号
     */
    private String serialNo;

    private String verifyCode;
    private String deviceType;
    /**
     * True only while the smart-config fragment from onRetry is shown; confirmQuit reads it and
     * clears it.
     */
    private boolean configuringWifi = false;

    @Override
    public void onStart() {
        super.onStart();
        // Search runs only while the screen is visible; onStop stops it.
        ActivateManager.getInstance().startSearch();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivateManager.getInstance().stopSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activate);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // 设置titleBar
        titleBar.setTitle(R.string.title_activate_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQuit();
            }
        });
        // 从Intent中拿到序列号、验证码和设备类型
        serialNo = getIntent().getStringExtra("serialNo");
        verifyCode = getIntent().getStringExtra("verifyCode");
        deviceType = getIntent().getStringExtra("deviceType");
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On recreation the fragment manager restores the fragment that was shown, so adding one
        // again would replace the step the user was on.
        if (savedInstanceState == null) {
            // 默认开启一个搜索界面
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, SadpFragment.newInstance(serialNo))
                    .commit();
        }
    }

    private void confirmQuit() {
        if (configuringWifi) {
            // 配置wifi界面返回则返回至搜索界面
            titleBar.setTitle(R.string.title_activate_device);
            // Leaving Wi-Fi setup shows the search fragment in its error form, not the initial
            // one.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, SadpFragment.newErrorInstance(serialNo))
                    .commit();
            configuringWifi = false;
        } else {
            // 询问激活放弃确认框界面
            new EZDialog.Builder(ActivateActivity.this)
                    .setMessage(R.string.sadp_quit_activate)
                    .addButton(
                            DialogInterface.BUTTON_POSITIVE,
                            R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
        }
    }

    /**
     * 激活完成后进入序列号搜索页
     */
    private void onActivationDone() {
        // Passes the values read from the Intent and an empty from value, then finishes so this
        // screen leaves the back stack.
        ActivityUtil.startSeriesNumSearchWithParams(this,
                serialNo,
                verifyCode,
                deviceType, "");
        finish();
    }

    /**
     * 设备扫描回调
     * @param deviceSerialNo
     * @param isActived
     */
    @Override
    public final void onDeviceFound(String deviceSerialNo, boolean isActived) {
        LogUtil.infoLog(TAG, "进入回调4 最终回调.."+ "isActivated " + isActived + ",deviceSerialNo = " + deviceSerialNo);
        // An unactivated device needs the password step. The fragment gets the serial the search
        // reported, which is not necessarily the one from the Intent.
        if (!isActived) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, ActivateFragment.newInstance((deviceSerialNo)))
                    .commit();
        } else {
            onActivationDone();
        }
    }

    /**
     * 重试激活
     */
    @Override
    public final void onRetry() {
        // Set before the swap, so a back press during smart-config returns to search instead of
        // asking whether to quit.
        titleBar.setTitle(R.string.config_device_wifi);
        configuringWifi = true;
        // 再次搜索开启smartconfig
        getFragmentManager().beginTransaction()
                .replace(R.id.container, SmartConfigSadpFragment.newInstance(serialNo))
                .commit();
    }

    @Override
    public final void onActivateResult(String deviceSerialNo, boolean success) {
        if (!success) {
            // The title change is posted to the UI thread; the fragment swap below shows password
            // entry again for the reported serial.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(R.string.title_activate_device);
                }
            });
            // 激活失败回到密码输入界面
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, ActivateFragment.newInstance(deviceSerialNo))
                    .commit();
        } else {
            onActivationDone();
        }
    }

    @Override
    public final void onTimeout() {
        // Fired by ActivateFragment when its countdown after a successful activation ends.
        onActivationDone();
    }

    @Override
    public void onDestroy() {
        // Clears the singleton's listener field so search results stop arriving once this screen
        // is gone.
        ActivateManager.getInstance().deviceFoundListener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmQuit();
    }
}
