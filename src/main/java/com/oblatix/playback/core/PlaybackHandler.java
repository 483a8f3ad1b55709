/*
 * Turns numeric message codes into view updates, controller status changes and callback calls, on
 * the thread whose looper the handler was built on. A case may set the controller's
 * mPlaybackStatus, call a display method on PlaybackView, then loop over mPlaybackCallbacks in
 * list order. The view is held weakly, so messages arriving after it is collected are dropped
 * without effect.
 */
package com.oblatix.playback.core;

import android.os.Handler;
import android.os.Message;

import com.oblatix.R;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.lang.ref.WeakReference;

class PlaybackHandler extends Handler {

    private static final String TAG = "PlaybackHandler";

    /**
     * Weak so queued messages do not keep the view alive; handleMessage checks for null before any
     * use.
     */
    private WeakReference<PlaybackView> mPlaybackView;

    PlaybackHandler(PlaybackView playbackView) {
        // The no-argument Handler constructor binds to the calling thread's looper, so this must
        // be built on a thread that has one, normally the UI thread.
        super();

        mPlaybackView = new WeakReference<>(playbackView);
    }

    @Override
    public void handleMessage(Message msg) {
        PlaybackView playbackView = mPlaybackView.get();
        if (playbackView == null) {
            return;
        }
        LogUtil.debugLog(TAG, "msg = " + msg.what);
        // Callbacks are reached by index over the live list, so a callback that adds or removes
        // entries during dispatch changes which ones are called.
        switch (msg.what) {
            case 1:
                playbackView.updateStreamFlow();
                break;
            case 201:
                // Stops the controller before onPlayFinish fires, so listeners see playback
                // already stopped.
                playbackView.getController().stopPlayback();
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlayFinish();
                }
                break;
            case 206:
                playbackView.onPlayRatioChanged();
                // 默认 16:9 的画面比例
                float percent = 0.5625F;
                // The ratio is arg2 divided by arg1, for example arg1 1920 and arg2 1080 give
                // 0.5625; a zero arg1 keeps the default instead of dividing by zero.
                if (msg.arg1 != 0) {
                    percent = (float) msg.arg2 / (float) msg.arg1;
                }
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlayRatioChanged(percent);
                }
                break;
            case 202:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onCaptureSuccess((String) msg.obj);
                }
                break;
            case 203:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onCaptureFailed();
                }
                break;
            case 204:
                // Status becomes PLAYING before the view and listeners react; the ratio then
                // follows the same rule as case 206.
                playbackView.getController().mPlaybackStatus = PlaybackStatus.PLAYING;
                playbackView.displayPlaySuccess();
                // 默认 16:9 的画面比例
                float playRatio = 0.5625F;
                if (msg.arg1 != 0) {
                    playRatio = (float) msg.arg2 / (float) msg.arg1;
                }
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlaySuccess(playRatio);
                }
                break;
            case 205:
                playbackView.getController().mPlaybackStatus = PlaybackStatus.STOP;
                // The code in arg1 goes unchanged to both the view and onPlayFailed.
                playbackView.displayPlayFailed(msg.arg1);
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlayFailed(msg.arg1);
                }
                break;
            case 216:
                // Loading progress steps through 25, 50 and 75 in cases 214, 215 and 216; 214 and
                // 215 both fire onPlayStart, so listeners may get it twice for one start.
                playbackView.updateLoadingProgress(75);
                break;
            case 215:
                playbackView.updateLoadingProgress(50);

                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlayStart();
                }
                break;
            case 214:
                playbackView.getController().mPlaybackStatus = PlaybackStatus.PLAY;
                playbackView.updateLoadingProgress(25);
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPlayStart();
                }
                break;
            case 209:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onStartRecordSuccess((String) msg.obj);
                }
                break;
            case 210:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onStartRecordFailed(msg.arg1);
                }
                break;
            case 207:
                playbackView.displayPasswordError();
                // Cases 207 and 208 act the same: show the password error, set status ENCRY, fire
                // onPasswordError.
                playbackView.getController().mPlaybackStatus = PlaybackStatus.ENCRY;
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPasswordError();
                }
                break;
            case 211:
                // The search result is saved on the controller before listeners hear of success.
                playbackView.getController().saveRemoteFileSearch();
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onSearchFileSuccess();
                }
                break;
            case 212:
                // A failed file search also stops the controller and shows the failure with the
                // code in arg1.
                playbackView.getController().mPlaybackStatus = PlaybackStatus.STOP;
                playbackView.displayPlayFailed(msg.arg1);
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onSearchFileFail();
                }
                break;
            case 213:
                // Shows the no-more-history text with false as second argument instead of an error
                // code.
                playbackView.displayPlayFailed(playbackView.getContext().getText(R.string.no_more_history), false);
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onSearchNoFile();
                }
                break;
            case 208:
                playbackView.displayPasswordError();
                playbackView.getController().mPlaybackStatus = PlaybackStatus.ENCRY;
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPasswordError();
                }
                break;
            case 225:
                playbackView.doSeekPlaybackSuccess();

                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onSeekCloudSuccess();
                }
                break;
            case 222:

                // Pause and resume only update status and notify listeners; the view is not
                // touched here.
                playbackView.getController().mPlaybackStatus = PlaybackStatus.PAUSE;
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onPauseSuccess();
                }
                break;
            case 224:

                playbackView.getController().mPlaybackStatus = PlaybackStatus.PLAYING;
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onResumeSuccess();
                }
                break;
            case 226:
                // Seek failure and speed results go to the view only, with no listener calls.
                playbackView.doSeekPlaybackFailed();
                break;
            case 227:
                playbackView.doPlaybackSpeedSuccess();
                break;
            case 228:
                playbackView.doPlaybackSpeedFailed(msg.arg1);
                break;
            case 217:
                float timeout = (Float) msg.obj;
                break;
            case 218:
                break;
            case 219:
                // A toast, separate from the view path used by case 228.
                Utils.showToast(playbackView.getContext(), R.string.setting_playback_speed_failure);
                break;
            case 229:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    // msg.obj must be a Long here, a String in cases 202 and 209 and a Float in
                    // 217; any other type throws ClassCastException.
                    playbackView.mPlaybackCallbacks.get(i).onSearchCloudFileFinish((Long) msg.obj);
                }
                break;
            case 230:
                for (int i = 0; i < playbackView.mPlaybackCallbacks.size(); i++) {
                    playbackView.mPlaybackCallbacks.get(i).onSearchDeviceFileFinish((Long) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
