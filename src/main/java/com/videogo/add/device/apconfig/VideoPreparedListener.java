/*
 * Runs when the setup video is prepared. It sets the scaling mode, fills the progress bar's time
 * labels and ranges from playPosition and the duration, and shows the frame at playPosition as a
 * still background.
 */
package com.videogo.add.device.apconfig;

import android.media.MediaPlayer;

import com.videogo.add.widget.PlaybackProgressBar;
import com.videogo.util.LogUtil;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

   final ApConnectDeviceActivity activity;

   VideoPreparedListener(ApConnectDeviceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      player.setVideoScalingMode(1);
      player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
         @Override
         public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
         }
      });

      LogUtil.d(ApConnectDeviceActivity.TAG, "mVideoView onPrepared....");
      this.activity.mPlaybackProgressBar.setBeginTime(ApConnectDeviceActivity.formatTime((long)this.activity.playPosition));
      this.activity.mPlaybackProgressBar.setProgress(this.activity.playPosition);
      PlaybackProgressBar progressBar = this.activity.mPlaybackProgressBar;
      int duration = this.activity.mVideoView.getDuration();
      // Both bars share the duration in milliseconds as their max, matching the millisecond values
      // passed to setProgress. For example, a 60000 ms video gives an end label of 01:00.
      progressBar.mProgressBar.setMax(duration);
      progressBar.mProgressSeekbar.setMax(duration);
      String endTime = ApConnectDeviceActivity.formatTime((long)this.activity.mVideoView.getDuration());
      progressBar.mEndTimeTv.setText(endTime);
      // The still frame stays as background until playback starts.
      this.activity.mVideoView.setBackground(this.activity.getVideoFrame(this.activity.playPosition));
   }
}
