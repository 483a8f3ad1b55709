/*
 * Asks whether the device is already installed and offers two paths, both of which carry the same
 * DeviceConfigPrama forward. Installing leads to chime type selection. The underlined
 * already-installed link goes straight to the Wi-Fi preparation step.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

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

public class ChimeInstallGuidActivity extends RootActivity {
    private DeviceConfigPrama deviceConfigParam;

    private DeviceModel deviceModel;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_guid_activity);
        ButterKnife.bind(this);
        Parcelable temp = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
        // The next line dereferences the unwrapped config, so the config extra must be present
        // when this screen starts.
        deviceConfigParam = Parcels.unwrap(temp);
        deviceModel = DeviceModel.getDeviceModel(deviceConfigParam.getDeviceType());
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChimeInstallGuidActivity.this.finish();
            }
        });
        // Html.fromHtml renders the <u> tag, so the label shows underlined like a link.
        btn_has_installed.setText(Html.fromHtml("<u>"+getString(R.string.device_has_installed)+"</u>"));
    }


    @OnClick({R.id.install_device, R.id.btn_has_installed})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both paths pass the config unchanged; only the destination differs.
        if (id == R.id.install_device) {
            ChimeTypeSelectActivity.startWithConfig(this,deviceConfigParam);
        } else if (id == R.id.btn_has_installed) {
            ActivityUtil.startActivityWithConfig(this,AutoWifiPrepareStepOneActivity.class,deviceConfigParam);
        }
    }
}
