package com.oblatix.realplay;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.util.LocalInfo;
import com.videogo.widget.CheckTextButton;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    @BindView
    TextView mPlayBtn;
    @BindView
    TextView mSoundBtn;
    private TextView mVideoLevelBtn;
    @BindView
    View mPlayControlLayout;// 通用操作控制区
    // 多宫格操作View
    private View mSelectedPage;

    private MultiRealPlayAdapter mPagesAdapter = null;

    private CheckTextButton mHorizontalBackBtn;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;

    private Button mVericalPtzBtn;
    private Button mVericalTalkBtn;
    private Button mVericalPrivacyBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalVideoBtn;
    private Button mVericalSpeechBtn;

    private boolean mIsOnPtz = false;
    // 云台操作ui
    private RelativeLayout ptzControlArea;// PTZ浮层
    private OblatixFrameLayout mOblatixFrameLayout; // 悬浮窗口
    private PtzControlCircle ptzControlCircle;// PTZ浮层
    /**关闭按钮*/
    private ImageButton closeBt;
    /**放大按钮*/
    private ImageButton enlargeIv;
    /**缩小按钮*/
    private ImageButton narrowIv;

    private View simplifyScreenShotView;
    private View simplifyVideoView;
    private View simplifyTalkView;
    private View simplifyPtzView;
    private View simplifyShotView;
    private View simplifySpeechView;
    private RealPlayerControl mRealPlayerControl;
    private MultiRealPlayActivity mContext;

    // 多宫格操作和历史容器
    @BindView
    View mHistoryLayout;
    @BindView
    View mVericalOperatorLayout;
    @BindView
    View multiPopupLayout;             // 多宫格弹出区View
    @BindView
    View  multiRealPlayPageGalleryLayout;

    /**
     * 设置隐私模式相关UI
     */
    private void setPtzPrivacyUI() {
        // Without both device and camera info the buttons keep their previous state.
        if(mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmCameraInfoEx() == null){
            return;
        }
        if (isOnline()) {
            mVericalPrivacyBtn.setEnabled(true);
        } else {
            mVericalPrivacyBtn.setEnabled(false);
        }
        // Privacy status 1 means the lens is shielded, so the button offers to open it.
        if (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus() == 1) {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_open);
        } else {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_shield);
        }
        // Talk is updated only while its button is visible, and is disabled when offline or in
        // privacy mode.
        if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
            if ((!isOnline()) || (mRealPlayerControl.getmDeviceInfoEx().getPrivacyStatus()) == 1) {
                mVericalTalkBtn.setEnabled(false);
            } else {
                mVericalTalkBtn.setEnabled(true);
            }
        }
    }

    private boolean isOnline() {
        // Offline if either info is missing. Otherwise both the camera and the device must report
        // online.
        if (mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() ==null) {
            return false;
        }
        return mRealPlayerControl.getmCameraInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().isOnline();
    }

    @Override
    public void onVideoPrivacy(int status) {
        if (isSelectWindow(status)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setPrivacy(mSelectedPage, getBatteryStatus());
            }
            mRealPlayerControl.showPrivacyLayout();
            mVericalPrivacyBtn.setEnabled(true);
            operatorAuthority(false, false, false);
            // Under privacy, only the privacy control and quality stay enabled.
            capabilityAuthority(false, false, true, false, false, false, true, false);
        }

    }

    @Override
    public void onPlayFail(String error, int status) {
        if (isSelectWindow(status)) {
            if (mPagesAdapter != null) {
                // error must be non-null. Only the device-not-exist failure passes View.GONE and
                // the login state; every other failure passes -1 and false.
                mPagesAdapter.setLoadingFail(
                        mSelectedPage,
                        error,
                        error.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) ? View.GONE : -1,
                        getBatteryStatus(),
                        error.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) ? LocalInfo.getInstance()
                                .isLogin() : false);
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    private void operatorAuthority(boolean play, boolean sound, boolean videoLevel) {
        // Vertical and horizontal play and sound buttons are always switched together.
        mPlayBtn.setEnabled(play);
        mHorizontalPlayBtn.setEnabled(play);
        mSoundBtn.setEnabled(sound);
        mHorizontalSoundBtn.setEnabled(sound);
        mVideoLevelBtn.setEnabled(videoLevel);
    }

    private void capabilityAuthority(boolean ptz, boolean talk, boolean privacy, boolean capture, boolean video,
                                     boolean share, boolean quality, boolean speech) {
        mVericalPtzBtn.setEnabled(ptz);
        simplifyPtzView.setEnabled(ptz);
        mVericalTalkBtn.setEnabled(talk);
        simplifyTalkView.setEnabled(talk);
        mVericalPrivacyBtn.setEnabled(privacy);
        // simplifyShotView follows the privacy flag, not the capture flag.
        simplifyShotView.setEnabled(privacy);
        mVericalCaptureBtn.setEnabled(capture);
        simplifyScreenShotView.setEnabled(capture);
        mVericalVideoBtn.setEnabled(video);
        simplifyVideoView.setEnabled(video);
        mVericalSpeechBtn.setEnabled(speech);
        simplifySpeechView.setEnabled(speech);
    }

    /**
     * 更新PTZ状态
     */
    public void updatePtzStatus() {
        if (!mIsOnPtz) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                // The history area stays hidden in fisheye or panoramic full mode, and the
                // simplify bar is shown only for history show status 70.
                if (mContext.getmHistoryManager().isSupportHistory() && !isFecFullMode()) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    if(mContext.getmHistoryManager().getHistoryShowStatus() == 70) {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    }else{
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }
                }
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                destoryPtzFragment(false);
                // Landscape PTZ swaps the fragment for the full-screen overlay, and only when the
                // frame layout's default mode is 1.
                if (mOblatixFrameLayout.getDefaultMode() == 1) {
                    setFullPtzStartUI();
                }
            } else {
                // Portrait PTZ hides every full-screen overlay control before the fragment takes
                // over.
                ptzControlArea.setVisibility(View.GONE);
                ptzControlCircle.setVisibility(View.GONE);
                closeBt.setVisibility(View.GONE);
                enlargeIv.setVisibility(View.GONE);
                narrowIv.setVisibility(View.GONE);
                mHorizontalBackBtn.setVisibility(View.GONE);

                createPtzFragment();
            }
        }
    }
    public boolean isFecFullMode() {
        if(mRealPlayerControl != null && (mRealPlayerControl.supportFishEye())) {
            if (mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0) {
                return true;
            }
        }
        if(mRealPlayerControl != null && mRealPlayerControl.supportHorizontalPanoramic()) {
            if (mRealPlayerControl.getFecCorrectMode() == 8) {
                return true;
            }
        }
        // Vertical panoramic counts as full mode for every correction mode except -2, while
        // fisheye needs -1 or 0 and horizontal panoramic needs 8. Any matching check returns true,
        // and a null mRealPlayerControl gives false.
        if(mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic()) {
            if (mRealPlayerControl.getFecCorrectMode() != -2) {
                return true;
            }
        }
        return false;
    }
    /**
     * 设置全屏PTZ显示UI
     */
    private void setFullPtzStartUI() {
        // The PTZ flag and the hidden gallery are set before the guard, so they take effect even
        // when the overlay views are not yet initialised.
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        // 控件未初始化完成时不更新界面
        if(ptzControlCircle == null || ptzControlArea == null || enlargeIv == null || narrowIv == null || closeBt == null){
            return;
        }
        ptzControlCircle.setVisibility(View.VISIBLE);
        multiPopupLayout.setVisibility(View.INVISIBLE);
        ptzControlArea.setVisibility(View.VISIBLE);
        mPlayControlLayout.setVisibility(View.INVISIBLE);
        closeBt.setVisibility(View.VISIBLE);
        // Zoom buttons are shown only when the device reports zoom support 1. They are never
        // hidden here, so they keep any earlier visibility.
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
            enlargeIv.setVisibility(View.VISIBLE);
            narrowIv.setVisibility(View.VISIBLE);
        }
    }

    // PTZ操作信息回调
    @Override
    public void judgeDirection(int currentDirectionNo, float moveDistanceX, float moveDistanceY) {
        // Drags are dropped while the player status is 2, 0 or 5, and nothing is forwarded without
        // device info.
        if (mRealPlayerControl.getmStatus() == 2
                || mRealPlayerControl.getmStatus() == 0
                || mRealPlayerControl.getmStatus() == 5) {
            return;
        }

        // mContext is declared as MultiRealPlayActivity, so this check fails only when mContext is
        // null.
        if (mContext instanceof MultiRealPlayActivity) {
            if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                ((MultiRealPlayActivity) mContext).getOpControl().startDrag(currentDirectionNo, moveDistanceX, moveDistanceY, true);
            }
        }
    }

    @Override
    public void onEnd() {
        // Keep this status set identical to the one in judgeDirection, so a stopDrag is skipped in
        // exactly the states where no startDrag was sent.
        if (mRealPlayerControl.getmStatus() == 2
                || mRealPlayerControl.getmStatus() == 0
                || mRealPlayerControl.getmStatus() == 5) {
            return;
        }

        if (mContext instanceof MultiRealPlayActivity) {
            if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                ((MultiRealPlayActivity) mContext).getOpControl().stopDrag(true);
            }
        }
    }
}
