package com.oblatix.realplay;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.util.CloudAdUtil;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.CloudAdView;
import com.oblatix.widget.HikHorizontalScrollView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.sdk.Gallery;
import java.util.Timer;
import java.util.TimerTask;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {

  private ImageButton closeBt;

  private ImageButton enlargeIv;
  private ImageButton narrowIv;

  private TextView mVideoLevelBtn;

  private Button mVericalPtzBtn;
  private Button mVericalSpeechBtn;
  private Button mVericalTalkBtn;
  private Button mVericalPrivacyBtn;
  private Button mVericalCaptureBtn;
  private Button mVerticalFecBtn;
  private Button mVericalAlarmBtn;
  private Button mVericalAlarmSelBtn;
  private Button mVericalLightBtn;
  private RelativeLayout ptzControlArea;
  private PtzControlCircle ptzControlCircle;
  private CheckTextButton mHorizontalBackBtn;
  private Button mVericalVideoBtn;
  private Button videoStartBtn;
  private Button mHorizontalQualityBtn;
  @BindView(R.id.integrated_popup_layout)
   View multiPopupLayout;
   private ImageButton simplifyAlarmView;
   private View simplifyVideoView;
   private View simplifyPtzView;
   private View simplifyScreenShotView;
   private View simplifyShotView;
   private View simplifyTalkView;
   private View simplifyFecView;
   private View simplifySpeechView;
   private ImageButton simplifyLightView;
  @BindView(R.id.realplay_play_zone_ids_prompt) View mEnlargeLayout;
  /** 回看 *. */
  private TextView mCurrentTimeTv;

  private Button mReturnBtn;
  private Button mPreviewLiveBtn;
  private View mRealPlayRecordContainer = null;
  private FrameLayout mRealPlayAlarmContainerLy = null;
  private Timer mScreenPopupTimer = null;
  private TimerTask mScreenPopupTimerTask = null;
  private RotateViewUtil mRotateViewUtil = null;

  private MultiRealPlayActivity mContext;
  private RealPlayerControl mRealPlayerControl;
  private OblatixFrameLayout mOblatixFrameLayout;
  private boolean right = false;

  @BindView(R.id.multi_realplay_page_gallery_layout)
   View multiRealPlayPageGalleryLayout;

  private Button mHorizontalPlayBtn;
  private Button multiFrameBtn;
  private Button mHorizontalSoundBtn;
  private Button realFecBtn;
  private Button realAlarmButton;
  @BindView(R.id.pagers_gallery)
   Gallery mPagesGallery;

  /** the adatper of the gallery for displaying play pages. */
  private MultiRealPlayAdapter mPagesAdapter = null;
  private View mSelectedPage;
  private CustomTouchListener mRealplayerCustomTouchListener;
  private boolean isFirstPlaying = false;

  private boolean isLan;
  private View mRemotePlaybackLayout;
  private View mCallRecordLayout;
  @BindView(R.id.full_screen_history_layout)
   LinearLayout mFullScreenHistoryLayout;
  private View mCloudRecordLayout;
  private CloudAdView mCloudAdView;
  private CloudStateHelper mCloudStateHelper;
  private LinearLayout mSimplifyContainor;
  private HikHorizontalScrollView simplifyHorizontalView;

  private HistoryManager mHistoryManager;

  private void initUi() {
    mVideoLevelBtn = (TextView) mContext.findViewById(R.id.video_level_btn);
    mVideoLevelBtn.setOnClickListener(this);

    mVericalPtzBtn = (Button) mContext.findViewById(R.id.realplay_ptz_btn);
    mVericalPtzBtn.setOnClickListener(this);
    mVericalSpeechBtn = (Button) mContext.findViewById(R.id.realplay_speech_btn);
    mVericalSpeechBtn.setOnClickListener(this);
    mVericalTalkBtn = (Button) mContext.findViewById(R.id.realplay_talk_btn);
    mVericalTalkBtn.setOnClickListener(this);
    mVericalPrivacyBtn = (Button) mContext.findViewById(R.id.realplay_privacy_btn);
    mVericalPrivacyBtn.setOnClickListener(this);
    mVericalCaptureBtn = (Button) mContext.findViewById(R.id.realplay_previously_btn);
    mVericalCaptureBtn.setOnClickListener(this);
    mVerticalFecBtn = (Button) mContext.findViewById(R.id.realplay_fec_btn);
    mVerticalFecBtn.setOnClickListener(this);
    mVericalAlarmBtn = (Button) mContext.findViewById(R.id.realplay_alarm_btn);
    mVericalAlarmBtn.setOnClickListener(this);
    mVericalAlarmSelBtn = (Button) mContext.findViewById(R.id.realplay_alarm_start_btn);
    mVericalAlarmSelBtn.setOnClickListener(this);
    mVericalLightBtn = (Button) mContext.findViewById(R.id.realplay_light_btn);
    mVericalLightBtn.setOnClickListener(this);
    ptzControlArea = (RelativeLayout) mContext.findViewById(R.id.ptz_control_area);
    ptzControlCircle = (PtzControlCircle) mContext.findViewById(R.id.ptz_control_circle);
    ptzControlCircle.setDragNone();
    ptzControlCircle.setDirectionListener(this);

    closeBt = (ImageButton) mContext.findViewById(R.id.close_tran_button);
    closeBt.setOnClickListener(this);
    enlargeIv = (ImageButton) mContext.findViewById(R.id.enlarge_button_tran);
    narrowIv = (ImageButton) mContext.findViewById(R.id.narrow_button_tran);
    enlargeIv.setOnClickListener(this);
    narrowIv.setOnClickListener(this);
    mHorizontalBackBtn = (CheckTextButton) mContext.findViewById(R.id.horizontal_back_btn);
    mHorizontalBackBtn.setOnClickListener(this);

    mVericalVideoBtn = (Button) mContext.findViewById(R.id.realplay_video_btn);
    mVericalVideoBtn.setOnClickListener(this);
    videoStartBtn = (Button) mContext.findViewById(R.id.realplay_video_start_btn);
    videoStartBtn.setOnClickListener(this);
    mHorizontalQualityBtn = (Button) mContext.findViewById(R.id.realplay_quality_btn);
    mHorizontalQualityBtn.setOnClickListener(this);
    mRealPlayRecordContainer = mContext.findViewById(R.id.realplay_video_container);
    mRealPlayAlarmContainerLy = (FrameLayout) mContext.findViewById(R.id.realplay_alarm_container_ly);
    /** 回看. ******* */
    mReturnBtn = (Button) mContext.findViewById(R.id.preview_return30_btn);
    mReturnBtn.setOnClickListener(this);
    mCurrentTimeTv = (TextView) mContext.findViewById(R.id.current_time_tv);
    mPreviewLiveBtn = (Button) mContext.findViewById(R.id.preview_live_btn);
    mPreviewLiveBtn.setOnClickListener(this);

    simplifyPtzView = mContext.findViewById(R.id.simplify_ptz_iv);
    simplifyPtzView.setOnClickListener(this);
    simplifyFecView = (ImageButton) mContext.findViewById(R.id.simplify_fec_iv);
    simplifyFecView.setOnClickListener(this);
    simplifyTalkView = mContext.findViewById(R.id.simplify_talk_iv);
    simplifyTalkView.setOnClickListener(this);
    simplifySpeechView = mContext.findViewById(R.id.simplify_speech_iv);
    simplifySpeechView.setOnClickListener(this);
    simplifyShotView = mContext.findViewById(R.id.simplify_shot_iv);
    simplifyShotView.setOnClickListener(this);
    simplifyScreenShotView = mContext.findViewById(R.id.simplify_screenshot_iv);
    simplifyScreenShotView.setOnClickListener(this);
    simplifyVideoView = mContext.findViewById(R.id.simplify_video_iv);
    simplifyVideoView.setOnClickListener(this);
    simplifyAlarmView = (ImageButton) mContext.findViewById(R.id.simplify_alarm_iv);
    simplifyAlarmView.setOnClickListener(this);
    simplifyLightView = (ImageButton) mContext.findViewById(R.id.simplify_light_iv);
    simplifyLightView.setOnClickListener(this);

    mSimplifyContainor = (LinearLayout) mContext.findViewById(R.id.simplify_containor);
    simplifyHorizontalView = (HikHorizontalScrollView) mContext.findViewById(R.id.simplify_horizontal);
    // The tool tip is visible while scrolling and hidden once the bar reaches its right end. The
    // right flag tracks that end state.
    simplifyHorizontalView.setOnScrollListener(new HikHorizontalScrollView.OnScrollListener1() {
      @Override
      public void onScroll() {
        right = false;
        mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
      }

      @Override
      public void onLeft() {
      }

      @Override
      public void onRight() {
        right = true;
        mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
      }
    });
    mRotateViewUtil = new RotateViewUtil();
    // Popup buttons are bound before startTimer runs.
    initControlPopup();
    startTimer();

    mRemotePlaybackLayout = mContext.findViewById(R.id.realplay_playback_ly);
    mCallRecordLayout = mContext.findViewById(R.id.realplay_call_record);
    mCloudRecordLayout = mContext.findViewById(R.id.realplay_cloud_record);
    mCloudAdView = (CloudAdView) mContext.findViewById(R.id.ad_view);
    mCloudAdView.setOnAdClickListener(new CloudAdView.AdClickLitener() {
      @Override
      public void onCloseClick(int type) {
        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
        CloudAdUtil.clickCloseButton(1);
      }

      @Override
      public void onBuyClick(int type) {
        CloudAdUtil.clickCloseButton(1);
        // Type 2 and type 3 each log their own stat event. Other types log nothing, but they still
        // open the cloud page and restore the playback layout.
        if (type == 2) {
          HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_free_opening);
        } else if (type == 3) {
          HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_see);
        }

        // The cloud page opens only when device info exists. The playback layout is shown again
        // either way.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
          CloudStateHelperUtls.openCloudPage(mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl.getmCameraInfoEx(), mContext);
        }
        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Cloud ads are set up only when the global hide flag is off and the device reports cloud
   * support version 1.
   */
  private void initCloudAds(){
    LocalInfo.getInstance();
    if (LocalInfo.isCloudAdHidden()) {
      mCloudAdView.setVisibility(View.GONE);
      return;
    }
    if (mRealPlayerControl.getmDeviceInfoEx().getSupportCloudVersion() == 1) {
      if (mCloudStateHelper == null){
        mCloudStateHelper = new CloudStateHelper(mContext);
      }
      mCloudStateHelper.addListener(mRealPlayerControl.getmDeviceInfoEx().getDeviceID(), new CloudStateHelper.CloudStateListener() {
        @Override public void onLoading() {
        }

        @Override public void onUnsupport() {
        }

        // Result callback: a null result or a missing device leaves the playback layout as it is.
        // When initAdView returns 1 the ad takes the place of the remote-playback layout.
        @Override public void onResult(CloudDeviceInfo cloudDeviceInfo) {
          if (cloudDeviceInfo != null && mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, 1)==1) {
              mRemotePlaybackLayout.setVisibility(View.GONE);
            } else {
              mRemotePlaybackLayout.setVisibility(View.VISIBLE);
            }
          }
        }
      });
      mCloudStateHelper.registerListeners();


      // A cloud state that is already cached is applied now, without waiting for the listener
      // registered above to fire.
      if (CloudStateHelper.getMainCloudDeviceInfo(mRealPlayerControl.getmDeviceInfoEx().getDeviceID())
          != null) {
        if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, 1)==1) {
          mRemotePlaybackLayout.setVisibility(View.GONE);
        } else {
          mRemotePlaybackLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private void initControlPopup() {
    mHorizontalPlayBtn = (Button) mContext.findViewById(R.id.realplay_btn);
    mHorizontalPlayBtn.setOnClickListener(this);
    mHorizontalSoundBtn = (Button) mContext.findViewById(R.id.realsound_btn);
    mHorizontalSoundBtn.setOnClickListener(this);
    multiFrameBtn = (Button) mContext.findViewById(R.id.realmulti_btn);
    multiFrameBtn.setOnClickListener(this);
    realFecBtn = (Button) mContext.findViewById(R.id.realfec_btn);
    realFecBtn.setOnClickListener(this);
    realAlarmButton = (Button) mContext.findViewById(R.id.realalarm_btn);
    realAlarmButton.setOnClickListener(this);

    // isLan must already be set before initUi runs, or the multi-frame button stays visible in LAN
    // mode.
    if(isLan) {
      multiFrameBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Toggles the full-screen controls. In playback only the history bar is used; in live view only
   * the multi popup is used. The other layout is always forced GONE.
   */
  public void showScreenFullPopup() {

    if (mHistoryManager.isPlayBack()) {
      multiPopupLayout.setVisibility(View.GONE);
      if (mFullScreenHistoryLayout.getVisibility() == View.VISIBLE) {
        mFullScreenHistoryLayout.setVisibility(View.GONE);
        stopScreenPopupTimer();
      } else {
        mFullScreenHistoryLayout.setVisibility(View.VISIBLE);
        startScreenPopupTimer();
      }
    } else {
      mFullScreenHistoryLayout.setVisibility(View.GONE);
      if (multiPopupLayout.getVisibility() == View.VISIBLE) {
        multiPopupLayout.setVisibility(View.GONE);
        stopScreenPopupTimer();
      }else {
        // Picks the multi-frame button icon from the frame layout's default mode: mode 1 gets the
        // multi-frame selector and any other value gets the single-frame one.
        int mode = ((OblatixFrameLayout) mContext.findViewById(R.id.frame_layout)).getDefaultMode();
        if (mode == 1)
          multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
        else
          multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
        startScreenPopupTimer();
        // While PTZ is active the popup is INVISIBLE rather than VISIBLE. It keeps its layout
        // space but is not drawn, and the timer above hides it with no delay.
        if (ptzControlCircle.getVisibility() == View.VISIBLE) {
          multiPopupLayout.setVisibility(View.INVISIBLE);
        }else {
          multiPopupLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * The enlarge tip shows only on first playing, in default mode 1, and while the global tip flag
   * is true. In every other case it is GONE.
   */
  public void updateEnlargeLayout() {
    if (isFirstPlaying && mOblatixFrameLayout.getDefaultMode() == 1) {
      if (GlobalVariable.OBLATIX_SHOW_ENLARGE_TIP.get(Boolean.class)) {
        mEnlargeLayout.setVisibility(View.VISIBLE);
        return;
      }
    }
    mEnlargeLayout.setVisibility(View.GONE);
  }

  /**
   * Cancels the pending auto-hide before hiding both layouts, so the timer cannot fire on views
   * that are already dismissed.
   */
  public void screenFullDismiss() {
    stopScreenPopupTimer();
    if(multiPopupLayout != null){
      multiPopupLayout.setVisibility(View.GONE);
    }
    mFullScreenHistoryLayout.setVisibility(View.GONE);
  }



  /**
   * Arms a one-shot timer that hides the full-screen popups. Any earlier pending timer is
   * cancelled first, so only one hide task is ever queued.
   */
  private void startScreenPopupTimer() {
    stopScreenPopupTimer();
    mScreenPopupTimer = new Timer();
    // The task runs on the Timer's background thread, so every view change is handed to the UI
    // thread through runOnUiThread.
    mScreenPopupTimerTask = new TimerTask() {
      @Override
      public void run() {
        mContext.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            multiPopupLayout.setVisibility(View.GONE);
            mFullScreenHistoryLayout.setVisibility(View.GONE);
            // This reads the history manager from the activity rather than the mHistoryManager
            // field, and skips closing the FEC popup when the activity returns null.
            if (mContext.getmHistoryManager() != null) {
              ((MultiRealPlayActivity)mContext).getmHistoryManager().closeFecPlayPopupWindow();
            }
            dismissPopupWindow(true);
          }
        });
      }
    };
    // With the PTZ circle showing, the popup is hidden at once (0 ms delay). Otherwise it stays up
    // for 3000 ms.
    if (ptzControlCircle.getVisibility() == View.VISIBLE) {
      //已经处于云台状态
      mScreenPopupTimer.schedule(mScreenPopupTimerTask, 0);
    }else {
      mScreenPopupTimer.schedule(mScreenPopupTimerTask, 3000L);
    }
  }

  /**
   * Switches between gallery mode (enable true) and the zoomed or full-screen surface. The order
   * of steps matters because later steps override earlier visibility and touch-listener changes.
   */
  public void setAllowGallery(boolean enable) {
    if (enable) {
      // The page gallery is shown only when not on PTZ, not in playback, and not in the case where
      // getmStatus() is 3 and the FEC correct mode is 0.
      if (!ismIsOnPtz() && !mContext.getmHistoryManager().isPlayBack()
          && !((mRealPlayerControl.getmStatus() == 3) &&  mRealPlayerControl.getFecCorrectMode() == 0)) {
        multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
      } else {
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
      }

      mRealPlayerControl.recoverRegion();

      // Posted so it runs after the next layout pass, when the display metrics and the decor
      // view's visible frame match the current orientation.
      mPagesGallery.post(new Runnable() {
        @Override
        public void run() {
           //设置量除掉除掉bar的高度  默认为手机的方向横向16:9的的比例
          DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
          // Default height is a 16:9 strip of the screen width, using integer division. For
          // example, a width of 1080 gives 1080*9/16 = 607.
          int height = metrics.widthPixels*9/16;
          //横屏
          if(mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            Rect outRect1 = new Rect();
            // 获取 activity根布局的rect
            ((MultiRealPlayActivity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // In landscape the height becomes the full screen height minus the top of the visible
            // window frame, so the area above the window is left out.
            height = metrics.heightPixels - outRect1.top;
          }
          // The touch listener gets a maximum scale of 8.0 and a rectangle from (0,0) to width x
          // height.
          mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0,0, metrics.widthPixels, height);
        }
      });

    mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);

      // The selected page is marked as loaded only when status is 3 and both the adapter and the
      // selected page exist.
      if (mRealPlayerControl.getmStatus() == 3) {
        if (mPagesAdapter != null && mSelectedPage != null) {
          mPagesAdapter.setLoadingSuccess(mSelectedPage);
        }
      }
    } else {
      // The gallery is rebuilt on a later frame, while it is hidden right away on the next line.
      multiRealPlayPageGalleryLayout.post(new Runnable() {
        @Override
        public void run() {
          setPageGallery();
        }
      });
      multiRealPlayPageGalleryLayout.setVisibility(View.GONE);

      if (mRealPlayerControl.getmSurfaceView() != null) {
        if (isLan) {
          DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
          int height = metrics.widthPixels * 9 / 16;
          //横屏
          if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            Rect outRect1 = new Rect();
            //获取 activity根布局的rect
            ((MultiRealPlayActivity) mContext).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect1);
            height = metrics.heightPixels - outRect1.top;
          }
          mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);
          mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0, 0, metrics.widthPixels, height);
        } else {
          // Outside LAN mode the surface loses its touch listener, so no pinch or drag reaches it.
          // The FEC check below can put the listener back.
          mRealPlayerControl.getmSurfaceView().setOnTouchListener(null);
        }
      }

      // With FEC correct mode 0 the touch listener is always restored, and the gallery is shown
      // again unless status is 3. This overrides the GONE set above.
      if (mRealPlayerControl.getFecCorrectMode() == 0) {
      mRealPlayerControl.updateSurfaceTouchListener(mRealplayerCustomTouchListener);
        if (mRealPlayerControl.getmStatus() != 3){ //非正在播放状态底部显示播放列表
          multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
        }
      }

    }
  }


}
