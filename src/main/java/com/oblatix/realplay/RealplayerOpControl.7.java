package com.oblatix.realplay;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.exception.BaseException;
import com.videogo.util.LocalInfo;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;

// Handles the realplay controls: their enabled and selected states, the player callbacks
// and the status shown in the page gallery.
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private Button videoStartBtn;
    @BindView
    RelativeLayout mainLayout;

    private Button mVericalVideoBtn;
    private Button mVericalTalkBtn;
    private TextView mVideoLevelBtn;

    private Button mVericalSpeechBtn;

    private Button mVericalCaptureBtn;
    private Button mVericalPtzBtn;
    private Button mVericalLightBtn;
    private Button mVericalAlarmBtn;


    private MultiRealPlayActivity mContext;
    private RealPlayerControl mRealPlayerControl;


    private Button mHorizontalSoundBtn;

    private Button mHorizontalPlayBtn;
    private HistoryManager mHistoryManager;
    private OblatixFrameLayout mOblatixFrameLayout;
    private QualityPopupWindow mPopupWindow = null;
    private TalkPopupWindow mTalkPopupWindow = null;
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;
    private VoiceTalkManager mVoiceTalkManager = null;
    private RotateViewUtil mRotateViewUtil = null;
    private boolean mIsOnPtz = false;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private View mSelectedPage;
    @BindView
    View multiRealPlayPageGalleryLayout;
    @BindView
    TextView mPlayBtn;
    @BindView
    TextView mSoundBtn;


    private int mTitleHeight, mPlayControlHeight, mOblatixFrameHeight;

    private PopupWindow mFecPlayPopupWindow = null;
    private boolean isFirstPlaying = false;
    private ImageButton simplifyAlarmView;
    private ImageButton simplifyLightView;
    private View simplifyTalkView;
    private View simplifyPtzView;
    private View simplifyVideoView;
    private View simplifyScreenShotView;
    private View simplifySpeechView;
    private boolean isLan;
    private View mRealPlayRecordContainer = null;

    /**
     * Locks the activity to portrait before opening a talk popup. The simple popup is used when
     * vertical panoramic is supported and the frame's default mode is 1. Otherwise the full popup
     * opens, and only when device info exists.
     */
    private void handleVoiceTalkSucceed() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVericalTalkBtn.setEnabled(true);
        if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() &&
                mOblatixFrameLayout.getDefaultMode() == 1) {
            mSimpleTalkPopupWindow = new SimpleTalkPopupWindow(mContext, mainLayout, this, mContext.findViewById(R.id.multi_btn));
            mSimpleTalkPopupWindow.openTalkPopupWindow();
        } else if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null) {
            // The popup offset is the sum of the three cached heights. For example, 48 + 600 + 120
            // places it at 768.
            mTalkPopupWindow = new TalkPopupWindow(mContext, mainLayout, mTitleHeight + mOblatixFrameHeight + mPlayControlHeight,
                    this, mVoiceTalkManager, mRealPlayerControl.getmDeviceInfoEx());
            mTalkPopupWindow.openTalkPopupWindow();
        }
        if (mRealPlayerControl != null) {
            mRealPlayerControl.startWorkTimer(4);
        }
    }

    /**
     * The checks run in order, and either failure shows its message and returns without capturing.
     */
    private void onCapturePicBtnClick() {
        if (!SDCardUtil.b()) {
            Utils.b(mContext, R.string.remoteplayback_SDCard_disable_use);
            return;
        } else if (SDCardUtil.a() < 10485760L) {
            Utils.b(mContext, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr());
        }
    }

    /**
     * Puts the controls in their playing state. Every operation button and its simplified twin are
     * enabled. The light buttons' selected state follows isLightOn().
     */
    private void setEnable() {
        if (mRealPlayerControl.isLightOn()) {
            mVericalLightBtn.setSelected(true);
            simplifyLightView.setSelected(true);
        } else {
            mVericalLightBtn.setSelected(false);
            simplifyLightView.setSelected(false);
        }

        mVericalLightBtn.setEnabled(true);
        simplifyLightView.setEnabled(true);

        mVericalPtzBtn.setEnabled(true);
        simplifyPtzView.setEnabled(true);

        mVericalSpeechBtn.setEnabled(true);
        simplifySpeechView.setEnabled(true);

        mVericalTalkBtn.setEnabled(true);
        simplifyTalkView.setEnabled(true);

        mVericalCaptureBtn.setEnabled(true);
        simplifyScreenShotView.setEnabled(true);


        mVericalVideoBtn.setEnabled(true);
        simplifyVideoView.setEnabled(true);
        videoStartBtn.setEnabled(true);

        mVideoLevelBtn.setEnabled(true);

        simplifyAlarmView.setEnabled(true);
        mVericalAlarmBtn.setEnabled(true);

        // Play and sound depend on device info. Without it they keep the state the previous call
        // left.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            // Play is disabled only when the device both supports privacy and has it on (1 and 1).
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportPrivacy() == 1
                    && mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                mPlayBtn.setEnabled(false);
                mHorizontalPlayBtn.setEnabled(false);
            } else {
                mHorizontalPlayBtn.setEnabled(true);
                mPlayBtn.setEnabled(true);
            }


            // Sound is enabled only when audio collect is supported, and not when on/off is
            // supported with the device sound status at 0.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioCollect() == 1) {
                if (mRealPlayerControl.getmDeviceInfoEx().getSupportAudioOnoff() == 1 && mRealPlayerControl.getmDeviceInfoEx().getDeviceSoundStatus() == 0) {
                    mSoundBtn.setEnabled(false);
                    mHorizontalSoundBtn.setEnabled(false);
                } else {
                    mSoundBtn.setEnabled(true);
                    mHorizontalSoundBtn.setEnabled(true);
                }
            } else {
                mSoundBtn.setEnabled(false);
                mHorizontalSoundBtn.setEnabled(false);
            }

            mVideoLevelBtn.setEnabled(true);

            if (mRealPlayerControl != null && mRealPlayerControl.getFecCorrectMode() != -1
                    && !mRealPlayerControl.supportFishEye()) {
                mRealPlayerControl.supportHorizontalPanoramic();
            }
            setVideoLevel();

        }
    }

    /**
     * Puts the controls in their not-playing state. Light, alarm and play stay usable only while
     * camera p() is true, and play also needs privacy status other than 1.
     */
    private void setUnEnable() {

        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().p()) {
            mVericalLightBtn.setEnabled(true);
            simplifyLightView.setEnabled(true);

        } else {
            if (mRealPlayerControl.isLightOn()) {
                mVericalLightBtn.setSelected(true);
                simplifyLightView.setSelected(true);
            } else {
                mVericalLightBtn.setSelected(false);
                simplifyLightView.setSelected(false);
            }
            mVericalLightBtn.setEnabled(false);
            simplifyLightView.setEnabled(false);
        }
        mVericalPtzBtn.setEnabled(false);
        simplifyPtzView.setEnabled(false);

        mVericalSpeechBtn.setEnabled(false);
        simplifySpeechView.setEnabled(false);

        if (mRealPlayerControl.getmCameraInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isOnline()) {
            mVericalTalkBtn.setEnabled(false);
            simplifyTalkView.setEnabled(false);

            mVideoLevelBtn.setEnabled(false);
        }


        mVericalCaptureBtn.setEnabled(false);
        simplifyScreenShotView.setEnabled(false);

        mVericalVideoBtn.setEnabled(false);
        simplifyVideoView.setEnabled(false);
        videoStartBtn.setEnabled(false);


        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().p()) {
            simplifyAlarmView.setEnabled(true);
            mVericalAlarmBtn.setEnabled(true);
        } else {
            simplifyAlarmView.setEnabled(false);
            mVericalAlarmBtn.setEnabled(false);
        }

        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().p()&&mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()!=1) {
            mPlayBtn.setEnabled(true);
            mHorizontalPlayBtn.setEnabled(true);
        } else {
            mPlayBtn.setEnabled(false);
            mHorizontalPlayBtn.setEnabled(false);
        }

        // Sound and video level are always disabled while not playing, whatever the device
        // reports.
        mSoundBtn.setEnabled(false);
        mVideoLevelBtn.setEnabled(false);
        mHorizontalSoundBtn.setEnabled(false);

        setVideoLevel();


        // This sleep check must stay after the enables above. It overrides them, so a sleeping
        // device ends with alarm, talk and video level disabled even when p() is true.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1) {
            mVericalAlarmBtn.setEnabled(false);
            mVericalTalkBtn.setEnabled(false);

            mVideoLevelBtn.setEnabled(false);

            simplifyAlarmView.setEnabled(false);
            simplifyTalkView.setEnabled(false);
        }


    }

    /**
     * The quality popup and the correction popup are always closed. The talk popups are closed
     * only when isDismissTalkWindow is true, so a talk in progress can survive.
     */
    public void dismissPopupWindow(boolean isDismissTalkWindow) {
        if (mPopupWindow != null) {
            mPopupWindow.dismissPopWindow();
        }
        if (mTalkPopupWindow != null && isDismissTalkWindow) {
            mTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mSimpleTalkPopupWindow != null && isDismissTalkWindow) {
            mSimpleTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mFecPlayPopupWindow != null) {
            mFecPlayPopupWindow.dismiss();
        }
        // Passing null removes every pending callback and message. This includes the delayed
        // gallery hide posted by onPlaying.
        mHandler.removeCallbacksAndMessages(null);

    }


    /**
     * False when there is no player control, so callbacks then change no selected-window state.
     */
    private boolean isSelectWindow(int windowIndex) {
        return mRealPlayerControl != null && mRealPlayerControl.getmScreenFrameLayout().getScreenIndex() == windowIndex;
    }

    @Override
    public void onPlayStart(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            }
            if (mPagesAdapter != null) {
                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            setUnEnable();
            if (mRealPlayerControl != null) {
                mRealPlayerControl.hideCaptureLayout();
            }
        }
    }

    /**
     * For the selected window this clears loading, marks the page failed when camera p() is false,
     * stops ongoing operations and then disables the controls.
     */
    @Override
    public void onPlayStop(int windowIndex) {
        if (isSelectWindow(windowIndex)) {
            if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            }
            if (mPagesAdapter != null) {
                mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
                if (!mRealPlayerControl.getmCameraInfoEx().p()) {
                    mPagesAdapter.setLoadingFail(mSelectedPage, mContext.getString(R.string.realplay_fail_device_not_exist),
                            8, getBatteryStatus(), LocalInfo.b().m());
                }
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    /**
     * isFirstPlaying and updateEnlargeLayout run for every window. Only the rest waits for the
     * selected one.
     */
    @Override
    public void onPlaying(int windowIndex) {
        isFirstPlaying = true;
        updateEnlargeLayout();

        if (isSelectWindow(windowIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            setEnable();
            if (multiRealPlayPageGalleryLayout != null && mRealPlayerControl.getFecCorrectMode()
                    == 0 && multiRealPlayPageGalleryLayout.getVisibility() == View.VISIBLE) {
                // The gallery is hidden 200 ms after playback starts, and only when correction
                // mode is 0 and the gallery was visible.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }
    }

    /**
     * The page shows the encrypt view whatever window reported it. The controls are disabled only
     * for the selected window.
     */
    @Override
    public void onDecrypt(int windowIndex) {
        if (mPagesAdapter != null) {
            mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
        }
        if (isSelectWindow(windowIndex)) {
            setUnEnable();
        }
    }

    /**
     * A single tap opens the full-screen popup only when the orientation is not portrait.
     */
    @Override
    public void onPlaySingleClick() {
        if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            showScreenFullPopup();
        }
    }

    @Override
    public void onRecordFail() {
        // Rotates the record container from 0 to 90 degrees to switch back from the recording view
        // to the record button.
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
    }

    @Override
    public void onRecordComplete(int windowIndex) {
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
        animationSimplifyVideo(false);
    }


    /**
     * Every progress report, from any window, also stops ongoing operations.
     */
    @Override
    public void onPlayStartProgress(int windowIndex, int progress) {
        if (mPagesAdapter != null) {
            mPagesAdapter.updateLoadingProgress(mSelectedPage, progress, getBatteryStatus());
        }
        stopAllOperator(false, true);
    }

    /**
     * When isLimit is false the gallery is always hidden. When it is true and correction mode is 0
     * it is always shown. With a non-zero mode it is still shown in default mode 1, off PTZ, when
     * neither in playback nor on LAN.
     */
    @Override
    public void onPlayLimitClick(boolean isLimit) {
        if (isLimit) {
            if ((mOblatixFrameLayout.getDefaultMode() == 1
                    && !mIsOnPtz)) {
                if (!mHistoryManager.isPlayBack() && !isLan) {
                    multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
                } else if (mRealPlayerControl.getFecCorrectMode() == 0) {
                    multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
                } else {
                    multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
                }
            } else if (mRealPlayerControl.getFecCorrectMode() == 0) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            } else {
                multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
            }

        } else {
            multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the selected gallery page from the current state, checked in this priority: camera
     * p() false, device asleep, privacy on, status 5, 3, 1, non-empty fail text, then status 2 or
     * 0. Any other status leaves the page unchanged. Each update is posted 100 ms later and reads
     * mSelectedPage and the battery status when it runs.
     */
    public void updateGalleryStatus(final int loadingProgress) {
        // Without device info nothing is shown, so the page keeps its last state.
        if (mRealPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }
        boolean cameraAvailable = mRealPlayerControl.getmCameraInfoEx().p();
        if (!cameraAvailable) {
            multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPagesAdapter.setLoadingFail(mSelectedPage,
                            mContext.getString(R.string.realplay_fail_device_not_exist), 8,
                            getBatteryStatus(), LocalInfo.b().m());
                }
            }, 100);

        } else {
            if (mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1) {
                multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());

                    }
                }, 100);
            } else{
                if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setPrivacy(mSelectedPage, getBatteryStatus());

                        }
                    }, 100);
                } else {
                    if (mRealPlayerControl.getmStatus() == 5) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
                            }
                        }, 100);
                    } else
                    if (mRealPlayerControl.getmStatus() == 3) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
                            }
                        }, 100);
                    } else if (mRealPlayerControl.getmStatus() == 1) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
                                mPagesAdapter.updateLoadingProgress(mSelectedPage, loadingProgress, getBatteryStatus());
                            }
                        }, 100);

                    } else if (!mRealPlayerControl.getRealPlayFailInfo().equals("")) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPagesAdapter.setLoadingFail(mSelectedPage,
                                        mRealPlayerControl.getRealPlayFailInfo(), -1, getBatteryStatus(), false);
                            }
                        }, 100);
                    } else if (mRealPlayerControl.getmStatus() == 2
                            || mRealPlayerControl.getmStatus() == 0) {
                        multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the status may have changed while waiting
                                if (mRealPlayerControl.getmStatus() == 2
                                        || mRealPlayerControl.getmStatus() == 0) {
                                    mPagesAdapter.setStopLoading(mSelectedPage,
                                            getBatteryStatus());
                                }
                            }
                        }, 100);
                    }
                }
            }
        }
    }

    public boolean ismIsOnPtz() {
        return mIsOnPtz;
    }

    /**
     * True when either talk popup exists and is showing.
     */
    public boolean isOnTalk() {
        return (mSimpleTalkPopupWindow != null && mSimpleTalkPopupWindow.isShow())
                || (mTalkPopupWindow != null && mTalkPopupWindow.isShow());
    }

    /**
     * Returns null when there is no player control or when taking the picture throws.
     */
    public Bitmap getOpPictrue() {
        if (mRealPlayerControl != null) {
            try {
                return mRealPlayerControl.getPictrue();
            } catch (BaseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public RealPlayerControl getmRealPlayerControl() {
        return mRealPlayerControl;
    }
}
