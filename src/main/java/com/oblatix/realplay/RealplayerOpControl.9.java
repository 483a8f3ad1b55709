package com.oblatix.realplay;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.ptz.PtzControlManager;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.widget.WaitDialog;

/**
 * 类说明     播放页底部和播放控制
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {

    @BindView
    View multiRealPlayPageGalleryLayout;

    private MultiRealPlayActivity mContext;

    private RealPlayerControl mRealPlayerControl;

    private OblatixFrameLayout mOblatixFrameLayout;

    private Button realAlarmButton;

    private Button mVericalLightBtn;

    private Button mVericalAlarmBtn;

    private Button mVericalAlarmSelBtn;

    @BindView
    TextView mPlayBtn;

    @BindView
    View mVericalOperatorLayout;
    @BindView
    View mHistoryLayout;

    private ImageButton simplifyLightView;

    private ImageButton simplifyAlarmView;

    private Button mHorizontalPlayBtn;


    @BindView
    View mRealPlayExpandLy;

    private FrameLayout mRealPlayAlarmContainerLy = null;

    private boolean isLan;

    private TalkPopupWindow mTalkPopupWindow = null;

    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;

    private VoiceTalkManager mVoiceTalkManager = null;

    private RotateViewUtil mRotateViewUtil = null;

    private boolean mIsOnPtz = false;

    private MultiRealPlayAdapter mPagesAdapter = null;

    private View mSelectedPage;

    private RealPlayPtzFragment mRealPlayPtzFragment;

    private boolean playBackOnly;

    private int mCommand = -1;

    private PrivacyOnEvent mPrivacyOnEvent;
    private WaitDialog mWaitDialog;

    /**
     * Clears the power-save overlay and loading state of the selected page, then resumes the
     * interrupted action: 1 restarts live preview, 4 restarts voice talk, and any other value only
     * clears the overlay.
     */
    public void restartOperation(int operation) {
        mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, operation);
        mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
        switch (operation) {
            case 1:
                mRealPlayerControl.startRealPlay(null);
                break;
            case 4:
                startVoiceTalk();
                break;
            default:
                break;
        }
    }

    /**
     * For LAN devices flagged as Oblatix devices, this returns the device ability's PTZ value
     * unchanged. For other LAN cameras it returns 1 when the camera reports a PTZ ability,
     * otherwise 0.
     */
    private int getLanPtzSupport() {
        int ptzSupport = 0;
        String deviceId1 = mRealPlayerControl.getmCameraInfoEx().getDeviceId();
        int cameraNo = mRealPlayerControl.getmCameraInfoEx().getChannelNo();
        DeviceInfoEx deviceInfoEx;
        CameraAbility cameraAbility;
        deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceId1);
        if (deviceInfoEx.getLandevice().isOblatixDevice()){
            return deviceInfoEx.getDeviceAbility().getPtzSupport();
        } else {
            cameraAbility = LanDeviceManage.getInstance().getLanCamera(deviceId1, cameraNo).cameraAbility;
            if (cameraAbility != null && cameraAbility.ptzAbility != null) {
                ptzSupport = 1;
            }
        }
        return ptzSupport;
    }

    public void setSoundLocalization(int status) {
        if (ConnectionDetector.isNetworkUnavailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }

        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            // Sends interaction type 8 through the same helper that setPrivacy uses with type 7;
            // the outcome comes back through mHandler.
            mRealPlayerControl.getmRealPlayerHelper().interactControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, status, 8);
        }
    }

    // ---------------------------------
    // ----    PTZ relative methods
    // ---------------------------------

    private void createPtzFragment() {
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height = 0;
            try {
                int statusBarHeightTemp = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = mContext.getResources().getDimensionPixelSize(statusBarHeightTemp);
                // Space left under a 16:9 video. Integer division truncates before the multiply,
                // so a 1080 px wide screen gives 1080/16=67, 67*9=603 (not 607.5). On a 1920 px
                // tall screen with a 72 px status bar, 1920-72-603=1245 px, then 82dp in pixels is
                // subtracted.
                int heightTemp = LocalInfo.getInstance().screenHeight - statusBarHeight - (((LocalInfo.getInstance().screenWidth) / 16) * 9);
                height = heightTemp - Utils.dip2px(mContext, 82.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the status bar lookup throws, or the result is zero or negative, height stays 0
            // and the panel falls back to MATCH_PARENT.
            mRealPlayExpandLy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));

            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }

        mRealPlayerControl.recoverRegion();
        mVericalOperatorLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);
        // Replace fragment to expand ly

        if (mRealPlayPtzFragment == null) {
            Bundle bundle = new Bundle();
            CameraInfoEx cameraInfo = mRealPlayerControl.getmCameraInfoEx();
            if (null != cameraInfo) {
                bundle.putString("com.mculaviewone.EXTRA_DEVICE_ID", cameraInfo.getDeviceId());
                bundle.putInt("com.mculaviewone.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                bundle.putBoolean("com.mculaviewone.EXTRA_FLAG", isLan);
            }
            mRealPlayPtzFragment = new RealPlayPtzFragment();
            mRealPlayPtzFragment.setArguments(bundle);
            FragmentManager fragmentManager = mContext.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.multirealplay_expand_ly, mRealPlayPtzFragment);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, but the change may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
            RealPlayerManager manager = getmRealPlayerControl().getmRealPlayMgr();
            // Builds the PTZ controller lazily, bound to the manager's handler, camera, device and
            // stream type, so PTZ works even if playback never created one.
            if (null == manager.ptzControlManager) {
                manager.ptzControlManager = new PtzControlManager(manager.type, "");
                manager.ptzControlManager.setHandler(manager.handler);
                manager.ptzControlManager.bindDevice(manager.cameraInfo, manager.deviceInfo);
                manager.ptzControlManager.setSpeed(manager.streamType);
            }
            manager.ptzControlManager.release();
            // Hands the player's current buffer length to the PTZ controller.
            getmRealPlayerControl().getmRealPlayMgr().ptzControlManager.setAdditionalInfo(mRealPlayerControl.getmRealPlayMgr().getBufferLength());
        }
    }

    public void destoryPtzFragment() {
        destoryPtzFragment(true);
    }

    /**
     * mIsOnPtz is cleared even in playback-only mode. In that mode the layout, fragment and PTZ
     * controller are left untouched.
     */
    public void destoryPtzFragment(boolean releaseManager) {
        mIsOnPtz = false;
        if (playBackOnly) {
            return;
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mContext.getmHistoryManager().isSupportHistory()) {
                // Shows the simplified bar when history status is 70 with history visible, or when
                // the FEC correction mode is 9, -1 or 8. Otherwise, a status other than 70 shows
                // history and hides the bar. Status 70 with history hidden and any other mode
                // leaves both as they are.
                if ((mContext.getmHistoryManager().getHistoryShowStatus() == 70 && mContext.findViewById(R.id.history_include).getVisibility() == View.VISIBLE)
                        || mRealPlayerControl.getFecCorrectMode() == 9 || mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 8) {
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                } else if (mContext.getmHistoryManager().getHistoryShowStatus() != 70) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                }
            } else {
                mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
            }

            mVericalOperatorLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }

        // The page gallery returns only in default mode 1 and only for non-LAN devices.
        if (mOblatixFrameLayout.getDefaultMode() == 1 && !isLan) {
            multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
        }
        mRealPlayExpandLy.setVisibility(View.GONE);

        if (null != mRealPlayPtzFragment) {
            FragmentManager fragmentManager = mContext.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(mRealPlayPtzFragment);
            fragmentTransaction.commitAllowingStateLoss();
            mRealPlayPtzFragment = null;
        }
        // 设置播放按钮布局
        setBigScreenOperateBtnLayout();

        // With releaseManager false, the PTZ controller is kept for reuse. With true, it is reset
        // and nulled, so the next createPtzFragment builds a fresh one.
        if (releaseManager && getmRealPlayerControl().getmRealPlayMgr() != null) {
            RealPlayerManager manager = getmRealPlayerControl().getmRealPlayMgr();
            if (manager.ptzControlManager != null) {
                manager.ptzControlManager.reset();
            }
            manager.ptzControlManager = null;
        }
    }

    /**
     * Maps drag directions 1..4 to PTZ commands 2, 3, 0, 1. Any other direction yields -1, which
     * stops a running command without starting another. mCommand holds the single running command,
     * and -1 means none.
     */
    public void startDrag(int command, float x, float y, boolean newAction) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        int ptzCommand = -1;
        switch (command) {
            case 1:
                ptzCommand = 2;
                break;
            case 2:
                ptzCommand = 3;
                break;
            case 3:
                ptzCommand = 0;
                break;
            case 4:
                ptzCommand = 1;
                break;
        }

        LogUtil.debugLog("startDrag ==== ", mCommand + "" +
                "    " + ptzCommand);
        // A new direction first stops the old one, so at most one PTZ command is active. Repeating
        // the same direction sends nothing.
        if (mCommand != -1 && mCommand != ptzCommand) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }
        if (ptzCommand != -1 && mCommand != ptzCommand) {
            mCommand = ptzCommand;
            mRealPlayerControl.setPtzDirectionIv(mCommand);
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, true);
        }
    }

    /**
     * Sends a stop only for a command that is actually running; it does nothing when mCommand is
     * -1.
     */
    public void stopDrag(boolean newAction) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        if (mCommand != -1) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }
    }

    @Override
    public void onDeviceSleepUpdate(int windowIndex) {
        // Status callbacks for windows other than the selected one are ignored.
        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    @Override
    public void onPlayBlock(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            DeviceInfoEx deviceInfoEx = mRealPlayerControl.getmDeviceInfoEx();
            CameraInfoEx cameraInfo = mRealPlayerControl.getmCameraInfoEx();
            if (cameraInfo == null || deviceInfoEx == null) {
                return;
            }

            // Only these recorder models get the resolution dialogs. In playback, confirming
            // closes the activity.
            if (deviceInfoEx.getEnumModel() == DeviceModel.VR104N || deviceInfoEx.getEnumModel() == DeviceModel.VR108N
                    || deviceInfoEx.getEnumModel() == DeviceModel.VR116N || deviceInfoEx.getEnumModel() == DeviceModel.VR104D_5k
                    || deviceInfoEx.getEnumModel() == DeviceModel.VR108D_5k || deviceInfoEx.getEnumModel() == DeviceModel.VR116D_5k) {
                if (mContext.getmHistoryManager().isPlayBack()) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.device_4k_resolution_not_support_playback_tip)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.finish();
                                }
                            })
                            .create().show();
                } else {
                    // In live view this applies only at video level 2. Confirming asks the device
                    // to switch to level 0.
                    if (cameraInfo.getVideoLevel() == 2) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.device_4k_resolution_not_support_live_tip)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRealPlayerControl.getmRealPlayerHelper().setVideoLevel(mRealPlayerControl.getmRealPlayMgr(), mHandler, 0);
                                    }
                                })
                                .create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onAlarmStatusChanged(boolean start, int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            // Landscape swaps the alarm buttons directly, while portrait animates a rotation
            // between them.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mVericalAlarmSelBtn.setVisibility(View.GONE);
                    mVericalAlarmBtn.setVisibility(View.VISIBLE);
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                } else {
                    realAlarmButton.setSelected(true);
                    mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                    mVericalAlarmBtn.setVisibility(View.GONE);
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                }
            } else {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmSelBtn, mVericalAlarmBtn, 0, 90);
                    animationSimplifyAlarm(false);
                } else {
                    realAlarmButton.setSelected(true);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmBtn, mVericalAlarmSelBtn, 0, 90);
                    animationSimplifyAlarm(true);
                }
            }
        }
    }

    @Override
    public void onAlarmCountDown(int seconds, int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter == null) {
                return;
            }
            // When the alarm is no longer active, the countdown shows 0 whatever seconds says.
            if (!mRealPlayerControl.isAlarm()) {
                mPagesAdapter.setAlarmCount(mSelectedPage, 0L);
            } else {
                mPagesAdapter.setAlarmCount(mSelectedPage, seconds);
            }
        }
    }


    @Override
    public void onPowerSaveCountDown(int windowIndex, int second, int seconds) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.setPlayStopCountDown(mSelectedPage, second, seconds);
        }
    }

    @Override
    public void onPowerSaveDismiss(int windowIndex, int operation) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, operation);
        }
    }

    @Override
    public void onOverTime(int windowIndex, int operation) {
        // Talk popups are closed only when a voice talk manager exists. The page overtime stop
        // below runs for the selected window regardless.
        if (isSelectWindow(windowIndex) && mVoiceTalkManager != null) {
            if (mTalkPopupWindow != null) {
                mTalkPopupWindow.closeTalkPopupWindow();
            }
            if (mSimpleTalkPopupWindow != null) {
                mSimpleTalkPopupWindow.closeTalkPopupWindow();
            }
        }
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.overTimeStop(mSelectedPage, operation);
        }
    }

    @Override
    public void onLightStatusChanged(int windowIndex, int status) {
        if (isSelectWindow(windowIndex)) {
            mVericalLightBtn.setSelected(status == 1);
            if (status == 1) {
                simplifyLightView.setSelected(true);
            } else {
                simplifyLightView.setSelected(false);
            }
        }
    }

    private void setPrivacy(int status) {
        if (ConnectionDetector.isNetworkUnavailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }

        // Gives up silently when camera info exists but there is no player manager yet.
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        if (mPrivacyOnEvent == null) {
            mPrivacyOnEvent = new PrivacyOnEvent();
        }
        // Only one privacy change is sent at a time. While the previous event is not over, a wait
        // toast is shown instead, chosen by the current privacy status.
        if (mPrivacyOnEvent.isOver()) {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mWaitDialog.setWaitText(mContext.getString(status == 1 ? R.string.in_camera_screen_hide : R.string.cancel_camera_screen_hide));
                mWaitDialog.show();
                mRealPlayerControl.getmRealPlayerHelper().interactControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, status, 7);
            }
        } else {
            if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                Utils.showToast(mContext, R.string.camera_screen_hide_wait);
            } else {
                Utils.showToast(mContext, R.string.camera_screen_open_wait);
            }
        }
    }

    /**
     * Cancels any pending privacy event callbacks.
     */
    public void removeCallbacks() {
        if (mPrivacyOnEvent != null) {
            mPrivacyOnEvent.removeCallbacks();
        }
    }

    private void handleSetSoundLocalizationSuccess() {
        // Flips the local status between 1 and 0 instead of rereading it from the device. Any
        // value other than 1 becomes 1.
        mRealPlayerControl.getmDeviceInfoEx().setSoundLocalizationStatus(mRealPlayerControl.getmDeviceInfoEx().getSoundLocalizationStatus() == 1 ? 0 : 1);

        if (mRealPlayPtzFragment != null) {
            mRealPlayPtzFragment.initSoundLocalizationUI();
        }
    }

    private void handleSetPrivacySuccess() {
        if (mPrivacyOnEvent != null) {
            // Schedules the privacy event 10000 ms (10 s) later. setPrivacy checks isOver() on
            // this same object before sending another request.
            mPrivacyOnEvent.postDelay(10000);
        }

        mRealPlayerControl.getmDeviceInfoEx().setPrivacyStatus(mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1 ? 0 : 1);
        setPtzPrivacyUI();

        // Any exception from clearing or dismissing the wait dialog is only logged, so the status
        // update below still runs.
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turning privacy on plays the privacy animation and disables the controls. Turning it off
        // restarts preview from scratch: stop, clear pause, then start.
        if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
            mRealPlayerControl.startPrivacyAnim(mHandler);
            setUnEnable();
        } else {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setPause(false);
            mRealPlayerControl.startRealPlay(null);
        }
    }

    private void handleSetPrivacyFail(Message msg) {

        // Maps device error codes in arg1 to toasts. 380451, 380459 and 380463 show nothing, and
        // unlisted codes show the generic failure message.
        switch (msg.arg1) {
            case 380450:
                Utils.showToast(mContext, R.string.camera_lens_too_busy);
                break;
            case 380451:
            case 380459:
            case 380463:
                break;
            case 380452://云台控制超时，巡航或轨迹播放失败。
                Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453://当前的目标视位没有预置点。
                Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454: //当前的目标视位正在准备预置。
                Utils.showToast(mContext, R.string.ptz_preset_current_position_failed);
                break;
            case 380455://声源定位和预置点冲突。
                Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456://摄像头当前处于预置状态。
                Utils.showToast(mContext, R.string.ptz_is_preseting);
                break;
            case 380457://操作太频繁。
            case 380458:
            case 380462:
                Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                break;
            case 380460:
                Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461://隐私遮蔽。
                Utils.showToast(mContext, R.string.ptz_privacying_failed);
                break;
            case 380464://该操作与镜像冲突。
                Utils.showToast(mContext, R.string.ptz_mirroring_failed);
                break;
            default:
                if (msg.arg1 != 380457 && msg.arg1 != 380458) {
                    Utils.showToast(mContext, R.string.operational_fail);
                    break;
                }
                Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                break;
        }

        // Whatever the error, the PTZ privacy UI is redrawn from the unchanged status and the wait
        // dialog is closed.
        setPtzPrivacyUI();

        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
