/*
 * Lets the user choose how a device is put online: access-point mode, Wi-Fi config mode or wired
 * mode. onCreate unwraps the DeviceConfigPrama from the launching intent and builds the two mode
 * tips with a highlighted phrase. A tap logs the chosen scene, clears the three support flags,
 * sets the chosen one and opens the next step. AP and Wi-Fi modes both go to
 * AutoWifiNetConfigActivity with this activity's original intent extras, while wired mode hands
 * configPrama to AutoWifiLineConnectPrepareActivity. Results for requests 1000 and 1001 with
 * RESULT_OK reopen the Wi-Fi config step.
 */
package com.videogo.add.device.choosedevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.apconfig.ApReportUtil;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.common.ActivityStack;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChooseDeviceConfigModeActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.config_mode_ap_tv)
    TextView mConfigModeApTv;

    @BindView(R.id.config_mode_wifi_tv)
    TextView mConfigModeWifiTv;

    private DeviceConfigPrama configPrama;

    @Override
    public void onCreate(Bundle icicle) {
        // Registered under its class name in the activity stack before any setup, so it can be
        // looked up by that name.
        ActivityStack.getInstance().putNamedActivity(ChooseDeviceConfigModeActivity.class.getName(), this);
        // The page key is set before super.onCreate runs.
        super.setPageKey(30004);
        super.onCreate(icicle);
        setContentView(R.layout.auto_wifi_choose_config_mode_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(R.string.choose_deivce_config_mode_title);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Unwrapped from the same extra key the other add-device screens use; onViewClicked
        // dereferences it, so the launching intent must carry it.
        configPrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));

        String infoStr = getString(R.string.connect_mode_ap_tip);
        String colorStr = getString(R.string.connect_flashes_blue);
        // If the highlight phrase appears in the tip, each occurrence is wrapped in a font-color
        // tag and the text is rendered through Html.fromHtml; if it is absent, the tip is shown
        // unchanged.
        if (infoStr.contains(colorStr)) {
            infoStr = infoStr.replace(colorStr, "<font color= \"#f37f4c\">" + colorStr + "</font>");
        }
        mConfigModeApTv.setText(Html.fromHtml(infoStr));

        infoStr = getString(R.string.connect_mode_wifi_tip);
        colorStr = getString(R.string.connect_flashes_blue_and_red);
        if (infoStr.contains(colorStr)) {
            infoStr = infoStr.replace(colorStr, "<font color= \"#f37f4c\">" + colorStr + "</font>");
        }
        mConfigModeWifiTv.setText(Html.fromHtml(infoStr));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: only a RESULT_OK result restarts the config
        // step, and any other result leaves this screen in place.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                AutoWifiNetConfigActivity.startWithPermissionCheck(this, getIntent().getExtras());
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                AutoWifiNetConfigActivity.startWithPermissionCheck(this, getIntent().getExtras());
            }
        }
    }


    @OnClick({ R.id.config_mode_ap, R.id.config_mode_wifi, R.id.config_mode_line })
    public void onViewClicked(View view) {
        int i = view.getId();
        // Clearing all three flags first makes the chosen mode the only one set, whatever an
        // earlier tap selected.
        configPrama.setSupportAp(false);
        configPrama.setSupportWifi(false);
        configPrama.setSupportLine(false);
        if (i == R.id.config_mode_ap) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.SELCET_MODE_AP;
            AddOblatixSceneLog.logOperation(builder.build());

            configPrama.setSupportAp(true);
            // AP mode restarts the shared report timer, so elapsed time is measured from this tap.
            ApReportUtil.getInstance().reset();
            ApReportUtil.getInstance().startTime = System.currentTimeMillis();
            AutoWifiNetConfigActivity.startWithPermissionCheck(this, getIntent().getExtras());
        } else if (i == R.id.config_mode_wifi) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.SELCET_MODE_WIFI;
            AddOblatixSceneLog.logOperation(builder.build());
            configPrama.setSupportWifi(true);
            configPrama.setSupportLine(false);
            AutoWifiNetConfigActivity.startWithPermissionCheck(this, getIntent().getExtras());
        } else if (i == R.id.config_mode_line) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.SELCET_MODE_WIRELESS;
            AddOblatixSceneLog.logOperation(builder.build());
            configPrama.setSupportWifi(false);
            configPrama.setSupportLine(true);
            // Only wired mode passes the updated configPrama directly; the other branches forward
            // getIntent().getExtras().
            ActivityUtil.startActivityWithConfig(this, AutoWifiLineConnectPrepareActivity.class, configPrama);
        }
    }

}
