/*
 * Connects the progress bar's seek bar to the activity's video. Grabbing the thumb pauses a
 * playing video. Releasing it stores the value in milliseconds as playPosition, and startPlayback
 * then seeks there and resumes.
 */
package com.videogo.add.device.apconfig;

import android.widget.SeekBar;

import com.videogo.util.LogUtil;

class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {

   final ApConnectDeviceActivity activity;

   PlaybackSeekBarListener(ApConnectDeviceActivity activity) {
      this.activity = activity;
   }

   /**
    * Changes during a drag are ignored; only the release seeks.
    */
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
      if(this.activity.mVideoView != null && this.activity.mVideoView.isPlaying()) {
         this.activity.mVideoView.pause();
      }

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      if(this.activity.mVideoView == null) {
         return;
      }

      LogUtil.info(ApConnectDeviceActivity.TAG, "onStopTrackingTouch progress:" + seekBar.getProgress());
      this.activity.playPosition = seekBar.getProgress();
      this.activity.startPlayback();
   }
}
