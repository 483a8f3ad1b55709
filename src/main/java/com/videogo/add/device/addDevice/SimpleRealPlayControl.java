/*
 * Shows a live preview of one camera inside the hosting activity's layout, using that activity's
 * surface view, loading text and retry image. startRealPlay tears down any earlier player and runs
 * a series of network and device checks. It then builds a new RealPlayerManager and asks the
 * shared RealPlayerHelper to start it one second later. The player reports back through MyHandler:
 * progress messages raise the loading percentage, success resizes the surface to the video's
 * aspect ratio, and failure or the two stop codes end playback and show the retry image again. The
 * surface holder is kept in a field because the surface may appear before or after the player is
 * built.
 */
package com.videogo.add.device.addDevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.videogo.add.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.loading.LoadingTextView;

import java.util.Random;

public class SimpleRealPlayControl implements SurfaceHolder.Callback, View.OnClickListener {

    private Activity activity;
    /**
     * Carries both the player's messages and this class's own delayed runnables, so clearing it in
     * stopPlay cancels all pending work at once.
     */
    private HikHandler handler = null;
    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    // player for realplay
    public RealPlayerManager player;
    /**
     * Shared helper taken from the application; it starts and stops whichever player this control
     * currently holds in its public player field, which is null whenever nothing is playing.
     */
    private RealPlayerHelper playerHelper;
    private SurfaceView playSurface;
    private AlertDialog inputDialog = null;
    private SingleEditText editText = null;
    /**
     * Latest holder from surfaceChanged, or null after surfaceDestroyed; handed to each new player
     * in startRealPlay.
     */
    private SurfaceHolder surfaceHolder = null;
    // view显示
    private LoadingTextView loadingTextView;
    private ImageView retryImage;

    public SimpleRealPlayControl(Activity activity, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo){
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        handler = new MyHandler(this.activity);

        playerHelper = RealPlayerHelper.getInstance(this.activity.getApplication());

        playSurface = (SurfaceView)this.activity.findViewById(R.id.playSurface);
        loadingTextView = (LoadingTextView)this.activity.findViewById(R.id.loadingTv);
        retryImage = (ImageView)this.activity.findViewById(R.id.retryIv);

        // Registering the callback lets surface size changes and destruction reach the current
        // player.
        playSurface.getHolder().addCallback(this);

        retryImage.setOnClickListener(this);

        playSurface.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retryIv) {
            startRealPlay();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Kept so a player created later can be given the surface; a player built while this was
        // still null receives it here instead.
        surfaceHolder = holder;
        if (player != null) {
            player.setSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaching first means the player no longer holds a surface that is being destroyed.
            player.setSurfaceHolder(null);
        }
        surfaceHolder = null;
    }

    private void showRetryView() {
        loadingTextView.setVisibility(View.GONE);
        retryImage.setVisibility(View.VISIBLE);
    }

    public final void startRealPlay() {
        // Without both infos nothing can be played, and the retry view is left as it is.
        if(cameraInfo == null || deviceInfo == null)
        {
            return;
        }
        // 每次都对播放组件重新创建
        stopPlay();
        // 检测网络
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.device_server_error);
            showRetryView();
            return;
        }

        if (!deviceInfo.isOnline()) {
            // 不在线
            Utils.showToast(activity, R.string.realplay_fail_device_not_exist);
            showRetryView();
            return;
        }
        // Each of the remaining checks ends the attempt with only the retry image and no toast.
        if (cameraInfo.status == 4) {
            showRetryView();
            return;
        }
        if (deviceInfo.getPrivacyStatus() == 1) {
            showRetryView();
            return;
        }
        if (deviceInfo.getDeviceStatus() == 5) {
            showRetryView();
            return;
        }
        if (deviceInfo.getSupportRateLimit() == 1 && deviceInfo.isRtspTransmit()) {
            int type = cameraInfo.getPlayType();
            if (type == 2 || type == 3) {
                showRetryView();
                return;
            }
        }

        LogUtil.d("SimpleRealPlayControl", "startRealPlay");
        // A fresh player with audio off; it gets the handler before starting so progress and
        // result messages reach MyHandler.
        player = new RealPlayerManager(activity);
        player.setHandler(handler);
        player.setSurfaceHolder(surfaceHolder);
        player.setDevice(cameraInfo, deviceInfo);
        player.setAudioEnabled(false);
        // The start runs one second later on the handler and reads the player field when it fires;
        // the stopPlay call at the top of this method removes any such runnable still waiting, so
        // a second retry tap does not leave an earlier start pending.
        handler.postDelayed(new Runnable() {
            public void run() {
                playerHelper.startRealPlay(SimpleRealPlayControl.this.player, null);
            }
        }, 1000);
        // 屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clearing the tag resets the progress guard so 0% is accepted again on a restart.
        loadingTextView.setTag(null);
        showLoadingProgress(0);
    }


    /**
     * Shows the loading text at a percentage that never goes backwards. The tag holds the last
     * value shown, and a value at or below it is ignored. After 300 ms, if nothing newer has
     * arrived, the tag drifts up by a random 0 to 24 so the number keeps moving. For example 25
     * can drift to at most 49, so the 50 from the next message is still accepted; from 75 it can
     * reach 99.
     */
    private void showLoadingProgress(final int progress) {
        retryImage.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.VISIBLE);
        Integer intPrg = (Integer) loadingTextView.getTag();
        if (intPrg != null && progress <= intPrg) {
            return;
        }
        loadingTextView.setTag(progress);

        loadingTextView.setLoadingText(activity.getString(R.string.real_play_loading_tip) + " " + progress + "%");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingTextView == null) {
                    return;
                }
                Integer tag = (Integer) loadingTextView.getTag();
                // Only drifts when the tag is unchanged, so a real progress message or a restart
                // in the meantime wins.
                if (tag != null && tag.intValue() == progress) {
                    Random rand = new Random();
                    int nextProgress = progress + rand.nextInt(25);
                    loadingTextView.setTag(nextProgress);

                    loadingTextView.setLoadingText(activity.getString(R.string.real_play_loading_tip) + " "
                            + nextProgress + "%");
                }
            }
        }, 300);
    }

    /**
     * Forwards a display mode to the current player; stop and success pass 0, failure passes the
     * error code.
     */
    private void setPlayerOption(int errorCode) {
        if (player != null) {
            player.setDisplayMode(errorCode);
        }
    }

    public final void stopPlay() {
        // Returns early when nothing is playing, leaving the retry image and the screen flag
        // untouched.
        if (player == null || cameraInfo == null || deviceInfo == null) {
            return;
        }
        LogUtil.d("SimpleRealPlayControl", "stopPlay");
        setPlayerOption(0);

        // Drops the delayed start and any pending progress runnable before the player is torn
        // down.
        handler.removeCallbacksAndMessages(null);

        playerHelper.stopRealPlay(player, false, 0);

        // Clearing the field marks the control as idle for the surface callbacks and the next
        // start.
        player = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        showRetryView();
    }

    /**
     * 停止播放并关闭输入框
     */
    private void stopPlayAndCloseDialog() {
        stopPlay();
        try {
            // The keyboard is only hidden while the edit text is still attached to a window, since
            // hiding needs its token.
            if (editText != null && editText.getWindowToken() != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            editText = null;
            inputDialog = null;
        } catch (Exception e) {
            // Errors while closing the keyboard or dialog are printed and ignored, as playback has
            // already stopped; the fields stay set if an earlier call throws.
            e.printStackTrace();
        }
    }

    /**
     * 内部handler类
     */
    class MyHandler extends HikHandler {

        public MyHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped so no views are
            // touched during teardown.
            if (activity.isFinishing()) {
                return;
            }
            // The base handler sees every message first; this switch then acts on the codes it
            // knows and ignores the rest.
            super.handleMessage(msg);
            switch (msg.what) {
                case 102: // 实况成功
                    handlePlaySuccess(msg.arg1, msg.arg2);
                    break;
                case 103: // 实况失败
                    handlePlayFail(msg.arg1);
                    break;
                // Both of these codes stop playback and close any input dialog.
                case 111:
                    stopPlayAndCloseDialog();
                    break;
                case 112:
                    stopPlayAndCloseDialog();
                    break;
                // Fixed milestones from the player; showLoadingProgress ignores each one if the
                // shown percentage is already higher.
                case 124:
                    showLoadingProgress(25);
                    break;
                case 125:
                    showLoadingProgress(50);
                    break;
                case 126:
                    showLoadingProgress(75);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理实况播放失败的消息
     *
     * @param errorCode 错误码
     */
    private void handlePlayFail(int errorCode) {
        LogUtil.d("SimpleRealPlayControl", "handlePlayFail errorCode:" + errorCode);
        // The error code reaches the player as its display mode before playback is stopped.
        setPlayerOption(errorCode);
        stopPlay();
    }

    /**
     * 播放成功，按视频宽高比调整播放窗口
     *
     * @param width
     * @param height
     */
    private void handlePlaySuccess(int width, int height) {
        LogUtil.d("SimpleRealPlayControl", "handlePlaySuccess:" + width + "*" + height);

        setPlayerOption(0);

        // Default 16:9 ratio, kept when the width is 0, either info is missing, or the device
        // reports supported resolutions.
        float scale = 9.0f / 16;
        if (width != 0) {
            if (deviceInfo != null && cameraInfo != null) {
                if (TextUtils.isEmpty(deviceInfo.getSupportResolution())) {
                    // Dividing the smaller side by the larger gives the same ratio for portrait
                    // and landscape: 960x1280 and 1280x960 both give 0.75.
                    if (height > width) {
                        scale = (float) width / height;
                    }
                    else {
                        scale = (float) height / width;
                    }
                }
            }
        }

        // 修正surface界面尺寸
        RelativeLayout.LayoutParams pamas = (RelativeLayout.LayoutParams) playSurface.getLayoutParams();
        // Height follows the layout width: a width of 720 with the default ratio gives 405.
        pamas.height = (int) ((pamas.width * scale));
        playSurface.setLayoutParams(pamas);

        loadingTextView.setVisibility(View.GONE);
        // The helper hears of success only after the surface is resized and the loading text
        // hidden.
        playerHelper.onPlaySuccess(player);
    }
}
