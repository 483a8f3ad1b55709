/*
 * Runs the second reset screen, using the DeviceConfigPrama passed on by ResetIntroduceActivity.
 * It draws the tip, image and button text from the config, with local fallbacks. When the config's
 * getSupportApMode() returns 2, Next stays disabled until the confirmation checkbox is ticked,
 * directly or by tapping its label. For any other config, Next is enabled and the confirmation row
 * is hidden. Next either starts Wi-Fi info gathering and closes both reset screens, when pageFrom
 * is pageFromReset, or calls WifiConfigUtil.navigateToConfigMode; onActivityResult repeats that
 * call on RESULT_OK for request codes 1000 and 1001.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.R2;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.common.ActivityStack;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ResetStepTwoActivity extends RootActivity implements View.OnClickListener {

    /**
     * Key under which this instance is registered in ActivityStack.
     */
    private static final String className = ResetStepTwoActivity.class.getName();
    private TextView topTip;
    private ImageView imageBg;
    @BindView(R2.id.ckb_light_blue_sure)
    CheckBox mCkbLightBlueSure;
    @BindView(R2.id.tv_light_blue_sure)
    TextView mTvLightBlueSure;
    @BindView(R2.id.lly_light_blue_sure)
    LinearLayout llyLightBlueSure;
    Button nextButton;
    /**
     * Null when the first screen had no config; onStart and the mode check test for null, and the
     * other uses pass it to DeviceConfigInfo helpers.
     */
    private DeviceConfigInfo deviceConfigInfo;
    private DeviceConfigPrama configPrama;
    /**
     * Recreated on each onStart and released in onStop.
     */
    private WificonfigMediaManager mediaManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(className, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_reset_step_two_activity);
        ButterKnife.bind(this);

        TitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_reset_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTip = (TextView) findViewById(R.id.topTip);
        imageBg = (ImageView) findViewById(R.id.imageBg);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        // The intent must carry this parcel; configPrama is used without a null check.
        configPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceConfigInfo = configPrama.getDeviceConfigration();
        // Registered before the branch below, so the setChecked calls there go through the same
        // listener that drives Next.
        mCkbLightBlueSure.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });
        DeviceConfigInfo.dealTextView(deviceConfigInfo, topTip, DeviceConfigInfo.getApMaker(deviceConfigInfo, "T21", "T13"), getString(R.string.reset_step2_tip));
        // The image key is chosen between "P7" and "P5"; img_default_reset is the local fallback.
        DeviceConfigInfo.dealPicView(deviceConfigInfo, imageBg, DeviceConfigInfo.getApMaker(deviceConfigInfo, "P7", "P5"), R.drawable.img_default_reset, this);
        // With a null config, or any mode other than 2, no confirmation is needed: Next is enabled
        // and the row is hidden.
        if (null == deviceConfigInfo || deviceConfigInfo.getSupportApMode() != 2) {
            mCkbLightBlueSure.setChecked(true);
            nextButton.setEnabled(true);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, nextButton, DeviceConfigInfo.getApMaker(deviceConfigInfo, "T18", "T2"), getString(R.string.reset_device_ok));
            llyLightBlueSure.setVisibility(View.GONE);
        } else {
            llyLightBlueSure.setVisibility(View.VISIBLE);
            String flashString  = getString(R.string.blue_light_flash);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvLightBlueSure, "T23", flashString);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, nextButton, DeviceConfigInfo.getApMaker(deviceConfigInfo, "T18", "T2"), getString(R.string.next_button_txt));
            // Next starts disabled and becomes enabled only through the checkbox listener.
            nextButton.setEnabled(false);
            mCkbLightBlueSure.setChecked(false);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.operation = AddOpt.RESET2_NEXT;
            AddOblatixSceneLog.logOperation(builder.build());
            // Read from this screen's own intent, where 0 means no extra was given, so only
            // pageFromReset takes the gathering path.
            int pageFrom = getIntent().getIntExtra(ResetIntroduceActivity.pageFromKey, 0);
            if (pageFrom == ResetIntroduceActivity.pageFromReset) {
                HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
                ActivityUtil.startGatherWifiInfo(this);
                // Closes the first reset screen as well, so going back from the gathering flow
                // does not return into the reset steps.
                ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
                AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
            } else {
                // Forwards this intent's extras unchanged together with configPrama.
                WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), configPrama);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (deviceConfigInfo != null) {
            mediaManager = new WificonfigMediaManager();
            // The prompt key is chosen between "S21" and "S13"; no audio plays without a config.
            mediaManager.playAudio(deviceConfigInfo.getPicUrl(DeviceConfigInfo.getApMaker(deviceConfigInfo, "S21", "S13")));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaManager != null)
            mediaManager.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1000 and 1001 lead to the same navigation; other codes and non-OK results are
        // ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), configPrama);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    WifiConfigUtil.navigateToConfigMode(this, this.getIntent().getExtras(), configPrama);
                }
                break;
        }
    }

    @OnClick(R2.id.tv_light_blue_sure)
    public void onViewClicked() {
        // A tap on the label toggles the checkbox, which fires its listener and updates Next.
        mCkbLightBlueSure.setChecked(!mCkbLightBlueSure.isChecked());
    }
}
