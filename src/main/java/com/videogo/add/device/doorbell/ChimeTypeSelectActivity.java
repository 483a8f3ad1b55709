/*
 * Lets the user say how a doorbell's chime is fitted: machine chime (type 1), electronic chime
 * (type 2) or no chime installed (type 3). Each of three static starters opens the screen and
 * stores its entry point in the intent. onCreate reads those extras to pick the title and tip
 * text. onResume asks the presenter for the device's chime info, which comes back through
 * showChimeInfo to tick one box. A tap sends the chosen type on to the next screen.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.other.ShowPdfActivity;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeTypeSelectActivity extends BaseActivity<ChimeTypeSelectContract.Presenter> implements ChimeTypeSelectContract.View {
    @BindView(R.id.top_tip)
    TextView        mTopTip;
    @BindView(R.id.top_tip_lly)
    LinearLayout    mTopTipLly;
    @BindView(R.id.chime_machine_ckb)
    CheckBox        mChimeMachineCkb;
    @BindView(R.id.chime_electronic_ckb)
    CheckBox        mChimeElectronicCkb;
    @BindView(R.id.chime_noinstall_ckb)
    CheckBox        chimeNoinstallCkb;
    @BindView(R.id.title_bar)
    TitleBar        mTitleBar;

    /**
     * Holds the last info the presenter delivered. It stays null until a load succeeds, and on the
     * install-guide path no load is ever made.
     */
    private ChimeInfo         chimeInfo;
    private String 			  deviceId;
    private boolean 		  fromDeviceSetting;
    private int  			  fromActivity;
    // Which entry point opened this screen
    private static int        FROM_NORMAL          = 1;
    private static int        FROM_DEVICE_SETTING  = 2;
    private static int        FROM_INSTALL_GUIDE   = 3;
    /**
     * Holds the type the user last tapped, or 0 before any tap; showChimeInfo uses it to fill in a
     * server type of 0.
     */
    private int chimeType;
    /**
     * Set only when the screen is opened through startWithConfig; on the other paths the unwrapped
     * extra is null.
     */
    private DeviceConfigPrama deviceConfigParam;


    /**
     * Plain entry: fromActivity is FROM_NORMAL and the device-setting flag stays false.
     */
    public static void startWithDeviceId(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewoneEXTRA_FROM_ACTIVITY", FROM_NORMAL);
        context.startActivity(intent);
    }

    /**
     * Only this starter sets the device-setting flag. That flag picks the shorter title and is
     * handed on to ChimeNoInstallActivity.
     */
    public static void startFromDeviceSetting(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", true);
        intent.putExtra("com.mculaviewoneEXTRA_FROM_ACTIVITY", FROM_DEVICE_SETTING);
        context.startActivity(intent);
    }

    /**
     * This entry carries no device id, so onResume skips the info load and a tap opens the install
     * video guide instead.
     */
    public static void startWithConfig(Context context, DeviceConfigPrama deviceConfigParam) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigParam));
        intent.putExtra("com.mculaviewoneEXTRA_FROM_ACTIVITY", FROM_INSTALL_GUIDE);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chime_type_select_activity);
        ButterKnife.bind(this);

        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        fromDeviceSetting = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", false);
        mTitleBar.setTitle(fromDeviceSetting ? R.string.chime_type : R.string.select_chime_type);
        // A missing extra gives 0, which every check here treats as a non-guide entry.
        fromActivity = getIntent().getIntExtra("com.mculaviewoneEXTRA_FROM_ACTIVITY", 0);
        if (fromActivity == FROM_INSTALL_GUIDE) {
            mTopTip.setText(R.string.chime_type_select2);
        } else {
            mTopTip.setText(R.string.please_select_chime_type);
        }

        setPresenter(new ChimeTypeSelectPresenter(this,this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the next screen reloads the device's current
        // chime type.
        if (fromActivity != FROM_INSTALL_GUIDE) {
            getPresenter().loadChimeInfo(deviceId);
        }
    }

    @OnClick({R.id.chime_machine, R.id.chime_machine_ckb, R.id.chime_electronic, R.id.chime_electronic_ckb, R.id.chime_noinstall, R.id.chime_noinstall_ckb})
    public void onViewClicked(View view) {
        // Only the machine and electronic rows and boxes give types 1 and 2. Any other clicked id,
        // including the no-install row and box, falls through to type 3. The reassignments of id
        // leave type unchanged.
        int i = view.getId();
        int id = i;
        int type = 0;
        if (id != R.id.chime_machine_ckb && i != R.id.chime_machine) {
            id = i;
            if (id != R.id.chime_electronic_ckb && i != R.id.chime_electronic) {
                id = i;
                if (id != R.id.chime_noinstall_ckb) {
                    id = R.id.chime_noinstall;
                }
                type = 3;
            } else {
                type = 2;
            }
        } else {
            type = 1;
        }
        chimeType = type;
        // Non-null only on the install-guide path, so only there is the choice written into the
        // config passed forward.
        if (deviceConfigParam != null) {
            deviceConfigParam.setChimeType(type);
        }

        if (this.fromActivity == FROM_INSTALL_GUIDE) {
            ChimeInstallVideoGuidActivity.launch(this, deviceConfigParam, type);
        } else {
            // The duration is 0 when no chime info has arrived, for example if the load failed or
            // the tap came before the reply.
            ChimeNoInstallActivity.launch(this, deviceId, type,(chimeInfo == null ? 0 : chimeInfo.getDuration()), fromDeviceSetting);
        }
    }

    @Override
    public final void showChimeInfo(ChimeInfo chimeInfo) {
        this.chimeInfo = chimeInfo;
        // Example: the user tapped electronic (2) and the server then reports type 0. The info
        // becomes type 2, so that box is ticked after the reload.
        if (chimeType != 0 && chimeInfo != null &&chimeInfo.getType() == 0) {
            chimeInfo.setType(chimeType);
        }
        // Clears all three boxes first so at most one ends up ticked; a type outside 1 to 3 leaves
        // all of them cleared.
        mChimeMachineCkb.setChecked(false);
        mChimeElectronicCkb.setChecked(false);
        chimeNoinstallCkb.setChecked(false);
        if (this.chimeInfo.getType() == 1) {
            mChimeMachineCkb.setChecked(true);
            return;
        } else if (this.chimeInfo.getType() == 2) {
            mChimeElectronicCkb.setChecked(true);
            return;
        } else if (this.chimeInfo.getType() == 3) {
            chimeNoinstallCkb.setChecked(true);
            return;
        }
    }

    @Override
    public final void showLoadFailed() {
        showToast(R.string.load_fail);
    }

    @OnClick(R.id.chime_introduce)
    public void onIntroductionClicked() {
        // Opens the PDF screen with no extras.
        startActivity(new Intent(this, ShowPdfActivity.class));
    }
}
