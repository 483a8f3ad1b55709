/*
 * Shows a prompt asking the user to turn on the device's location service. Its button opens the
 * system location settings, and its underlined "not now" link declines. The outcome is reported
 * twice: as the activity result, and as an AddLocationPermisionEvent posted on the default
 * EventBus. The event carries false when the user declines, and true once
 * WifiConfigUtil.isLocationEnabled reports true after returning from settings. If location is
 * still off on return, the result is set to canceled but the screen stays open so the user can try
 * again.
 */
package com.videogo.add.device.wificonfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.common.ActivityStack;
import com.videogo.eventbus.add.AddLocationPermisionEvent;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class AutowifiOpenLocationServiceActivity extends RootActivity {

    @BindView(R.id.not_now)
    TextView mNotNow;

    @BindView(R.id.top_tip)
    TextView mTopTip;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    @BindView(R.id.icon_img)
    ImageView mIconImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this instance in ActivityStack under its class name before the base onCreate
        // runs.
        ActivityStack.getInstance().putNamedActivity(AutowifiOpenLocationServiceActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);
        ButterKnife.bind(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_open_location_service);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The string resource is wrapped in u tags and parsed by Html.fromHtml so the link text is
        // shown underlined.
        mNotNow.setText(Html.fromHtml("<u>" + getResources().getString(R.string.add_not_now) + "</u>"));
        mTopTip.setText(R.string.add_open_location_service_tip);
        mBtnNext.setText(R.string.add_set_location_service);
        mIconImg.setImageResource(R.drawable.icn_location);
    }

    @OnClick({R.id.btnNext, R.id.not_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // 1315 is the request code that onActivityResult matches to recognize the return
                // from location settings.
                startActivityForResult(intent, 1315);
                break;
            case R.id.not_now:
                setResult(Activity.RESULT_CANCELED);
                EventBus.getDefault().post(new AddLocationPermisionEvent(false));
                finish();

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1315) {
            setResult(WifiConfigUtil.isLocationEnabled(this) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            if (WifiConfigUtil.isLocationEnabled(this)) {
                EventBus.getDefault().post(new AddLocationPermisionEvent(true));
                finish();
            }
        }
    }
}
