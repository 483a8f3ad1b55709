/*
 * Wraps one MediaPlayer on the music stream that plays an audio URL. playback starts from the
 * prepared callback after asynchronous preparation, and release stops and frees the player.
 */
package com.videogo.add.device;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.videogo.util.LogUtil;

public class WificonfigMediaManager {

    private final static String TAG = WificonfigMediaManager.class.getName();

    /**
     * One player per instance. MediaPlayer accepts a data source only in its idle state, so each
     * instance plays one URL. Calls after release throw, and playAudio catches and logs that.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public WificonfigMediaManager() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放的模式为音乐回放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //只有音乐缓冲区准备好之后才能播放相应的音乐文件
                mediaPlayer.start();
            }
        });

    }

    /*播放音乐*/
    public final void playAudio(String url) {
        // An empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer.setDataSource(url);// 设置播放文件
            // Returns at once; onPrepared above starts playback once the player is ready.
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.debugLog(TAG, "播放器设置声音失败：" + e.getMessage());
        }
    }

    public final void release() {
        try {
            if (mediaPlayer != null) {
                // The player is stopped only while it is playing, then released. Any exception is
                // logged, not thrown.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Throwable throwable) {
            LogUtil.errorLog(TAG, "播放器设置声音失败：", throwable);
        }
    }

}
