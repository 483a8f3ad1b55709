/*
 * Runs a multi-window live-view screen in which each child window of an OblatixFrameLayout is
 * driven by one RealPlayerControl, while HistoryManager handles playback and RealplayerOpControl
 * handles the operation bar and popups. onCreate reads the intent and builds the controls in
 * initUi; onStart starts live play through startOperation; onStop tears it down through
 * realPlayOnStop. The selected window is always found by matching frameLayout.getScreenIndex()
 * against each control's own window index, and most UI refreshes go through dragClickEvent.
 * Rotation, the single or multi window mode, and playback on or off all feed back into window
 * layout and which windows are playing.
 */
package com.oblatix.realplay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicemgt.cateye.DetectionAndBellCallRecordActivity;
import com.oblatix.deviceupgrade.UpgradeOneDeviceActivity;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.core.cvlist.CloudVideoListActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.CloudAdUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.RealPlayManager;
import com.oblatix.widget.realplay.ScreenFrameLayout;
import com.oblatix.widget.realplay.ViewTreeRelativeLayout;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.step.GetDeviceConfigrationTask;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own buttons and receives playback start and stop from HistoryManager. Much
 * of the state is filled in by initUi, so several callbacks assume initUi got past its early
 * return.
 */
@Route(path = "/playerPage/MultiRealPlayActivity", extras = 5)
public class MultiRealPlayActivity extends RootActivity implements
        View.OnClickListener, HistoryManager.OnPlayStatusChangListener {
    private TextView titleText;
    private TextView deviceText;
    private Button deviceSettings;
    private TextView multiFrameBtn;
    private LinearLayout deleteLayout;
    private TextView mPlayBackHistoryLv;
    private TextView mPlayCallListLv;
    private TextView mPlayCloudRecordLv;
    private OblatixFrameLayout frameLayout;
    /**
     * Created in onCreate before initUi, because initUi hands it to RealplayerOpControl and the
     * drag callbacks call it.
     */
    private HistoryManager mHistoryManager;
    /**
     * Supplies the starting camera list and selected index in initUi; onBackPressed writes the
     * control list back through saveCameraInfos.
     */
    private RealPlayManager mRealPlayManager;
    /**
     * Stays null when initUi returns early for lack of camera or device info; some callers check
     * for null and some do not.
     */
    private RealplayerOpControl mOpControl;

    @BindView(R.id.main_view)
    ViewTreeRelativeLayout mainView;
    /**
     * Holds one control per child window of frameLayout, added in child order by initUi. It stays
     * empty when initUi returns early, so every loop over it then does nothing.
     */
    private List<RealPlayerControl> mRealPlayControlList = new ArrayList<>();
    /**
     * Written only at the end of screenChange and read by the drag click callback to decide
     * whether to show the full-screen popup.
     */
    public int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Taken from an intent extra. When true, live play is never started, playback starts right
     * away in onCreate, and window switching is refused.
     */
    private boolean playBackOnly = false;
    private boolean isLan = false;

    public MyOrientationDetector mOrientationDetector;
    /**
     * System UI visibility flags captured in onCreate so that onDestroy can put them back.
     */
    private int mUiOptions = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.multi_realplay_page);
        ButterKnife.bind(this);
        // 记录原始UI设置
        mUiOptions = getWindow().getDecorView().getSystemUiVisibility();

        mOrientationDetector = new MyOrientationDetector(this);

        playBackOnly = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_PLAY_BACK_FLAG", false);
        isLan = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_LAN_FLAG", false);
        // Must exist before initUi, because that method passes it to RealplayerOpControl and
        // registers this activity for its play-status callbacks.
        mHistoryManager = new HistoryManager(this, playBackOnly, isLan);

        mHistoryManager.setOnPlayStatusChangListener(this);
        // initUi runs first so the views exist. If initUi returned early, initListener finds the
        // views still null and registers nothing.
        initUi();
        initListener();
        // In playback-only mode, playback starts at once instead of live play.
        if (playBackOnly) {
            mHistoryManager.startPlayback(true);
        }
    }

    @Override
    public void applyCustomRequirements() {
        // Runs on every onResume. When the activity was opened with the from-settings flag, the
        // settings and share buttons are hidden each time the screen comes back.
        if (getIntent().getBooleanExtra("com.mculaviewone.FROM_SETTING", false)) {
            View view = findViewById(R.id.device_settings);
            if (view != null)
                view.setVisibility(View.GONE);
            View view1 = findViewById(R.id.device_share);
            if (view1 != null)
                view1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The detector is off while paused and is switched on again in onResume, so sensor
        // callbacks are not handled while the activity is in the background.
        mOrientationDetector.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        mOrientationDetector.enable();

        applyCustomRequirements();
    }

    /**
     * 注册监听器
     */
    private void initListener() {
        // These views are only assigned in initUi after its camera checks pass, so a null here
        // means setup was skipped.
        if (deviceText == null || deviceSettings == null || multiFrameBtn == null) {
            return;
        }

        multiFrameBtn.setOnClickListener(this);

        // 监听view变化，更新回放日历位置
        mainView.setOnViewTreeClobalLayoutListener(new ViewTreeRelativeLayout.OnViewTreeClobalLayoutListener() {

            @Override
            public void onGlobalLayoutChangeListener(int i) {
                // Each global layout change closes the history panel and asks the op control to
                // relayout before the calendar popup is repositioned.
                mOpControl.openHistory(false, false);
                mOpControl.updateGolbalLayout();
                // 更新回放时间条点击的位置
                mHistoryManager.updateHistoryCalendarWindow();
            }
        });

    }

    /**
     * 停止实况或回放
     */
    public void realPlayOnStop() {
        // In playback-only mode only the history view's playback is stopped. Otherwise any running
        // playback is stopped first, and then every live window.
        if (playBackOnly) {
            mHistoryManager.stopPlayBackInHistoryView();
        } else {
            if (mHistoryManager != null && mHistoryManager.isPlayBack()) {
                mHistoryManager.stopPlayBack(false);
            }
            stopAllRealplay();
        }
    }

    public HistoryManager getmHistoryManager() {
        return mHistoryManager;
    }

    public void stopAllRealplay() {
        // For each window, stops in this order: the record timer, the recording, the stream, the
        // play timer, and the capture UI.
        if (mRealPlayControlList != null) {
            for (RealPlayerControl control : mRealPlayControlList) {
                control.stopRecordTimer();
                control.stopRealPlayRecord();
                control.stopRealPlay();
                control.stopTimer();
                control.closeCaptureUi();
            }
        }
    }

    /**
     * 初始化UI显示
     */
    private void initUi() {
        // 设备序列号和通道号
        String deviceId = getIntent().getStringExtra("deviceSerial");
        // Channel defaults to 1 when the extra is absent. LAN launches read the device id and
        // channel from their own extra keys instead.
        int cameraNo = getIntent().getIntExtra("channelNo", 1);

        if (isLan) {
            deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
            cameraNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        }

        DeviceInfoEx mDeviceInfoEx = null;
        CameraInfoEx mCameraInfo = null;
        if (!isLan) {
            mCameraInfo = CameraManager.getInstance().getCameraInfoEx(deviceId, cameraNo);
            if (mCameraInfo == null && playBackOnly) {
                mCameraInfo = new CameraInfoEx();
                mCameraInfo.setDeviceID(deviceId);
                mCameraInfo.setChannelNo(cameraNo);
                mCameraInfo.setCameraName(getString(R.string.channel) + cameraNo);
            }
            if (mCameraInfo != null)
                mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mCameraInfo.getDeviceID());
        } else {
            mDeviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceId);
            mCameraInfo = LanDeviceManage.getInstance().getLanCamera(deviceId, cameraNo);
        }

        // Leaving here keeps frameLayout, titleText, mOpControl and the control list unset. Later
        // methods such as getSelectRealPlayControl stay harmless only because the list is then
        // empty.
        if (mCameraInfo == null || mDeviceInfoEx == null) {
            return;
        }

        // 实例化frameLayout
        frameLayout = (OblatixFrameLayout) findViewById(R.id.frame_layout);
        // In LAN mode the layout is told not to allow switching between window modes.
        if (isLan) {
            frameLayout.setWindowModeSwitchable(false);
        }
        // Each child window gets a screen index equal to its position. That index is the key every
        // lookup in this class uses to pair a window with its control.
        final int maxNum = frameLayout.getChildCount();
        for (int i = 0; i < maxNum; i++) {
            ((ScreenFrameLayout) frameLayout.getChildAt(i)).setScreenIndex(i);
        }
        frameLayout.setDragListener(new OblatixFrameLayout.OnOblatixDragListener() {

            @Override
            public void OnStopDragListener() {
                // 拖拽停止
                enableSensorOrientation();
                // Sensor rotation is unlocked again when a drag ends; it is locked in
                // OnStartDragListener so the screen cannot rotate mid-drag.
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void OnStartDragListener() {
                // 拖拽开始
                disableSensorOrientation();
                // The delete target appears with its normal icon for the length of the drag.
                deleteLayout.setVisibility(View.VISIBLE);
                ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_ico);
            }

            @Override
            public void OnItemDragClickListener(int index) {
                // Sound is rerouted before anything else, so that only the newly selected window
                // plays audio.
                updateSound();
                if (index != frameLayout.getScreenIndex()) {
                    mOpControl.destoryPtzFragment();
                    dragClickEvent();
                    mOpControl.dismissPopupWindow(true);
                }
                // 全屏下点击弹出筐
                if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    // In landscape, every click on a window brings up the full-screen popup,
                    // whether or not the selection changed.
                    mOpControl.showScreenFullPopup();
                }
            }

            @Override
            public void OnDragTouchListener() {
            }

            @Override
            public void OnDoubleDragListener(int index) {
                // A double tap toggles the window mode only during live view; during any playback
                // it is ignored.
                if (!mHistoryManager.isPlayBack() && !playBackOnly) {
                    changWindow();
                    dragClickEvent();
                }
            }

            @Override
            public void OnDeleteVisibleDragListener() {
                // 拖拽到可以删除的地方
                ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_in_ico);
            }

            @Override
            public void OnDeleteCancelDragListener() {
                // 在可删除的地方拖拽出去
                ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_ico);
            }

            @Override
            public void OnDeleteDragListener(int index) {
                // 删除
                RealPlayerControl control = null;
                // The scan does not stop at a match, so if two windows ever shared an index, the
                // last one in the list would be removed.
                for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
                    RealPlayerControl control2 = mRealPlayControlList.get(i);
                    if (index == control2.getmScreenFrameLayout().getScreenIndex()) {
                        control = control2;
                    }
                }
                // 销毁窗口逻辑
                if (control != null) {
                    control.removeWindow();
                }
                // 销毁窗口的时候 判断此时是否是选中状态 如果是选中状态需要销毁当前关联的云存储条目
                if (mOpControl != null && frameLayout.getScreenIndex() == index) {
                    // When the removed window was the selected one, the camera status row is
                    // hidden, HistoryManager drops its camera, and the title is cleared below.
                    mOpControl.updateCameraStatus(View.GONE);
                    mHistoryManager.removeCameraInfoEx();
                }
                if (frameLayout.getScreenIndex() == index) {
                    titleText.setText("");
                }
                deleteLayout.setVisibility(View.GONE);
                frameLayout.onOblatixLayout();
                // After a delete during live view, the window mode is reapplied and the selection
                // UI refreshed, the same way a double tap does it.
                if (!mHistoryManager.isPlayBack() && !playBackOnly) {
                    changWindow();
                    dragClickEvent();
                }
            }
        });
        // 设置Top距离
        int ident = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(ident);
        frameLayout.setStatusBarHeight(statusBarHeight);
        // A vertical operation height of 171.5 dp is converted to pixels for the current screen
        // density.
        frameLayout.setVerticalOperationHeight(Utils.dip2px(this,171.5f));

        titleText = (TextView) findViewById(R.id.title_text);
        if (playBackOnly) {
            titleText.setText(getString(R.string.channel) + cameraNo);
        } else {
            titleText.setText(mCameraInfo.getCameraName());
        }
        deviceText = (TextView) findViewById(R.id.preview_device_text);
        deviceSettings = (Button) findViewById(R.id.device_settings);
        mPlayBackHistoryLv = (TextView) findViewById(R.id.realplay_playback_ly);
        mPlayCallListLv = (TextView) findViewById(R.id.realplay_call_record);
        mPlayCloudRecordLv = (TextView) findViewById(R.id.realplay_cloud_record);

        mPlayBackHistoryLv.setOnClickListener(this);
        mPlayCallListLv.setOnClickListener(this);
        mPlayCloudRecordLv.setOnClickListener(this);
        if (isLan) {
            deviceSettings.setVisibility(View.INVISIBLE);
        }
        // A shared camera shows the delete-style background on the settings button instead of the
        // setup icon; dragClickEvent makes the same choice for later selections.
        if (mCameraInfo.isShared()) {
            deviceSettings.setBackgroundResource(R.drawable.deletebtn_selector);
        } else {
            deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
        }
        multiFrameBtn = (TextView) findViewById(R.id.multi_btn);

        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);

        mOpControl = new RealplayerOpControl(this, frameLayout, mHistoryManager, playBackOnly, isLan);
        /**
         * 实例化多窗口缓存类
         */
        mRealPlayManager = new RealPlayManager(this);
        // LAN mode always shows just the one launched camera. Cloud mode takes the list from
        // RealPlayManager, which is given both the device and the camera.
        List<RealPlayManager.RealCameraInfo> list;
        if (isLan) {
            list = new ArrayList<>();
            list.add(new RealPlayManager.RealCameraInfo(mCameraInfo, mDeviceInfoEx));
        } else {
            list = mRealPlayManager.getCameraInfos(mDeviceInfoEx, mCameraInfo);
        }
        // A stored current index is used when it is zero or more; otherwise the layout keeps its
        // own selected index.
        frameLayout.setSelectView(mRealPlayManager.getCurrentIndex() >= 0 ? mRealPlayManager.getCurrentIndex() : frameLayout.getScreenIndex());


        // The screen always opens in window mode 1, whatever mode was in use before.
        frameLayout.setDefaultMode(1);
        frameLayout.onOblatixLayout();
        // Windows past the end of the camera list get a control with null camera and device, which
        // makes them empty slots.
        for (int i = 0; i < maxNum; i++) {
            ScreenFrameLayout mScreenFrameLayout = (ScreenFrameLayout) frameLayout.getChildAt(i);
            CameraInfoEx cameraInfoTem = null;
            DeviceInfoEx deviceInfoExTem = null;
            if (i < list.size()) {
                cameraInfoTem = list.get(i).getmCameraInfoEx();
                deviceInfoExTem = list.get(i).getmDeviceInfoEx();
            }
            final RealPlayerControl control = new RealPlayerControl(this, cameraInfoTem, deviceInfoExTem,
                    mScreenFrameLayout, frameLayout, isLan);
            // Battery devices start paused. Clicking the play or encrypt icon clears the pause and
            // starts play.
            if (deviceInfoExTem != null && deviceInfoExTem.isBatteryDevice()) {
                control.setPause(true);
            } else {
                control.setPause(false);
            }
            mRealPlayControlList.add(control);
        }


        // The height is the first child's height times the mode number; for example, a 300 px
        // child gives 300 px in mode 1 and 600 px in mode 2. The parent layout is given the same
        // height.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));

        ((RelativeLayout) frameLayout.getParent())
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));

        if (frameLayout.getDefaultMode() == 2) {
            frameLayout.setSelectFrameColor(R.color.c1);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_singleframe_selector);
        } else {
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
        }
        //局域网模式隐藏持续监控按钮
        if (isLan) {
            // The multi-window button is hidden in LAN mode.
            multiFrameBtn.setVisibility(View.GONE);
        }

        // For a C3A device with a pending upgrade, a dialog that cannot be dismissed by cancelling
        // offers to open the single-device upgrade screen.
        if (mDeviceInfoEx.getEnumModel() == DeviceModel.C3A && mDeviceInfoEx.hasUpgrade()) {
            final DeviceInfoEx finalMDeviceInfoEx = mDeviceInfoEx;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.upgrade_available)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MultiRealPlayActivity.this, UpgradeOneDeviceActivity.class);
                            intent.putExtra("deviceID", finalMDeviceInfoEx.getDeviceID());
                            intent.putExtra("deviceInfo", true);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 屏幕方向可以选择
     */
    public void enableSensorOrientation() {
        // Hands rotation back to the sensor. Used when a drag ends, 100 ms after each start, and
        // by the detector when it finds a fixed lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 屏幕方向锁定
     */
    public void disableSensorOrientation() {
        // Locks the screen to its current orientation by mapping the display rotation. The mapping
        // depends on whether the device's natural orientation is portrait or landscape, which is
        // judged from rotation together with width and height.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Natural-portrait case: at ROTATION_0 or ROTATION_180 the screen is taller than wide, or
        // at ROTATION_90 or ROTATION_270 it is wider than tall. Example: a phone at ROTATION_90
        // that is 1920 by 1080 locks to LANDSCAPE.
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else {
            // Natural-landscape case: each rotation is shifted by one step. Example: at ROTATION_0
            // and 1280 by 800, the first test fails, so the screen locks to LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }

    }

    /**
     * Refreshes the title, settings button, playback entry and op control binding from whichever
     * window is selected now. Called after clicks, deletes, rotation, onStart and sleep-mode
     * changes.
     */
    public void dragClickEvent() {
        if (deviceSettings == null) {
            return;
        }

        // The list edit words on the settings button (anything but its own word or no text), or
        // active playback, freeze the selection-dependent UI. Nothing below is updated then.
        if (mHistoryManager.isPlayBack() || (!deviceSettings.getText().toString().equals("")
                && !deviceSettings.getText().toString().equals(getString(R.string.setting)))) {
            return;
        }

        // This can be null when no window has the selected index or when setup never filled the
        // list.
        final RealPlayerControl control = getSelectRealPlayControl();

        //回放操作
        if (mOpControl != null) {
            // The op control is rebound even to a null control, so it always follows the current
            // selection.
            mOpControl.setmRealPlayerControl(control);
            //播放录像的时候隐藏相册
            if (isLan) {
                mOpControl.setAllowGallery(false);
            }
        }

        if (control != null && control.getmCameraInfoEx() != null) {
            if (!playBackOnly) {
                titleText.setText(control.getmCameraInfoEx().getCameraName());
            }
            deviceSettings.setEnabled(true);
            // An online device whose sleep status is 1 disables the settings button, overriding
            // the setEnabled(true) just above.
            if (control.getmDeviceInfoEx() != null
                    && control.getmDeviceInfoEx().isOnline()
                    && control.getmDeviceInfoEx().getDeviceSleepStatus() == 1) {
                deviceSettings.setEnabled(false);
            } else {
                deviceSettings.setEnabled(true);
            }
            // The playback entry is enabled only while the selected window holds a camera.
            mPlayBackHistoryLv.setEnabled(true);
            if (control.getmCameraInfoEx().isShared()) {
                deviceSettings.setBackgroundResource(R.drawable.deletebtn_selector);
            } else {
                deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
            }
        } else {
            if (deviceSettings != null) {
                // An empty window disables settings and playback, resets the button to the setup
                // icon, and clears the title.
                deviceSettings.setEnabled(false);
                mPlayBackHistoryLv.setEnabled(false);
                deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
                titleText.setText("");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 设置横竖屏的ui
        setOrientation(newConfig.orientation);
        // The layout work is done in screenChange, using only the new orientation value.
        screenChange(newConfig.orientation);
    }

    private void screenChange(int newConfig) {
        // 如果在对讲 不允许转屏
        if (mOpControl != null && mOpControl.isOnTalk()) {
            // During talk, a rotation is ignored before mOrientation is updated, so mOrientation
            // keeps its previous value.
            return;
        }
        if (mOpControl != null) {
            mOpControl.dismissPopupWindow(true);
        }
        if (mHistoryManager != null) {
            mHistoryManager.closeFecPlayPopupWindow();
            mHistoryManager.onConfigurationChanged(newConfig);
        }
        // Portrait brings back the title, the control and operate bars, and the history bar. It
        // also hides the landscape operation layout and the PTZ and enlarge overlays whenever they
        // are visible.
        if (newConfig == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (mOpControl != null) {
                mOpControl.screenFullDismiss();
            }

            findViewById(R.id.multi_play_control_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.realplay_operate_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            // A cloud support type of 120 hides the history timeline; any other value shows it.
            if (mHistoryManager.getSupportCloudType() == 120) {
                findViewById(R.id.history_include).setVisibility(View.GONE);
            } else {
                findViewById(R.id.history_include).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.horizantal_operate_layout).setVisibility(View.GONE);
            if (findViewById(R.id.horizontal_back_btn).getVisibility() == View.VISIBLE) {
                findViewById(R.id.horizontal_back_btn).setVisibility(View.GONE);
            }

            if (findViewById(R.id.ptz_control_area) != null && findViewById(R.id.ptz_control_area).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ptz_control_area).setVisibility(View.GONE);
            }

            if (findViewById(R.id.ptz_control_circle) != null && findViewById(R.id.ptz_control_circle).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ptz_control_circle).setVisibility(View.GONE);
            }

            if (findViewById(R.id.enlarge_button_tran) != null && findViewById(R.id.enlarge_button_tran).getVisibility() == View.VISIBLE) {
                findViewById(R.id.enlarge_button_tran).setVisibility(View.GONE);
            }

            if (findViewById(R.id.narrow_button_tran) != null && findViewById(R.id.narrow_button_tran).getVisibility() == View.VISIBLE) {
                findViewById(R.id.narrow_button_tran).setVisibility(View.GONE);
            }

            if (findViewById(R.id.close_tran_button) != null && findViewById(R.id.close_tran_button).getVisibility() == View.VISIBLE) {
                findViewById(R.id.close_tran_button).setVisibility(View.GONE);
            }
            // 如果是普通模式，不用逻辑的
            if (getSelectRealPlayControl() != null && (getSelectRealPlayControl().getFecCorrectMode() == 0 || getSelectRealPlayControl().getFecCorrectMode() == -1
                    || getSelectRealPlayControl().getFecCorrectMode() == 8)) {
                // For fec correct modes 0, -1 and 8, the simplified bar is shown and the timeline
                // hidden, overriding the visibility set a few lines up.
                findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.history_include).setVisibility(View.GONE);
            } else {
                if (mHistoryManager.getSupportCloudType() == 120) {
                    findViewById(R.id.history_include).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                }
            }
        } else {
            //横屏
            findViewById(R.id.horizantal_operate_layout).setVisibility(View.VISIBLE);
            // Landscape hides every portrait bar and shows the landscape operation layout, then
            // the full-screen popup.
            findViewById(R.id.multi_play_control_layout).setVisibility(View.GONE);
            findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
            findViewById(R.id.realplay_operate_bar).setVisibility(View.GONE);
            findViewById(R.id.history_layout).setVisibility(View.GONE);
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            findViewById(R.id.history_include).setVisibility(View.GONE);

            //判断当前是否处于回放状态
            if (mHistoryManager.isPlayBack()) {
                // During playback in landscape, exactly one of the full time shaft and the full
                // timebar is shown, chosen by isHistoryTimeShow.
                if (mHistoryManager.isHistoryTimeShow()) {
                    findViewById(R.id.full_time_shaft_view).setVisibility(View.GONE);
                    findViewById(R.id.full_remoteplayback_timebar_rl).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.full_time_shaft_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.full_remoteplayback_timebar_rl).setVisibility(View.GONE);
                }
            }

            if (mOpControl != null) {
                mOpControl.showScreenFullPopup();
            }
        }
        // Stored only after the view visibility has been switched; the PTZ status update below
        // reads the activity state.
        mOrientation = newConfig;
        // 更新云台状态
        if (mOpControl != null) {
            mOpControl.updatePtzStatus();
        }
        if (frameLayout != null) {
            // The frame layout is resized with the same height formula as in initUi, now for the
            // new orientation.
            frameLayout.setmOrientation(newConfig);
            frameLayout.onOblatixLayout();
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));
            ((RelativeLayout) frameLayout.getParent())
                    .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));
        }
        // During live view, every window drops its popup and is told the current mode. During
        // playback the windows are left untouched.
        if (!mHistoryManager.isPlayBack()) {
            for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
                mRealPlayControlList.get(i).dismissPopup();
                mRealPlayControlList.get(i).windowChange(frameLayout.getDefaultMode());
            }
        }
        // 改变控制的宽度
        if (mOpControl != null) {
            // The enlarge layout width is recomputed for the new orientation.
            mOpControl.updateEnlargeLayout();
        }
        // 刷新选中窗口相关界面
        dragClickEvent();

        if (frameLayout != null) {
            // changeScreen is called last, after the selection UI has been refreshed.
            frameLayout.changeScreen();
        }

    }

    /**
     * 得到当前选中的是哪个control
     */
    private RealPlayerControl getSelectRealPlayControl() {
        // Linear scan for the first control whose window index equals the layout's selected index;
        // returns null when none matches. frameLayout is only read inside the loop, so an empty
        // list never touches it.
        for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
            RealPlayerControl control = mRealPlayControlList.get(i);
            if (frameLayout.getScreenIndex() == control.getmScreenFrameLayout().getScreenIndex()) {
                return control;
            }
        }
        return null;
    }

    /**
     * 此方法才做销毁全屏弹出框
     *
     */
    public void screenFullDismiss() {
        mOpControl.screenFullDismiss();
    }

    /**
     * Mutes every non-selected window that has a play manager. The selected window's audio then
     * follows the global soundOpen setting.
     */
    public void updateSound() {
        RealPlayerControl control = null;
        // update 播放声音
        for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
            RealPlayerControl con = mRealPlayControlList.get(i);
            if (frameLayout.getScreenIndex() == con.getmScreenFrameLayout().getScreenIndex()) {
                control = con;
            } else {
                if (con.getmRealPlayMgr() != null) {
                    con.getmRealPlayMgr().setAudioEnabled(false);
                }
            }
        }
        if (control != null && control.getmRealPlayMgr() != null) {
            if (LocalInfo.getInstance().soundOpen) {
                control.getmRealPlayMgr().setAudioEnabled(true);
            } else {
                control.getmRealPlayMgr().setAudioEnabled(false);
            }
        }
    }

    /**
     * 根据窗口序号获取control
     *
     */
    private RealPlayerControl getSelectRealPlayControl(int index) {
        // Same lookup by an explicit index. An index of -1, the default for result code 35,
        // matches only if some window actually carries -1.
        for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
            RealPlayerControl con = mRealPlayControlList.get(i);
            if (index == con.getmScreenFrameLayout().getScreenIndex()) {
                return con;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which calls realPlayOnStop, so streams restart every time the
        // activity becomes visible again.
        startOperation();
    }

    private void startOperation() {
        // A history show status of 69 skips both the selection refresh and the live start.
        // Exceptions from the refresh are printed and do not stop the rest.
        if (mHistoryManager.getHistoryShowStatus() != 69) {
            try {
                dragClickEvent();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // 开启实况
        if (!playBackOnly) {
            if (mHistoryManager.getHistoryShowStatus() != 69) {
                for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
                    // Mode 1 starts only the selected window. In other modes every window starts,
                    // except that with fec mode 4 only the windows reporting isSelected start.
                    if (frameLayout != null && frameLayout.getDefaultMode() == 1) {
                        if (mRealPlayControlList.get(i).getmScreenFrameLayout().getScreenIndex() == frameLayout.getScreenIndex()) {
                            mRealPlayControlList.get(i).startRealPlay(null);
                        }
                    } else {
                        // 多窗口模式下判断 是否是持续监控
                        if (frameLayout == null || frameLayout.getFecMode() != 4)
                            mRealPlayControlList.get(i).startRealPlay(null);
                        else if (mRealPlayControlList.get(i).isSelected()) {
                            mRealPlayControlList.get(i).startRealPlay(null);
                        }
                    }

                }
            }
            // 相关操作置灰色
            if (mOpControl != null && !mHistoryManager.isPlayBack()) {
                // The gallery is allowed only in mode 1, outside LAN mode and outside playback.
                if (frameLayout == null
                        || frameLayout != null && frameLayout.getDefaultMode() != 1
                        || isLan) {
                    mOpControl.setAllowGallery(false);
                } else {
                    // 相册
                    mOpControl.setAllowGallery(true);
                }
            }
        } else {
            // Playback-only screens resume their playback here, but only if it was stopped by the
            // lifecycle.
            if (mHistoryManager.isStopByLifeCycle()) {
                mHistoryManager.resumePlayBack();
            }
        }
        // 延迟开启重力感应转屏
        if (frameLayout != null) {
            // Sensor rotation is re-enabled 100 ms later instead of immediately.
            frameLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    enableSensorOrientation();
                }
            }, 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // If the ad view is still showing when the activity stops, the real-play ad is closed.
        if (findViewById(R.id.ad_view).getVisibility() == View.VISIBLE) {
            CloudAdUtil.clickCloseButton(CloudAdUtil.AD_REALPLAY);
        }

        realPlayOnStop();

        // 隐藏其他窗口
        if (mOpControl != null) {
            // Runs after realPlayOnStop, so popups are dismissed once the streams have already
            // stopped.
            mOpControl.dismissPopupWindow(true);
        }
    }

    /**
     * 返回按钮处理
     */
    @Override
    public void onBackPressed() {
        // Back in landscape only forces portrait. Sensor rotation comes back 3000 ms later, and
        // only if the activity is not finishing and system auto-rotate is on.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (frameLayout != null) {
                frameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing() && Utils.isScreenAutoRotate(MultiRealPlayActivity.this)) {
                            enableSensorOrientation();
                        }
                    }
                }, 3000);
            }
        } else {
            if (playBackOnly) {
                finish();
            } else {
                // Back during playback leaves playback and rebinds the op control to the selected
                // window instead of closing the screen.
                if (mHistoryManager.isPlayBack()) {
                    mHistoryManager.stopPlayBack(true);
                    RealPlayerControl control = getSelectRealPlayControl();
                    if (control != null) {
                        mOpControl.setmRealPlayerControl(control);
                    }
                } else {
                    // Leaving live view stops recording, the stream and the three timers, and
                    // closes the capture UI for every window, before the camera list is saved.
                    for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
                        mRealPlayControlList.get(i).stopRealPlayRecord();
                        mRealPlayControlList.get(i).stopRealPlay();
                        mRealPlayControlList.get(i).stopRecordTimer();
                        mRealPlayControlList.get(i).stopTimer();
                        mRealPlayControlList.get(i).stopAlarmTimer();
                        mRealPlayControlList.get(i).closeCaptureUi();
                    }

                    if (mOpControl != null) {
                        mOpControl.stopTimer();
                        mOpControl.dismissPopupWindow(true);
                        mOpControl.screenFullDismiss();
                    }
                    if (mRealPlayManager != null) {
                        mRealPlayManager.saveCameraInfos(mRealPlayControlList);
                    }
                    super.onBackPressed();
                    // Portrait is requested after super.onBackPressed has started finishing the
                    // activity.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 puts the chosen camera into the window named by screen_index (default 0),
        // only if both the camera and its device are found in the managers, and then reruns
        // startOperation.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraInfoEx(data.getStringExtra("deviceSerial"), data.getIntExtra("channelNo", 1));
            DeviceInfoEx deviceInfoEx = null;
            if (cameraInfo != null) {
                deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(cameraInfo.getDeviceID());
            }

            if (cameraInfo != null && deviceInfoEx != null) {
                int screenIndex = data.getIntExtra("screen_index", 0);
                for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
                    RealPlayerControl control = mRealPlayControlList.get(i);
                    // Only the first window with that index is updated, because of the break.
                    if (control.getmScreenFrameLayout().getScreenIndex() == screenIndex) {
                        control.setCameraInfo(cameraInfo, deviceInfoEx);
                        break;
                    }
                }
                startOperation();
            }
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
            String mCryptoPassword = data.getStringExtra("encryptKey");
            // Result 35 passes the returned encrypt key to the window named by screen_index; if no
            // window matches, the key is dropped.
            int screenIndex = data.getIntExtra("screen_index", -1);
            RealPlayerControl control = getSelectRealPlayControl(screenIndex);
            if (control != null) {
                control.setPassWordInfo(mCryptoPassword);
            }
        }
    }

    @Override
    public void onPlayStatusChangListener(boolean isStart) {
        // When playback starts, the title shows the cloud-time text or the playback text.
        // Playback-only screens keep their channel title unless it is time-photo playback.
        if (isStart) {
            if (mHistoryManager.isTimePhoto()) {
                titleText.setText(R.string.realplay_title_cloud_time);
            } else if (!playBackOnly) {
                titleText.setText(R.string.playback);
            }
            // 设置成单窗口
            frameLayout.setDefaultMode(1);
            frameLayout.onOblatixLayout();
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            mOpControl.setAllowGallery(false);

            for (RealPlayerControl control : mRealPlayControlList) {
                if (control.isSelected()) {
                    control.dismissSleepLayout();
                    break;
                }
            }
        } else {
            // When playback ends, the title prefers the camera name from CameraManager and falls
            // back to the control's own camera info.
            final RealPlayerControl control = getSelectRealPlayControl();
            if (control != null && control.getmCameraInfoEx() != null) {
                CameraInfoEx cameraInfoEx = CameraManager.getInstance().getCameraInfoEx(control.getmCameraInfoEx().getDeviceID(), control.getmCameraInfoEx().getChannelNo());
                if (cameraInfoEx == null) {
                    titleText.setText(control.getmCameraInfoEx().getCameraName());
                } else {
                    titleText.setText(cameraInfoEx.getCameraName());
                }
            } else {
                titleText.setText("");
            }
            // 相册
            mOpControl.setAllowGallery(true);
        }
    }

    @Override
    public void onLayoutChangListener() {
        // Called by HistoryManager on layout changes; the op control repositions its big-screen
        // buttons and checks the fec layout.
        mOpControl.setBigScreenOperateBtnLayout();
        mOpControl.checkFecLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_capture_rl_1:
                RealPlayerControl realPlayerControl = getSelectRealPlayControl();
                if (realPlayerControl!=null) {
                    realPlayerControl.onCaptureRlClick();
                }
                break;
            // The multi-window switch is refused only when talk is active and the selected window
            // supports vertical panoramic view.
            case R.id.multi_btn:
                // 多窗口
                RealPlayerControl con = getSelectRealPlayControl();
                // 对讲中且支持竖向全景时不切换窗口
                if (mOpControl == null || !mOpControl.isOnTalk()
                        || con == null || !con.supportVerticalPanoramic()) {
                    // 多窗口
                    changWindow();
                }
                break;
            case R.id.network_fix:
                //GetDeviceConfigrationTask获取设备的配置信息，然后到WifiConfig页面去配置 并添加设备
                final RealPlayerControl control = getSelectRealPlayControl();
                // Fetches the device configuration for its model and version behind a wait dialog;
                // on success it opens the Wi-Fi setup flow with that configuration, and on failure
                // it only closes the dialog.
                if (control != null) {
                    new GetDeviceConfigrationTask(control.getmDeviceInfoEx().getModel(), control.getmDeviceInfoEx().getVersion(), new GetDeviceConfigrationTask.OnConfigrationCallBack() {
                        @Override
                        public void onSuccess(DeviceConfigInfo deviceConfigInfo) {
                            dismissWaitDialog();
                            WifiConfigUtil.startAddFromDeviceSetting(MultiRealPlayActivity.this, control.getmDeviceInfoEx(), deviceConfigInfo);
                        }

                        @Override
                        public void onGetFailed(int errorCode, String errorMsg) {
                            dismissWaitDialog();
                        }
                    }) {
                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            showWaitDialog();
                        }
                    }.execute();
                }
                break;
            case R.id.realplay_play_iv:
            case R.id.realplay_encrypt_iv:
                // 开始播放
                final RealPlayerControl con2 = getSelectRealPlayControl();
                // The play and encrypt icons both clear the pause set for battery devices and
                // start the selected window.
                if (con2 != null) {
                    con2.setPause(false);
                    con2.startRealPlay(null);
                }
                break;
            // 睡眠模式取消按钮
            case R.id.close_sleep_mode:
                // Turns sleep mode off by sending enable 0 with type 21 for the selected device's
                // channel.
                final RealPlayerControl control2 = getSelectRealPlayControl();
                if (control2 == null || control2.getmDeviceInfoEx() == null) {
                    return;
                }
                new SwitchStatus(control2.getmDeviceInfoEx().getDeviceID(), 0, 21, control2.getmCameraInfoEx().getChannelNo()).execute();
                break;
            case R.id.stop_btn:
                // 关闭按钮
                final RealPlayerControl control3 = getSelectRealPlayControl();
                // Stops the selected window's stream and dismisses the op control popups.
                control3.stopRealPlay();
                getOpControl().dismissPopupWindow(true);
                break;
            // 继续按钮
            case R.id.continue_btn:
                // The continue button carries the delay value in its view tag.
                Integer time = (Integer) v.getTag();
                RealPlayerControl control4 = getSelectRealPlayControl();
                control4.sendDelaySleep(time);
                break;
            case R.id.restart_btn:
                // 重新开始按钮
                Integer frameLayoutSelected = (Integer) v.getTag();
                // The restart button carries the window index in its view tag.
                mOpControl.restartOperation(frameLayoutSelected);
                break;
            case R.id.realplay_call_record:
                // 通话记录
                RealPlayerControl controlCallList = getSelectRealPlayControl();
                // Live view is stopped before the call-record screen opens, as the cloud and
                // doorbell playback paths also do.
                if (controlCallList == null || controlCallList.getmDeviceInfoEx() == null) {
                    return;
                }
                realPlayOnStop();
                startActivity(DetectionAndBellCallRecordActivity.createIntent(this,
                        false,
                        controlCallList.getmDeviceInfoEx().getDeviceID(),
                        controlCallList.getmCameraInfoEx().getChannelNo(),
                        null));
                break;
            // 云录像
            case R.id.realplay_cloud_record:
                // 转到云录像界面
                RealPlayerControl control5 = getSelectRealPlayControl();
                if (control5 == null || control5.getmDeviceInfoEx() == null) {
                    return;
                }
                Intent intent = new Intent(this, CloudVideoListActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", control5.getmDeviceInfoEx().getDeviceID());
                intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", control5.getmCameraInfoEx().getChannelNo());
                startActivity(intent);
                break;
            // 回放
            case R.id.realplay_playback_ly:
                RealPlayerControl con3 = getSelectRealPlayControl();
                if (con3 == null || con3.getmDeviceInfoEx() == null) {
                    return;
                }
                DeviceInfoEx deviceInfoEx = con3.getmDeviceInfoEx();

                // Devices that support a chime, and both doorbell models, get the separate
                // playback screen opened on its history tab instead of the inline timeline.
                if (deviceInfoEx != null
                        && (deviceInfoEx.getSupportChrime() == 1
                        || deviceInfoEx.getEnumModel() == DeviceModel.DOORBELL
                        || deviceInfoEx.getEnumModel() == DeviceModel.DOORBELL_BATTERY)) {
                    realPlayOnStop();
                    Intent playBackIntent = new Intent(this, PlaybackActivity.class);
                    playBackIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", con3.getmDeviceInfoEx().getDeviceID());
                    playBackIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", con3.getmCameraInfoEx().getChannelNo());
                    playBackIntent.putExtra("com.mculaviewone.EXTRA_INDEX", PlaybackActivity.PlaybackIndex.HISTORY.ordinal());
                    startActivity(playBackIntent);

                    return;
                }

                // Fisheye or horizontal panoramic windows in fec correct mode -1, 0 or 8 call
                // onFecPlayBtnClick with 3 and 2; mode 9 calls it with 3 and -2; other modes skip
                // this call.
                if ((con3.supportFishEye() || con3.supportHorizontalPanoramic())
                        && (con3.getFecCorrectMode() == -1 || con3.getFecCorrectMode() == 0 || con3.getFecCorrectMode() == 8)) {
                    getOpControl().onFecPlayBtnClick(3, 2, true);
                } else {
                    if (con3.getFecCorrectMode() == 9) {
                        getOpControl().onFecPlayBtnClick(3, -2, true);
                    }
                }
                // 显示时间轴
                findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                // The timeline and the simplified bar are shown, then HistoryManager runs its show
                // animation.
                findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                mHistoryManager.showAnimation();
                break;
        }
    }

    /**
     * 切换显示窗口<br>
     */
    public void changWindow() {
        // Refused in landscape while PTZ is on, for an empty selected window, and in playback-only
        // mode.
        RealPlayerControl realPlayerControl = getSelectRealPlayControl();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (mOpControl != null && mOpControl.ismIsOnPtz()) {
                return;
            }
        }
        if (realPlayerControl.getmCameraInfoEx() == null || realPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }
        if (playBackOnly) {
            return;
        }
        // Unless the fec mode is 5, this always switches to mode 2 and never back, after
        // onFecPlayBtnClick is called with (1, -2) for vertical panoramic or (3, 2) otherwise.
        if (frameLayout.getFecMode() != 5) {
            if (mOpControl != null) {
                if (realPlayerControl.supportVerticalPanoramic()) {
                    mOpControl.onFecPlayBtnClick(1, -2, true);
                } else {
                    mOpControl.onFecPlayBtnClick(3, 2, true);
                }
            }
            frameLayout.setDefaultMode(2);
            updateWindow();
        } else {
            // In fec mode 5 the mode toggles between 1 and 2. Vertical panoramic windows also get
            // onFecPlayBtnClick with -2 going to mode 2 and 9 going to mode 1, then the op control
            // is rebound.
            if (mOpControl != null && realPlayerControl.supportVerticalPanoramic()) {
                if (frameLayout.getDefaultMode() == 1) {
                    frameLayout.setDefaultMode(2);
                    mOpControl.onFecPlayBtnClick(1, -2, true);
                } else {
                    frameLayout.setDefaultMode(1);
                    mOpControl.onFecPlayBtnClick(1, 9, true);
                }
                updateWindow();
                mOpControl.setmRealPlayerControl(realPlayerControl);
            } else {
                if (frameLayout.getDefaultMode() == 1) {
                    frameLayout.setDefaultMode(2);
                } else {
                    frameLayout.setDefaultMode(1);
                }
                updateWindow();
            }
        }
    }

    /**
     * Applies the current window mode to the frame colour, the button icon, which windows play,
     * and the gallery. It has the same landscape-PTZ and empty-window guards as changWindow.
     */
    public void updateWindow() {
        final RealPlayerControl con = getSelectRealPlayControl();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (mOpControl != null && mOpControl.ismIsOnPtz()) {
                return;
            }
        }

        if (con == null || con.getmCameraInfoEx() == null || con.getmDeviceInfoEx() == null) {
            return;
        }
        RealPlayerControl rpc = null;
        if (frameLayout.getDefaultMode() == 2) {
            frameLayout.setSelectFrameColor(R.color.c1);
            // In mode 2 the button shows the single-frame icon, except for fec mode 4, which keeps
            // the multi-frame icon.
            if (frameLayout.getFecMode() == 4) {
                multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            } else {
                multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_singleframe_selector);
            }

            // 矫正模式下，同一通道的其他窗口移除，其余窗口开始播放
            if (getSelectRealPlayControl() != null && getSelectRealPlayControl().getFecCorrectMode() != 0) {

                // When the selected window has a nonzero fec correct mode, other windows on the
                // same device and channel are removed, every other window is started, and all
                // windows recover their region.
                for (RealPlayerControl control : mRealPlayControlList) {
                    if (control.getmScreenFrameLayout().getScreenIndex() != frameLayout.getScreenIndex()) {
                        if (control.getmCameraInfoEx() != null
                                && control.getmCameraInfoEx().getDeviceID().equals(con.getmCameraInfoEx().getDeviceID())
                                && control.getmCameraInfoEx().getChannelNo() == con.getmCameraInfoEx().getChannelNo()) {
                            control.removeWindow();
                        } else {
                            control.startRealPlay(null);
                        }
                    }
                    control.recoverRegion();
                }

            } else {
                // 更新相册状态
                mOpControl.updateGalleryStatus(mOpControl.getmRealPlayerControl() == null ?
                        0 : mOpControl.getmRealPlayerControl().getLoadingProgress());
            }
            mOpControl.setAllowGallery(false);
        } else {
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            // Going to mode 1, unless the fec correct mode is -1, every other occupied window
            // stops recording and streaming and loses its touch listener. The selected one is kept
            // to report gallery progress.
            if (getSelectRealPlayControl().getFecCorrectMode() != -1) {
                for (RealPlayerControl control : mRealPlayControlList) {
                    if (control != getSelectRealPlayControl()) {
                        if (control.getmCameraInfoEx() != null) {
                            control.stopRecordTimer();
                            control.stopRealPlayRecord();
                            control.stopRealPlay();
                            control.getmSurfaceView().setOnTouchListener(null);
                        }
                    } else {
                        rpc = control;
                    }
                    control.recoverRegion();
                }
            }
            mOpControl.setAllowGallery(true);
            if (rpc != null) {
                mOpControl.updateGalleryStatus(rpc.getLoadingProgress());
            }
        }
        mOpControl.updateEnlargeLayout();
        frameLayout.postInvalidate();
        mOpControl.destoryPtzFragment();
        // 显示操作栏并隐藏回放时间轴
        if (getSelectRealPlayControl().getFecCorrectMode() == -1
                || getSelectRealPlayControl().getFecCorrectMode() == 0
                || getSelectRealPlayControl().getFecCorrectMode() == 8
                || getSelectRealPlayControl().getFecCorrectMode() == 9) {
            // For fec correct modes -1, 0, 8 and 9, the operate bars are shown and the timeline
            // hidden.
            findViewById(R.id.realplay_operate_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.history_include).setVisibility(View.GONE);
        }
    }


    /**
     * Collects the camera of each occupied window in list order, skipping empty windows.
     */
    public ArrayList<CameraInfoEx> getPreviewDeviceInfo() {
        ArrayList<CameraInfoEx> devices = new ArrayList<CameraInfoEx>();
        for (int i = 0, size = mRealPlayControlList.size(); i < size; i++) {
            RealPlayerControl control = mRealPlayControlList.get(i);
            if (control != null && control.getmCameraInfoEx() != null) {
                devices.add(control.getmCameraInfoEx());
            }
        }
        return devices;
    }

    public RealplayerOpControl getOpControl() {
        return mOpControl;
    }

    public List<RealPlayerControl> getmRealPlayControlList() {
        return mRealPlayControlList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 恢复UI原始设置
        getWindow().getDecorView().setSystemUiVisibility(mUiOptions);
        // Runs after super.onDestroy, once the UI flags saved in onCreate have been restored.
        if (mainView != null) {
            mainView.removeViewTreeListener();
        }
        if (mHistoryManager != null) {
            mHistoryManager.onDestory();
        }
        // Resets the static flag on CaptureActivity whenever this screen is destroyed.
        if (CaptureActivity.isFromRealPlay) {
            CaptureActivity.isFromRealPlay = false;
        }

    }

    /**
     * 统计正在播放的窗口数
     */
    public int getRealPlayWindow() {
        // Counts windows whose status equals 3; empty windows are counted as well if they report
        // that status.
        int count = 0;
        for (RealPlayerControl control : mRealPlayControlList) {
            if (control != null && control.getmStatus() == 3) {
                count++;
            }
        }
        return count;
    }

    public void changeOrientation() {
        // 如果在对讲 不允许转屏
        if (mOpControl != null && mOpControl.isOnTalk()) {
            return;
        }
        // Toggles using the live display size rather than the configuration, so a screen that is
        // wider than tall is sent to portrait.
        if (mOrientationDetector.isWideScrren()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Watches the device angle and hands control back to the sensor when the angle moves into a
     * new quadrant while the screen is locked to plain portrait or landscape.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        private WindowManager mWindowManager;

        /**
         * Starts at 0, so the first reading in the 0 bucket does not count as a change.
         */
        private int mLastOrientation = 0;

        public MyOrientationDetector(Context context) {
            super(context);
            mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        }

        /**
         * True only when the display's width is strictly greater than its height; a square display
         * counts as portrait.
         */
        public boolean isWideScrren() {
            Display display = mWindowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            if (point.x > point.y) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onOrientationChanged(int i) {
            // Ignores the sensor during talk, the same rule changeOrientation and screenChange
            // follow.
            if (mOpControl != null && mOpControl.isOnTalk()) {
                return;
            }
            int _orientation = getCurentOrientationEx(i);
            if (_orientation != mLastOrientation) {
                mLastOrientation = _orientation;
                int requestedOrientation = MultiRealPlayActivity.this.getRequestedOrientation();
                // Only the plain portrait and landscape locks are released, such as those set by
                // back press or changeOrientation. Reverse locks from disableSensorOrientation
                // during a drag are left in place.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    MultiRealPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

            }
        }

        /**
         * 功能：获取当前方向<br>
         *
         * @param orientation
         * @return 0、90、180或270
         */
        private int getCurentOrientationEx(int orientation) {
            // Buckets the angle by 90 degrees: 50 gives 90, 200 gives 180, and 320 gives 0. The
            // listener's unknown value of -1 is below 45, so it also gives 0.
            if (orientation >= 315 || orientation < 45) {
                return 0;
            } else if (orientation >= 45 && orientation < 135) {
                return 90;
            } else if (orientation >= 135 && orientation < 225) {
                return 180;
            } else if (orientation >= 225 && orientation < 315) {
                return 270;
            } else {
                return 0;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setOrientation(int orientation) {
    }

    /**
     * 切换设备开关状态（如睡眠模式）
     */
    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {

        private int errorCode;

        private String serial;

        private Integer enable;

        private int type;

        private int channel;

        /**
         * Background task that sets a device switch status and, on success, records the value as
         * the sleep status and restarts the selected window.
         */
        public SwitchStatus(String serial, int enable, int type, int channel) {
            this.serial = serial;
            this.enable = enable;
            this.type = type;
            this.channel = channel;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        /**
         * Runs the network call off the UI thread. An SDK exception is turned into false, with its
         * error code kept for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Integer... integers) {
            try {
                DeviceInfoCtrl.getInstance().setSwitchStatus(serial, enable, type, channel);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // Writes the value to whichever window is selected when the task finishes, then
                // resumes its play and refreshes the selection UI.
                getSelectRealPlayControl().getmDeviceInfoEx().setDeviceSleepStatus(enable);
                if (enable == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
                RealPlayerControl control = getSelectRealPlayControl();
                if (control != null) {
                    control.setPause(false);
                    control.startRealPlay(null);
                }
                dragClickEvent();
            } else {
                // Error 99997 goes to the session exception handler, 106002 goes to the hardware
                // error handler, and every other code, 99991 included, shows the sleep-off failure
                // toast.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(MultiRealPlayActivity.this);
                        break;
                    case 99991:
                        showToast(R.string.device_sleep_network_close_fail);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(MultiRealPlayActivity.this, null);
                        break;
                    default:
                        showToast(R.string.device_sleep_network_close_fail);
                        break;
                }
            }
        }
    }

}
