/*
 * Plays a notification alert that follows the phone's ringer mode: nothing when silent, vibration
 * in vibrate mode, otherwise a sound. The vibrator and player are static and shared across calls,
 * so each play replaces the previous alert, and stop cancels and releases both. The isHttps flag
 * selects the stronger variant: three vibration pulses instead of one, and a bundled raw sound
 * instead of the system default notification tone.
 */
package com.oblatix.androidpn;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.oblatix.R;

import java.io.IOException;

public class NoticeVoiceUtil {

    private static Vibrator vibrator;
    private static MediaPlayer mp;

    /**
     * mp is cleared even if it was already null, so the next play always builds a fresh player.
     */
    public static void stop() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mp = null;
    }


    public static void play(Context context, boolean isHttps) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringModel = am.getRingerMode();
        if (ringModel == AudioManager.RINGER_MODE_SILENT) {
            return;
        }

        if (ringModel == AudioManager.RINGER_MODE_VIBRATE) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }
            if (isHttps) {
                // Vibrator patterns alternate off and on times in ms, so this waits 200, vibrates
                // 1000, three times, about 3.6 s in all; -1 means no repeat.
                long[] pattern = {200, 1000, 200, 1000, 200, 1000};
                vibrator.vibrate(pattern, -1);
            } else {
                // A single 1000 ms pulse after a 200 ms wait.
                long[] pattern = {200, 1000};
                vibrator.vibrate(pattern, -1);
            }
        } else {
            if (mp != null) {
                // Releasing the previous player cuts off any sound still playing before the new
                // one is created.
                mp.release();
            }
            try {
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                if (isHttps) {
                    AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.notice_strong);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor is closed once the data source is set, because prepare reads
                    // from the source already given.
                    afd.close();
                } else {
                    mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                // prepare runs synchronously; on any caught failure the trace is printed and mp
                // keeps the unstarted player until stop or the next play releases it.
                mp.prepare();
                mp.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
