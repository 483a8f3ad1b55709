/*
 * Hosts one video playback surface with its cover image, loading, failure and zoom-label overlays,
 * and turns playback events into what the user sees. A PlaybackController created here does the
 * streaming. It calls back into the package-private display and do methods, and this view calls it
 * to stop, restart, resume, set passwords and set zoom regions. The PlaybackSource chosen in
 * setDeviceCameraInfo sizes the window and draws the zoom label, so setDeviceCameraInfo should run
 * before updateWindowSize or any playback. The hosting screen must forward onStop, onResume and
 * onDestroy; onDestroy also unregisters the ringer-mode receiver registered at construction.
 */
package com.oblatix.playback.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.AudioManager;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.playback.core.factory.CloudDownSource;
import com.oblatix.playback.core.factory.CloudPlaybackSource;
import com.oblatix.playback.core.factory.CloudShareInfoSource;
import com.oblatix.playback.core.factory.CloudShareSource;
import com.oblatix.playback.core.factory.CloudSpaceSource;
import com.oblatix.playback.core.factory.HistoryPlaybackSource;
import com.oblatix.playback.core.factory.LocalAlbumSource;
import com.oblatix.playback.core.factory.MessagePlaybackSource;
import com.oblatix.playback.core.factory.PlaybackSource;
import com.oblatix.playback.core.factory.PlaybackSourceEnum;
import com.oblatix.util.ActivityUtils;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;
import com.videogo.widget.loading.RealPlayLoadingTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlaybackView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "com.oblatix.playback.core.PlaybackView";
    /**
     * Views bound by ButterKnife from the playback_view layout in the constructor; the texture
     * view is also the target for zoom and FEC touch gestures.
     */
    @BindView(R.id.play_view)
    public TextureView mPlayView;
    @BindView(R.id.cover)
    public ImageView mCoverImageView;
    @BindView(R.id.play_icon)
    ImageButton mPlayIcon;
    @BindView(R.id.failure_text)
    TextView mFailureTextView;
    @BindView(R.id.debug_info)
    TextView mDebugInfoView;
    @BindView(R.id.loading_text)
    RealPlayLoadingTextView mLoadingTextView;
    @BindView(R.id.scale_text)
    TextView mScaleTextView;
    /**
     * Set by setDeviceCameraInfo; the failure, password and touch paths dereference it, so they
     * assume that call came first.
     */
    PlaybackDeviceCameraInfo mDeviceCameraInfo;
    private static DecimalFormat sScaleFormat = new DecimalFormat("##0.0");

    /**
     * 放大倍数
     */
    private float mPlayScale = 1;
    /**
     * Scale applied when playback first succeeds, as returned by the playback source in
     * updateWindowSize; a value above 1 makes displayPlaySuccess open already zoomed. The current
     * scale, mPlayScale, starts at 1 and changes only through setPlayScale.
     */
    private float mInitPlayScale = 1;
    private PlaybackController mPlaybackController;

    /**
     * Listeners told in registration order when playback stops.
     */
    List<PlaybackCallback> mPlaybackCallbacks;
    /**
     * Handler for delayed UI work such as the simulated loading progress and the deferred FEC
     * start; the controller also receives it in initViews.
     */
    private PlaybackHandler mPlaybackHandler;

    private Activity mActivity;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Counts automatic restarts for error 380418; at most one such restart happens until a
     * successful play resets it to zero.
     */
    private int mRetryCount = 0;
    /**
     * Set by onStop to remember whether playback was active, so onResume resumes only in that
     * case.
     */
    private boolean iStopPlay = false;
    /**
     * Last raw byte counter read from the controller; the growth from one reading to the next is
     * added to mTotalStreamFlow, the mobile-data total since the last limit dialog was dismissed.
     */
    private long mLastStreamFlow;
    private long mTotalStreamFlow;
    private EZDialog mLimitFlowDialog;
    /**
     * Time the flow-limit dialog opened, in milliseconds; updateStreamFlow uses it for a
     * ten-second countdown.
     */
    private long mLimitFlowDialogShowTime;
    /**
     * Image ratio, 9/16 until setDeviceCameraInfo replaces it from the device info;
     * updateWindowSize passes it to the playback source.
     */
    private float mRealRatio = 9f / 16f;
    private Dialog mPasswordDialog;
    private CustomTouchListener mPlayTouchListener;
    /**
     * External click listener kept by the overridden setOnClickListener instead of being attached
     * to the frame; single taps on the video and cover clicks after a stop are routed to it.
     */
    private View.OnClickListener mOnClickListener;
    private PlaybackSource playbackSource = null;
    /**
     * Last minimum height given to updateWindowSize; stored only when a playback source exists.
     */
    private int minHeight = 0;

    public float getRealRatio() {
        return mRealRatio;
    }

    public PlaybackView(@NonNull Context context) {
        this(context, null);
    }

    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The context is cast to Activity, so the view must be created with an Activity; any other
     * context fails the cast. Binding must come before initViews and initPlayTouchListener, which
     * read the bound views, and initData must come before initViews, which hands the new
     * controller the play surface and handler.
     */
    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.playback_view, this);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        initPlayTouchListener();
    }

    /**
     * Creates the controller and handler before anything can use them and registers a receiver for
     * ringer-mode changes; that registration lasts until onDestroy unregisters it.
     */
    private void initData() {
        mPlaybackController = new PlaybackController(this);
        mPlaybackHandler = new PlaybackHandler(PlaybackView.this);
        mPlaybackCallbacks = new ArrayList<>();

        mBroadcastReceiver = new PlaybackBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The controller gets the texture view and handler here, and the loading text gets the
     * localized loading tip plus one space as its prefix.
     */
    private void initViews() {
        mDebugInfoView.setVisibility(View.GONE);
        mPlaybackController.initPlayback(mPlayView, mPlaybackHandler);
        String prefix = getContext().getString(R.string.real_play_loading_tip) + " ";
        if (prefix != null) {
            mLoadingTextView.prefix = prefix;
        }
    }


    /**
     * Stores the device info, takes its image ratio, picks the playback source for the type and
     * sets the controller's FEC modes. Place mode is 1 when either panoramic direction is
     * supported, else 3; correct mode is 8 for horizontal, else 9 for vertical, else 2. For
     * example a device with only vertical support gets place mode 1 and correct mode 9.
     */
    public void setDeviceCameraInfo(PlaybackDeviceCameraInfo playbackDeviceCameraInfo, PlaybackSourceEnum playbackType) {
        mDeviceCameraInfo = playbackDeviceCameraInfo;
        mRealRatio = mDeviceCameraInfo.deviceInfo.getDeviceInfoRealRatio();
        initPlaybackSource(playbackType);

        mPlaybackController.mFecPlaceMode = (mDeviceCameraInfo.isSupportHorizontalPanoramic() || mDeviceCameraInfo.isSupportVerticalPanoramic()) ?
                1 : 3;
        mPlaybackController.mFecCorrectMode = mDeviceCameraInfo.isSupportHorizontalPanoramic() ?
                8 : mDeviceCameraInfo.isSupportVerticalPanoramic() ?
                9 : 2;
    }

    /**
     * Maps each listed source type to its PlaybackSource; any other enum value falls back to
     * LocalAlbumSource, and a null type throws NullPointerException at the switch.
     */
    private void initPlaybackSource(PlaybackSourceEnum playbackType) {
        switch (playbackType) {
            case CLOUD_PLAYBACK:
                playbackSource = new CloudPlaybackSource();
                break;
            case HISTORY_PLAYBACK:
                playbackSource = new HistoryPlaybackSource();
                break;
            case MESSAGE_PLAYBACK:
                playbackSource = new MessagePlaybackSource();
                break;
            case CLOUD_SHARE_PLAYBACK:
                playbackSource = new CloudShareSource();
                break;
            case CLOUD_DOWN_PLAYBACK:
                playbackSource = new CloudDownSource();
                break;
            case CLOUD_SPACE_PLAYBACK:
                playbackSource = new CloudSpaceSource();
                break;
            case CLOUD_SHARE_INFO_PLAYBACK:
                playbackSource = new CloudShareInfoSource();
                break;
            default:
                playbackSource = new LocalAlbumSource();
                break;
        }
    }

    public void setPlayCover(Bitmap bitmap) {
        mCoverImageView.setImageBitmap(bitmap);
    }

    public ImageView getPlayCoverView() {
        return mCoverImageView;
    }

    /**
     * Shows the loading overlay with the given percentage and stores that number in the view's
     * tag; the delayed check below compares against the tag to tell whether a newer update
     * arrived.
     */
    public void updateLoadingProgress(final int progress) {
        mLoadingTextView.setVisibility(View.VISIBLE);
        mFailureTextView.setVisibility(View.GONE);
        mPlayIcon.setVisibility(View.GONE);
        mLoadingTextView.showProgress(progress);
        mLoadingTextView.setTag(progress);

        mPlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 300毫秒后未收到新的进度信息
                if (((int) mLoadingTextView.getTag()) == progress) {
                    // Example: progress 40 still tagged after 300 ms becomes 40 plus a random 0 to
                    // 24, for instance 57, which is then both shown and tagged.
                    Random random = new Random();
                    int newProgress = progress + random.nextInt(25);
                    mLoadingTextView.setTag(newProgress);
                    mLoadingTextView.showProgress(newProgress);
                }
            }
        }, 300);
    }

    void displayStartPlay() {
        mDebugInfoView.setText("");
    }


    /**
     * Called when the stream starts: clears the retry counter, hides every overlay, applies the
     * initial zoom, enables touch on the video and removes the cover's click handler.
     */
    void displayPlaySuccess() {
        mRetryCount = 0;
        HikStat.reportEvent(6002, 1, System.currentTimeMillis(), 0);
        mCoverImageView.setVisibility(GONE);
        mLoadingTextView.setVisibility(GONE);
        mFailureTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        LogUtil.debugLog(TAG + " displaySuccess", mPlayView.getWidth() + "  " + mPlayView.getHeight());
        if (mInitPlayScale > 1) {
            RectF normal = new RectF();
            normal.set(0, 0, mPlayView.getMeasuredWidth(), mPlayView.getMeasuredHeight());
            RectF scale = new RectF();


            scale.set(0, 0, 0, 0);

            // Builds the zoom target: its width equals the view width, its height is that width
            // times the initial scale, and it is centered vertically. Example: a 1080 by 608 view
            // with scale 2 gives height 2160 and top 0 - (2160 - 608) / 2 = -776, so the target is
            // 0, -776, 1080, 1384; the left offset is always 0 because the width matches the view.
            float a = normal.width();
            float b = a * mInitPlayScale;
            float aa = scale.left - (a - mPlayView.getMeasuredWidth()) / 2.0f;
            float bb = scale.top - (b - mPlayView.getMeasuredHeight()) / 2.0f;
            scale.set(aa, bb, aa + a, bb + b);
            LogUtil.debugLog(TAG + "  success", normal.left + "-" + normal.top + "-" + normal.right + "-" + normal.bottom + "       " + scale.left + "-" + scale.top + "-" + scale.right + "-" + scale.bottom);
            setPlayScale(mInitPlayScale, normal, scale);

            mScaleTextView.setVisibility(GONE);
        } else {
            // With scale 1 and null rectangles, setPlayScale skips the controller when the scale
            // is already 1 and otherwise resets the region.
            setPlayScale(1f, null, null);
        }
        // Touch bounds now use the measured size of the video instead of the screen width and
        // layout height used at construction.
        mPlayTouchListener.setSacaleRect(4, 0, 0, mPlayView.getMeasuredWidth(), mPlayView.getMeasuredHeight());
        mPlayView.setOnTouchListener(mPlayTouchListener);
        mCoverImageView.setOnClickListener(null);

        mPlayView.setVisibility(GONE);
        mPlayView.setVisibility(VISIBLE);
        // The FEC start is posted 100 ms later, so it runs after this method returns and after
        // work already queued on the handler.
        mPlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlaybackController.startFecPlay();
            }
        }, 100);
        setDebugInfo("取流类型：" + RemotePlayBackConstant.getRemotePlayBackTypeName(mPlaybackController.getPlaybackType()));
    }


    void displayPausePlay() {

    }


    void displayResumePlay() {

    }


    /**
     * Stops the stream first, then picks an outcome by code: session codes and hardware codes hide
     * the failure text and hand off to ActivityUtils, 380418 triggers one silent restart, and any
     * other code shows a message. A second 380418 before any success falls to the message branch
     * because mRetryCount is then 1.
     */
    void displayPlayFailed(int errorCode) {
        mFailureTextView.setVisibility(View.VISIBLE);


        mPlaybackController.stopPlayback(true);

        if (errorCode == 99997 || errorCode == 380146) {
            mFailureTextView.setVisibility(View.GONE);
            ActivityUtils.handleSessionException(mActivity);
        } else if (errorCode == 106002 || errorCode == 380128) {
            mFailureTextView.setVisibility(View.GONE);
            ActivityUtils.handleHardwareError(getContext(), null);
        } else if (errorCode == 380418 && mRetryCount == 0) {
            mFailureTextView.setVisibility(GONE);
            if (mRetryCount == 0) {
                mRetryCount++;
                mPlaybackController.restartPlayback();
            }
        } else {

            String s;
            // Specific codes pick their message first, with a generic tip carrying the code as
            // fallback; a nonzero id from Utils.getErrorStringId then overrides whichever was
            // chosen.
            if (errorCode == 330416 || errorCode == 330426 || errorCode == 330005 || errorCode == 380045) {
                s = getContext().getString(R.string.remoteplayback_over_link);
            } else if (errorCode == 330007) {
                s = getContext().getString(R.string.remoteplayback_connect_device_error);
            } else if (errorCode == 380209) {
                s = getContext().getString(R.string.remoteplayback_connect_server_error);
            } else if (errorCode == 102004) {
                s = getContext().getString(R.string.realplay_fail_connect_device);
            } else if (errorCode == 102003 || errorCode == 380121) {
                s = getContext().getString(R.string.realplay_fail_device_not_exist);
            } else if (errorCode == 400003) {
                s = getContext().getString(R.string.camera_not_online);
            } else {
                s = Utils.getErrorTip(getContext(), R.string.remoteplayback_fail, errorCode);
            }
            int errorStringId = Utils.getErrorStringId(errorCode);
            if (errorStringId != 0) {
                s = getContext().getString(errorStringId);
            }


            // For the two not-found codes on a camera that is not shared, a help hint is appended
            // on a new line and colored. The span starts at the newline, so a 10-character message
            // with a 6-character hint colors indices 10 up to 17.
            if (errorCode == 102003 || errorCode == 380121) {
                if (!mDeviceCameraInfo.isSharedCamera()) {
                    String hint = getContext().getString(R.string.goto_help_error_page);
                    CharSequence text = s + "\n" + hint;
                    SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text.toString());
                    stylesBuilder.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.c1)),
                            s.length(), s.length() + 1 + hint.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    setFailureText(stylesBuilder, true);
                } else {
                    setFailureText(s, true);
                }
            } else {
                setFailureText(s, true);
            }
            mFailureTextView.setVisibility(VISIBLE);
        }
        mLoadingTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
    }

    /**
     * For callers with their own text: a null or empty text leaves the failure view's visibility
     * as it was, but the loading text and play icon are still hidden and the stream stopped.
     */
    public void displayPlayFailed(CharSequence error, boolean showHelp) {
        if (!TextUtils.isEmpty(error)) {
            setFailureText(error, showHelp);
            mFailureTextView.setVisibility(VISIBLE);
        }

        mLoadingTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        mPlaybackController.stopPlayback(true);
    }

    public boolean getFailureTextVisible() {
        return mFailureTextView.getVisibility() == VISIBLE;
    }

    void doSeekPlaybackSuccess() {

    }


    /**
     * A failed seek restarts playback from scratch rather than keeping the current stream.
     */
    void doSeekPlaybackFailed() {
        mPlaybackController.restartPlayback();
    }


    void doPlaybackSpeedSuccess() {

    }


    /**
     * Same recovery as a failed seek; the error code is not inspected.
     */
    void doPlaybackSpeedFailed(int errorCode) {
        mPlaybackController.restartPlayback();
    }

    /**
     * 根据最小高度重新计算播放窗口大小
     */
    public void updateWindowSize(int minHeight) {
        // Has no effect before setDeviceCameraInfo creates a source; the returned scale is applied
        // only at the next successful play.
        if (null != playbackSource) {
            this.minHeight = minHeight;
            mInitPlayScale = playbackSource.updateWindowSize(this, mRealRatio, minHeight);
        }
    }

    public void updatePlaybackView() {

    }

    /**
     * Overridden so the frame itself never receives the listener; it is invoked only by single
     * taps on the video and by cover clicks after a stop.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * With showHelp the refresh icon is drawn below the text and taps go to onClick, which can
     * restart playback; without it both the icon and the click handler are removed.
     */
    private void setFailureText(CharSequence text, boolean showHelp) {
        mFailureTextView.setText(text);
        int drawable = showHelp ? R.drawable.refresh_ico_normal : 0;
        mFailureTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable);
        mFailureTextView.setOnClickListener(showHelp ? this : null);
    }


    /**
     * Restores the stopped state: video touch is disabled, the cover becomes visible and clickable
     * through the external listener, and each registered callback gets onPlayStop in registration
     * order.
     */
    void displayPlaybackStop() {
        mPlayView.setOnTouchListener(null);
        mCoverImageView.setOnClickListener(mOnClickListener);

        mLoadingTextView.setVisibility(GONE);
        mCoverImageView.setVisibility(VISIBLE);

        for (int i = 0; i < mPlaybackCallbacks.size(); i++) {
            mPlaybackCallbacks.get(i).onPlayStop();
        }
    }


    /**
     * Stops the stream, leaves only the play icon visible behind the dialog, and asks for a new
     * password.
     */
    void displayPasswordError() {
        mPlaybackController.stopPlayback(true);

        mPlayIcon.setVisibility(VISIBLE);
        mLoadingTextView.setVisibility(GONE);
        mCoverImageView.setVisibility(GONE);
        mFailureTextView.setVisibility(GONE);

        showPasswordDialog();
    }

    /**
     * Any open password dialog is closed first so only one exists. The message depends on whether
     * the device is in decrypt mode; outside it, the SMS option appears only when remote auth
     * support equals 1 and the camera is not shared.
     */
    private void showPasswordDialog() {
        closePasswordDialog();
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = layout.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = layout.findViewById(R.id.message1);
        TextView message2 = layout.findViewById(R.id.message2);
        message2.setVisibility(GONE);
        if (mDeviceCameraInfo.deviceInfo.isDecryptPassword()) {
            message1.setText(R.string.decrypt_cloud_picture_via_sms_verification_code_fail);
        } else {
            message1.setText(R.string.message_encrypt_inputpsw_tip_title);
            if (mDeviceCameraInfo.deviceInfo.getSupportRemoteAuthRandcode() == 1 &&
                    !mDeviceCameraInfo.isSharedCamera()) {
                TextView decrypt = layout.findViewById(R.id.decrypt);
                decrypt.setText(R.string.decrypt_via_sms_verification_code);
                decrypt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDeviceOpsmsCode();
                    }
                });
                decrypt.setVisibility(View.VISIBLE);
            }
        }
        EZDialog.Builder mEzDialogBuilder = new EZDialog.Builder(getContext());
        mEzDialogBuilder.setTitle(R.string.realplay_encrypt_password_error_title).setCustomView(layout)
                .addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm closes the dialog, hands the typed text to the
                                // controller and then restarts, so the restart already has the new
                                // password.
                                closePasswordDialog();
                                mPlaybackController.setPassword(newPassword.editText.getText().toString());
                                mPlaybackController.restartPlayback();
                            }
                        })
                .addButton(R.string.cancel, null);
        // Nothing is shown for a finishing activity, leaving mPasswordDialog null; the keyboard
        // request below still runs.
        if (!mActivity.isFinishing()) {
            mPasswordDialog = mEzDialogBuilder.showDialog();
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(newPassword, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 获取短信验证码
     */
    private void getDeviceOpsmsCode() {

        // Requests an SMS code asynchronously. On success the dialog closes, the decrypt flag is
        // cleared, and the verification screen opens with the device id and response, but only
        // from an Activity context; on failure three codes get specific toasts and any other code
        // a generic one that includes it.
        new GetDeviceOpSmsCodeTask(getContext(), new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                closePasswordDialog();
                mDeviceCameraInfo.deviceInfo.setDecryptPassword(false);
                if (getContext() instanceof Activity) {
                    Intent deviceVerifyCode = new Intent(getContext(), DeviceVerifyCodeActivity.class)
                            .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceCameraInfo.deviceInfo.getDeviceID())
                            .putExtra("smsinfo", smsRespInfo);
                    getContext().startActivity(deviceVerifyCode);
                }
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String msg) {
                switch (errorCode) {
                    case 101010:
                        Utils.showToast(getContext(), R.string.obtain_verify_code_fail);
                        break;
                    case 101013:
                        Utils.showToast(getContext(), R.string.login_user_name_error);
                        break;
                    case 101014:
                        Utils.showToast(getContext(), R.string.password_error);
                        break;
                    default:
                        Utils.showErrorToast(getContext(), R.string.register_get_verify_code_fail, errorCode);
                }
            }
        }).execute();
    }

    /**
     * Hides the soft keyboard for the window, dismisses the dialog only when it is showing and the
     * activity is alive, and always drops the reference so the next show starts fresh.
     */
    private void closePasswordDialog() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (mPasswordDialog != null && mPasswordDialog.isShowing() && !mActivity.isFinishing()) {
            mPasswordDialog.dismiss();
        }
        mPasswordDialog = null;
    }

    public PlaybackController getController() {
        return mPlaybackController;
    }

    /**
     * Callbacks live in a plain list: registering the same one twice makes it fire twice, and
     * unregister removes one occurrence.
     */
    public void registerPlaybackCallback(PlaybackCallback playbackCallback) {
        mPlaybackCallbacks.add(playbackCallback);
    }

    public void unregisterPlaybackCallback(PlaybackCallback playbackCallback) {
        mPlaybackCallbacks.remove(playbackCallback);
    }


    /**
     * Gesture handling for the video. Zoom is allowed only while PLAYING and drag only away from
     * scale 1. Digital zoom goes through onZoomChange, while pinch scale, move and down events go
     * to the controller's FEC methods when the device and correct mode allow it.
     */
    private void initPlayTouchListener() {
        mPlayTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAYING;
            }

            @Override
            public boolean canDrag(int direction) {
                return mPlayScale != 1;
            }

            @Override
            public void onSingleClick() {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(PlaybackView.this);
                }
            }

            @Override
            public void onZoom(float scale) {
                // Pinch scale is forwarded only in correct mode 8 or 9 on a device with panoramic
                // support; other modes ignore it here.
                if (mPlaybackController.mFecCorrectMode == 8 ||
                        mPlaybackController.mFecCorrectMode == 9) {
                    if (mDeviceCameraInfo.isSupportHorizontalPanoramic() ||
                            mDeviceCameraInfo.isSupportVerticalPanoramic()) {
                        mPlaybackController.setFecTouchScale(scale);
                    }
                }
            }

            @Override
            public void onDrag(int direction, float distanceX, float distanceY) {

            }

            @Override
            public void onEnd(int finalAction) {
                // Only finalAction 2 is reported as a statistics event.
                if (finalAction == 2) {
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_Kneading);
                }
            }

            @Override
            public void onDoubleClick(MotionEvent e) {

            }

            @Override
            public void onZoomChange(float pSacle, final RectF startRect, final RectF endRect) {
                // 非鱼眼播放或鱼眼矫正关闭时使用电子放大
                if (!mDeviceCameraInfo.isSupportFecPlay() && !mDeviceCameraInfo.isSupportVerticalPanoramic() || -1 == mPlaybackController.mFecCorrectMode) {
                    if (mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAYING) {
                        float scale = pSacle;
                        // Scales just above 1 are raised to 1.1, so 1.04 becomes 1.1, while
                        // exactly 1 passes through and resets the zoom.
                        if (pSacle > 1 && pSacle < 1.1f) {
                            scale = 1.1f;
                        }
                        LogUtil.debugLog(TAG + "  onZoomChange", startRect.left + "-" + startRect.top + "-" + startRect.right + "-" + startRect.bottom + "       " + endRect.left + "-" + endRect.top + "-" + endRect.right + "-" + endRect.bottom);
                        setPlayScale(scale, startRect, endRect);
                        updatePlaybackView();
                    }
                }
            }

            @Override
            public void onMove(View view, MotionEvent motionEvent) {
                // Move and down coordinates reach the FEC view only when the device supports FEC
                // or vertical panoramic and the correct mode is not -1.
                if (mDeviceCameraInfo.isSupportFecPlay() ||
                        mDeviceCameraInfo.isSupportVerticalPanoramic()) {
                    if (-1 != mPlaybackController.mFecCorrectMode) {
                        mPlaybackController.setFecTouchMove(motionEvent.getX(), motionEvent.getY());
                    }
                }

            }

            @Override
            public void onDown(View view, MotionEvent motionEvent) {
                if (mDeviceCameraInfo.isSupportFecPlay() ||
                        mDeviceCameraInfo.isSupportVerticalPanoramic()) {
                    if (-1 != mPlaybackController.mFecCorrectMode) {
                        mPlaybackController.setFecTouchDown(motionEvent.getX(), motionEvent.getY());
                    }
                }
            }


        };
        // Nothing is measured yet, so the initial bounds use the screen width and the play view's
        // layout height; displayPlaySuccess replaces them with measured sizes.
        mPlayTouchListener.setSacaleRect(4, 0, 0, getResources().getDisplayMetrics().widthPixels, mPlayView.getLayoutParams().height);
    }

    /**
     * Hides the loading text and sets the controller to PLAYING directly, which also enables zoom
     * in the touch listener.
     */
    void onPlayRatioChanged() {
        mLoadingTextView.setVisibility(View.GONE);
        mPlaybackController.mPlaybackStatus = PlaybackStatus.PLAYING;
    }

    private void setDebugInfo(CharSequence info) {
    }

    void updateStreamFlow() {

        // While the flow dialog is up it counts down: opened at t and now at t + 3200 ms gives
        // (10500 - 3200) / 1000 = 7 seconds, and at 10000 ms or more it dismisses and stops
        // playback. Otherwise, off Wi-Fi, it adds the counter's growth to the total and opens the
        // dialog once the total passes the user's limit.
        if (mLimitFlowDialog != null && mLimitFlowDialog.isShowing()) {
            if (System.currentTimeMillis() - mLimitFlowDialogShowTime >= 10000) {
                mLimitFlowDialog.dismiss();
                this.mPlaybackController.stopPlayback();
                mTotalStreamFlow = 0;
            } else {
                String time = getContext().getString(R.string.stop_in_seconds,
                        String.valueOf((mLimitFlowDialogShowTime + 10500 - System.currentTimeMillis()) / 1000));
                String message = getContext().getString(R.string.realplay_net_warn) + time;
                if (!TextUtils.isEmpty(message)) {
                    mLimitFlowDialog.messageView.setText(message);
                    mLimitFlowDialog.messageView.setVisibility(View.VISIBLE);
                } else {
                    mLimitFlowDialog.messageView.setText("");
                    mLimitFlowDialog.messageView.setVisibility(View.GONE);
                }
            }
        } else if (!ConnectionDetector.isWifiConnected(getContext())) {
            long diff = mPlaybackController.getStreamFlow() - mLastStreamFlow;
            mLastStreamFlow = mPlaybackController.getStreamFlow();
            // A counter that went down adds nothing rather than subtracting from the total.
            if (diff < 0) {
                diff = 0;
            }
            mTotalStreamFlow += diff;
            float cur;
            // Both branches give the total in units of 1024 * 1024 bytes: 5,242,880 bytes gives
            // 5.0 and 2 GiB gives 2 * 1024 = 2048.
            if (mTotalStreamFlow >= 1024 * 1024 * 1024) {
                cur = mTotalStreamFlow / (float) (1024 * 1024 * 1024) * 1024;
            } else {
                cur = mTotalStreamFlow / (float) (1024 * 1024);
            }
            if (LocalInfo.getInstance().flowLimitEnabled) {
                if (cur > LocalInfo.getInstance().flowLimitSize) {
                    mLimitFlowDialogShowTime = System.currentTimeMillis();
                    EZDialog.Builder builder = new EZDialog.Builder(getContext());
                    builder.setMessage(R.string.realplay_net_warn);
                    builder.addButton(Dialog.BUTTON_POSITIVE, R.string.realplay_stop,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPlaybackController.stopPlayback();
                                }
                            });
                    builder.addButton(R.string.realplay_continue,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // Any dismissal, by button, timeout or otherwise, resets the total and clears
                    // the reference, so counting restarts from zero and a later crossing can show
                    // a new dialog.
                    builder.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTotalStreamFlow = 0;
                            mLimitFlowDialog = null;
                        }
                    };
                    // For a finishing activity no dialog appears although the show time is set;
                    // the next call finds no dialog and keeps counting.
                    if (!mActivity.isFinishing()) {
                        mLimitFlowDialog = builder.showDialog();
                    }
                }
            }

        }
    }

    static final int MSG_UPDATE_STREAM_FLOW = 1;

    /**
     * Handles taps on the failure text and play icon; failure-text taps always record a statistics
     * event but restart only while the view has no tag.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.failure_text) {
            getContext();
            HikStat.onEvent(HikAction.ACTION_REAL_view_help);
            if (v.getTag() == null) {
                mPlaybackController.restartPlayback();
            }
        }
         else if (id == R.id.play_icon) {
            mPlaybackController.restartPlayback();
        } 
    }

    /**
     * 设置播放窗口放大倍数
     *
     * @param scale     倍数
     * @param lastRectf
     * @param nextRectf
     */
    private void setPlayScale(final float scale, final RectF lastRectf, final RectF nextRectf) {

        // At the same scale the region is still pushed when zoomed, so a changed rectangle reaches
        // the controller, but the label is left alone. A new scale updates the controller, records
        // it, and lets the playback source redraw the label.
        if (mPlayScale == scale) {
            if (scale > 1) {
                mPlaybackController.setPlayRegion(scale, lastRectf, nextRectf);
            }
            return;
        }

        mPlaybackController.setPlayRegion(scale, lastRectf, nextRectf);

        mPlayScale = scale;

        if (null != playbackSource) {
            playbackSource.updatePlayRegion(mScaleTextView, scale);
        }
    }

    /**
     * Resumes only if onStop saw an active status; iStopPlay is not cleared here, so another
     * onResume without an onStop in between resumes again.
     */
    public void onResume() {
        if (iStopPlay) {
            mPlaybackController.resumePlayback();
        }
    }

    public void onStop() {
        // The status is captured before stopPlayback runs; PLAYING, PLAY and ENCRY all count as
        // active.
        iStopPlay = PlaybackStatus.PLAYING == mPlaybackController.mPlaybackStatus || PlaybackStatus.PLAY == mPlaybackController.mPlaybackStatus || PlaybackStatus.ENCRY == mPlaybackController.mPlaybackStatus;
        mPlaybackController.stopPlayback(true);
    }

    /**
     * Stops the stream and unregisters the ringer receiver; Android throws
     * IllegalArgumentException if the same receiver is unregistered a second time.
     */
    public void onDestroy() {
        mPlaybackController.stopPlayback(true);
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    private View.OnClickListener mOnBtnClickListener;

    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    class PlaybackBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                // On a ringer-mode change the controller's current sound setting is passed back to
                // setSoundOpen unchanged.
                mPlaybackController.setSoundOpen(mPlaybackController.isSoundOpen());
            }
        }
    }

}
