// Stand-in for the audio SDK (records from the microphone, plays voice data). No codec is
// available, so the "encoded" data is the PCM itself: recording hands the same PCM to the
// capture and record callbacks, and playback plays PCM at the real rate.
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

public class AudioEngine {
    public static final int MODE_PLAY = 1;
    public static final int MODE_RECORD = 2;
    public static final int OK = 0;
    public static final int ERROR = -1;

    private final int mode;
    private AudioCodecParam param = new AudioCodecParam();
    private AudioEngineCallBack.PlayDataCallBack playCallBack;
    private AudioEngineCallBack.RecordDataCallBack recordCallBack;
    private AudioEngineCallBack.CaptureDataCallBack captureCallBack;
    private AudioEngineCallBack.ErrorInfoCallBack errorCallBack;
    private boolean opened;
    private volatile Thread recorder;
    private AudioTrack track;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public int open() {
        opened = true;
        return OK;
    }

    public int close() {
        stopRecord();
        stopPlay();
        opened = false;
        return OK;
    }

    public int setAudioParam(AudioCodecParam param, int direction) {
        if (param == null || param.nSampleRate <= 0 || param.nChannel <= 0 || param.nBitWidth <= 0) {
            return ERROR;
        }
        this.param = param;
        return OK;
    }

    public int setAudioCallBack(AudioEngineCallBack.PlayDataCallBack callBack, int type) {
        playCallBack = callBack;
        return OK;
    }

    public int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int type) {
        recordCallBack = callBack;
        return OK;
    }

    public int setAudioCallBack(AudioEngineCallBack.CaptureDataCallBack callBack, int type) {
        captureCallBack = callBack;
        return OK;
    }

    public int setAudioCallBack(AudioEngineCallBack.ErrorInfoCallBack callBack, int type) {
        errorCallBack = callBack;
        return OK;
    }

    private int bytesPerSecond() {
        return param.nSampleRate * param.nChannel * param.nBitWidth;
    }

    private int channelMask(boolean in) {
        if (param.nChannel == 2) {
            return in ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_OUT_STEREO;
        }
        return in ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_OUT_MONO;
    }

    /** Records in 40 ms chunks until stopRecord; silence when the microphone cannot be had. */
    public synchronized int startRecord() {
        if (!opened || mode != MODE_RECORD || recorder != null) {
            return ERROR;
        }
        final int chunk = bytesPerSecond() / 25;
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecord microphone = null;
                try {
                    microphone = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC, param.nSampleRate,
                            channelMask(true), AudioFormat.ENCODING_PCM_16BIT, Math.max(chunk * 4,
                            AudioRecord.getMinBufferSize(param.nSampleRate, channelMask(true), AudioFormat.ENCODING_PCM_16BIT)));
                    if (microphone.getState() == AudioRecord.STATE_INITIALIZED) {
                        microphone.startRecording();
                    } else {
                        microphone.release();
                        microphone = null;
                    }
                } catch (RuntimeException e) {
                    microphone = null;
                }
                byte[] buffer = new byte[chunk];
                while (recorder == Thread.currentThread()) {
                    long started = System.currentTimeMillis();
                    int length = microphone != null ? microphone.read(buffer, 0, chunk) : 0;
                    if (length <= 0) {
                        java.util.Arrays.fill(buffer, (byte) 0);
                        length = chunk;
                    }
                    if (captureCallBack != null) {
                        captureCallBack.onCaptureDataCallBack(buffer, length);
                    }
                    if (recordCallBack != null) {
                        recordCallBack.onRecordDataCallBack(buffer, length);
                    }
                    long rest = 40 - (System.currentTimeMillis() - started);
                    if (rest > 0) {
                        try {
                            Thread.sleep(rest);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                if (microphone != null) {
                    microphone.stop();
                    microphone.release();
                }
            }
        }, "audio-record");
        recorder.start();
        return OK;
    }

    public synchronized int stopRecord() {
        Thread running = recorder;
        recorder = null;
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return OK;
    }

    public synchronized int startPlay() {
        if (!opened || mode != MODE_PLAY || track != null) {
            return ERROR;
        }
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, param.nSampleRate, channelMask(false),
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bytesPerSecond() / 5,
                    AudioTrack.getMinBufferSize(param.nSampleRate, channelMask(false), AudioFormat.ENCODING_PCM_16BIT)),
                    AudioTrack.MODE_STREAM);
            track.play();
        } catch (RuntimeException e) {
            if (errorCallBack != null) {
                errorCallBack.onErrorInfo("play", String.valueOf(e.getMessage()));
            }
            track = null;
            return ERROR;
        }
        return OK;
    }

    /** Plays voice data; it takes as long as the data lasts. */
    public int inputData(byte[] data, int length) {
        AudioTrack playing = track;
        if (playing == null || data == null || length <= 0) {
            return ERROR;
        }
        long started = System.currentTimeMillis();
        playing.write(data, 0, length);
        if (playCallBack != null) {
            playCallBack.onPlayDataCallBack(data, length);
        }
        long rest = length * 1000L / bytesPerSecond() - (System.currentTimeMillis() - started);
        if (rest > 0) {
            try {
                Thread.sleep(rest);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return OK;
    }

    public synchronized int stopPlay() {
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            track.release();
            track = null;
        }
        return OK;
    }
}
