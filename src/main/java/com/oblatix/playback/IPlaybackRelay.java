/*
 * Declares the operations a playback view offers its host: starting, pausing, resuming, seeking
 * and stopping playback, changing speed, sound and FEC modes, capture, recording and downloads,
 * and reading the current status, time and remote file search state. It holds no code; every
 * behaviour comes from the implementing class.
 */
package com.oblatix.playback;

import android.view.View;
import android.widget.ImageView;

import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

public interface IPlaybackRelay {

    void displayPlayFailed(CharSequence text, boolean canDrawable);

    /**
     * Cloud playback starts from a CloudFile plus an offset, while the overload below takes a
     * start and end time.
     */
    void startPlayback(CloudFile file, long offsetToStartTime);

    void startPlayback(long startTime, long endTime);

    void stopPlayback();

    void pausePlayback();

    void resumePlayback();

    void seekCloudPlayback(long seekTIme);

    PlaybackStatus getPlaybackStatus();

    void setOnPlaybackViewClickListener(android.view.View.OnClickListener onPlaybackViewClickListener);

    void setPlayNextWhenComplete(boolean bPlayNext);

    void adjustPlaySpeed(float nextSpeed);


    /**
     * Download also has two forms: a cloud file with an offset, or an explicit path, permission,
     * start, duration, type and name.
     */
    void download(CloudFile cloudFile, long offsetToStartTime);

    void download(String filePath, int permission, long downLoadStart, int fileDuration, int playbackType, String fileName);

    void capturePlayback();

    void capture();

    void startRecord();

    void stopRecord();

    void startRecordPlayback();

    void stopRecordPlayback();

    float getRealRatio();

    int getPlaybackType();

    void setPlaybackMode(int mode);

    RemotePlayBackFile getRemotePlaybackFile();

    RemoteFileSearch getRemoteFileSearch();

    void setRemoteFileSearch(RemoteFileSearch remoteFileSearch);

    boolean isSoundOpen();

    void setSoundOpen(boolean openSound);

    Calendar getOSDTime();

    int getPlaybackSpeed();

    void setPlaybackSpeed(int playbackSpeed);

    int getFecCorrectMode();

    int getFecPlaceMode();

    void showFecPlayPopupWindow(View popViewAnchor, FecPlayPopupWindow.OnFecModeChangedListener onFecModeChangedListener);

    void updateWindowSize(int size);

    ImageView getPlayCoverView();

}
