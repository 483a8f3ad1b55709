/*
 * An intro step shown before the Wi-Fi QR code screen. It plays a hint animation and, on Next,
 * forwards every intent extra to GenQRCode. It then reacts to GenQRCode's result. On RESULT_OK,
 * the device config from this activity's own intent decides the next move: setup continues to
 * AutoWifiConnectingActivity, or the result is passed back to this screen's caller.
 */
package com.videogo.add.device.confwifi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class GenQRCodePrepareActivity extends RootActivity {

    private AnimationDrawable animationDrawable;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_qr_code_prepare);
        ButterKnife.bind(this);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(R.string.device_add_device_setup);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenQRCodePrepareActivity.this.finish();
            }
        });

        ImageView animation = (ImageView) findViewById(R.id.animation_iv);
        // The cast requires the image in animation_iv to be an AnimationDrawable; start() begins
        // frame playback.
        animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result other than RESULT_OK, such as a back press
        // in GenQRCode, leaves this screen open.
        if (resultCode == RESULT_OK) {
            Parcelable temp = getIntent()
                    .getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA");
            DeviceConfigPrama param = Parcels.unwrap(temp);
            if (param != null) {
                param.setFromPage(4);
                AutoWifiConnectingActivity.start2(this, param);
            } else {
                // Without a config, RESULT_OK is relayed to whoever started this screen, and this
                // screen closes.
                this.setResult(resultCode);
                finish();
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        Intent intent = new Intent(this, GenQRCode.class);
        // Copies all extras, so GenQRCode sees the same config, SSID, password, BSSID and
        // encryption values this screen received.
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent, 0);
    }
}
