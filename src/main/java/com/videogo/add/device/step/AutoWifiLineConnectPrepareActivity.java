/*
 * Shows the wired-connection preparation step for adding a device. It reads the device
 * configuration from the launching intent, chooses which instruction container, images and tips to
 * show from the device model, and on confirmation starts AutoWifiConnectingActivity with the same
 * extras. The activity registers itself in ActivityStack under its class name before
 * super.onCreate runs.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

/**
 * Wifi有线配置准备连接界面
 */
public class AutoWifiLineConnectPrepareActivity extends RootActivity implements View.OnClickListener{
    private Button connectOkButton;
    private String deviceType;
    private ImageView bgImage;
    private View lineConnectContainer, w2sContainer;

    /**
     * Unwrapped with Parceler from the intent extra; its device type decides which instructions
     * are shown.
     */
    private DeviceConfigPrama deviceConfig;
    @BindView(R.id.add_line_tip1)
    TextView mAddLineTip1;
    @BindView(R.id.add_line_tip2)
    TextView mAddLineTip2;
    @BindView(R.id.image_w2s1)
    ImageView mImageW2s1;
    @BindView(R.id.image_w2s2)
    ImageView mImageW2s2;

    /**
     * The device configuration extra must be present, because deviceType is read from it straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiLineConnectPrepareActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_line_connect_prepare_activity);
        ButterKnife.bind(this);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wired_connection);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deviceConfig = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceType = deviceConfig.getDeviceType();
        connectOkButton = (Button) findViewById(R.id.btnLineConnetOk);
        bgImage = (ImageView) findViewById(R.id.image_bg);
        lineConnectContainer = findViewById(R.id.lineConnectContainer);
        w2sContainer = findViewById(R.id.lineConnectW2s);

        connectOkButton.setOnClickListener(this);
        DeviceModel deviceModel = DeviceModel.getDeviceModel(deviceConfig.getDeviceType());
        // Both containers start hidden and exactly one is made visible. W2D and W2S use the w2s
        // container with their own images, and W2D also replaces both tip texts. The recorder and
        // video box categories and every other model, including a null model from getDeviceModel,
        // use the line container with the same tip image.
        lineConnectContainer.setVisibility(View.GONE);
        w2sContainer.setVisibility(View.GONE);
        if(deviceModel == DeviceModel.W2D){
            w2sContainer.setVisibility(View.VISIBLE);
            mImageW2s1.setImageResource(R.drawable.c3a_img_help02);
            mImageW2s2.setImageResource(R.drawable.c3a_img_tips_wire);
            mAddLineTip1.setText(R.string.w2d_line_tip1);
            mAddLineTip2.setText(R.string.w2d_line_tip2);
        }else if(deviceModel == DeviceModel.W2S){
            w2sContainer.setVisibility(View.VISIBLE);
            mImageW2s1.setImageResource(R.drawable.connect_img1);
            mImageW2s2.setImageResource(R.drawable.connect_img2);
        }else if(deviceModel != null && (deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER || deviceModel.getCategory() == DeviceCategory.VIDEO_BOX)){
            lineConnectContainer.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.wifi_connect_tip);
        }else {
            lineConnectContainer.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.wifi_connect_tip);
        }

    }


    /**
     * Only the confirm button is handled; it forwards every extra of the incoming intent,
     * including the device configuration, to the next step.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLineConnetOk) {
            Intent intent = new Intent(this, AutoWifiConnectingActivity.class);
            intent.putExtras(intent.putExtras(getIntent().getExtras()));
            startActivity(intent);
        }
    }
}
