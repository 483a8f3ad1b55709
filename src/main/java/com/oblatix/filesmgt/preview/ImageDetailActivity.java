/*
 * Browses a saved list of pictures and recorded videos in a zoomable gallery and plays the
 * selected video in place, either in one surface or, for fisheye and horizontal-spread recordings,
 * in up to four FEC correction surfaces. onCreate loads the list from a parcel file, registers a
 * screen-off receiver and builds the views. A video start goes from onPlayBtnClick through
 * startPlayback, which creates a fresh PlaybackControl and posts MSG_OPEN_FILE_PLAY, to
 * openFilePlayer, which builds the concrete player. Player events, timer ticks and background
 * results are all posted through the HikHandler and acted on in handleMessage. mPlayback,
 * mIsFinished, mPauseFlag and the FEC correct and place types are shared by the UI callbacks and
 * the worker threads that wait for the FEC surfaces. Deleted file paths are collected and handed
 * back in the result intent when the screen closes.
 */
package com.oblatix.filesmgt.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.widget.ImageShareDialog;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikHandler;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.fecplay.FECMediaPlayer;
import com.videogo.fileplay.OnDownloadVideoListener;
import com.videogo.fileplay.PlaybackControl;
import com.videogo.filesmgt.Image;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.FileProvider7;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class ImageDetailActivity extends RootActivity implements Handler.Callback,
        SurfaceHolder.Callback, View.OnClickListener, PlaybackControl.PlaybackMessageListener {

    private static final String   TAG = "ImageDetailActivity";

    private int           mScreenHeight                    = 0;
    private int           mScreenWidth                     = 0;
    private int           mStatusBarHeight                 = 0;
    /**
     * Height over width of the video area, used by setPlaybackSurfaceLayout through getVideoRatio;
     * the default 0.5625 is 9/16. It is replaced from the thumbnail size, from VIDEO_SIZE_CHANGED
     * and with 1.0 for FEC files.
     */
    private float         mVideoRatio                      = 0.5625f;

    /**
     * Local message codes handled in handleMessage; most are posted by onPlaybackMessage, and they
     * must stay distinct from the MSG_ codes from 100 up and from the literal 234 that
     * handleMessage also matches.
     */
    private static final int PLAYBACK_FILE_SUCCESS           = 0;
    private static final int PLAYBACK_FILE_FAILED            = 1;
    private static final int PLAYBACK_PAUSE_FAILED           = 2;
    private static final int PLAYBACK_FILE_FINISHED          = 3;
    private static final int PLAYBACK_NO_ON_PLAY             = 4;
    private static final int PLAYBACK_FILE_TOTAL_TIME        = 5;
    private static final int PLAYBACK_CAPTURE_FAILED         = 6;
    private static final int PLAYBACK_AUDIO_START_FAILED     = 7;
    private static final int PLAYBACK_AUDIO_STOP_FAILED      = 8;
    private static final int PLAYBACK_SDCARD_UNUSABLE        = 9;
    private static final int PLAYBACK_HIDE_IMAGE             = 10;
    private static final int PLAYBACK_SIZE_CHANGED           = 11;
    private static final int PLAYBACK_FILE_DOWNLOAD          = 12;

    /**
     * MSG_FILE_TOTLE_TIME carries a Long in obj, MSG_UPDATE_PLAY_TIME carries seconds in arg1, and
     * MSG_OPEN_FILE_PLAY carries a Bundle with "type" and "path".
     */
    private static final int MSG_FILE_TOTLE_TIME = 100;
    private static final int MSG_UPDATE_PLAY_TIME = 101;
    @SuppressWarnings("unused")
    private static final int MSG_CHECK_PLAY_TIME = 102;
    private static final int MSG_OPEN_FILE_PLAY = 103;

    /**
     * Only this request code triggers the gallery refresh in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Only startPlayback assigns this field, so once a video has started it stays 1; onViewClick
     * and onBackPressed branch on it.
     */
    private int mImageMode = 0;//0 图片 1 视频
    /**
     * Index into mImagesPathArrayList of the item shown; first read from the parcel file, then
     * from the intent extra, and moved by onItemSelected and deleteFile.
     */
    private int mSelectIndex = 0;
    /**
     * Whether the title bar and control bars are currently hidden; onViewClick flips it.
     */
    private boolean mIsHide    = false;
    private TitleBar             mTitleBar              = null;

    private View                 mView                  = null;
    private SurfaceView          mPlaybackSurfaceView   = null;
    private SurfaceHolder        mSurfaceHolder         = null;

    private LinearLayout         mFecPlayLayout         = null;
    private LinearLayout         mFecSurfaceLayout1     = null;
    private LinearLayout         mFecSurfaceLayout2     = null;
    /**
     * Surfaces 0 and 1 sit in mFecSurfaceLayout1 and 2 and 3 in mFecSurfaceLayout2; slot i of the
     * holder array is filled by the FecSurfaceCallback with index i and matches player port i.
     */
    private SurfaceView[]        mFecSurfaceViews       = new SurfaceView[4];
    private SurfaceHolder[]      mFecSurfaceHolders     = new SurfaceHolder[4];

    private View                 mPlaybackTimeCtrlBar   = null;
    private TextView             mPlaybackPlayTimeTv    = null;
    private TextView             mPlaybackTotleTimeTv   = null;
    private SeekBar              mPlaybackTimeBar       = null;
    /**
     * Timer that polls the play position every 500 ms; created in startUpdatePlayTime and
     * cancelled in stopUpdatePlayTime.
     */
    private Timer                mTimer                 = null;
    private TimerTask            mTimerTask             = null;
    /**
     * Total time from the player, -1 until openFilePlayer reads it; the timer clamps its readings
     * to it.
     */
    private long                 mFileTotleTime         = -1;

    private FrameLayout          mPictureLayout         = null;
    private ZoomGallery          mPictureGallery        = null;

    private View                 mPublicCtrlBar         = null;
    private ImageButton          mDownloadBtn           = null;
    private ImageButton          mPlayBtn               = null;
    private ImageButton          mPauseBtn              = null;
    private ImageButton          mDeleteBtn             = null;

    private ImageButton          mShareMicroBtn         = null;

    private ProgressDialog		 mDialog;

    private HikHandler           mMessageHandler        = null;
    private PreviewGalleryAdapter mGalleryAdapter       = null;
    private PlaybackControl      mPlayback              = null;
    /**
     * The same list instance is given to PreviewGalleryAdapter; deleteFile removes from it and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Image>    mImagesPathArrayList = null;
    /**
     * True after a user pause; onPlayBtnClick uses it to choose resuming the existing player over
     * starting a new one.
     */
    private boolean              mPauseFlag             = false;
    /**
     * Correct type as mapped by the popup buttons: -1 plain fisheye view in the single surface, 0
     * four PTZ views, 1 180 panorama, 2 or 3 360 panorama, 8 fisheye in horizontal mode. Place
     * type 3 is ceiling and 1 is wall, per the ceiling and well buttons.
     */
    private int                  mFecCorrectType        = -1;
    private int                  mFecPlaceType          = 3;
    /**
     * True while no video session is active; it also ends the surface wait loops on the worker
     * threads. Callers set it and clear mPauseFlag before handlePlayFileFinished so teardown runs
     * once.
     */
    private boolean              mIsFinished            = true;
    /**
     * Made INVISIBLE in landscape and GONE in portrait, alongside the fullscreen window flags.
     */
    private View extraView;
    private UserInfo             mUserInfo              = null;
    /**
     * Paths removed by deleteFile, returned under "deletData" by onClose.
     */
    private List<String> deleteFiles = new ArrayList<>();




    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        setContentView(R.layout.image_detail_page);
        // initData must run first: it loads the list and mSelectIndex that initPictureGallery
        // hands to the gallery, and creates the handler that sendMessage needs.
        initData();
        initViews();

        // mPlaybackTimeCtrlBar only exists after initViews; consuming every touch here keeps taps
        // on the time bar from reaching the click listeners behind it that toggle the controls.
        mPlaybackTimeCtrlBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
    }
    private void initTitleBar() {
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        // Going through onBackPressed stops any playback and sets the result before finishing.
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @SuppressWarnings("deprecation")
    private void initData() {
        // Created before anything else because every sendMessage overload does nothing while the
        // handler is null.
        mMessageHandler = new HikHandler(this);
        {
            DisplayMetrics metric = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels;
            mScreenHeight = metric.heightPixels;
            LogUtil.debugLog(TAG, "initMemberParam mScreenWidth:" + mScreenWidth + ", mScreenHeight:" + mScreenHeight);
        }
        // A 25 dp estimate of the status bar height, e.g. ceil(25 * 3.0) = 75 px at density 3.0;
        // the global layout listener in initPictureGallery later replaces it with the real top of
        // the visible frame.
        mStatusBarHeight = (int)Math.ceil(25 * getResources().getDisplayMetrics().density);
        LogUtil.debugLog(TAG, "initMemberParam mStatusBarHeight:" + mStatusBarHeight);

        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();

        // Also sets mSelectIndex from the parcel, so it has to run before the intent extra is
        // read, letting the extra win when present.
        mImagesPathArrayList = getImagesArrayList();
        screenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistered in onDestroy.
        registerReceiver(screenBroadcastReceiver, screenFilter);


        // The current value is the default, so without the extra the index from the parcel file
        // stays.
        mSelectIndex = getIntent().getIntExtra("mSelectIndex",mSelectIndex);

        mDialog = new ProgressDialog(this);
        mDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_drawable));
        // Not cancelable: only the PLAYBACK_FILE_DOWNLOAD branch of handleMessage dismisses it.
        mDialog.setCancelable(false);
    }

    private void initViews() {
        initTitleBar();
        initPlaybackView();
        initControlBar();
        initPictureGallery();
    }

    @SuppressWarnings("deprecation")
    private void initPlaybackView() {
        mView = findViewById(R.id.imagedetail_rl);
        extraView = findViewById(R.id.extra_view);
        mPlaybackSurfaceView = (SurfaceView)findViewById(R.id.imagedetail_playback_wnd_sv);
        // surfaceCreated stores the holder that openFilePlayer passes to the player.
        mPlaybackSurfaceView.getHolder().addCallback(ImageDetailActivity.this);
        mPlaybackSurfaceView.setOnClickListener(this);

        // smart fec, 初始化fec surfaceView
        initFECViews();
        // Same fullscreen handling as onConfigurationChanged, applied to the starting orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            extraView.setVisibility(View.INVISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            extraView.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Sizes the surfaces with the default ratio before any video is known.
        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        mPlaybackTimeCtrlBar = findViewById(R.id.imagedetail_playtime_control_bar);
        mPlaybackPlayTimeTv = (TextView)findViewById(R.id.imagedetail_start_time_tv);
        mPlaybackTotleTimeTv  = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        mPlaybackTimeBar = (SeekBar)findViewById(R.id.imagedetail_play_time_sb);
        mPlaybackTimeBar .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is ignored unless the player is running; a pause sets playStarted to
                // false, so the bar has no effect while paused.
                if((null != mPlayback)  && (mPlayback.playStarted)) {
                    LogUtil.debugLog(TAG, "onStopTrackingTouch progress:" + seekBar.getProgress());
                    PlaybackControl control = mPlayback;
                    // handleFileTotltTimeMsg sets the bar's maximum to the file's total time, so
                    // progress is in the same units as that time.
                    int progress = seekBar.getProgress();
                    // 按播放器类型跳转到指定进度
                    switch (control.playType) {
                        case 1:
                            control.seekTo(progress);
                            break;
                        case 2:
                            if (control.ezFecPlayer != null) {
                                control.ezFecPlayer.setPlayProgress(progress);
                            }
                            break;
                        case 3:
                            if (control.ezMediaPlayer != null) {
                                control.ezMediaPlayer.setPlayProgress(progress);
                            }
                            break;
                        default:
                            if (control.playSdk != null && -1 != control.playerPort) {
                                int fileTime = (int) control.getFileTime();
                                if (fileTime > 0) {
                                    int totalFrames = control.playSdk.getFileTotalFrames(control.playerPort);
                                    // Maps time to a 1-based frame number: progress 30 of a 120
                                    // file with 3000 frames gives 30 * 3000 / 120 + 1 = 751.
                                    int frameNum = progress * totalFrames / fileTime + 1;
                                    LogUtil.debugLog("PlaybackControl",
                                            "setPlayProgress totalFrames:" + totalFrames + ", frameNum:" + frameNum);
                                    if (!control.playSdk.setCurrentFrameNum(control.playerPort, frameNum)) {
                                        LogUtil.debugLog("PlaybackControl",
                                                "setCurrentFrameNum fail:320000" + control.playSdk.getLastError(control.playerPort));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    private void initFECViews() {
        mFecPlayLayout = (LinearLayout) findViewById(R.id.imagedetail_fec_wnd_ly);
        mFecSurfaceLayout1 = (LinearLayout) findViewById(R.id.imagedetail_fec_surface_ly1);
        mFecSurfaceLayout2 = (LinearLayout) findViewById(R.id.imagedetail_fec_surface_ly2);
        mFecSurfaceViews[0] = (SurfaceView) findViewById(R.id.fec_surfaceview0);
        mFecSurfaceViews[1] = (SurfaceView) findViewById(R.id.fec_surfaceview1);
        mFecSurfaceViews[2] = (SurfaceView) findViewById(R.id.fec_surfaceview2);
        mFecSurfaceViews[3] = (SurfaceView) findViewById(R.id.fec_surfaceview3);
        for (int i = 0; i < mFecSurfaceViews.length; i++) {
            // Each surface gets its own callback and touch listener carrying its index, so holder
            // slot and player port always line up.
            mFecSurfaceViews[i].getHolder().addCallback(new FecSurfaceCallback(i));
            mFecSurfaceViews[i].setOnTouchListener(new FecOnTouchListener(i));
        }
    }

    /**
     * Tracks one FEC surface: records its holder in mFecSurfaceHolders, which
     * isFecSurfaceViewCreated polls, and binds it to the matching port when a FEC player exists.
     */
    class FecSurfaceCallback implements SurfaceHolder.Callback{

        int mIndex = 0;

        FecSurfaceCallback(int idx) {
            // An out-of-range index leaves mIndex at 0.
            if(idx < mFecSurfaceHolders.length) {
                mIndex = idx;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mFecSurfaceHolders[mIndex] = holder;
            if(mPlayback != null && mPlayback.fecMediaPlayer != null) {
                mPlayback.fecMediaPlayer.setDisplayOnPort(mIndex, holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            if(mPlayback != null && mPlayback.fecMediaPlayer != null) {
                mPlayback.fecMediaPlayer.setDisplaySizeOnPort(mIndex, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the slot makes the wait loops in onResume and onFecPlayBtnClick block again
            // until the surface is recreated.
            mFecSurfaceHolders[mIndex] = null;
            // 重置播放时间显示
            sendMessage(MSG_UPDATE_PLAY_TIME, 0);
            if(mPlayback != null && mPlayback.fecMediaPlayer != null) {
                mPlayback.fecMediaPlayer.setDisplayOnPort(mIndex, null);
            }
        }
    }

    /**
     * Forwards touches on one FEC surface: a press registers its point with the player, moves pan
     * that view's PTZ, and a release within 10 units of the press counts as a tap that toggles the
     * controls.
     */
    class FecOnTouchListener implements View.OnTouchListener {
        PointF down = new PointF();
        int mPtzIndex = 0;
        FecOnTouchListener(int index){
            mPtzIndex = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down.x = event.getX();
                    down.y = event.getY();
                    if (mPlayback != null && mPlayback.fecMediaPlayer != null) {
                        mPlayback.fecMediaPlayer.onFECTouchDown(mPtzIndex, event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (CustomTouchListener.distance(event, down) < 10) {
                        onViewClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mPlayback != null && mPlayback.fecMediaPlayer != null) {
                        mPlayback.fecMediaPlayer.movePtz(mPtzIndex, event.getX(),
                                event.getY());
                    }
                    break;
            }
            // Consuming every event keeps the move and up events arriving at this listener.
            return true;
        }
    }

    private void initControlBar() {
        mPublicCtrlBar = findViewById(R.id.imagedetail_public_control_bar);
        mPublicCtrlBar.setOnClickListener(this);

        mDownloadBtn = (ImageButton)findViewById(R.id.imagedetail_download_btn);
        mDownloadBtn.setOnClickListener(this);

        mPlayBtn = (ImageButton)findViewById(R.id.imagedetail_play_btn);
        mPauseBtn = (ImageButton)findViewById(R.id.imagedetail_pause_btn);
        mDeleteBtn = (ImageButton)findViewById(R.id.imagedetail_delete_btn);


  		mFecPlayBtn = (ImageButton) findViewById(R.id.imagedetail_fec_play_btn);
        // Stays disabled until playback starts or resumes, and is disabled again on pause and on
        // finish.
        mFecPlayBtn.setEnabled(false);
  		mFecPlayBtn.setOnClickListener(this);

        mPlayBtn.setOnClickListener(this);
        mPauseBtn .setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);

        mShareMicroBtn = (ImageButton)findViewById(R.id.imagedetail_sharemicro_btn);
        mShareMicroBtn.setOnClickListener(this);
        mShareMicroBtn.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void initPictureGallery() {
        mPictureLayout = (FrameLayout)findViewById(R.id.imagedetail_picture_layout);
        // Runs on each layout pass but acts only when the visible frame's top or bottom changed,
        // e.g. the top dropping from 75 to 0 on entering fullscreen; the new sizes go to the
        // adapter and PLAYBACK_HIDE_IMAGE reapplies the playback overlay state after the refresh.
        mPictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // pictureLayout位置发生改变时，更新图片
                Rect rect= new Rect();
                ImageDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (rect.top != mStatusBarHeight || mScreenHeight != rect.bottom) {
                    mStatusBarHeight = rect.top;
                    mScreenHeight = rect.bottom;
                    mScreenWidth = rect.right;
                    if (mGalleryAdapter != null) {
                        mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);
                        mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
                        mGalleryAdapter.notifyDataSetChanged();
                        sendMessage(PLAYBACK_HIDE_IMAGE);
                    }
                    LogUtil.debugLog(TAG, "initPictureGallery mStatusBarHeight:" + mStatusBarHeight);
                }
            }
        });

        mPictureGallery = (ZoomGallery)findViewById(R.id.imagedetail_picture_gallery);
        mGalleryAdapter = new PreviewGalleryAdapter(this, mImagesPathArrayList);
        mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
        mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);
        // The play overlay on a gallery item starts playback the same way as the play button.
        mGalleryAdapter.setPlayClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onPlayBtnClick();
            }
        });
        mPictureGallery.setVerticalFadingEdgeEnabled(false);
        mPictureGallery.setHorizontalFadingEdgeEnabled(false);
        mPictureGallery.setAdapter(mGalleryAdapter);

        // When this fires mSelectIndex still holds the previous position, so preImage is the item
        // being left; an active session on it is torn down before the index moves.
        mPictureGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if ((mGalleryAdapter == null) || (mPictureGallery == null)) {
                    return;
                }

                // 切换时需关闭视频浏览界面
                Image preImage = mGalleryAdapter.getItem(mSelectIndex);
                // A missing item counts as a video, so an active session is still stopped.
                int preImageMode = (preImage != null) ? preImage.type : 1;
                if (preImageMode == 1 && !mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }

                mSelectIndex = position;
                // An index outside the list skips the control update.
                if ((mGalleryAdapter == null) || (mSelectIndex < 0) || (mSelectIndex > (mGalleryAdapter.getCount() - 1))) {
                    return;
                }

                setCtrlEnable(position);
                setCtrlVisiable(position);
            }
        };
        // 选中mSelectIndex位置的图片
        mPictureGallery.setSelection(mSelectIndex);
        setCtrlEnable(mSelectIndex);   //控件的可用与不可用
        setCtrlVisiable(mSelectIndex); //控件的隐藏与显示
        mPictureGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });

        mPictureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });

        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });
    }

    /**
     * mImageMode decides whether the playback time bar is toggled along with the title and control
     * bars.
     */
    private void onViewClick() {
        if (mIsHide) {
            showView(mImageMode);
            mIsHide = false;
        } else {
            hideView(mImageMode);
            mIsHide = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoLog(TAG, "onStop");
        // Pauses a running video when the screen leaves the foreground; nothing in onResume
        // resumes the plain player.
        Image image = mGalleryAdapter.getItem(mSelectIndex);
        if (image != null && image.type == 1 && !mPauseFlag) {
            onPauseBtnClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a paused FEC session is resumed here, and only after its surfaces exist again.
        if(mPlayback != null && !mPlayback.playStarted && mPauseFlag && mPlayback.fecMediaPlayer != null) {
            // 启动播放器
            ThreadManager.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    // Polls every 50 ms on the single-thread pool so the main thread is not
                    // blocked; a finished session also ends the wait.
                    while(!isFecSurfaceViewCreated(mFecCorrectType) && !mIsFinished) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // State is checked again because the session may have changed during the wait.
                    if(mPlayback != null && !mPlayback.playStarted && mPauseFlag && mPlayback.fecMediaPlayer != null) {
                        mPlayback.fecMediaPlayer.resume();
                    }
                }
            });
        }
    }
    
    private ScreenBroadcastReceiver screenBroadcastReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (screenBroadcastReceiver != null) {
            unregisterReceiver(screenBroadcastReceiver);
        }
        // The timer is stopped before the player so no tick reads a stopped control.
        stopUpdatePlayTime();
        if (mPlayback != null) {
        	try {
				mPlayback.stopPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        if(mGalleryAdapter != null) {
            mGalleryAdapter.notifyDataSetChanged();
        }
        if(mImagesPathArrayList != null) {
        	mImagesPathArrayList.clear();
        	mImagesPathArrayList = null;
        }
    }

    
    /**
     * 处理获取图片总数组
     */
    private ArrayList<Image> getImagesArrayList() {
        // Reads the whole "bundle" file in 4 KB chunks, then unmarshalls it as a Parcel holding
        // the selected index followed by an ArrayList of Image, in that order. A missing, empty or
        // unreadable file returns an empty list and leaves mSelectIndex unchanged.
        ArrayList<Image> imagesList = new ArrayList<>();
        {
            File dbFile = new File(this.getFilesDir() + "/" + "bundle");
            FileInputStream fis = null;
            ByteArrayOutputStream os = null;
            byte[] bundle = null;
            try {
                os = new ByteArrayOutputStream();
                if (dbFile.exists()) {
                    fis = new FileInputStream(dbFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    bundle = os.toByteArray();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if ((bundle != null) && (bundle.length > 0)) {
                LogUtil.debugLog(TAG, "getImagesPath bundle data.length:" + bundle.length);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bundle, 0, bundle.length);
                // unmarshall leaves the read position at the end, so it must be rewound before
                // reading.
                parcel.setDataPosition(0);
                mSelectIndex = parcel.readInt();
                LogUtil.debugLog(TAG, "getImagesPath mSelectIndex:" + mSelectIndex);
                imagesList = parcel.readArrayList(Image.class.getClassLoader());
                parcel.recycle();
                LogUtil.debugLog(TAG, "getImagesPathArrayList imagesList.size:" + imagesList.size());
            }
        }
        return imagesList;
    }

    
    @Override
    public void onClick(View v) {
     // Also receives the FEC popup buttons, since openFecPlayPopupWindow registers this activity
     // as their listener. Mode buttons pass true as the third argument so the popup closes;
     // ceiling and well pass false, keep the current correct type and only change the place type.
     switch (v.getId()) {
        case R.id.imagedetail_playback_wnd_sv: {
            onSurfaceViewClick();
        }
        break;
        case R.id.imagedetail_delete_btn: {
            onDeleteBtnClick();
        }
        break;
        case R.id.imagedetail_download_btn:
            onDownloadBtnClick();
            break;

        case R.id.imagedetail_play_btn:
            onPlayBtnClick();
            break;

        case R.id.imagedetail_pause_btn:
            onPauseBtnClick();
            break;
        case R.id.imagedetail_fec_play_btn:
            openFecPlayPopupWindow(mFecPlayBtn);
            break;
        case R.id.fisheye_btn:
            // In horizontal mode the fisheye button maps to correct type 8, otherwise to -1.
            onFecPlayBtnClick(mFecPlayMode == FEC_PLAY_MODE_HORIZ ? 8 : -1, mFecPlaceType, true);
            break;
        case R.id.panorama_360_btn:
            // In horizontal mode 360 panorama maps to type 3, otherwise to 2.
            onFecPlayBtnClick(mFecPlayMode == FEC_PLAY_MODE_HORIZ ? 3 : 2, mFecPlaceType, true);
            break;
        case R.id.panorama_180_btn:
            onFecPlayBtnClick(1, mFecPlaceType, true);
            break;
        case R.id.ptz_4_btn:
            onFecPlayBtnClick(0, mFecPlaceType, true);
            break;
        case R.id.ceiling_btn:	
            onFecPlayBtnClick(mFecCorrectType, 3, false);
            break;
        case R.id.well_btn:
            onFecPlayBtnClick(mFecCorrectType, 1, false);
            break;
        default:
            break;
        }
    }

     /**
      * Uses the gallery's selected position and acts only on type 1 items. Source and destination,
      * CamAlbum/<name>.mp4 under external storage, are handed to PlaybackControl.downloadVideo on
      * the default pool; the listener posts PLAYBACK_FILE_DOWNLOAD with the destination path on
      * success or null on failure, and handleMessage dismisses the dialog.
      */
     private void onDownloadBtnClick() {
        final int position = mPictureGallery.selectedPosition;
        final Image image = mImagesPathArrayList.get(position);

        if (image.type != 1) {
            return;
        }
      	mDialog.setMessage(getString(R.string.saving));
  		mDialog.show();
  		 ThreadManager.getDefaultPool().execute(new Runnable() {
 			@Override
 			public void run() {
 			    final String path = Environment.getExternalStorageDirectory().getPath()+"/CamAlbum/";
 				final String destPath = path+image.name+".mp4";
 				PlaybackControl.downloadVideo(image.filePath,destPath, new OnDownloadVideoListener() {

 					@Override
 					public void onDownloadVideoSuccess() {
                        sendMessage(PLAYBACK_FILE_DOWNLOAD,destPath);
 					}

					@Override
					public void onDownloadVideoFailure() {
                        sendMessage(PLAYBACK_FILE_DOWNLOAD,null);
					}
				});
 			}
 		});
    }


    /**
     * mFecPlayMode is set from the file path tag by setCtrlVisiable and startPlayback; 0 means an
     * ordinary recording.
     */
    private static final int FEC_PLAY_MODE_FISHEYE = 1;
    private static final int FEC_PLAY_MODE_HORIZ = 2;//横向展开
    private int mFecPlayMode = 0; // 0: 非fec回放, 1: 鱼眼模式, 2: 横向展开模式
    private static final int DEBUG_FEC = 0;

    private static final String DEBUG_FILE_PATH = "/mnt/sdcard/fish.mp4";
    /**
     * Needs a running player; otherwise it only closes the popup when asked. It stores the new
     * types, updates the popup highlights and resizes the surfaces, since the FEC ratio depends on
     * the correct type. Type -1 returns to the single surface and resets correction; any other
     * type shows the FEC layout and binds ports on a worker thread.
     */
    private void onFecPlayBtnClick(int correctType, int placeType, boolean keepPopup) {
        if(mPlayback == null || !mPlayback.playStarted) {
            if (keepPopup) {
                closeFecPlayPopupWindow();
            }
            return;
        }

        mFecCorrectType = correctType;
        mFecPlaceType = placeType;
        setFecPlaceSelected();
        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        if (mFecCorrectType == -1) {
            if (mFecCorrectType == correctType && mFecPlaceType != placeType) {
                // 仅改变安装方式时无需更新
                return;
            }else {
                // Back to the ordinary surface: pictures and playback surface visible, FEC layout
                // gone.
                mPictureLayout.setVisibility(View.VISIBLE);
                mPlaybackSurfaceView.setVisibility(View.VISIBLE);
                mFecPlayLayout.setVisibility(View.GONE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
                // resetCorrect is called on the single-thread pool rather than on the caller's
                // thread.
                ThreadManager.getSinglePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayback != null && mPlayback.fecMediaPlayer != null) {
                            mPlayback.fecMediaPlayer.resetCorrect();
                        }
                    }
                });
            }
          
        } else {
            // 壁装时不显示180全景, 改为360全景
            if(mFecCorrectType == 1
                    && mFecPlaceType == 1) {
                mFecCorrectType = 2;
                // These buttons exist only while the popup is open, hence the null checks.
                if (mPanorama180Btn != null) {
        			mPanorama180Btn.setSelected(false);
        		}
        		if (mPanorama360Btn != null) {
        			mPanorama360Btn.setSelected(true);
        		}
            }

            mPictureLayout.setVisibility(View.INVISIBLE);
            mFecPlayLayout.setVisibility(View.VISIBLE);
            mPlaybackSurfaceView.setVisibility(View.INVISIBLE);
            // Types 1, 8, 2 and 3 use only surface 0 in the first row; type 0 shows all four
            // across both rows. The button background follows the chosen mode.
            switch (mFecCorrectType) {
            case 1:
                mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                mFecSurfaceViews[1].setVisibility(View.GONE);
                mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                mFecSurfaceLayout2.setVisibility(View.GONE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_180panorama_selector);
                break;
            case 8:
                mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                mFecSurfaceViews[1].setVisibility(View.GONE);
                mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                mFecSurfaceLayout2.setVisibility(View.GONE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
                break;
            case 2:
            case 3:
                mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                mFecSurfaceViews[1].setVisibility(View.GONE);
                mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                mFecSurfaceLayout2.setVisibility(View.GONE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_360panorama_selector);
                break;
            case 0:
                mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                mFecSurfaceViews[1].setVisibility(View.VISIBLE);
                mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                mFecSurfaceViews[2].setVisibility(View.VISIBLE);
                mFecSurfaceViews[3].setVisibility(View.VISIBLE);
                mFecSurfaceLayout2.setVisibility(View.VISIBLE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_4ptz_selector);
                break;
            default:
                break;
            }  
            // 启动播放器
            ThreadManager.getSinglePool().execute(new Runnable() {
                @Override
                public void run() {
                    // Waits for the surfaces this type needs, or for the session to end.
                    while(!isFecSurfaceViewCreated(mFecCorrectType) && !mIsFinished) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if(mPlayback != null && mPlayback.fecMediaPlayer != null) {
                        // All four ports are bound, hidden ones with a null holder, each sized
                        // from its view's current width and height, before the correct type is
                        // applied.
                        for (int i = 0; i < mFecSurfaceHolders.length; i++) {
                            mPlayback.fecMediaPlayer.setDisplayOnPort(i, mFecSurfaceHolders[i]);
                            mPlayback.fecMediaPlayer.setDisplaySizeOnPort(i,
                                    mFecSurfaceViews[i].getWidth(),
                                    mFecSurfaceViews[i].getHeight());
                        }
                        mPlayback.fecMediaPlayer.setCorrectType(mFecCorrectType, mFecPlaceType);
                    }
                }
            });
        } 
        if (keepPopup) {
            closeFecPlayPopupWindow();
        }
    }

    /**
     * Does nothing unless the popup is open. Ceiling selects the ceiling icon and shows 180
     * panorama; wall selects the well icon and hides it.
     */
    private void setFecPlaceSelected() {
        if (mCeilingBtnIv == null || mWellBtnIv == null || mPanorama180Btn == null) {
            return;
        }
        if (mFecPlaceType == 3) {
            mCeilingBtnIv.setSelected(true);
            mWellBtnIv.setSelected(false);
            mPanorama180Btn.setVisibility(View.VISIBLE);
        }else if (mFecPlaceType == 1) {
            mWellBtnIv.setSelected(true);
            mCeilingBtnIv.setSelected(false);
            mPanorama180Btn.setVisibility(View.GONE);
        }
    }

    /**
     * fec播放窗口是否已经创建
     */
    private boolean isFecSurfaceViewCreated(int mFecType) {
        // Type 0 needs all four holders and types 1, 2 and 8 need slot 0; any other value,
        // including 3 and -1, counts as ready without a check.
        switch (mFecType) {
        case 0:
            return mFecSurfaceHolders[0] !=null &&
                    mFecSurfaceHolders[1] != null &&
                    mFecSurfaceHolders[2] != null &&
                    mFecSurfaceHolders[3] != null;
        case 1:
        case 2:
            return mFecSurfaceHolders[0] !=null;        
        case 8:
            return mFecSurfaceHolders[0] !=null;
        default:
            break;
        }
        return true;
    }

    private void onSurfaceViewClick() {
        // Taps on the playback surface do nothing until a control exists.
        if((mPlayback == null)) {
            return;
        }

        onViewClick();
    }

    /**
     * Confirms deletion with a video or picture message chosen by the item's type. On confirm an
     * active video session is stopped first, then deleteFile removes the item.
     */
    private void onDeleteBtnClick() {
      	 if(mGalleryAdapter == null) {
             return;
         }
         Image image = mGalleryAdapter.getItem(mSelectIndex);
         if(image == null) {
             return;
         }
         final int type = image.type;
         AlertDialog.Builder builder  = new AlertDialog.Builder(ImageDetailActivity.this);
     	builder.setTitle(R.string.images_view_delete_dialog_title);
     	if(type == 1) {
     		builder.setMessage(R.string.iamges_detail_delete_video_file);
     	}else {
     		builder.setMessage(R.string.iamges_detail_delete_pic_file);
     	}
     	
     	 builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
             }
         });

     	builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
             	 if(type == 1) {
	            	 	if (!mIsFinished) {
	                    	 mIsFinished = true;
	                    	 mPauseFlag = false;
	                			handlePlayFileFinished();
	            		}
             	 }
                  deleteFile();
             }
         });

     	builder.show();
    }

    
    /**
     * Does nothing unless playing. Each player type pauses only from status 4 (playing); the
     * default path pauses the SDK port. On success the control is marked paused and not started.
     * Exceptions are printed, then the play button is shown, the overlay refreshed and the FEC
     * button disabled.
     */
    private void onPauseBtnClick() {
    	if((mPlayback == null) || (!mPlayback.playStarted)) {
            return;
        }
        try {
            PlaybackControl control = mPlayback;
            // 按播放器类型暂停, 4: 播放中
            switch (control.playType) {
                case 1:
                    if (control.mediaPlayer != null && control.playStatus == 4) {
                        try {
                            control.mediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            throw new InnerException("pauseMediaPlay error");
                        }
                    }
                    break;
                case 2:
                    if (control.ezFecPlayer != null && control.playStatus == 4) {
                        control.ezFecPlayer.pausePlayback();
                    }
                    break;
                case 3:
                    if (control.ezMediaPlayer != null && control.playStatus == 4) {
                        control.ezMediaPlayer.pausePlayback();
                    }
                    break;
                default:
                    if (control.playSdk == null) {
                        LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                        throw new InnerException("mPlayer == null");
                    }
                    if (-1 == control.playerPort) {
                        LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                        throw new InnerException("mPlayerPort error");
                    }
                    if (!control.playSdk.pause(control.playerPort, 1)) {
                        // On an SDK pause failure the status goes back to 4 before throwing.
                        control.playStatus = 4;
                        LogUtil.debugLog("PlaybackControl", "mPlayStatus = PLAYING_STATEUS;");
                        LogUtil.errorLog("PlaybackControl", "play sdk pause fail");
                        throw new PlaySDKException("play sdk pause fail",
                                control.playSdk.getLastError(control.playerPort) + 320000);
                    }
                    break;
            }
            // 3: 暂停
            control.playStatus = 3;
            control.playStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPauseFlag = true;
        mPauseBtn.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        setSelectedViewVisibility();
        mFecPlayBtn.setEnabled(false);
    }

    /**
     * Ignored while playing. Without a user pause it starts a new session for a type 1 item; after
     * a pause it resumes the existing player.
     */
    private void onPlayBtnClick() {
        if((mPlayback != null) && (mPlayback.playStarted)) {
            return;
        }
        
    	if(!mPauseFlag) {
    		final int position = mPictureGallery.selectedPosition;
            final int fileType = mImagesPathArrayList.get(position).type;
            final String path = mImagesPathArrayList.get(position).filePath;
            if(fileType == 1) {
                // The thumbnail is loaded synchronously through Glide inside defer on the io
                // scheduler, and results arrive on the main thread. The list is read by position
                // when the task runs.
                Observable.defer(new Callable<Observable<Bitmap>>() {

                    @Override
                    public Observable<Bitmap> call() {
                        try {
                            return Observable.just(Glide.with(ImageDetailActivity.this)
                                    .asBitmap()
                                    .load("file://" + mImagesPathArrayList.get(position).thumbPath)
                                    .submit()
                                    .get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Height over width of the thumbnail, e.g. 1080 / 1920 = 0.5625 for a
                        // 1920x1080 image.
                        mVideoRatio = bitmap.getHeight()*1.0f/bitmap.getWidth();
                        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
                        startPlayback(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed thumbnail still starts playback, keeping the previous ratio.
                        startPlayback(path);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }else if (mPlayback != null) {
        	try {
                PlaybackControl control = mPlayback;
                LogUtil.debugLog("PlaybackControl", "resumePlay");
                // 按播放器类型恢复播放, 3: 暂停
                switch (control.playType) {
                    case 1:
                        // Each player type resumes only from status 3 (paused).
                        if (control.mediaPlayer != null && control.playStatus == 3) {
                            try {
                                control.mediaPlayer.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                throw new InnerException("resumeMediaPlay error");
                            }
                        }
                        break;
                    case 2:
                        if (control.ezFecPlayer != null && control.playStatus == 3) {
                            control.ezFecPlayer.resumePlayback();
                        }
                        break;
                    case 3:
                        if (control.ezMediaPlayer != null && control.playStatus == 3) {
                            control.ezMediaPlayer.resumePlayback();
                        }
                        break;
                    default:
                        LogUtil.debugLog("PlaybackControl", "resumeHIKPlay");
                        if (control.playSdk == null) {
                            LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                            throw new InnerException("mPlayer == null");
                        }
                        if (-1 == control.playerPort) {
                            LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                            throw new InnerException("mPlayerPort error");
                        }
                        // The status holds an intermediate value while the SDK call runs and falls
                        // back to 3 if the resume fails.
                        control.playStatus = 1;
                        LogUtil.debugLog("PlaybackControl", "mPlayStatus = START_STATEUS");
                        boolean resumed = control.playSdk.pause(control.playerPort, 0);
                        LogUtil.debugLog("PlaybackControl", "mPlayer.play(mPlayerPort, mSurface)  " + resumed);
                        if (!resumed) {
                            control.playStatus = 3;
                            LogUtil.debugLog("PlaybackControl", "mPlayStatus = PAUSE_STATEUS;");
                            throw new PlaySDKException("play sdk play fail",
                                    control.playSdk.getLastError(control.playerPort) + 320000);
                        }
                        break;
                }
                control.playStatus = 4;
                control.playStarted = true;
                // Sound is reopened and the UI switched to playing only after every step above
                // succeeded.
                mPlayback.openSound();

                mPauseFlag = false;
                mPlayBtn.setVisibility(View.GONE);
                mPauseBtn.setVisibility(View.VISIBLE);
                mFecPlayBtn.setEnabled(true);
                setSelectedViewVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        if((mPictureGallery == null) || (mImagesPathArrayList == null)) {
            return;
        }

        int position = mPictureGallery.selectedPosition;
        if((position < 0) || (position >= mImagesPathArrayList.size())) {
            return;
        }
        Image image = mImagesPathArrayList.remove(position);
        mGalleryAdapter.notifyDataSetChanged();   
        mSelectIndex = mPictureGallery.selectedPosition;

        LogUtil.infoLog(TAG, "delete image:" + getContentResolver().delete(Image.ImageColumns.CONTENT_URI,
                "filePath='" + image.filePath + "'",
                null));
        File thumbPicFile = new File(image.thumbPath);
        if(!thumbPicFile.exists()) {
            LogUtil.errorLog(TAG, "thumbnail file is not exists");
        }else {
            if(!thumbPicFile.delete()) {
                LogUtil.errorLog(TAG, "delete thumbnail file fail");
            }
        }

        File filePath = new File(image.filePath);
        if(!filePath.exists()) {
            LogUtil.errorLog(TAG, "original file is not exists");
        }else {
            if (!filePath.delete()) {
                LogUtil.errorLog(TAG, "original file delete fail");
            }else {
                LogUtil.errorLog(TAG, "original file delete success");
            }
        }
        
        showToast(R.string.iamges_detail_delete_file_seccess);

        deleteFiles.add(image.filePath);
        if(mImagesPathArrayList.size() == 0) { 
            onClose();
            return;
        }

        if(position == mImagesPathArrayList.size()) {
            position--;
        }
        
        setCtrlEnable(position);
        setCtrlVisiable(position);
    }

    /**
     * Playback is stopped only in video mode; onClose finishes the activity with the result
     * instead of calling super.
     */
    @Override
    public void onBackPressed() {
     	if(mImageMode == 1) {
        	stopUpdatePlayTime();
        	if (mPlayback != null) {
            	try {
    				mPlayback.stopPlay();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
        onClose();
    }
    
    /**
     * Marks a session active, stops any previous control and creates a new one with this activity
     * as listener, passing mPassword, null until the password dialog supplies one, as secret key.
     * The time bar is shown only while the title bar is. Fisheye and horizontal files pick the FEC
     * player, a square ratio and their default types; the open request then reaches openFilePlayer
     * through the handler, posted from the single-thread pool.
     */
    private void startPlayback(final String path) {

        mIsFinished = false;
        mImageMode = 1;
        stopUpdatePlayTime();
        if(mPlayback != null) {
            try {
				mPlayback.stopPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        mPlayback = new PlaybackControl(ImageDetailActivity.this, ImageDetailActivity.this);
        mPlayback.secretKey = mPassword;
        if(mTitleBar.getVisibility() == View.VISIBLE){
            mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE); 
        }else{
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
        }
        mPlaybackSurfaceView.setVisibility(View.VISIBLE);
        setSelectedViewVisibility();
        mPlaybackPlayTimeTv.setText("00:00:00");
        mPlaybackTotleTimeTv.setText("00:00:00");
        mPlaybackTimeBar.setProgress(0);

        // 鱼眼和横向展开文件用fec播放(2), 其他文件用普通播放(3)
        int playType = 2;

        if (path.contains(GenerateFilePath.FISHEYE_PATH_TAG)) {
            mFecPlayMode = FEC_PLAY_MODE_FISHEYE;
            mFecCorrectType = -1;
            mFecPlaceType = 3;
            mVideoRatio = 1.0f;
            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
        }
        else if(path.contains(GenerateFilePath.HORIZONTAL_PATH_TAG)){
            mFecPlayMode = FEC_PLAY_MODE_HORIZ;
            mFecCorrectType = 8;
            mFecPlaceType = 1;
            mVideoRatio = 1.0f;
            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
        }
        else {
            playType = 3;
        }

        final int fileType = playType;
        
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", fileType);
                bundle.putString("path", path);
                sendMessage(MSG_OPEN_FILE_PLAY, bundle);
            }
        });
    }


    /**
     * Needs a control that has not started. Every player branch refuses a null surface and the
     * control rejects status 3 or 4. Type 1 prepares a MediaPlayer synchronously with the control
     * as every listener; type 2 wraps an EZFECMediaPlayer in a FECMediaPlayer; type 3 uses
     * EZMediaPlayer; others go to control.startPlay. BaseException codes go to handleFilePlayFail.
     */
    private void openFilePlayer(String path, int fileType) {
        if((mPlayback == null) || (mPlayback.playStarted)) {
            return;
        }

        mPlayback.setSurface(mSurfaceHolder);
        int errorCode;
        try {
            PlaybackControl control = mPlayback;
            // 3: 暂停, 4: 播放中
            if (control.playStatus == 4 || control.playStatus == 3) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
            LogUtil.debugLog("PlaybackControl", "startPlay fileType:" + fileType);
            control.playType = fileType;
            switch (control.playType) {
                case 1:
                    if (control.surface == null) {
                        LogUtil.errorLog("PlaybackControl", "surface == nul");
                        throw new InnerException("surface == null");
                    }
                    try {
                        control.mediaPlayer = new MediaPlayer();
                        control.mediaPlayer.setDataSource(path);
                        if (control.surface instanceof SurfaceTexture) {
                            control.mediaPlayer.setSurface(new Surface((SurfaceTexture) control.surface));
                        } else if (control.surface instanceof SurfaceHolder) {
                            control.mediaPlayer.setDisplay((SurfaceHolder) control.surface);
                        }
                        control.mediaPlayer.prepare();
                        control.mediaPlayer.setOnCompletionListener(control);
                        control.mediaPlayer.setOnErrorListener(control);
                        control.mediaPlayer.setOnSeekCompleteListener(control);
                        control.mediaPlayer.setOnVideoSizeChangedListener(control);
                        control.mediaPlayer.setOnPreparedListener(control);
                        control.mediaPlayer.setOnBufferingUpdateListener(control);
                        control.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new InnerException("startMediaPlay error");
                    }
                    break;
                case 2:
                    if (control.surface == null) {
                        LogUtil.errorLog("PlaybackControl", "surface == nul");
                        throw new InnerException("surface == null");
                    }
                    control.fecMediaPlayer = new FECMediaPlayer(control.context);
                    control.ezFecPlayer = new EZFECMediaPlayer(AppManager.getInstance().getEZStreamClientManager(), path);
                    control.fecMediaPlayer.setPlayer(control.ezFecPlayer, 3);
                    control.ezFecPlayer.setOnErrorListener(control);
                    control.ezFecPlayer.setOnInfoListener(control);
                    control.ezFecPlayer.setCompletionListener(control);
                    if (control.surface instanceof SurfaceTexture) {
                        control.ezFecPlayer.setDisplayEx((SurfaceTexture) control.surface);
                    } else if (control.surface instanceof SurfaceHolder) {
                        control.ezFecPlayer.setDisplay((SurfaceHolder) control.surface);
                    }
                    // The key is set only when one was entered.
                    if (!TextUtils.isEmpty(control.secretKey)) {
                        control.ezFecPlayer.setSecretKey(control.secretKey);
                    }
                    control.fecMediaPlayer.setDisplay(control.surface);
                    control.ezFecPlayer.setHard(false);
                    control.ezFecPlayer.start();
                    break;
                case 3:
                    if (control.surface == null) {
                        LogUtil.errorLog("PlaybackControl", "surface == nul");
                        throw new InnerException("surface == null");
                    }
                    control.ezMediaPlayer = new EZMediaPlayer(AppManager.getInstance().getEZStreamClientManager(), path);
                    control.ezMediaPlayer.setOnErrorListener(control);
                    control.ezMediaPlayer.setOnInfoListener(control);
                    control.ezMediaPlayer.setCompletionListener(control);
                    if (control.surface instanceof SurfaceTexture) {
                        control.ezMediaPlayer.setDisplayEx((SurfaceTexture) control.surface);
                    } else if (control.surface instanceof SurfaceHolder) {
                        control.ezMediaPlayer.setDisplay((SurfaceHolder) control.surface);
                    }
                    if (!TextUtils.isEmpty(control.secretKey)) {
                        control.ezMediaPlayer.setSecretKey(control.secretKey);
                    }
                    control.ezMediaPlayer.setHard(false);
                    control.ezMediaPlayer.start();
                    break;
                default:
                    control.startPlay(path);
                    break;
            }
            control.playStarted = true;
            control.playStatus = 4;
            errorCode = 0;
        } catch (BaseException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
        }

        if (errorCode == 0) {
            try {
                mPlayback.openSound();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The total time is posted before handleFilePlaySuccessMsg starts the timer that
            // clamps against it.
            mFileTotleTime = mPlayback.getFileTime();
            sendMessage(MSG_FILE_TOTLE_TIME, mFileTotleTime);
            handleFilePlaySuccessMsg();
            // A preset correction is applied at once; horizontal files start with type 8.
            if (mFecCorrectType != -1) {
                onFecPlayBtnClick(mFecCorrectType, mFecPlaceType, false);
            }
        } else {
            handleFilePlayFail(errorCode);
        }
    }

    /**
     * Passes two positions to the adapter: the selection while a session exists, and the selection
     * only while actively playing. Playing at 2 gives (2, 2), paused (2, -1), finished (-1, -1).
     */
    private void setSelectedViewVisibility() {
        int selectedPos = mPictureGallery.selectedPosition;

        boolean flag = (mIsFinished)||(mPauseFlag);

        int pausedPosition = (mIsFinished) ? -1 : selectedPos;
        int stoppedPosition = (flag) ? -1 : selectedPos;
        mGalleryAdapter.setInvisiblePosition(pausedPosition, stoppedPosition);

        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes screen size, applies the fullscreen flags for the new orientation and resizes
        // the surfaces when a control exists.
        int configuration = ImageDetailActivity.this.getResources().getConfiguration().orientation;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        {
            //判断横竖屏是否需要隐藏图片
            View selectedItemView = mPictureGallery.getSelectedView();
            PreviewGalleryAdapter.ViewHolder viewHolder = selectedItemView != null
                    ? (PreviewGalleryAdapter.ViewHolder)selectedItemView.getTag() : null;
            boolean orientationChangedFlag = false;
            // The flag records whether the selected item's image was hidden, so
            // PLAYBACK_HIDE_IMAGE reapplies that state after the adapter refresh.
            if((viewHolder != null) && (viewHolder.imageview.getVisibility() == View.GONE)) {
                orientationChangedFlag = true;
            }
            if (configuration == Configuration.ORIENTATION_LANDSCAPE){

                extraView.setVisibility(View.INVISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                if ((mPlayback != null)) {
                    setPlaybackSurfaceLayout(configuration);
                }

            } else {
                extraView.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if ((mPlayback != null)) {
                    setPlaybackSurfaceLayout(configuration);
                }
            }
            mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
            mGalleryAdapter.notifyDataSetChanged();

            super.onConfigurationChanged(newConfig);

            // 切换时隐藏图片
            if(orientationChangedFlag) {
                LogUtil.infoLog(TAG, "sendMessage PLAYBACK_HIDE_IMAGE");
                sendMessage(PLAYBACK_HIDE_IMAGE);
            }
        }
        if (shareDialog != null) {
            shareDialog.onOrientationChanged();
        }
        // The popup was placed from the button's old position, so it is closed rather than left
        // misplaced.
        closeFecPlayPopupWindow();
    }

    /**
     * With a FEC player present, portrait or uncorrected views are square; a corrected landscape
     * view uses the screen's height over width. Otherwise the stored video ratio applies.
     */
    private float getVideoRatio(int configuration, int screenW, int screenH){
        {
            if (mPlayback != null && mPlayback.fecMediaPlayer != null){
                if (configuration == Configuration.ORIENTATION_PORTRAIT ||
                        mFecCorrectType == -1){
                    return 1.0f;
                } else {
                    return (float)screenH / screenW;
                }
            }
            return mVideoRatio;
        }
    }
    /**
     * Landscape fixes the height and derives the width, portrait fixes the width and derives the
     * height. Portrait 1080 wide at 0.5625 gives 607; landscape 1080 tall at 0.5625 gives 1920.
     * The same centered params go to the plain surface and the FEC layout.
     */
    private void setPlaybackSurfaceLayout(final int mConfiguration) {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = 0;
        int screenHeight = 0;

        float mRatio = getVideoRatio(mConfiguration, metric.widthPixels, metric.heightPixels);
        if(mConfiguration != Configuration.ORIENTATION_PORTRAIT) {

            screenHeight = metric.heightPixels;
            screenWidth = (int)(screenHeight / mRatio);
        } else {
            screenWidth = metric.widthPixels;
            screenHeight = (int)(screenWidth * mRatio);
        }

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                screenWidth, screenHeight);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                layoutParams1.width, layoutParams1.height);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT); //居中
        mPlaybackSurfaceView.setLayoutParams(layoutParams2);
        mFecPlayLayout.setLayoutParams(layoutParams2);
    }

    /**
     * Turns PlaybackControl events into local codes and posts them, so all handling happens in
     * handleMessage; CAPTURE_SUCCESSED is ignored, and total time and size bundles are forwarded.
     */
    @Override
    public void onPlaybackMessage(PlaybackControl.PlaybackMessage msg, Bundle bundle) {
        switch (msg) {
        case START_PLAY_FAILED:
            sendMessage(PLAYBACK_FILE_FAILED);
            break;
        case PAUSE_PLAY_FAILED:
            sendMessage(PLAYBACK_PAUSE_FAILED);
            break;
        case PLAY_FINISHED:
            sendMessage(PLAYBACK_FILE_FINISHED);
            break;
        case WINDOW_NOT_ON_PLAY:
            sendMessage(PLAYBACK_NO_ON_PLAY);
            break;
        case AUDIO_START_FAILED:
            sendMessage(PLAYBACK_AUDIO_START_FAILED);
            break;
        case AUDIO_STOP_FAILED:
            sendMessage(PLAYBACK_AUDIO_STOP_FAILED);
            break;
        case FILE_TOTAL_TIME:
            sendMessage(PLAYBACK_FILE_TOTAL_TIME, bundle);
            break;
        case CAPTURE_FAILED:
            sendMessage(PLAYBACK_CAPTURE_FAILED);
            break;
        case CAPTURE_SUCCESSED:

            break;
        case SDCARD_UNUSABLED:
            sendMessage(PLAYBACK_SDCARD_UNUSABLE);
            break;
        case VIDEO_SIZE_CHANGED:
            sendMessage(PLAYBACK_SIZE_CHANGED, bundle);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after the handler reports finishing are dropped.
        if (mMessageHandler.isFinishing()) {
            return false;
        }
        
        switch (msg.what) {
        case PLAYBACK_FILE_SUCCESS:
            handleFilePlaySuccessMsg();
            break;
        case PLAYBACK_FILE_FAILED:
            handleFilePlayFail(msg.arg1);
            break;
        case PLAYBACK_FILE_FINISHED:
        	// The guard keeps a second finish event from repeating teardown.
        	if(!mIsFinished) {
        		 mIsFinished = true;
                 mPauseFlag = false;
                 handlePlayFileFinished();
        	}
        	break;
        case PLAYBACK_PAUSE_FAILED:
            showToast(R.string.images_playback_pause_failed);
            break;
        case PLAYBACK_NO_ON_PLAY:
            showToast(R.string.images_playback_not_on_play);
            break;
        case PLAYBACK_AUDIO_START_FAILED:
            showToast(R.string.images_playback_audio_start_failed);
            break;
        case PLAYBACK_AUDIO_STOP_FAILED:
            showToast(R.string.images_playback_audio_stop_failed);
            break;
        case PLAYBACK_CAPTURE_FAILED:
            showToast(R.string.images_playback_capture_failed);
            break;
        case PLAYBACK_FILE_TOTAL_TIME:
            break;
        case PLAYBACK_SDCARD_UNUSABLE:
            showToast(R.string.images_playback_sdcard_unusable);
            break;
        case PLAYBACK_SIZE_CHANGED: {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int height = bundle.getInt("height", 0);
                int width = bundle.getInt("width", 0);
                // Zero sizes are ignored, and only a ratio change above 1e-7 triggers a resize.
                if (width != 0 && height != 0) {
                    float ratio = (float) height / width;
                    if (Math.abs(mVideoRatio - ratio) > 0.0000001) {
                        mVideoRatio = ratio;
                        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
                    }
                }
            }
        }
            break;
        case PLAYBACK_HIDE_IMAGE: {
        	setSelectedViewVisibility();	
        }
            break;
        case PLAYBACK_FILE_DOWNLOAD: {
        	
        	mDialog.dismiss();
        	// A String in obj means success. The failure path calls sendMessage with null, which
        	// Java resolves to the more specific Bundle overload, so obj stays null and the
        	// failure toast shows.
        	if((	msg.obj != null) && (msg.obj instanceof String)){
        		showToast(getString(R.string.save_to_album));
        	}else {
        		showToast(R.string.save_fail);
        	}
           
		 }
         break;
            case MSG_FILE_TOTLE_TIME:
                handleFileTotltTimeMsg(msg.obj);
                break;
            case MSG_UPDATE_PLAY_TIME:
                handleUpdatePlayTime(msg.arg1);
                break;
            // This literal code shows the password error toast and opens the password dialog.
            case 234:
                showToast(R.string.realplay_input_password_error);
                handleEncryptPasswordError();
                break;
            case MSG_OPEN_FILE_PLAY: {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    openFilePlayer(bundle.getString("path"), bundle.getInt("type"));
                }
            }
                break;
        default:
            break;
        }

        return false;
    }

    /**
     * Created once and kept so onConfigurationChanged can pass orientation changes to it.
     */
    private ImageShareDialog shareDialog;
    private static final int SHARE_TYPE_FACEBOOK = 1;
    private static final int SHARE_TYPE_YOUTUBE = 2;
    private static final int SHARE_TYPE_GOOGLE = 3;

    /**
     * Pictures (type 0) get two targets and other items three. The click listener is registered
     * once and reads mSelectIndex at click time, after checking the network.
     */
    private void shareTo() {
        if (shareDialog == null) {
            shareDialog = new ImageShareDialog(this);
            shareDialog.setOnShareClickListener(new ImageShareDialog.ShareClickListener() {
                @Override
                public void OnShareClick(ImageShareDialog.ShareInfo shareInfo, int position) {
					if (!ConnectionDetector.isNetworkAvailable(ImageDetailActivity.this)) {
						showToast(R.string.offline_warn_text);
						return;
					}
                    switch (shareInfo.shareType){
                        case SHARE_TYPE_FACEBOOK:
                            shareToFaceBook(mImagesPathArrayList.get(mSelectIndex));
                            break;
                        case SHARE_TYPE_GOOGLE:
                            shareToGooglePlus(mImagesPathArrayList.get(mSelectIndex));
                            break;
                            case SHARE_TYPE_YOUTUBE:
                                shareToYouTuBe(mImagesPathArrayList.get(mSelectIndex));
                                break;
                    }
                }
            });
        }
        List<ImageShareDialog.ShareInfo> shareList = new ArrayList<>();
        if (mImagesPathArrayList.get(mSelectIndex).type == 0) {
            ImageShareDialog.ShareInfo shareInfo = new ImageShareDialog.ShareInfo(R.string.facebook, R.drawable.facebook_share_ico, SHARE_TYPE_FACEBOOK);
            shareList.add(shareInfo);
            shareList.add(new ImageShareDialog.ShareInfo(R.string.google_plus, R.drawable.google_share_ico, SHARE_TYPE_GOOGLE));
        } else {
            shareList.add(new ImageShareDialog.ShareInfo(R.string.facebook, R.drawable.facebook_share_ico, SHARE_TYPE_FACEBOOK));
            shareList.add(new ImageShareDialog.ShareInfo(R.string.youtube, R.drawable.youtube_share_ico, SHARE_TYPE_YOUTUBE));
            shareList.add(new ImageShareDialog.ShareInfo(R.string.google_plus, R.drawable.google_share_ico, SHARE_TYPE_GOOGLE));
        }
        shareDialog.setShareLogos(shareList);
        shareDialog.show();
    }

    /**
     * Requires the Facebook app. A video is media-scanned to get a content Uri, then shared as
     * video; a picture is decoded into a bitmap, with OutOfMemoryError caught, and shared as
     * photo. A failed decode or scan does nothing.
     */
    private void shareToFaceBook(final Image image) {
        if(!checkPackage("com.facebook.katana")) {
            showToast(getString(R.string.client_installed_try_again,getString(R.string.facebook)));
            return;
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (image.type == 1) {
            MediaScannerConnection.scanFile(ImageDetailActivity.this,new String[]{image.filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            if (uri != null) {
                                ShareVideo video = new ShareVideo.Builder()
                                        .setLocalUrl(uri)
                                        .build();
                                ShareVideoContent content = new ShareVideoContent.Builder()
                                        .setVideo(video)
                                        .build();
                                ShareDialog.show(ImageDetailActivity.this,content);
                            }
                        }
                    });
        }else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(image.filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            ShareDialog.show(this,content);
        }
    }

    /**
     * Media-scans the file, then shares the resulting Uri with the MIME type the resolver reports;
     * a null Uri does nothing.
     */
    private void shareToGooglePlus(final Image image) {
        if(!checkPackage("com.google.android.apps.plus")) {
            showToast(getString(R.string.client_installed_try_again,getString(R.string.google_plus)));
            return;
        }
        MediaScannerConnection.scanFile(ImageDetailActivity.this, new String[]{image.filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        if (uri != null) {
                            String type = getContentResolver().getType(uri);
                            PlusShare.Builder builder = new PlusShare.Builder(ImageDetailActivity.this);
                            builder.addStream(uri);
                            builder.setType(type);
                            startActivity(builder.getIntent());
                        }
                    }
                });
    }

    /**
     * Media-scans the file, then sends ACTION_SEND aimed only at the YouTube package with the
     * scanned Uri and its resolver MIME type.
     */
    private void shareToYouTuBe(final Image image) {
        if(!checkPackage("com.google.android.youtube")) {
            showToast(getString(R.string.client_installed_try_again,getString(R.string.youtube)));
            return;
        }
        FileProvider7.getUriForFile(new File(image.filePath));
        MediaScannerConnection.scanFile(ImageDetailActivity.this, new String[]{image.filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        if (uri != null) {
                            String type = getContentResolver().getType(uri);
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_SEND);
                            intent.setPackage("com.google.android.youtube");
                            intent.setType(type);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(intent);

                        }
                    }
                });
    }

    /**
     * 检测应用是否已安装
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops any session, then asks for a password of at most 16 characters. The positive button,
     * labelled cancel, does nothing; the negative one, labelled confirm, retries with the entered
     * text.
     */
    private void handleEncryptPasswordError(){
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }

        final View pasdErrorLayout = LayoutInflater.from(ImageDetailActivity.this).inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText)pasdErrorLayout.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView tv1 = (TextView)pasdErrorLayout.findViewById(R.id.message1);
        TextView tv2 = (TextView)pasdErrorLayout.findViewById(R.id.message2);
        tv1.setText(R.string.realplay_encrypt_password_error_message);
        tv2.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailActivity.this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(pasdErrorLayout);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = newPassword.editText.getText().toString();
                handleInputPswPlay(password);
            }
        });
        builder.show();
    }

    private String mPassword;

    /**
     * With mPauseFlag cleared, onPlayBtnClick takes the fresh-start path, and startPlayback copies
     * mPassword into the new control's secret key.
     */
    private void handleInputPswPlay(String password) {
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }
        mPassword = password;
        onPlayBtnClick();
    }

    /**
     * Returns the screen to picture browsing. It detaches and stops the player, catching only
     * PlaySDKException, resets the FEC types to the mode's defaults (fisheye -1/3, horizontal 8/1)
     * as setCtrlVisiable does, hides the FEC layout, playback surface and time bar, and shows the
     * chrome and play button.
     */
    private void handlePlayFileFinished(){
        closeFecPlayPopupWindow();
        stopUpdatePlayTime();
            
        if(mPlayback != null) {
            try {
                mPlayback.setSurface(null);
                mPlayback.stopPlay();
            } catch (PlaySDKException e) {
                e.printStackTrace();
            }
              
        }
        
        // 退出fec播放时，初始化fec参数
        if(mFecPlayMode == FEC_PLAY_MODE_FISHEYE) {
            mFecCorrectType = -1;
            mFecPlaceType = 3;
        } else if (mFecPlayMode == FEC_PLAY_MODE_HORIZ) {
            mFecCorrectType = 8;
            mFecPlaceType = 1;
        }
        mFecPlayLayout.setVisibility(View.GONE);
		mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        mTitleBar.setVisibility(View.VISIBLE);
        mPictureLayout.setVisibility(View.VISIBLE);
        mPictureGallery.setVisibility(View.VISIBLE);
        mPlaybackSurfaceView.setVisibility(View.GONE);
        setSelectedViewVisibility();
        mPlaybackTimeCtrlBar.setVisibility(View.GONE);
        
        mPublicCtrlBar.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPauseBtn.setVisibility(View.GONE);
        mFecPlayBtn.setEnabled(false);
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives "01:02:05". The bar's progress
     * uses the same value.
     */
    private void handleUpdatePlayTime(int currentProcess) {
        int lHour = currentProcess / 3600;
        int lMinutes = (currentProcess % 3600) / 60;
        int lSeconds = (currentProcess % 3600) % 60;
        String strTime = String.format("%02d:%02d:%02d", lHour, lMinutes, lSeconds);
        LogUtil.errorLog(TAG, "strTime xxxxxx:" + strTime);
        mPlaybackPlayTimeTv.setText(strTime);
        mPlaybackTimeBar.setProgress(currentProcess);
    }

    private void handleFilePlaySuccessMsg() {
    	mPlayBtn.setVisibility(View.GONE);
        mPauseBtn.setVisibility(View.VISIBLE);
        mFecPlayBtn.setEnabled(true);
        startUpdatePlayTime();
    }

    /**
     * Code 400011 opens the password dialog instead of ending the session; any other code tears
     * down and shows a failure toast.
     */
    private void handleFilePlayFail(int errorCode) {
        if(errorCode == 400011){
            handleEncryptPasswordError();
        } else {
            if (!mIsFinished) {
                mIsFinished = true;
                mPauseFlag = false;
                handlePlayFileFinished();
            }
            showToast(R.string.images_playback_file_failed);
        }
   	}

    /**
     * Resets the display and cancels any previous timer, then polls from the Timer thread every
     * 500 ms. A negative reading, or one past the total, is replaced by the player's progress
     * reading; the frame fallback gives a percentage, e.g. frame 750 of 3000 gives 25. The value
     * is clamped to mFileTotleTime and posted.
     */
    private void startUpdatePlayTime() {
        mPlaybackPlayTimeTv.setText("00:00:00");
        mPlaybackTimeBar.setProgress(0);

        stopUpdatePlayTime();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startUpdatePlayTime");
                if(mPlayback != null) {
                    PlaybackControl control = mPlayback;
                    int playTime;
                    switch (control.playType) {
                        case 1:
                            playTime = control.getCurrentPosition();
                            break;
                        case 2:
                            playTime = control.ezFecPlayer != null ? control.ezFecPlayer.getPlayTime() : -1;
                            break;
                        case 3:
                            playTime = control.ezMediaPlayer != null ? control.ezMediaPlayer.getPlayTime() : -1;
                            break;
                        default:
                            playTime = (control.playSdk != null && -1 != control.playerPort)
                                    ? control.playSdk.getPlayedTime(control.playerPort) : -1;
                            break;
                    }
                    LogUtil.errorLog(TAG, "playTime xxxxx :" + playTime);
                    if(playTime < 0 || (mFileTotleTime > 0 && playTime > mFileTotleTime)) {
                        // get progress
                        switch (control.playType) {
                            case 1:
                                playTime = control.getCurrentPosition();
                                break;
                            case 2:
                                playTime = control.ezFecPlayer != null ? control.ezFecPlayer.getPlayProcess() : -1;
                                break;
                            case 3:
                                playTime = control.ezMediaPlayer != null ? control.ezMediaPlayer.getPlayProcess() : -1;
                                break;
                            default:
                                if (control.playSdk != null && -1 != control.playerPort && control.getFileTime() > 0) {
                                    int totalFrames = control.playSdk.getFileTotalFrames(control.playerPort);
                                    playTime = control.playSdk.getCurrentFrameNum(control.playerPort) * 100 / totalFrames;
                                } else {
                                    playTime = -1;
                                }
                                break;
                        }
                        LogUtil.errorLog(TAG, "getPlayProcess xxxxx :" + playTime);
                    }

                    if(playTime > mFileTotleTime) {
                        playTime = (int) mFileTotleTime;
                    }
                    sendMessage(MSG_UPDATE_PLAY_TIME, playTime);
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Calling this with nothing scheduled does nothing, so starts and teardowns call it
     * unconditionally.
     */
    private void stopUpdatePlayTime() {
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void handleFileTotltTimeMsg(Object object) {
        // The caller passes the long mFileTotleTime to the Object overload of sendMessage, so obj
        // arrives boxed as a Long.
        long fileTotleTime = (Long)object;
        long lHour = fileTotleTime / 3600;
        long lMinutes = (fileTotleTime%3600)/60;
        long lSeconds = (fileTotleTime%3600)%60;
        String strTime = String.format("%02d:%02d:%02d", lHour,lMinutes,lSeconds);
        mPlaybackTotleTimeTv.setText(strTime);
        // Matching the maximum to the total time keeps seek-bar progress in time units for
        // onStopTrackingTouch.
        mPlaybackTimeBar.setMax((int)fileTotleTime);
    }

    /**
     * The overloads differ only in where the payload goes: none, Bundle data, arg1, or obj.
     */
    private void sendMessage(int what) {
        if(mMessageHandler == null) {
            return;
        }

        Message msgObj = mMessageHandler.obtainMessage();
        msgObj.what = what;
        mMessageHandler.sendMessage(msgObj);
    }
    private void sendMessage(int what, Bundle bundle) {
        if(mMessageHandler == null) {
            return;
        }
        Message msgObj = mMessageHandler.obtainMessage();
        msgObj.what = what;
        msgObj.setData(bundle);
        mMessageHandler.sendMessage(msgObj);
    }

    private void sendMessage(int what, int arg1) {
        if(mMessageHandler == null) {
            return;
        }
        Message msgObj = mMessageHandler.obtainMessage();
        msgObj.what = what;
        msgObj.arg1 = arg1;
        mMessageHandler.sendMessage(msgObj);
    }
    private void sendMessage(int what, Object obj) {
        if(mMessageHandler == null) {
            return;
        }
        Message msgObj = mMessageHandler.obtainMessage();
        msgObj.what = what;
        msgObj.obj = obj;
        mMessageHandler.sendMessage(msgObj);
    }

    /**
     * The holder is stored only when a control exists; startPlayback creates the control before
     * making the surface visible, so the surface created then is recorded.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if((holder != null) && (mPlayback != null)) {
            mSurfaceHolder = holder;
            mPlayback.setSurface(mSurfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(mPlayback != null && mPlayback.fecMediaPlayer != null) {            
            mPlayback.fecMediaPlayer.setDisplaySize(width, height);
        }
    }

    /**
     * Clears the stored holder, resets the time display and detaches the surface from the control.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.errorLog(TAG, "surfaceDestroyed");
        mSurfaceHolder = null;
        // 重置播放时间显示
        sendMessage(MSG_UPDATE_PLAY_TIME, 0);
        if(mPlayback != null) {
            mPlayback.setSurface(null);
        }
    }

    /**
     * 设置下载和播放操作是否可用
     */
    public void setCtrlEnable(int position) {

        Image image = mGalleryAdapter.getItem(position);
        int type = (image != null) ? image.type : 0;
        if (type == 0) {
            mDownloadBtn.setEnabled(false);
            mPlayBtn.setEnabled(false);
            
        } else {
            mDownloadBtn.setEnabled(true);
            mPlayBtn.setEnabled(true);
        }
    }

    /**
     * 设置播放相关操作界面的隐藏和显示
     */
    private void setCtrlVisiable(int pos) {
        Image image = mGalleryAdapter.getItem(pos);
        int type = (image != null) ? image.type : 0;
        if (type == 0) {
        	mShareMicroBtn.setVisibility(View.GONE);
            mPlaybackSurfaceView.setVisibility(View.GONE);
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
            mFecPlayBtn.setVisibility(View.GONE);
        }else {
        	mShareMicroBtn.setVisibility(View.GONE);

            mFecPlayMode = 0;
            mFecCorrectType = -1;
            mFecPlaceType = 3;
            if (image.filePath.contains(GenerateFilePath.FISHEYE_PATH_TAG)) {
                mFecPlayMode = FEC_PLAY_MODE_FISHEYE;
                mFecCorrectType = -1;
                mFecPlaceType = 3;
            }
            else if(image.filePath.contains(GenerateFilePath.HORIZONTAL_PATH_TAG)){
                mFecPlayMode = FEC_PLAY_MODE_HORIZ;
                mFecCorrectType = 8;
                mFecPlaceType = 1;
            }
            
            mFecPlayBtn.setVisibility((mFecPlayMode == FEC_PLAY_MODE_FISHEYE || mFecPlayMode == FEC_PLAY_MODE_HORIZ)? View.VISIBLE : View.GONE);
            
            resetPlayTime();
        }
    }

    private void resetPlayTime(){
        if (mPlaybackPlayTimeTv != null) {
            mPlaybackPlayTimeTv.setText("00:00:00");
        }

        if (mPlaybackTotleTimeTv != null) {
            mPlaybackTotleTimeTv.setText("00:00:00");
        }
    }



    /**
     * currentConfig is mImageMode; the time bar is touched only in video mode.
     */
    private void hideView(int currentConfig) {
        mTitleBar.setVisibility(View.GONE);
        mPublicCtrlBar.setVisibility(View.GONE);
        if(currentConfig == 1) {
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
        }

    }

    /**
     * In picture mode the picture layout is made visible again.
     */
    private void showView(int currentConfig) {
        mTitleBar.setVisibility(View.VISIBLE);
        mPublicCtrlBar.setVisibility(View.VISIBLE);
        if(currentConfig == 1) {
            // 3: 暂停, 4: 播放中
            if(mPlayback != null &&
                    (mPlayback.playStatus == 3  ||
                            mPlayback.playStatus == 4)){
                mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE); 
            }else{
                mPlaybackTimeCtrlBar.setVisibility(View.GONE);
            }
        }else {
            mPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and controls are refreshed whatever the result code.
        if(requestCode == REQUEST_CODE_EDIT) {
            mGalleryAdapter.notifyDataSetChanged();
            setCtrlVisiable(mSelectIndex);
        }
    }

    /**
     * Pauses a running video when the screen turns off, using the same check as onStop.
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏时暂停播放
                Image image = mGalleryAdapter.getItem(mSelectIndex);
                if (image != null && image.type == 1 && !mPauseFlag) {
                    onPauseBtnClick();
                }
            }
        }
    }
    
    /**
     * The ArrayList of deleted paths goes into the intent as Serializable, always with
     * RESULT_CANCELED.
     */
    private void onClose() {
    	Intent intent = new Intent();
    	intent.putExtra("deletData", (Serializable) deleteFiles);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * FEC功能菜单
     */
    private PopupWindow mFecPlayPopupWindow = null;
    /**
     * These popup views are non-null only while the popup is open; closeFecPlayPopupWindow clears
     * them, and setFecPlaceSelected and onFecPlayBtnClick check them.
     */
    private ImageView mCeilingBtnIv = null;
    private ImageView mWellBtnIv = null;
    private LinearLayout mPanorama180Btn = null;
    private LinearLayout mPanorama360Btn = null;
    /**
     * Assigned in initControlBar; the popup is anchored on it.
     */
    private ImageButton mFecPlayBtn;

    /**
     * Builds a fresh popup each time, highlights the current correct type, with -1 and 8 falling
     * to fisheye, and hides 180 panorama for wall mounting. Horizontal mode also drops the place
     * row, 180 and four-PTZ and adjusts margins.
     */
    private void openFecPlayPopupWindow(View parent) {
        closeFecPlayPopupWindow();
        ViewGroup ll = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fec_play_popup_items, null, true);
        mPanorama180Btn = (LinearLayout) ll.findViewById(R.id.panorama_180_btn);
        mPanorama180Btn.setOnClickListener(this);
        mPanorama360Btn = (LinearLayout) ll.findViewById(R.id.panorama_360_btn);
        mPanorama360Btn.setOnClickListener(this);
        
        LinearLayout mFisheyeBtn = (LinearLayout) ll.findViewById(R.id.fisheye_btn);
        mFisheyeBtn.setOnClickListener(this);
        LinearLayout mFourScreenBtn = (LinearLayout) ll.findViewById(R.id.ptz_4_btn);
        mFourScreenBtn.setOnClickListener(this);

        LinearLayout mCeilBtn = (LinearLayout) ll.findViewById(R.id.ceiling_btn);
        mCeilBtn.setOnClickListener(this);
        mCeilingBtnIv = (ImageView) ll.findViewById(R.id.ceiling_btn_iv);
        LinearLayout mWellBtn = (LinearLayout) ll.findViewById(R.id.well_btn);
        mWellBtn.setOnClickListener(this);
        mWellBtnIv = (ImageView) ll.findViewById(R.id.well_btn_iv);

        switch (mFecCorrectType) {
        case 0:
            mFourScreenBtn.setSelected(true);
            break;
        case 1:
        	mPanorama180Btn.setSelected(true);
            break;
        case 2:
        case 3:
            
            mPanorama360Btn.setSelected(true);

			break;
        default:
        	mFisheyeBtn.setSelected(true);
            break;
        }
        mPanorama180Btn.setVisibility(mFecPlaceType == 1 ? View.GONE : View.VISIBLE);
        setFecPlaceSelected();

        if (mFecPlayMode == FEC_PLAY_MODE_HORIZ) {
            ((LinearLayout) ll.findViewById(R.id.fec_play_popup_layout)).setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
            ((LinearLayout) ll.findViewById(R.id.fec_place_layout)).setVisibility(View.GONE);


            mPanorama180Btn.setVisibility(View.GONE);
            mFourScreenBtn.setVisibility(View.GONE);
            // 适当调整UI
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) mFisheyeBtn.getLayoutParams();
            p1.setMargins(0, 0, Utils.dip2px(this, 54), 0);
            mFisheyeBtn.setLayoutParams(p1);

            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) mPanorama360Btn.getLayoutParams();
            p2.setMargins(0, 0, 0, 0);
            mPanorama360Btn.setLayoutParams(p2);

        }

        mFecPlayPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mFecPlayPopupWindow.setOutsideTouchable(true);
		mFecPlayPopupWindow.setFocusable(true);
		// Measuring with unspecified specs gives the popup's natural size for placement before it
		// is shown.
		ll.measure(0, 0);
        int popupHeight = ll.getMeasuredHeight();
        int popupWidth = ll.getMeasuredWidth();
        int screenWidth = LocalInfo.getInstance().screenWidth;
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Placed above the button and kept inside the right edge: anchor x 900, screen 1080, popup
        // 300 gives min(900, 780) = 780, and y is the anchor top minus the popup height minus 10
        // dp.
        mFecPlayPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, Math.min(location[0], screenWidth - popupWidth),
                location[1] - popupHeight - Utils.dip2px(this, 10));
		mFecPlayPopupWindow.update();
		mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Any dismissal, including an outside touch, clears the popup references.
				closeFecPlayPopupWindow();
			}
		});
    }


    /**
     * Dismiss errors are ignored so the references are always cleared.
     */
    private void closeFecPlayPopupWindow(){
		if (mFecPlayPopupWindow != null) {
			try {
				mFecPlayPopupWindow.dismiss();
			} catch (Exception e) {
			}
			mFecPlayPopupWindow = null;

            mCeilingBtnIv = null;
            mWellBtnIv = null;
            mPanorama180Btn = null;
            mPanorama360Btn = null;
		}
	}
}
