/*
 * Lets the user mark a device's alarm detection area on a grid over the camera's cover image and
 * save it. initData reads the device, camera channel 1 and the current AlarmMotionDetectAreaInfo
 * from the intent. initView loads the cover and passes it, with the area info, to
 * AlarmAreaSelectView. The title bar, the portrait controls and a landscape full-screen overlay
 * switch orientation, clear the area, toggle eraser mode and save. Saving goes through the
 * presenter, which reports back through the Contract.View callbacks, while the view's draw
 * listener enables or disables both clear buttons.
 */
package com.oblatix.devicemgt.area;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.add.ActivityUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraCaptureCache;
import com.videogo.cameralist.CaptureManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

/**
 * @Description:报警区域设置
 */
public class AlarmDetectAreaSettingActivity extends BaseActivity<AlarmDetectAreaSettingContract.Presenter> implements AlarmAreaSelectView.onAreaDrawListener, AlarmDetectAreaSettingContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.alarm_area_area_select)
    AlarmAreaSelectView areaSelectView;
    /**
     * Not bound from the layout; initView creates it and adds it to the title bar.
     */
    TextView saveButton;
    @BindView(R.id.alarm_area_load_cover_fail)
    View loadCoverFail;
    @BindView(R.id.horizontal_back_btn)
    CheckTextButton backButton;
    @BindView(R.id.horizontal_clean_btn)
    CheckTextButton horizontalCleanButton;
    @BindView(R.id.horizontal_rubber_btn)
    View horizontalRubberButton;
    @BindView(R.id.clean_btn)
    View cleanButton;
    @BindView(R.id.rubber_btn)
    View rubberButton;
    @BindView(R.id.horizontal_save_btn)
    Button horizontalSaveButton;
    @BindView(R.id.operationLayout)
    LinearLayout operateLayout;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.loading)
    LoadingTextView loading;

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    private Bitmap cover = null;
    /**
     * Set when initView finds no cover image. onResume then retries the lookup and, once a cover
     * is found, turns drawing on.
     */
    private boolean coverFail = false;
    /**
     * initData finishes the activity when this extra is missing, so initView and later code rely
     * on it being set.
     */
    private AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo;
    /**
     * Eraser state, passed to the view through setRubberMode on every toggle.
     */
    private boolean rubberMode = false;
    /**
     * Read from the FROM_SETTING extra; with the device model it decides isAddingC3a.
     */
    private boolean mFromSetting = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be set before initView installs the save listener, which calls getPresenter().
        setPresenter(new AlarmDetectAreaSettingPresenter(this));
        setContentView(R.layout.alarm_detect_area_setting_layout);
        ButterKnife.bind(this);

        initData();
        // 缺少必要参数时已调用finish，不再初始化界面
        if (isFinishing()) {
            return;
        }
        initView();
    }

    /**
     * While coverFail is set, the cover lookup is retried on every resume, in the same order as
     * initView: the capture cache first, then CaptureManager. Once a cover is found, the view
     * takes touches again, the failure view is hidden and the area info is applied. The clear
     * buttons are enabled only when that area has a partial selection.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (coverFail) {
            cover = CameraCaptureCache.getInstance().getBitmap(CaptureManager.getCapturePath(cameraInfo));
            if (cover == null) {
                CaptureManager.getInstance();
                cover = CaptureManager.getCoverBitmap(cameraInfo);
            }
        }

        if (cover != null && coverFail) {
            areaSelectView.setCover(cover);
            areaSelectView.setDrawable(true);
            coverFail = false;
            loadCoverFail.setVisibility(View.GONE);
            areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);

            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        }
    }

    /**
     * 初始化数据 带上额外的参数
     */
    private void initData() {
        // Device and camera are both looked up by the same device-id extra; the camera is channel
        // 1, the same channel passed on save.
        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"));
        cameraInfo = CameraManager.getInstance().getCameraInfo(getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID"), 1);
        alarmMotionDetectAreaInfo = (AlarmMotionDetectAreaInfo) getIntent().getSerializableExtra("com.mculaviewone.EXTRA_ALARM_INFO");
        mFromSetting = getIntent().getBooleanExtra("com.mculaviewone.FROM_SETTING", false);
        // finish() does not stop this method or onCreate; onCreate checks isFinishing()
        // afterwards.
        if (deviceInfo == null || cameraInfo == null || alarmMotionDetectAreaInfo == null) {
            finish();
        }
    }

    /**
     * Needs deviceInfo and cameraInfo to be set, which onCreate ensures by returning early
     * otherwise.
     */
    private void initView() {

        titleBar.setTitle(R.string.alarm_detection_draw);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so that leaving full screen and the unsaved-changes
                // prompt apply here too.
                onBackPressed();
            }
        });

        saveButton = new TextView(this);
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveButton.setLayoutParams(saveParams);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ColorStateList txtColor = getResources().getColorStateList(R.color.title_button_text_selector);
        saveButton.setTextColor(txtColor);
        // When isAddingC3a holds, the button shows the complete text instead of save.
        if (isAddingC3a()) {
            saveButton.setText(R.string.complete_txt);
        } else {
            saveButton.setText(R.string.save_txt);
        }
        saveButton.setPadding(0, 0, Utils.dip2px(AlarmDetectAreaSettingActivity.this, 15), 0);
        titleBar.addRightView(saveButton);

        // Shared by the title-bar and landscape save buttons. When no cell is selected, the user
        // must confirm before an empty area is saved.
        View.OnClickListener clickSaveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaSelectView.getAlarmAreaInfo().isNoAreaSelect()) {
                    new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this)
                            .setMessage(R.string.alarm_detection_not_select_hint)
                            .setPositiveButton(R.string.save_txt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveAlarmArea();
                                }
                            }).setNegativeButton(R.string.cancel, null)
                            .create().show();
                } else {
                    saveAlarmArea();
                }
            }

            private void saveAlarmArea() {
                // Sends the model, the device id, channel 1 and the view's committed grid; the
                // result comes back through saveAlarmAreaSuccess or saveAlarmAreaFail.
                getPresenter().saveAlarmArea(deviceInfo.getEnumModel(), deviceInfo.getDeviceID(), 1, areaSelectView.getAlarmAreaInfo());
            }
        };

        saveButton.setOnClickListener(clickSaveListener);
        horizontalSaveButton.setOnClickListener(clickSaveListener);
        areaSelectView.setOnAreaDrawListener(this);

        // Clear stays disabled until the loaded area has a partial selection or a touch-down calls
        // onDrawContentChanged(false).
        cleanButton.setEnabled(false);
        horizontalCleanButton.setEnabled(false);

        cover = CameraCaptureCache.getInstance().getBitmap(CaptureManager.getCapturePath(cameraInfo));
        if (cover == null) {
            CaptureManager.getInstance();
            cover = CaptureManager.getCoverBitmap(cameraInfo);
        }
        // The area info is applied only when a cover exists. Without one the view ignores touches,
        // the failure view is shown, and onResume applies the area once a cover appears.
        if (cover != null) {
            areaSelectView.setCover(cover);
            areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);
            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        } else {
            areaSelectView.setDrawable(false);
            coverFail = true;
            loadCoverFail.setVisibility(View.VISIBLE);
        }

        // The layout may lack the sleep warning, hence the null check; canSleep decides whether it
        // shows.
        View deviceSleepWaring = findViewById(R.id.ll_device_sleep_waring);
        if (deviceSleepWaring != null) {
            if (canSleep()) {
                deviceSleepWaring.setVisibility(View.VISIBLE);
            } else {
                deviceSleepWaring.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each portrait/landscape pair of buttons shares one branch, so both orientations behave
     * alike.
     */
    @OnClick({R.id.full_btn, R.id.horizontal_back_btn, R.id.alarm_area_retry, R.id.start_play, R.id.clean_btn,
            R.id.horizontal_clean_btn, R.id.rubber_btn, R.id.horizontal_rubber_btn})
    public void operationClick(View view) {

        int i = view.getId();
        if (i == R.id.full_btn) {
            // Full screen: switches to landscape, hides the title bar and portrait controls, and
            // shows the landscape overlay buttons.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            titleBar.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            horizontalCleanButton.setVisibility(View.VISIBLE);
            horizontalRubberButton.setVisibility(View.VISIBLE);
            horizontalSaveButton.setVisibility(View.VISIBLE);
        } else if (i == R.id.horizontal_back_btn) {
            onBackPressed();
        } else if (i == R.id.start_play) {
            // Before live view opens, the screen returns to portrait with its portrait controls,
            // as onBackPressed does in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                titleBar.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                horizontalCleanButton.setVisibility(View.GONE);
                horizontalRubberButton.setVisibility(View.GONE);
                horizontalSaveButton.setVisibility(View.GONE);
            }
            Intent playIntent = new Intent(this, MultiRealPlayActivity.class);
            playIntent.putExtra("deviceSerial", cameraInfo.getDeviceSerial());
            playIntent.putExtra("channelNo", cameraInfo.getChannelNo());
            playIntent.putExtra("com.mculaviewone.FROM_SETTING", true);
            startActivity(playIntent);
        } else if (i == R.id.horizontal_clean_btn || i == R.id.clean_btn) {
            // Clearing needs confirmation; clearSelectArea then calls onDrawContentChanged(true),
            // which disables both clear buttons.
            new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this)
                    .setMessage(R.string.alarm_area_clear_hint)
                    .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            areaSelectView.clearSelectArea();
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else if (i == R.id.alarm_area_retry) {
            retry.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);

        } else if (i == R.id.horizontal_rubber_btn || i == R.id.rubber_btn) {
            // Both rubber buttons get the same selected state so that the portrait and landscape
            // controls agree.
            rubberMode = !rubberMode;
            if (rubberMode) {
                horizontalRubberButton.setSelected(true);
                rubberButton.setSelected(true);
                showToast(R.string.rubber_on);
            } else {
                horizontalRubberButton.setSelected(false);
                rubberButton.setSelected(false);
                showToast(R.string.rubber_off);
            }
            areaSelectView.setRubberMode(rubberMode);
        }
    }

    /**
     * In landscape, back only leaves full screen and restores the portrait controls. In portrait
     * it closes the screen. It asks first whenever isContentChanged reports a touch or a clear,
     * even if the grid now matches what was loaded.
     */
    @Override
    public void onBackPressed() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            horizontalCleanButton.setVisibility(View.GONE);
            horizontalRubberButton.setVisibility(View.GONE);
            horizontalSaveButton.setVisibility(View.GONE);
        } else {
            if (areaSelectView.isContentChanged()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.are_you_sure_you_want_to_give_up_the_revision)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            } else {
                finish();
            }
        }
    }

    /**
     * Called by AlarmAreaSelectView with false on each touch-down and with true after a clear, or
     * after an erase that leaves nothing selected. Both clear buttons follow this value.
     */
    @Override
    public void onDrawContentChanged(boolean isEmpty) {
        if (isEmpty) {
            cleanButton.setEnabled(false);
            horizontalCleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
            horizontalCleanButton.setEnabled(true);
        }
    }

    /**
     * Presenter callback when loading the area fails: the loading indicator is hidden and the
     * retry control shown.
     */
    @Override
    public void getAlarmAreaFail() {
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo detectAreaInfo) {
        loading.setVisibility(View.GONE);
    }

    /**
     * After a successful save the screen closes, and when isAddingC3a holds the main tab is opened
     * as well.
     */
    @Override
    public void saveAlarmAreaSuccess() {
        showToast(R.string.account_head_upload_success);
        finish();
        if (isAddingC3a()) {
            ActivityUtil.openMainTab();
        }
    }

    /**
     * On failure the screen stays open so that the user can save again. The exception is when
     * isAddingC3a holds: then it closes and opens the main tab, as on success.
     */
    @Override
    public void saveAlarmAreaFail() {
        showToast(R.string.save_fail);
        if (isAddingC3a()) {
            finish();
            ActivityUtil.openMainTab();
        }
    }

    /**
     * True only for a C3A device whose FROM_SETTING extra was absent or false. It switches the
     * save button to the complete text and sends the user to the main tab after saving.
     */
    private boolean isAddingC3a() {
        return deviceInfo.getEnumModel() == DeviceModel.C3A && !mFromSetting;
    }

    /**
     * Decides whether the sleep warning shows; true only for the C3A model.
     */
    private boolean canSleep() {
        return deviceInfo.getEnumModel() == DeviceModel.C3A;
    }
}
