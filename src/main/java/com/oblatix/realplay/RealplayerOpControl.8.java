package com.oblatix.realplay;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private View mCallRecordLayout;
    private View mCloudRecordLayout;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    @BindView
    TextView mPlayBtn;
    private RealPlayerControl mRealPlayerControl;
    private View mRemotePlaybackLayout;
    private View mSelectedPage;
    @BindView
    TextView mSoundBtn;
    @BindView
    View mSoundBtnDivider;
    private Button mVericalAlarmBtn;
    private Button mVericalAlarmSelBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalLightBtn;
    @BindView
    View mVericalOperatorLayout;
    private Button mVericalPrivacyBtn;
    private Button mVericalPtzBtn;
    private Button mVericalSpeechBtn;
    private Button mVericalTalkBtn;
    private Button mVericalVideoBtn;
    private Button mVerticalFecBtn;
    private TextView mVideoLevelBtn;
    private Button realAlarmButton;
    private Button realFecBtn;
    @BindView
    View shareButton;
    private ImageButton simplifyAlarmView;
    private View simplifyFecView;
    private View simplifyVideoView;
    private Button videoStartBtn;
    private FrameLayout mRealPlayAlarmContainerLy = null;
    private View mRealPlayRecordContainer = null;
    private boolean mIsOnPtz = false;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private boolean right = false;
    private MultiRealPlayActivity mContext;
    private OblatixFrameLayout mOblatixFrameLayout;
    private boolean isLan;
    private HistoryManager mHistoryManager;
    private boolean playBackOnly;

    /**
     * 绑定当前选中的播放窗口，并据此刷新操作栏按钮的显示、可用状态和图标，
     * 以及鱼眼/全景矫正模式、布撤防和门铃相关布局。
     */
    public void setmRealPlayerControl(RealPlayerControl realPlayerControl) {
        // The popup is dismissed only when a different control is bound. Rebinding the same
        // control keeps it open.
        if(mRealPlayerControl != realPlayerControl){
            dismissPopupWindow(true);
        }
        right = false;

        // The previous control is cleared before the new one is selected, so binding the same
        // control again ends with it still selected (false, then true).
        if (mRealPlayerControl != null) {
            mRealPlayerControl.setSelected(false);
        }

        if (realPlayerControl != null) {
            realPlayerControl.setSelected(true);
        }

        // Assigned before setPageGallery and every check below, so they all read the new control.
        mRealPlayerControl = realPlayerControl;

        setPageGallery();

        // With no control, or missing camera or device info, the operator controls are hidden. The
        // FEC and power-save code after this branch still runs.
        if (mRealPlayerControl == null || mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() == null) {
            shareButton.setVisibility(View.GONE);
            mVericalOperatorLayout.setVisibility(View.INVISIBLE);
            mHistoryManager.hideAnimation();
            realAlarmButton.setVisibility(View.GONE);
        } else {
            // Sharing is hidden for shared devices, in LAN mode and in playback-only mode.
            if (mRealPlayerControl.getmDeviceInfoEx().isShared() || isLan || playBackOnly) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }

            if (!isLan) {
                getStatusInfo();
            }

            // 监听播放状态
            mRealPlayerControl.setPlayStatusChangeListener(this);

            // 监听截图视图的显隐情况
            mRealPlayerControl.getmCaptureFrameLayout().setOnVisibleChangeListener(new HikFrameLayout.OnVisibleChangeListener() {
                @Override
                public void onVisibleChangeListener(int visibility, String letterBoxTip, boolean isPrepared) {
                    mPagesAdapter.updateRealplayCapture(mSelectedPage, visibility, letterBoxTip, isPrepared, getBatteryStatus());
                }
            });

            // This runs before the playback checks below, which read the cloud type from
            // mHistoryManager.
            mHistoryManager.setCameraInfoEx(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl);
            // There is no playback when the cloud type is 120 or playback support is 0. The
            // operation height is 343/2 = 171.5 dp for a doorbell with share-call permission,
            // otherwise 255/2 = 127.5 dp.
            if(mHistoryManager.getSupportCloudType() == 120 || mRealPlayerControl.getmCameraInfoEx().getPlaybackSupport() == 0){
                // 不支持回放的设备
                if(mRealPlayerControl.isDoorBellDevice() && mRealPlayerControl.isHasShareCallPer()){
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 343f / 2));
                }else {
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 255f / 2));
                }

                mHistoryManager.setSupportHistory(false);
                mRemotePlaybackLayout.setVisibility(View.GONE);
                // If history is showing it is animated out. Otherwise it is hidden directly, along
                // with the simplify bar unless the device supports vertical panorama.
                if(mHistoryManager.isHistoryShowing()){
                    mHistoryManager.hideAnimation();
                }else {
                    mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                    //如果没有全景这个设备的情况下,简单运行条要隐藏
                    if(null == mRealPlayerControl || !mRealPlayerControl.supportVerticalPanoramic()){
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }

                    mHistoryManager.hideAnimation();
                }

            }else{
                // 支持回放的设备
                mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 343f / 2) );
                mHistoryManager.setSupportHistory(true);
                HistoryView historyView = (HistoryView) mContext.findViewById(R.id.history_include);
                // History is shown only in portrait outside PTZ. It is also skipped for fisheye in
                // correct mode -1 or 0, horizontal panorama in mode 8, and any vertical panorama.
                if((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && !mIsOnPtz){
                    if((!mRealPlayerControl.supportFishEye() || (mRealPlayerControl.getFecCorrectMode() != -1 && mRealPlayerControl.getFecCorrectMode() != 0))
                            && (!(mRealPlayerControl.supportHorizontalPanoramic()) || (mRealPlayerControl.getFecCorrectMode() != 8))
                            && !mRealPlayerControl.supportVerticalPanoramic()){
                        historyView.setVisibility(View.VISIBLE);
                        // The simplify bar is shown only when the last time status is 70 or the
                        // correct mode is 9, -1 or 8.
                        if( (mHistoryManager.getLastTimeStatus() != 70)
                                && (mRealPlayerControl.getFecCorrectMode() != 9)
                                && (mRealPlayerControl.getFecCorrectMode() != -1)
                                && (mRealPlayerControl.getFecCorrectMode() != 8) ) {
                            mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                        }else {
                            mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                        }
                        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                    }
                }
                // mCallRecordLayout is only updated near the end of this method, so this check
                // sees the call-record visibility left by the previously bound control.
                if(mRemotePlaybackLayout.getVisibility() == View.GONE && mCallRecordLayout.getVisibility() == View.GONE){
                    mOblatixFrameLayout.setVerticalOperationHeight( Utils.dip2px(mContext, 255f / 2) );
                }
                // For panoramic modes, the simplify bar is visible only in default mode 1, and any
                // open history is animated out.
                if((mRealPlayerControl.supportHorizontalPanoramic()&&(mRealPlayerControl.getFecCorrectMode()==8)) || (mRealPlayerControl.supportVerticalPanoramic())){
                    if(mOblatixFrameLayout.getDefaultMode()!=1){
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }else{
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    }
                    if(mHistoryManager.isHistoryShowing()){
                        mHistoryManager.hideAnimation();
                    }
                }

                // These defaults apply when no control is bound.
                int fecCorrectMode = 0;
                boolean supportDoorbell = false;
                if (mRealPlayerControl != null) {
                    fecCorrectMode = mRealPlayerControl.getFecCorrectMode();
                }
                if (mRealPlayerControl != null && mRealPlayerControl.isDoorBellDevice()) {
                    supportDoorbell = true;
                }

                // Auto-show runs once per history manager, and the flag is set before opening. The
                // margins push the history view one screen height down, so it starts below the
                // screen before openHistory runs. For example, a 1920 px tall display gives a top
                // margin of 1920 and a bottom margin of -1920.
                if (!mHistoryManager.isAlreadyAutoShow()) {
                    mHistoryManager.setAlreadyAutoShow(true);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) historyView.getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    params.setMargins(0, dm.heightPixels, 0, -dm.heightPixels);
                    historyView.setLayoutParams(params);
                    // The first argument is false for correct modes 8 and 9 and for doorbells, and
                    // true otherwise.
                    if (fecCorrectMode == 8 || fecCorrectMode == 9 || supportDoorbell) {
                        openHistory(false, false);
                    } else {
                        openHistory(true, false);
                    }
                }

            }

            updateCameraStatus(0);

            // Status 3 shows the stop icon and statuses 0, 2 and 5 show the play icon. Any other
            // status leaves the icon unchanged.
            if (mRealPlayerControl.getmStatus() == 3) {
                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            } else if (mRealPlayerControl.getmStatus() == 2 || mRealPlayerControl.getmStatus() == 0 || mRealPlayerControl.getmStatus() == 5) {
                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            }

            // Sound is enabled only for audio-collect value 1, and its icon follows the global
            // soundOpen flag. The divider stays visible in both branches.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioCollect() == 1) {
                if (LocalInfo.getInstance().soundOpen) {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                } else {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                }
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(true);
                mHorizontalSoundBtn.setEnabled(true);
            } else {
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(false);
                mHorizontalSoundBtn.setEnabled(false);
            }
            setVideoLevel();
            if (mRealPlayerControl.isRecordStatus()) {
                videoStartBtn.setVisibility(View.VISIBLE);
                mVericalVideoBtn.setVisibility(View.GONE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.video_start2x);
            } else{
                videoStartBtn.setVisibility(View.GONE);
                mVericalVideoBtn.setVisibility(View.VISIBLE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
            }
            // 根据能力集显示/隐藏按钮
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportMessage() == 1) {
                mVericalSpeechBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
                    mVericalSpeechBtn.setEnabled(true);
                } else {
                    mVericalSpeechBtn.setEnabled(false);
                }
            } else {
                mVericalSpeechBtn.setVisibility(View.GONE);
            }

            // Privacy also requires that the camera is not privacy-restricted.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportPrivacy() == 1 && !mRealPlayerControl.getmCameraInfoEx().isPrivacyRestricted()) {
                mVericalPrivacyBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.getmCameraInfoEx().isAvailable()) {
                    mVericalPrivacyBtn.setEnabled(true);
                } else {
                    mVericalPrivacyBtn.setEnabled(false);
                }
            } else {
                mVericalPrivacyBtn.setVisibility(View.GONE);
            }

            // Talk is shown for talk-support values 1 and 3.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportTalk() == 1 || mRealPlayerControl.getmDeviceInfoEx().getSupportTalk() == 3) {
                mVericalTalkBtn.setVisibility(View.VISIBLE);
            } else {
                mVericalTalkBtn.setVisibility(View.GONE);
            }

            // In LAN mode the PTZ button follows getLanPtzSupport instead of the device
            // capability.
            if(isLan){
                if(isLan) {
                    if(getLanPtzSupport() ==1){
                        mVericalPtzBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        mVericalPtzBtn.setVisibility(View.GONE);
                    }
                }
            }
            else{
                if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtz() == 1) {
                    mVericalPtzBtn.setVisibility(View.VISIBLE);
                }else {
                    mVericalPtzBtn.setVisibility(View.GONE);
                }
            }

            // 布撤防按钮
            if(mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null
                    && !mRealPlayerControl.getmDeviceInfoEx().isShared()
                    && (mRealPlayerControl.getmDeviceInfoEx().getSupportActiveDefense() == 1
                    || (mRealPlayerControl.getmDeviceInfoEx().getSupportActiveDefense() ==2))){
                mRealPlayAlarmContainerLy.setVisibility(View.VISIBLE);
                realAlarmButton.setVisibility(View.VISIBLE);
            }else{
                mRealPlayAlarmContainerLy.setVisibility(View.GONE);
                realAlarmButton.setVisibility(View.GONE);
            }
            // 警示灯
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null
                    && !mRealPlayerControl.getmDeviceInfoEx().isShared()
                    && mRealPlayerControl.getmDeviceInfoEx().getSupportAlarmLight() == 1) {
                mVericalLightBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.isLightOn()) {
                    mVericalLightBtn.setSelected(true);
                } else {
                    mVericalLightBtn.setSelected(false);
                }
            } else {
                mVericalLightBtn.setVisibility(View.GONE);
            }

            // 鱼眼/水平全景矫正按钮
            if(mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic())){
                mVerticalFecBtn.setVisibility(View.VISIBLE);
                realFecBtn.setVisibility(View.VISIBLE);
                // The FEC buttons are enabled only while the device is online.
                if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline()) {
                    mVerticalFecBtn.setEnabled(true);
                    realFecBtn.setEnabled(true);
                } else {
                    mVerticalFecBtn.setEnabled(false);
                    realFecBtn.setEnabled(false);
                }
                // Correct mode 1 gives the 180 icons and modes 2 or 3 give the 360 icons. Only
                // those two change the vertical button's drawable. Mode 0 and the other modes keep
                // the previous one.
                if (mRealPlayerControl.getFecCorrectMode() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
                }else if (mRealPlayerControl.getFecCorrectMode() == 2 || mRealPlayerControl.getFecCorrectMode() == 3){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
                   simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
                }else if(mRealPlayerControl.getFecCorrectMode() == 0){
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
                } else{
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                }
            }else{
                mVerticalFecBtn.setVisibility(View.GONE);
                realFecBtn.setVisibility(View.GONE);
            }
            mVideoLevelBtn.setVisibility(View.VISIBLE);
            mContext.findViewById(R.id.mirror_line).setVisibility(View.VISIBLE);

            // For camera types 2 and 5, the ability checks come after the capability checks above
            // and can only hide buttons, never show them. They must stay after those checks. For
            // these types the operator layout visibility is not touched here.
            if (mRealPlayerControl.getmCameraInfoEx().cameraType == 2 || mRealPlayerControl.getmCameraInfoEx().cameraType == 5){
                CameraInfoEx cameraInfoEx = mRealPlayerControl.getmCameraInfoEx();
                if(cameraInfoEx.getAbility(5) != 1){//隐藏抓拍
                    mVericalCaptureBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(6) != 1) {//隐藏录像
                    mRealPlayRecordContainer.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(3) != 1) {//隐藏对讲
                    mVericalTalkBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(8) != 1) {//隐藏PTZ
                    mVericalPtzBtn.setVisibility(View.GONE);
                }
                if (cameraInfoEx.getAbility(9) != 1) {//隐藏留言
                    mVericalSpeechBtn.setVisibility(View.GONE);
                }
            }else {
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
            }
            // Operations are enabled only in status 3.
            if (mRealPlayerControl.getmStatus() != 3) {
                setUnEnable();
            } else {
                setEnable();
            }

            // Device settings are disabled only when the device is online and its sleep status is
            // 1.
            if(mRealPlayerControl.getmDeviceInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1){
                mContext.findViewById(R.id.device_settings).setEnabled(false);
            }else{
                mContext.findViewById(R.id.device_settings).setEnabled(true);
            }
            setBigScreenOperateBtnLayout();
            // This comes last so playback-only mode overrides the operator and playback layout
            // visibility set above.
            if (playBackOnly) {
                mVericalOperatorLayout.setVisibility(View.INVISIBLE);
                mRemotePlaybackLayout.setVisibility(View.GONE);
            }
        }
        // 非鱼眼/全景设备恢复普通播放模式，否则按当前矫正模式刷新
        if (!(mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()||mRealPlayerControl.supportVerticalPanoramic())&&(mOblatixFrameLayout.getFecMode()!= 5)) {
            mOblatixFrameLayout.setDefaultMode(1);
            mOblatixFrameLayout.setFecMode(5);
        }else if(mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()||mRealPlayerControl.supportVerticalPanoramic()){
            int mCurrentCorrectMode = mRealPlayerControl.getFecCorrectMode();
            int mCurrentPlaceMode = mRealPlayerControl.getFecPlaceMode() ;
            // A fisheye or horizontal-panoramic device in default mode 1 with correct mode -1 or 0
            // is replayed through onFecPlayBtnClick with its own place and correct modes.
            if((mRealPlayerControl.supportFishEye()||mRealPlayerControl.supportHorizontalPanoramic()) && (mOblatixFrameLayout.getDefaultMode()==1) && (mCurrentCorrectMode==-1 || mCurrentCorrectMode==0)){

                onFecPlayBtnClick(mCurrentPlaceMode,mCurrentCorrectMode,true);
            }else if(mRealPlayerControl.supportVerticalPanoramic()){
                if(mOblatixFrameLayout.getDefaultMode()==1){
                     mRealPlayerControl.updateFecMode(mCurrentPlaceMode,mCurrentCorrectMode);
                }
            }else if(mCurrentCorrectMode!=-1 && mCurrentCorrectMode!=0){
                mRealPlayerControl.updateFecMode(mCurrentPlaceMode,mCurrentCorrectMode);
            }  else if(mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2
                    && (mRealPlayerControl.getFecCorrectMode() == 0 || mRealPlayerControl.getFecCorrectMode() == -1)){
                    onFecPlayBtnClick(3,2,true);
            }else if (mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2
                    && mRealPlayerControl.getFecCorrectMode() == 9)  {
                onFecPlayBtnClick(3,-2,true);
            }
        }

        // Sleep takes precedence over the online check. Online dismisses with 1, anything else
        // with 0.
        if(mRealPlayerControl.isDeviceOnSleep()){
            mPagesAdapter.overTimeStop(mSelectedPage,1);
        }else if(mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline()){
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,1);
        }else{
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,0);
        }
        //进入通道更新设备是否支持报警布放撤防。
        if(mRealPlayerControl != null){
            // When not alarmed, this page's alarm count in the adapter is reset to 0.
            if(mRealPlayerControl.isAlarm()){
                mVericalAlarmBtn.setVisibility(View.GONE);
                mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                realAlarmButton.setSelected(true);
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            }else{
                mVericalAlarmBtn.setVisibility(View.VISIBLE);
                mVericalAlarmSelBtn.setVisibility(View.GONE);
                mPagesAdapter.setAlarmCount(mSelectedPage,0L);
                realAlarmButton.setSelected(false);
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
            // 是否为水平全景模式
            mOblatixFrameLayout.setHorizontalMode(mRealPlayerControl.supportHorizontalPanoramic());
            if(mRealPlayerControl.isDoorBellDevice()){
                // 有分享呼叫权限时显示通话记录
                if(mRealPlayerControl.isHasShareCallPer()){
                    mCallRecordLayout.setVisibility(View.VISIBLE);
                }
                // 门铃全景云存储设备
                if(mHistoryManager.getSupportCloudType() == 128 && mRealPlayerControl.supportVerticalPanoramic()) {
                    mCloudRecordLayout.setVisibility(View.VISIBLE);
                }else{
                    mCloudRecordLayout.setVisibility(View.GONE);
                }
            }else {
                mCallRecordLayout.setVisibility(View.GONE);
                mCloudRecordLayout.setVisibility(View.GONE);
            }
        }
    }

}
