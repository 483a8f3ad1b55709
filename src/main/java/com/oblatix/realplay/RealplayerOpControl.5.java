package com.oblatix.realplay;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.QualitySelectWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;
import java.util.Locale;

/**
 * Click and touch handler for the live-view controls. Vertical buttons and their horizontal twins
 * share cases, so both copies of each icon are updated together.
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private Button multiFrameBtn;
    @BindView(R.Id.sound_btn)
    TextView mSoundBtn;
    @BindView(R.Id.play_btn)
    TextView mPlayBtn;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    private Button mHorizontalQualityBtn;
    private QualityPopupWindow mPopupWindow = null;
    private QualitySelectWindow mSelectWindow = null;
    private View fecPopupView = null;
    private MultiRealPlayActivity mContext;
    private RealPlayerControl mRealPlayerControl;
    private boolean isLan;
    private Button mVerticalFecBtn;
    private Button realFecBtn;

    private Button mVericalPtzBtn;
    private Button mVericalSpeechBtn;
    private Button mVericalPrivacyBtn;
    private Button mVericalCaptureBtn;
    private View mRealPlayRecordContainer = null;
    private Button mVericalVideoBtn;
    private Button videoStartBtn;
    private TextView mVideoLevelBtn;

    private RelativeLayout ptzControlArea;
    private PtzControlCircle ptzControlCircle;
    private ImageButton enlargeIv;
    private ImageButton narrowIv;
    private ImageButton closeBt;

    private RotateViewUtil mRotateViewUtil = null;

    /**
     * Applies one visibility to all camera-dependent controls. Every one of these views must
     * already be bound, or this throws.
     */
    public void updateCameraStatus(int visibility) {
        mVerticalFecBtn.setVisibility(visibility);
        realFecBtn.setVisibility(visibility);

        mVericalCaptureBtn.setVisibility(visibility);
        mRealPlayRecordContainer.setVisibility(visibility);
        mVericalTalkBtn.setVisibility(visibility);
        mVericalPtzBtn.setVisibility(visibility);
        mVericalSpeechBtn.setVisibility(visibility);
        mVericalPrivacyBtn.setVisibility(visibility);

    }

    private Button mVericalTalkBtn;
    @Override
    @OnClick
    public void onClick(View v) {
        // Every click is ignored until the player control, camera info and device info all exist.
        // The later null checks on mRealPlayerControl can never fail after this guard.
        if (mRealPlayerControl == null || mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }
        switch (v.getId()) {
            case R.Id.panorama_180_btn:
                // The fisheye view buttons keep the current place mode and pass correction modes
                // 1, 2, 0 and -1.
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 1, true);
                break;
            case R.Id.panorama_360_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 2, true);
                break;
            case R.Id.ptz_4_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 0, true);
                break;
            case R.Id.fisheye_btn:
                onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), -1, true);
                break;
            case R.Id.realplay_btn:
                startScreenPopupTimer();
                // fall through: the horizontal button also restarts the popup timer
            case R.Id.play_btn:
                // Status 2, 0 or 5 starts playback. Any other status stops it. The zoom cases
                // below refuse to act in the same three statuses.
                if (mRealPlayerControl.getmStatus() != 2
                        && mRealPlayerControl.getmStatus() != 0
                        && mRealPlayerControl.getmStatus() != 5) {
                    mRealPlayerControl.stopRealPlay();
                    mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                    mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
                } else {
                    // The pause flag is cleared before starting so the new play request is not
                    // held back by an earlier pause.
                    mRealPlayerControl.setPause(false);
                    mRealPlayerControl.startRealPlay(null);
                    mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                    mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
                }
                break;
            case R.Id.realmulti_btn:
                startScreenPopupTimer();
                mContext.changWindow();
                // The frame layout's mode is read after changWindow() has switched it. Mode 1
                // shows the multi-frame icon, and any other mode shows the single-frame icon.
                if (((OblatixFrameLayout) mContext.findViewById(R.Id.frame_layout)).getDefaultMode() == 1) {
                    multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
                } else {
                    multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
                }
                break;

            case R.Id.simplify_light_iv:
            case R.Id.realplay_light_btn:
                // Toggles the alarm light. A current status of 1 sends 0, and any other value,
                // including unknown ones, sends 1.
                mRealPlayerControl.sendLightStatus(mRealPlayerControl.getmDeviceInfoEx()
                        .getAlarmLightStatus() == 1 ? 0 : 1);
                break;
            case R.Id.horizontal_back_btn:
                mContext.onBackPressed();
                break;
            case R.Id.preview_live_btn:

                break;

            case R.Id.realsound_btn:
                startScreenPopupTimer();
                // fall through: the horizontal button also restarts the popup timer
            case R.Id.sound_btn:
                // The sound flag lives in the shared LocalInfo instance, so it also applies to
                // later players. When there is no play manager yet, only the flag and icons
                // change.
                if (LocalInfo.getInstance().soundOpen) {
                    LocalInfo.getInstance().soundOpen = false;
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                } else {
                    LocalInfo.getInstance().soundOpen = true;
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                }
                if (mRealPlayerControl.getmRealPlayMgr() != null) {
                    if (LocalInfo.getInstance().soundOpen) {
                        mRealPlayerControl.getmRealPlayMgr().openSound();
                    } else {
                        mRealPlayerControl.getmRealPlayMgr().closeSound();
                    }
                }
                break;
            case R.Id.device_share:
                if (mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
                    CameraInfoEx info = mRealPlayerControl.getmCameraInfoEx();

                    // Channel and serial are formatted into the JSON held in the URL fragment. For
                    // example, channel 1 gives "channels":[1]. The language code is appended after
                    // formatting, so it is never parsed as a format pattern.
                    String shareUrl = LocalInfo.getInstance().getServerUrl(false)+String.format("/front_static/mobile_share/h5/views/share-manage.html#/operate?selected=" +
							"{\"shares\":[{\"channels\":[%d],\"subSerial\":\"%s\"}]}",info.getChannelNo(),info.getDeviceSerial()) +
							"&C_LOCAL=" + Locale.getDefault().getLanguage();
                    WebUtils.openWebView(mContext, shareUrl, null);
                }
                break;
            case R.Id.ceiling_btn:
                // Switches place mode to 3 and keeps the current correction mode.
                onFecPlayBtnClick(3, mRealPlayerControl.getFecCorrectMode(), false);
                break;
            case R.Id.well_btn:
                // In correction mode 1, the 360 item is selected and updateFecMode(1, 2) runs
                // first. The call below reads getFecCorrectMode() afterwards, so it sees whatever
                // that update set.
                if (mRealPlayerControl.getFecCorrectMode() == 1 && fecPopupView != null) {
                    LinearLayout panorama_180_btn = (LinearLayout) fecPopupView.findViewById(R.Id.panorama_180_btn);
                    LinearLayout panorama_360_btn = (LinearLayout) fecPopupView.findViewById(R.Id.panorama_360_btn);
                    panorama_180_btn.setSelected(false);
                    panorama_360_btn.setSelected(true);
                    mRealPlayerControl.updateFecMode(1, 2);
                }
                onFecPlayBtnClick(1, mRealPlayerControl.getFecCorrectMode(), false);
                break;

            case R.Id.video_level_btn:
                // Fisheye or horizontal-panoramic devices in correction mode -1 or 0 are forced
                // into (3, 2) before quality is shown. Mode 8 triggers the same switch whatever
                // the device supports.
                if ((mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()
                        || mRealPlayerControl.supportHorizontalPanoramic())
                        && ((mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0)))
                        || (mRealPlayerControl.getFecCorrectMode() == 8)) {
                    onFecPlayBtnClick(3, 2, true);
                }

                // Vertical-panoramic devices off the LAN use the select window and leave onClick.
                // No popup is created for them.
                if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && !isLan) {
                    mSelectWindow = new QualitySelectWindow(mContext, mRealPlayerControl, mHandler);
                    return;
                }

                // Any earlier popup is dismissed first so that at most one quality popup stays
                // referenced and shown.
                if (mPopupWindow != null) {
                    mPopupWindow.dismissPopWindow();
                    mPopupWindow = null;
                }

                // Uses the activity's current orientation. The quality_btn case below always
                // passes portrait.
                mPopupWindow = new QualityPopupWindow(mContext, mRealPlayerControl, mVideoLevelBtn, mHorizontalQualityBtn,
                        mContext.mOrientation);
                mPopupWindow.showPopupWindow();
                break;
            case R.Id.preview_return30_btn:
                break;

            case R.Id.realplay_fec_btn:
            case R.Id.realfec_btn:
            case R.Id.simplify_fec_iv:
                openFecPlayPopupWindow(v);
                break;
            case R.Id.realplay_ptz_btn:
            case R.Id.simplify_ptz_iv:
                createPtzFragment();
                break;
            case R.Id.realplay_talk_btn:
            case R.Id.simplify_talk_iv:
                startVoiceTalk();
                break;
            case R.Id.realplay_speech_btn:
            case R.Id.simplify_speech_iv:
                onSpeechBtnClick();
                break;
            case R.Id.simplify_shot_iv:
            case R.Id.realplay_privacy_btn:
                HikStat.onEvent(HikAction.ACTION_REAL_private_protect);
                if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                    // Toggles privacy. A status of 1 sends 0, and any other value sends 1.
                    setPrivacy(mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()
                            == 1 ? 0 : 1);
                }
                break;
            case R.Id.realplay_previously_btn:
            case R.Id.simplify_screenshot_iv:
                onCapturePicBtnClick();
                break;

            case R.Id.realplay_video_start_btn:
            case R.Id.realplay_video_btn:
            case R.Id.simplify_video_iv:

                // Record status is read before onRecordBtnClick(), so the rotation direction
                // matches the state being left. Stopping turns videoStartBtn into
                // mVericalVideoBtn, and starting does the reverse.
                if (mRealPlayerControl.isRecordStatus()) {
                    animationSimplifyVideo(false);
                    mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);

                } else {
                    animationSimplifyVideo(true);
                    mRotateViewUtil.applyRotation(mRealPlayRecordContainer, mVericalVideoBtn, videoStartBtn, 0, 90);
                }
                mRealPlayerControl.onRecordBtnClick();
                break;
            case R.Id.simplify_quality_iv:
            case R.Id.realplay_quality_btn:
                if ((mRealPlayerControl != null && (mRealPlayerControl.supportFishEye()
                        || mRealPlayerControl.supportHorizontalPanoramic())
                        && ((mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0)))
                        || (mRealPlayerControl.getFecCorrectMode() == 8)) {
                    onFecPlayBtnClick(3, 2, true);
                }

                if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && !isLan) {
                    mSelectWindow = new QualitySelectWindow(mContext, mRealPlayerControl, mHandler);
                    return;
                }

                if (mPopupWindow != null) {
                    mPopupWindow.dismissPopWindow();
                    mPopupWindow = null;
                }
                mPopupWindow = new QualityPopupWindow(mContext, mRealPlayerControl, mVideoLevelBtn,
                        mHorizontalQualityBtn, Configuration.ORIENTATION_PORTRAIT);
                mPopupWindow.showPopupWindow();

                break;
            case R.Id.simplify_alarm_iv:
            case R.Id.realalarm_btn:
            case R.Id.realplay_alarm_btn:
            case R.Id.realplay_alarm_start_btn:
                mRealPlayerControl.sendAlarm();
                break;
            case R.Id.close_tran_button:

                // Each PTZ overlay view is hidden separately before the fragment is destroyed.
                if (ptzControlArea.getVisibility() == View.VISIBLE) {
                    ptzControlArea.setVisibility(View.GONE);
                }
                if (enlargeIv.getVisibility() == View.VISIBLE) {
                    enlargeIv.setVisibility(View.GONE);
                }
                if (narrowIv.getVisibility() == View.VISIBLE) {
                    narrowIv.setVisibility(View.GONE);
                }
                if (closeBt.getVisibility() == View.VISIBLE) {
                    closeBt.setVisibility(View.GONE);
                }
                if (ptzControlCircle.getVisibility() == View.VISIBLE) {
                    ptzControlCircle.setVisibility(View.GONE);
                }
                destoryPtzFragment();
                break;
            case R.Id.enlarge_button_tran:
                // Zoom taps are dropped in the same statuses where the play button starts instead
                // of stops.
                if (mRealPlayerControl.getmStatus() == 2
                        || mRealPlayerControl.getmStatus() == 0
                        || mRealPlayerControl.getmStatus() == 5) {
                    return;
                }
                // mContext is already typed as MultiRealPlayActivity, so this test only fails when
                // it is null.
                if (mContext instanceof MultiRealPlayActivity) {
                    // Zooms only when the device reports PTZ zoom support as 1. Stop is posted
                    // after 1000 ms, so each tap zooms for about one second.
                    if ((mRealPlayerControl.getmDeviceInfoEx() != null) && (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1)) {
                        ((MultiRealPlayActivity) mContext).getOpControl().onZoom(null, 2.0F);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                ((MultiRealPlayActivity) mContext).getOpControl().stopPtzZoom();
                            }
                        }, 1000L);
                    }
                }
                break;
            case R.Id.narrow_button_tran:
                if (mRealPlayerControl.getmStatus() == 2
                        || mRealPlayerControl.getmStatus() == 0
                        || mRealPlayerControl.getmStatus() == 5) {
                    return;
                }
                if (mContext instanceof MultiRealPlayActivity) {
                    // Same as enlarge, but passes 1.0F to zoom out, with the same one-second stop.
                    if ((mRealPlayerControl.getmDeviceInfoEx() != null) && (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1)) {
                        ((MultiRealPlayActivity) mContext).getOpControl().onZoom(null, 1.0F);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                ((MultiRealPlayActivity) mContext).getOpControl().stopPtzZoom();
                            }
                        }, 1000L);
                    }
                }
                break;
            default:
                break;

        }
    }
}
