/*
 * A confirmation screen for a device whose chime is already installed. It reads the
 * DeviceConfigPrama from the intent. When the install button is tapped, it passes that config
 * unchanged to AutoWifiPrepareStepOneActivity.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeInstalledConfirmActivity extends RootActivity {
    private DeviceConfigPrama deviceConfigParam;

    private DeviceModel deviceModel;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.device_icon)
    ImageView mDeviceIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_installed_confirm_activity);
        ButterKnife.bind(this);
        Parcelable temp = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
        deviceConfigParam = Parcels.unwrap(temp);
        // The config extra must be present, because its device type is read immediately.
        deviceModel = DeviceModel.getDeviceModel(deviceConfigParam.getDeviceType());
        // The title and back button are set after ButterKnife.bind, which fills mTitleBar.
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChimeInstalledConfirmActivity.this.finish();
            }
        });
    }


    @OnClick(R.id.install_device)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.install_device) {
            // The same config object read in onCreate is handed on; this screen does not change
            // it.
            ActivityUtil.startActivityWithConfig(this,AutoWifiPrepareStepOneActivity.class,deviceConfigParam);
        }
    }
}
