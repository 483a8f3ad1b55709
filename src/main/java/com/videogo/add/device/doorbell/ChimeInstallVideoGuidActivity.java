/*
 * Shows installation instructions that fit one chime type and whether the device supports battery
 * management, then continues to Wi-Fi preparation. launch packs the config and the chime type into
 * the intent. onCreate reads them back and sets the title by type. It then shows exactly one of
 * two content blocks, and the second block gets a matching tip and picture.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeInstallVideoGuidActivity extends RootActivity {
    private DeviceConfigPrama deviceConfigParam;

    private int chimeType;//1 机械 2电子

    @BindView(R.id.chime_machine_lly)
    LinearLayout mChimeMachineLly;

    @BindView(R.id.chime_other_lly)
    LinearLayout mChimeOtherLly;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.image)
    ImageView image;


    public static void launch(Context context, DeviceConfigPrama deviceConfigPrama, int chimeType) {
        Intent intent = new Intent(context, ChimeInstallVideoGuidActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        // This key string must match the one onCreate reads exactly. Otherwise chimeType falls
        // back to 0, and the no-chime title and images are shown.
        intent.putExtra("com.mculaviewoneEXTRA_CHIME_TYPE", chimeType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_video_guid_activity);
        ButterKnife.bind(this);
        Parcelable temp = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
        deviceConfigParam = Parcels.unwrap(temp);
        // When the extra is absent, the value is 0, which takes the no-chime title and images
        // below.
        chimeType = getIntent().getIntExtra("com.mculaviewoneEXTRA_CHIME_TYPE", 0);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChimeInstallVideoGuidActivity.this.finish();
            }
        });
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        btn_has_installed.setText(Html.fromHtml("<u>" + getString(R.string.chime_detaile_introduce) + "</u>"));

        // Both blocks are hidden first, so exactly one is visible after the branches.
        mChimeMachineLly.setVisibility(View.GONE);
        mChimeOtherLly.setVisibility(View.GONE);
        // Requires the config and its configuration object to be present. The machine block is
        // used only for type 1 on a device whose battery management value is not 1.
        if (chimeType == 1 && deviceConfigParam.getDeviceConfigration().getSupportBatteryManage() != 1) {
            mChimeMachineLly.setVisibility(View.VISIBLE);
        } else {
            mChimeOtherLly.setVisibility(View.VISIBLE);
            // For battery-managed devices, types 1 and 2 share tip4 but show chime_04 and chime_05
            // respectively. Any other type shows chime_03_tip1 with chime_06. For example, type 2
            // with support value 1 gives tip4 and chime_05.
            if (deviceConfigParam.getDeviceConfigration().getSupportBatteryManage() == 1) {
                if (chimeType == 1) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_04);
                } else if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_05);
                } else {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_06);
                }
            } else {
                // Type 1 without battery management never reaches this branch, so only type 2
                // (chime_02) and the other types (chime_03) are handled here.
                if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip1);
                    image.setImageResource(R.drawable.chime_02);
                } else if (chimeType != 1) {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_03);
                }
            }
        }
    }

    @OnClick(R.id.install_device)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.install_device) {
            // Only the config is forwarded; the chime type is not passed on.
            ActivityUtil.startActivityWithConfig(this, AutoWifiPrepareStepOneActivity.class, deviceConfigParam);
        }
    }


}
