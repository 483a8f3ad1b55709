/*
 * Handles taps on the playback controls by view id. Play toggles between pausing and starting
 * according to the video view's playing state. Fullscreen flips the locked orientation, and every
 * other id, including the sound button, does nothing.
 */
package com.videogo.add.device.apconfig;

import android.view.View;

import com.videogo.add.R;

class PlaybackControlClickListener implements View.OnClickListener {

   final ApConnectDeviceActivity activity;

   PlaybackControlClickListener(ApConnectDeviceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if(id == R.id.play_btn) {
         // mVideoView is null before binding and after unbind, so such a tap is ignored.
         if(this.activity.mVideoView == null) {
            return;
         }

         if(this.activity.mVideoView.isPlaying()) {
            this.activity.pausePlayback();
         } else {
            this.activity.startPlayback();
         }
      } else if(id != R.id.sound_btn && id == R.id.fullscreen_button) {
         // Locks the opposite of the current orientation.
         if(this.activity.isLandscape()) {
            this.activity.orientationHelper.lockPortrait();
         } else {
            this.activity.orientationHelper.lockLandscape();
         }
      }

   }
}
