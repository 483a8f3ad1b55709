/*
 * Result screen for an AP configuration tools step, where the user reports what the device did.
 * The sound, light and blue-light buttons show the same success toast and close the screen. "No
 * response" opens ResetIntroduceActivity with the device configuration from the launching intent,
 * then closes. onCreate registers the activity by class name in ActivityStack, sets up a title bar
 * whose back button just finishes, and unwraps the configuration.
 */
package com.videogo.add.device.step;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ApconfigToolsCompleteActivity extends RootActivity {

    private DeviceConfigPrama deviceConfig;

    @SuppressWarnings({"unused", "UnusedDeclaration"})
    @OnClick({R.id.device_status_sound_success, R.id.device_status_light_success,R.id.device_status_light_success_on_blue,
            R.id.device_status_no_response})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_status_sound_success:
                showToast(R.string.add_ap_tools_success_tip);
                finish();
                break;
            case R.id.device_status_light_success:
                showToast(R.string.add_ap_tools_success_tip);
                finish();
                break;
            case R.id.device_status_no_response:
                // Passes on the configuration unwrapped in onCreate, so the next step works on the
                // same device.
                ActivityUtil.startActivityWithConfig(this,ResetIntroduceActivity.class,deviceConfig);
                finish();
                break;
            case R.id.device_status_light_success_on_blue:
                showToast(R.string.add_ap_tools_success_tip);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(ApconfigToolsCompleteActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_config_tools_complete_activity);
        // Binding has to follow setContentView, so that the @OnClick handler attaches to views in
        // the inflated layout.
        ButterKnife.bind(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_ap_tools_title);
        titleBar.addBackButton(new TitleBar.SimpleTitleBar() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Restores the Parceler-wrapped DeviceConfigPrama; the extra key must match the one the
        // launching screen used.
        deviceConfig=Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
    }
}
