/*
 * Shows and changes a device's whistle settings: on/off state, duration in minutes, and how many
 * channels have the whistle on. The DeviceWhistle and channel list arrive as intent extras, and
 * setUI redraws every view from those two fields. The duration and camera rows open
 * WhistleSettingDurationChannelActivity for a result, and onActivityResult replaces whichever
 * field matches the request code. The switch sends a toggled copy to the presenter, and only a
 * success callback changes local state; on back both fields are returned to the caller.
 */
package com.oblatix.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

import java.util.ArrayList;

/**
 * 蜂鸣器设置界面.
 */
public class WhistleSettingActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View {
    /**
     * onActivityResult uses these codes to pick which field the returned extra replaces.
     */
    public static final int REQUEST_CODE_WHISTLE_DEVICE = 1;
    public static final int REQUEST_CODE_WHISTLE_CHANNEL = 2;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.whistle_camera_layout)
    LinearLayout mWhistleCameraLayout;
    @BindView(R.id.whistle_duration_layout)
    LinearLayout mWhistleDurationLayout;
    @BindView(R.id.whistle_duration_state)
    TextView mWhistleDurationTV;
    @BindView(R.id.whistle_set_button)
    Button mWhistleSetBtn;
    @BindView(R.id.whistle_camera_count)
    TextView mWhistleChannelCountTV;
    @BindView(R.id.whistle_switch_tip_tv)
    TextView mWhistleTipsTV;

    /**
     * Required: onCreate finishes without it, and setUI and the switch handler dereference it.
     */
    DeviceWhistle mDeviceWhistle;
    /**
     * May be null, in which case setUI shows a count of 0; it is passed to the channel screen
     * as-is.
     */
    ArrayList<ChannelWhistle> mChannelWhistles;
    String mDeviceSerial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_setting);
        setPresenter(new WhistleSettingPresenter(this, this));
        ButterKnife.bind(this);
        /*
         * 设备信息
		 */
        mDeviceWhistle = getIntent().getParcelableExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE");
        // These two extra keys are reused in onBackPressed, onActivityResult and the child
        // intents, so all uses must stay character-for-character identical.
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE");
        mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        // finish() does not stop onCreate, so the return is what keeps setUI from running with no
        // DeviceWhistle.
        if (mDeviceWhistle == null) {
            finish();
            return;
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhistleSettingActivity.this.onBackPressed();
            }
        });
        setUI();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        i.putParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        // The caller has to check for result code 8, not RESULT_OK, to read the returned settings.
        setResult(8, i);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned extra replaces the field whatever the resultCode is, and setUI runs even
        // when data is null.
        if (data != null && requestCode == REQUEST_CODE_WHISTLE_DEVICE) {
            mDeviceWhistle = data.getParcelableExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE");
        } else if (data != null && requestCode == REQUEST_CODE_WHISTLE_CHANNEL) {
            mChannelWhistles = data.getParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE");
        }
        setUI();
    }

    private void setUI() {
        mWhistleTipsTV.setText(getString(R.string.alarm_tips1) + "\r\n\r\n" + getString(R.string.alarm_tips2));
        // Integer division: a duration of 150 shows as 2 and 59 shows as 0.
        mWhistleDurationTV.setText(String.valueOf(mDeviceWhistle.getDuration() / 60) + " " + getString(R.string.time_minute));
        // Status 1 means on; for any other status the duration and camera rows are hidden.
        mWhistleDurationLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleCameraLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleSetBtn.setBackgroundResource(mDeviceWhistle.getStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        // Counts channels with status 1, so statuses [1, 0, 1] show as 2.
        int countCh = 0;
        if (mChannelWhistles != null) {
            for (int i = 0; i < mChannelWhistles.size(); i++) {
                if (mChannelWhistles.get(i).getStatus() == 1) {
                    countCh++;
                }
            }
        }
        mWhistleChannelCountTV.setText(String.valueOf(countCh) + " " + getResources().getString(R.string.channel_count));
    }

    @OnClick(R.id.whistle_camera_layout)
    void OnClickWhistleCamera() {
        Intent intent = new Intent(WhistleSettingActivity.this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_CHANNEL);
    }

    @OnClick(R.id.whistle_duration_layout)
    void OnClickWhistleDuration() {
        Intent intent = new Intent(WhistleSettingActivity.this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_DEVICE);
    }

    @OnClick(R.id.whistle_set_button)
    void onOnClickWhistleOffOn() {
        // Turning the whistle on asks for confirmation first; the cancel button has no listener,
        // so only the on button sends the request, while turning it off sends at once.
        if (mDeviceWhistle.getStatus() == 0) {
            new EZDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.whistle_sound_tip).addButton(R.string.cancel, null)
                    .addButton(-1, R.string.on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDeviceWhistleStatus();
                        }
                    }).showDialog();
            return;
        }
        setDeviceWhistleStatus();
    }

    private void setDeviceWhistleStatus() {
        showWaitDialog();
        // A fresh copy is sent rather than editing mDeviceWhistle, so local state only changes
        // when the presenter reports success.
        DeviceWhistle deviceWhistle = new DeviceWhistle();
        deviceWhistle.setDeviceSerial(mDeviceWhistle.getDeviceSerial());
        deviceWhistle.setDuration(mDeviceWhistle.getDuration());
        deviceWhistle.setVolume(mDeviceWhistle.getVolume());
        // XOR with 1 flips the low bit: status 0 becomes 1 and 1 becomes 0.
        deviceWhistle.setStatus(mDeviceWhistle.getStatus() ^ 1);
        getPresenter().setWhistleStatus(deviceWhistle);
    }

    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceWhistle) {
        dismissWaitDialog();
        // Only the status is copied back; duration and volume stay as held locally.
        mDeviceWhistle.setStatus(deviceWhistle.getStatus());
        setUI();
        // The toast follows the new status: 0 shows the closed message, any other value the
        // success message.
        if (deviceWhistle.getStatus() == 0) {
            Utils.showToast(this, R.string.alarm_setted_close_success);
        } else {
            Utils.showToast(this, R.string.alarm_setted_success);
        }
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String msg) {
        // mDeviceWhistle is untouched, so the switch still shows the old state.
        dismissWaitDialog();
        showToast(msg, errorCode);
    }

    @Override
    public void setChannelWhistleSuccess() {

    }

    @Override
    public void setChannelWhistleFail(int errorCode, String msg) {

    }
}
