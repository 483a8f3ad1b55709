/*
 * Shows a setup guide page for adding a device and picks its title and tips from a parcelled
 * configuration carried in the launching intent. When opened from device settings, it starts in
 * the "device does not exist" state with no next button. It switches to the Wi-Fi configuration
 * tip only if the device manager finds the device and reports it online. Otherwise it shows the
 * Wi-Fi configuration tip with a next button, which forwards the same intent extras to the Wi-Fi
 * connecting flow.
 */
package com.videogo.add.device.cateye;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

/**
 * 猫眼设备添加指引界面.
 */
@Route(path = "/adddevice/CatEyeDeviceAddPageActivity", extras = 5)
public class CatEyeDeviceAddPageActivity extends RootActivity {
    /**
     * Unwrapped once in onCreate and read there for the from-settings flag and the device id.
     */
    private DeviceConfigPrama deviceConfigParam;

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.add_tip1)
    View addTip1;

    @BindView(R.id.add_tip3)
    View addTip3;

    @BindView(R.id.btnNext)
    Button btnNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_eye_add_activity);
        ButterKnife.bind(this);

        // Parceler unwraps the intent extra into the config object, and the rest of onCreate
        // dereferences it, so the launcher has to supply this extra.
        deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));

        // Settings entry starts in the not-exist state; the lookup below may upgrade it to the
        // Wi-Fi tip.
        if (deviceConfigParam.isFromDeviceSetting()) {
            mTitleBar.setTitle(R.string.realplay_fail_device_not_exist);
            addTip1.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            addTip3.setVisibility(View.GONE);
            // A null result leaves the not-exist title and tip in place.
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(deviceConfigParam.getDeviceId());
            if (device != null) {
                // The next button stays hidden in this branch even when the device is online, so
                // from settings the page only informs.
                if (device.isOnline()) {
                    mTitleBar.setTitle(R.string.config_device_wifi);
                    addTip1.setVisibility(View.GONE);
                    addTip3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mTitleBar.setTitle(R.string.config_device_wifi);
            addTip1.setVisibility(View.GONE);
            addTip3.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btnNext})
    public void onClick() {
        // Hands the original extras bundle, including the parcelled config, to the next step
        // unchanged instead of rebuilding it.
        ActivityUtil.startAutoWifiConnecting(this, getIntent().getExtras());
    }
}
