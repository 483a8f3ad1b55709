/*
 * Plays short shutter and record sounds through one shared SoundPool. Both samples are loaded
 * once, when the single instance is built, and playback is muted whenever the ringer is silent or
 * on vibrate.
 */
package com.videogo.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.renririx.R;

public class AudioPlayUtil {
	
	public static int SOUND_SHUTTER = 1;
	public static int SOUND_RECORD = 2;
	
	private static AudioPlayUtil instance;
	// 音频播放对象
	private SoundPool soundPool = null;
	// 音频是否可用
	private boolean soundEnabled = true;
	// 当前播放流的编号
	private int currentStreamId = 0;

	private Context context = null;

	// sound id to loaded sample id map
	private SparseIntArray soundIds = null;

	private AudioPlayUtil(Application app) {
		context = app.getApplicationContext();
		soundIds = new SparseIntArray();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundIds.put(SOUND_SHUTTER,
				soundPool.load(context, R.raw.paizhao, 0));
		soundIds.put(SOUND_RECORD,
				soundPool.load(context, R.raw.record, 0));
	}
	
	/**
	 * Creates the instance on first use; the Application from the first call is kept and later
	 * arguments are ignored.
	 */
	public static AudioPlayUtil getInstance(Application app){
		if(instance == null)
			instance = new AudioPlayUtil(app);
		return instance;
	}

	/**
	 * Play sound.
	 * <p>
	 * Sound ids are: {@link #SOUND_SHUTTER} and {@link #SOUND_RECORD}.
	 * 
	 * @param soundId
	 *            Sound id to be played.
	 */
	public final void play(int soundId) {
		// The last stream is stopped first so sounds do not overlap. An unknown soundId maps to
		// sample 0 in the SparseIntArray. Playback uses volume 1 on both channels, no loop and
		// normal rate.
		stop();
		updateSoundEnabled();
		if (soundEnabled) {
			currentStreamId = soundPool.play(soundIds.get(soundId), 1, 1, 0, 0,
					1);
		}
	}

	public final void stop() {
		if (currentStreamId != 0) {
			soundPool.stop(currentStreamId);
		}
	}

	private void updateSoundEnabled() {
		AudioManager manager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Any other ringer mode leaves soundEnabled at its previous value.
		switch (manager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			soundEnabled = false;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			soundEnabled = true;
		}
	}
}
