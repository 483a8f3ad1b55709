/*
 * Implements IPlaybackRelay by routing each call into a PlaybackActivity. Playback state, file
 * search, start, pause, stop, sound, fisheye modes and raw capture or record go to the activity's
 * playback controller. Failure display, window size, loading progress, cover and ratio go to its
 * playback view. Download, capture and record features go to the plugins it hosts. Because the
 * activity's fields are read directly, mPlaybackController and mPlaybackView must be set before
 * any call. Extra logic appears in a few places: pausing also stops a plugin recording, seeking
 * sets loading progress first, and plugin calls are skipped when the plugin is absent.
 */
package com.oblatix.playback;

import android.view.View;
import android.widget.ImageView;

import com.oblatix.playback.capture.CapturePlugin;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.playback.download.DownloadPlugin;
import com.oblatix.playback.record.RecordPlugin;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

class PlaybackRelayImpl implements IPlaybackRelay {

    /**
     * Every method dereferences this activity's controller or view field with no null check.
     */
    private PlaybackActivity mPlaybackActivity;

    PlaybackRelayImpl(PlaybackActivity activity) {
        mPlaybackActivity = activity;
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        mPlaybackActivity.mPlaybackController.setPlaybackSpeed(speed);
    }

    @Override
    public int getPlaybackSpeed() {
        return mPlaybackActivity.mPlaybackController.getPlaybackSpeed();
    }

    @Override
    public PlaybackStatus getPlaybackStatus() {
        return mPlaybackActivity.mPlaybackController.getPlaybackStatus();
    }

    @Override
    public int getPlaybackType() {
        return mPlaybackActivity.mPlaybackController.getPlaybackType();
    }

    @Override
    public void setRemoteFileSearch(RemoteFileSearch remoteFileSearch) {
        mPlaybackActivity.mPlaybackController.setRemoteFileSearch(remoteFileSearch);
    }

    @Override
    public RemoteFileSearch getRemoteFileSearch() {
        return mPlaybackActivity.mPlaybackController.getRemoteFileSearch();
    }

    @Override
    public RemotePlayBackFile getRemotePlaybackFile() {
        return mPlaybackActivity.mPlaybackController.getRemotePlaybackFile();
    }

    @Override
    public void setPlaybackMode(int mode) {
        mPlaybackActivity.mPlaybackController.setPlaybackMode(mode);
    }

    @Override
    public void setPlayNextWhenComplete(boolean playNextWhenComplete) {
        mPlaybackActivity.mPlaybackController.setPlayNextWhenComplete(playNextWhenComplete);
    }

    @Override
    public void startPlayback(CloudFile cloudFile, long osdTime) {
        mPlaybackActivity.mPlaybackController.startPlayback(cloudFile, osdTime);
    }

    @Override
    public void startPlayback(long startTime, long endTime) {
        mPlaybackActivity.mPlaybackController.startPlayback(startTime, endTime);
    }

    @Override
    public void pausePlayback() {
        // Stops any recording through RecordPlugin before the controller pauses. If no
        // RecordPlugin is hosted, only the pause happens.
        stopRecord();
        mPlaybackActivity.mPlaybackController.pausePlayback();
    }

    @Override
    public void resumePlayback() {
        // Resuming does not restart a recording that the pause stopped.
        mPlaybackActivity.mPlaybackController.resumePlayback();
    }

    @Override
    public void stopPlayback() {
        mPlaybackActivity.mPlaybackController.stopPlayback();
    }

    @Override
    public Calendar getOSDTime() {
        return mPlaybackActivity.mPlaybackController.getOSDTime();
    }

    @Override
    public boolean isSoundOpen() {

        return mPlaybackActivity.mPlaybackController.isSoundOpen();
    }

    @Override
    public void setSoundOpen(boolean soundOpen) {
        mPlaybackActivity.mPlaybackController.setSoundOpen(soundOpen);
    }

    @Override
    public int getFecCorrectMode() {
        return mPlaybackActivity.mPlaybackController.getFecCorrectMode();
    }

    @Override
    public int getFecPlaceMode() {
        return mPlaybackActivity.mPlaybackController.getFecPlaceMode();
    }

    @Override
    public void showFecPlayPopupWindow(View anchor, FecPlayPopupWindow.OnFecModeChangedListener listener) {
        mPlaybackActivity.showFecPlayPopupWindow(anchor, listener);
    }

    @Override
    public void capturePlayback() {
        // This method and the two record methods below call the controller directly. capture,
        // startRecord and stopRecord further down go through plugins instead.
        mPlaybackActivity.mPlaybackController.capture();
    }

    @Override
    public void startRecordPlayback() {
        mPlaybackActivity.mPlaybackController.startRecord();
    }

    @Override
    public void stopRecordPlayback() {
        mPlaybackActivity.mPlaybackController.stopRecord();
    }

    @Override
    public void adjustPlaySpeed(float ratio) {
        mPlaybackActivity.mPlaybackController.adjustPlaySpeed(ratio);
    }

    @Override
    public void displayPlayFailed(CharSequence msg, boolean showBtn) {
        mPlaybackActivity.mPlaybackView.displayPlayFailed(msg, showBtn);
    }

    @Override
    public void updateWindowSize(int version) {
        mPlaybackActivity.mPlaybackView.updateWindowSize(version);
    }

    @Override
    public void seekCloudPlayback(long time) {
        // Sets the loading progress to a fixed 75 before the controller starts the seek.
        mPlaybackActivity.mPlaybackView.updateLoadingProgress(75);
        mPlaybackActivity.mPlaybackController.seekCloudPlayback(time);
    }

    @Override
    public ImageView getPlayCoverView() {
        return mPlaybackActivity.mPlaybackView.getPlayCoverView();
    }

    @Override
    public void download(CloudFile cloudFile, long startTime) {
        // A null cloud file returns before any plugin lookup.
        if (cloudFile == null) {
            return;
        }
        // getPlugin's result is null-checked, so when no DownloadPlugin is hosted the request does
        // nothing.
        DownloadPlugin plugin = mPlaybackActivity.getPlugin(DownloadPlugin.class);
        if (plugin != null) {
            plugin.startDownloadVideo(cloudFile, startTime);
        }
    }

    @Override
    public void download(String deviceSerial, int cameraNo, long startTime, int type, int index, String name) {
        // Unlike the cloud-file overload, the arguments are passed to the plugin unchecked.
        DownloadPlugin plugin = mPlaybackActivity.getPlugin(DownloadPlugin.class);
        if (plugin != null) {
            plugin.startDownloadVideo(deviceSerial, cameraNo, startTime, type, index, name);
        }
    }

    @Override
    public void capture() {
        CapturePlugin plugin = mPlaybackActivity.getPlugin(CapturePlugin.class);
        if (plugin != null) {
            plugin.startCapture();
        }
    }

    @Override
    public void startRecord() {
        RecordPlugin plugin = mPlaybackActivity.getPlugin(RecordPlugin.class);
        if (plugin != null) {
            plugin.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        // Also reached from pausePlayback.
        RecordPlugin plugin = mPlaybackActivity.getPlugin(RecordPlugin.class);
        if (plugin != null) {
            plugin.stopRecord();
        }
    }

    @Override
    public float getRealRatio() {
        return mPlaybackActivity.mPlaybackView.getRealRatio();
    }

    @Override
    public void setOnPlaybackViewClickListener(View.OnClickListener onClickListener) {
        // The listener is attached to the playback view's button click listener.
        mPlaybackActivity.mPlaybackView.setOnBtnClickListener(onClickListener);
    }
}
