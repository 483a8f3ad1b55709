package com.oblatix.realplay;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.leavemessage.LeaveMessageActivity;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.voicetalk.VoiceTalkManager;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.Rotate3dAnimation;
import com.videogo.widget.WaitDialog;

/**
 * 预览页面操作控制
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private MultiRealPlayActivity  mContext;
    private RealPlayerControl      mRealPlayerControl;
    private HistoryManager         mHistoryManager;
    private CustomTouchListener    mRealplayerCustomTouchListener;
    private OblatixFrameLayout       mOblatixFrameLayout;
    private TalkPopupWindow        mTalkPopupWindow            = null;
    private SimpleTalkPopupWindow  mSimpleTalkPopupWindow      = null;
    private VoiceTalkManager       mVoiceTalkManager           = null;
    /**
     * This keeps the last inflated popup content after the popup closes. onFecPlayBtnClick still
     * updates its place icons.
     */
    private View                   fecPopupView                = null;
    private PopupWindow            mFecPlayPopupWindow         = null;
    private WaitDialog             mWaitDialog;
    private Button                 mVericalTalkBtn, mVerticalFecBtn;
    private Button                 realFecBtn;
    private ImageButton            simplifyAlarmView;
    private View                   simplifyVideoView;
    @BindView(R.id.simplify_operation_bar)
    View simplifyOperationBar;
    private View                   simplifyFecView;


    /**
     * 选择鱼眼校正模式
     */
    public void onFecPlayBtnClick(int fec_place_mode, int fec_correct_mode, boolean dismissPopupWindow) {
        // Nothing happens unless the device supports at least one of fisheye, horizontal panoramic
        // or vertical panoramic.
        if (mRealPlayerControl == null || (!mRealPlayerControl.supportFishEye()
                && !mRealPlayerControl.supportHorizontalPanoramic()
                && !mRealPlayerControl.supportVerticalPanoramic()) ) {
            return;
        }
        
        // The correction mode is not changed while either talk popup is showing.
        boolean isShow = false;
        if (mTalkPopupWindow != null) {
            isShow = mTalkPopupWindow.isShow();
        }
        if (isShow) {
            return;
        }
        
        if (mSimpleTalkPopupWindow != null) {
            isShow = mSimpleTalkPopupWindow.isShow();
        }
        if (isShow) {
            return;
        }
        
        // The layout is reset to mode 1 when the current correction mode is 0 or the target is 0,
        // -1, 8 or 9. For a target of 0, case 0 below then sets mode 2, so the layout ends in mode
        // 2.
        if (mRealPlayerControl.getFecCorrectMode() == 0 || 
                fec_correct_mode == 0 || 
                fec_correct_mode == -1 ||
                fec_correct_mode == 8 ||
                fec_correct_mode == 9) {    // 点击了4ptz或者是正常模式才恢复成正常模式
            mOblatixFrameLayout.setDefaultMode(1);
        }
        
        if (fecPopupView != null) {
            if (fec_place_mode == 1) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.GONE);
            } else if (fec_place_mode == 3) {
                fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(true);
                fecPopupView.findViewById(R.id.well_btn_iv).setSelected(false);
                fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.VISIBLE);
            }
        }
        // Modes 3 and 8 have no case here. For them only the layout reset above and updateFecMode
        // below apply.
        switch (fec_correct_mode) {
            case -1:
                mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                
                if (mContext.getmRealPlayControlList() != null) {
                    // Every other window that is not in status 11 or 0 is stopped. The current
                    // window is never stopped.
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                    }
                }
                break;
            case 0:
                mOblatixFrameLayout.setDefaultMode(2);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
                if (mContext.getmRealPlayControlList() != null) {
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                        // In mode 0, every window's surface gets the custom touch listener.
                        realPlayControl.getmSurfaceView().setOnTouchListener(mRealplayerCustomTouchListener);
                    }
                }
                break;
            case 1:
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
                mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                simplifyOperationBar.setVisibility(View.GONE);
                break;
            case 2:
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
                drawable = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
                mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                simplifyOperationBar.setVisibility(View.GONE);
                break;
            case 9:
                mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                simplifyOperationBar.setVisibility(View.VISIBLE);
                
                if (mContext.getmRealPlayControlList() != null) {
                    for (RealPlayerControl realPlayControl : mContext.getmRealPlayControlList()) {
                        if (realPlayControl != null && realPlayControl != mRealPlayerControl 
                                && realPlayControl.getmStatus() != 11 && realPlayControl.getmStatus() != 0) {
                            realPlayControl.stopRealPlay();
                        }
                    }
                }
                break;
        }
        // The player's mode is updated after the controls are restyled and before the activity
        // relays out its windows.
        mRealPlayerControl.updateFecMode(fec_place_mode, fec_correct_mode);
        if (dismissPopupWindow) {
            closeFecPlayPopupWindow();
        }
        mContext.updateWindow();
    }
    
    /**
     * 告警图标的切换动画
     */
    private void animationSimplifyAlarm(final boolean open) {
        LogUtil.debug("animationSimplifyVideo", String.valueOf(open));
        // Any running flip is cancelled first, so a quick second toggle starts from the current
        // state.
        simplifyAlarmView.clearAnimation();
        
        // A hidden icon gets only the image swap. No animation is started on it.
        if (simplifyAlarmView.getVisibility() != View.VISIBLE) {
            if (open) {
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            } else {
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
            return;
        }
        int durationTime = 600;
        float centerX = simplifyAlarmView.getWidth()/2.0f;
        
        // Mode 1 is used when opening and mode 2 when closing. The icon image is swapped at the
        // half-way callback so the change is hidden mid-turn.
        ModeSwitchAnimation mra = new ModeSwitchAnimation(mContext, open ? 1 : 2, centerX, 100.0f, durationTime, new ModeSwitchAnimation.ModeSwitchAnimationListener() {
            @Override
            public void onAnimationHalf() {
                if (open) {
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                } else {
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                }
            }
            @Override
            public void onAnimationFinish() { }
        });
        simplifyAlarmView.startAnimation(mra);
        // The final image is set again after the full 600 ms. The icon then ends in the requested
        // state even if a later call clears the animation before its half-way callback.
        simplifyAlarmView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                } else {
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                }
            }
        }, durationTime);
        
    }

    /**
     * 显示FecPlayPopupWindow
     */
    private void openFecPlayPopupWindow(View v) {
        if (mRealPlayerControl == null) {
            return;
        }
        
        // Any earlier popup is closed first, so at most one exists. fecPopupView is then replaced
        // by the new content.
        closeFecPlayPopupWindow();
        fecPopupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fec_play_popup_items, null, true);
        LinearLayout fecPlayPopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_play_popup_layout);
        LinearLayout fecPlacePopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_place_layout);
        LinearLayout panorama180Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
        panorama180Btn.setOnClickListener(this);
        LinearLayout panorama360Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
        panorama360Btn.setOnClickListener(this);
        LinearLayout fisheyeBtn = (LinearLayout) fecPopupView.findViewById(R.id.fisheye_btn);
        fisheyeBtn.setOnClickListener(this);
        LinearLayout _4ptzBtn = (LinearLayout) fecPopupView.findViewById(R.id.ptz_4_btn);
        _4ptzBtn.setOnClickListener(this);
        ((LinearLayout)fecPopupView.findViewById(R.id.ceiling_btn)).setOnClickListener(this);
        ImageView ceilingBtnIv = (ImageView)fecPopupView.findViewById(R.id.ceiling_btn_iv);

        ((LinearLayout)fecPopupView.findViewById(R.id.well_btn)).setOnClickListener(this);
        ImageView wellBtnIv = (ImageView)fecPopupView.findViewById(R.id.well_btn_iv);
        // Modes 2 and 3 both select the 360 button. Any mode other than 0 to 3 (for example -1, 8
        // or 9) selects the fisheye button.
        switch (mRealPlayerControl.getFecCorrectMode()) {
        case 0:
            _4ptzBtn.setSelected(true);
            break;
        case 1:
            panorama180Btn.setSelected(true);
            break;
        case 2:
        case 3:
            panorama360Btn.setSelected(true);
            break;
        default:
            fisheyeBtn.setSelected(true);
            break;
        }
        
        // Horizontal panoramic devices get no placement choice and no 4PTZ option, and use the
        // shorter menu background.
        if (mRealPlayerControl.supportHorizontalPanoramic()) {
            fecPlacePopupLayout.setVisibility(View.GONE);
            _4ptzBtn.setVisibility(View.GONE);
            fecPlayPopupLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
        }
        
        if (ceilingBtnIv != null && wellBtnIv != null) {
            // Place mode 3 selects the ceiling icon and place mode 1 the well icon. Mode 1 also
            // hides the 180 option, the same as in onFecPlayBtnClick.
            if (mRealPlayerControl.getFecPlaceMode() == 3) {
                ceilingBtnIv.setSelected(true);
                wellBtnIv.setSelected(false);
            } else if ((mRealPlayerControl.getFecPlaceMode() == 1)) {
                wellBtnIv.setSelected(true);
                ceilingBtnIv.setSelected(false);
                panorama180Btn.setVisibility(View.GONE);
            }
        }
        
        mFecPlayPopupWindow = new PopupWindow(fecPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFecPlayPopupWindow.setOutsideTouchable(true);
        mFecPlayPopupWindow.setFocusable(true);
        // A measure spec of 0 is UNSPECIFIED, so the unattached popup reports its wrap-content
        // size. The placement maths below needs that size.
        fecPopupView.measure(0, 0);
        int popupHeight = fecPopupView.getMeasuredHeight();
        int popupWidth = fecPopupView.getMeasuredWidth();
        int windowHeight = LocalInfo.getInstance().screenHeight;
        int windowWidth = LocalInfo.getInstance().screenWidth;
        
        int[] location = new int[2];
        v.getLocationInWindow(location);
        
        if (v.getId() == R.id.simplify_fec_iv 
                && (mRealPlayerControl.getFecCorrectMode() == -1 
                || mRealPlayerControl.getFecCorrectMode() == 0)) {
            int xoff = 0;
            // The popup sits 10 dp above the anchor. For example, with the anchor top at 1500 px,
            // a popup height of 400 px and 10 dp equal to 30 px, yoff is 1070.
            int yoff = (int) (location[1] - popupHeight - Utils.dip2px(mContext, 10));
            mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xoff, yoff);
        } else if (v.getId() == R.id.realfec_btn) {
            int yoff = location[1];   // 默认在上面显示
            // The bottom-edge check uses the anchor's top position and the popup height, and
            // clamps yoff so the popup ends at that limit.
            if (windowWidth - location[1] < popupHeight) {
                yoff = (int) (windowWidth - popupHeight);
            }
            // The popup is placed to the left of the button with a 10 dp gap, starting level with
            // the button's top.
            mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (int) (location[0] - popupWidth - Utils.dip2px(mContext, 10)), yoff);
        } else {
            
            // The popup is horizontally centred. It opens above the anchor when the space below it
            // is smaller than the popup height, and otherwise 10 dp below it.
            if (windowHeight - location[1] - v.getHeight() < popupHeight) {
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (windowWidth - popupWidth) / 2, location[1] - popupHeight);
            } else {
                mFecPlayPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (windowWidth - popupWidth) / 2, (int) (location[1] + v.getHeight() + Utils.dip2px(mContext, 10)));
            }
        }
        mFecPlayPopupWindow.update();
        // Closing from the listener clears the field, so later open or close calls never act on a
        // dismissed window.
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeFecPlayPopupWindow();
            }
        });
    }
    
    /**
     * 关闭FecPlayPopupWindow
     */
    private void closeFecPlayPopupWindow() {
        if (mFecPlayPopupWindow != null) {
            // Exceptions from dismiss are swallowed, so the field is always cleared.
            try{
                mFecPlayPopupWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            mFecPlayPopupWindow = null;
        }
    }
    
    /**
     * Opening turns the view from 0 to 360 degrees and closing from 360 to 0, over 600 ms with an
     * accelerating interpolator.
     */
    private void animationSimplifyVideo(final boolean open) {
        float centerX = simplifyVideoView.getWidth() / 2.0f;
        float centerY = simplifyVideoView.getHeight() / 2.0f;
        float fromDegrees = 0f;
        float toDegrees = 360f;
        if (open) {
            fromDegrees = 0f;
            toDegrees = 360f;
        } else {
            fromDegrees = 360f;
            toDegrees = 0f;
        }
        
        /**
         * 构造动画
         */
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 300.0f, true);
        rotation.setDuration(600);
        // No fill after the animation, so the view returns to its untransformed state. The final
        // image is set in onAnimationEnd.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                simplifyVideoView.setVisibility(View.VISIBLE);
                if (open) {
                    ((ImageButton)simplifyVideoView).setImageResource(R.drawable.video_start2x);
                } else {
                    ((ImageButton)simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
                }
            }
        });
        simplifyVideoView.startAnimation(rotation);
    }
    
    /**
     * 放大按钮事件
     */
    private void enlargeEvent() {
        if (mRealPlayerControl.getmStatus() != 3) {   // 非播放状态下，不允许改变窗口大小
            return;
        }
        // Fisheye devices can only be enlarged in correction mode -1.
        if (mRealPlayerControl.supportFishEye() && mRealPlayerControl.getFecCorrectMode() != -1) {
            return;
        }
        
        // The scale cycles through 1, 2, 4, 8 and back to 1. For example, 3.0 becomes 4.0, while
        // 8.0 or anything below 1.0 becomes 1.0.
        if (mRealPlayerControl.getmScale() >= 1.0f && mRealPlayerControl.getmScale() < 2.0f) {
            mRealPlayerControl.setmScale((2.0f));
        } else if (mRealPlayerControl.getmScale() >= 2.0f && mRealPlayerControl.getmScale() < 4.0f) {
            mRealPlayerControl.setmScale((4.0f));
        } else if (mRealPlayerControl.getmScale() >= 4.0f && mRealPlayerControl.getmScale() < 8.0f) {
            mRealPlayerControl.setmScale((8.0f));
        } else {
            mRealPlayerControl.setmScale((1.0f));
        }
        mRealPlayerControl.enlargeWindow(mRealPlayerControl.getmScale());
        // The touch listener is told the new scale only when the layout is in mode 1.
        if (mOblatixFrameLayout.getDefaultMode() == 1
                && mRealplayerCustomTouchListener != null) {
            mRealplayerCustomTouchListener.enlargeScale(mRealPlayerControl.getmScale());
        }
    }
    
    /**
     * 喊话按钮的点击事件, 需要停止预览
     */
    private void onSpeechBtnClick() {
        // Without camera info there is no serial or channel to pass, so nothing is done.
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }

        // Playback is stopped and the status set to 4 unless the status is already 2. This happens
        // before the message screen is opened.
        if (mRealPlayerControl.getmStatus() != 2) {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setmStatus(4);
        }

        Intent intent = new Intent(mContext, LeaveMessageActivity.class);
        intent.putExtra("deviceSerial", mRealPlayerControl.getmCameraInfoEx().getDeviceSerial());
        intent.putExtra("channelNo", mRealPlayerControl.getmCameraInfoEx().getChannelNo());
        mContext.startActivity(intent);
    }

    /**
     * 开始语音对讲
     */
    public void startVoiceTalk() {
        
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        
        mWaitDialog.setWaitText(mContext.getString(R.string.start_voice_talk));
        mWaitDialog.show();
        
        // The talk button stays disabled until handleVoiceTalkStoped enables it again.
        mVericalTalkBtn.setEnabled(false);
        
        // Sound is closed during the talk. When the talk ends, handleVoiceTalkStoped restores it
        // from the soundOpen setting if the status is 3.
        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            mRealPlayerControl.getmRealPlayMgr().closeSound();
        }
        
        // Fisheye or horizontal panoramic devices in mode -1 or 0, and any device in mode 8, are
        // switched to place mode 3 with correction mode 2 before talking starts.
        if (mRealPlayerControl != null 
                && ((mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic()) 
                    && (mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 0))
                || mRealPlayerControl.getFecCorrectMode() == 8) {
            onFecPlayBtnClick(3, 2, true);   // 语音对讲的时候默认切换到360全景
        }else if (mRealPlayerControl != null && (mRealPlayerControl.supportVerticalPanoramic())) {
            mRealPlayerControl.getFecCorrectMode();
        }
        
        // A previous talk session is stopped before its manager is replaced, so only one session
        // runs.
        if (mVoiceTalkManager != null) {    // 结束上一次的语音对讲
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
            mVoiceTalkManager = null;
        }
        
        mVoiceTalkManager = new VoiceTalkManager(mContext);
        mVoiceTalkManager.setCameraInfo(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx());
        
        // Talk results arrive through mHandler. handleVoiceTalkStoped detaches it again.
        mVoiceTalkManager.setHandler(mHandler);
        mRealPlayerControl.getmRealPlayerHelper().startVoiceTalkTask(mVoiceTalkManager, null);
    }

    /**
     * 停止语音对讲是的停止按钮操作
     */
    public void stopVoiceTalk(){
        
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
        }
        //取消语音对讲后检查是否需要切换FEC模式
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkFecLayout();
            }
        });
    }

    /**
     * 语音对讲结束时，调用这个，看是否需要进入竖向全景
     */
    public void checkFecLayout() {
        // Only vertical panoramic devices switch to place mode 1 with correction mode 9. This
        // happens only when the layout is in mode 1 and the history view is hidden.
        if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic()) {
            if (mOblatixFrameLayout.getDefaultMode() == 1
                    && !mHistoryManager.isHistoryShowing()){
                onFecPlayBtnClick(1, 9, true);
            }
        }
    }

    /**
     * 语音对讲结束后处理
     */
    private void handleVoiceTalkStoped() {
        
        if (mVoiceTalkManager != null) {
            // Detaching the handler means later messages from this manager are not delivered.
            mVoiceTalkManager.setHandler((Handler) null);
        }
        
        // Any orientation lock is released when the talk ends.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mVericalTalkBtn.setEnabled(true);        
        
        if (mRealPlayerControl == null) {
            return;
        }
        
        // In status 3, sound is restored and sendDelaySleep is called. In any other status both
        // timers are stopped instead.
        if (mRealPlayerControl.getmStatus() == 3) {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                if (LocalInfo.getInstance().soundOpen) {
                    mRealPlayerControl.getmRealPlayMgr().openSound();
                } else {
                    mRealPlayerControl.getmRealPlayMgr().closeSound();
                }
            }
            mRealPlayerControl.sendDelaySleep(1);
        } else {
            mRealPlayerControl.stopTimer();
            mRealPlayerControl.stopWorkTimer();
        }
            
    }
}
