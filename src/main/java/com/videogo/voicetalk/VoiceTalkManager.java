/*
 * Runs one voice-talk session per instance. The caller sets camera and device info and a handler;
 * startTalk then builds stream init parameters, creates a stream client, starts the talk and
 * reports success or a converted error code through the handler. A static set holds every instance
 * whose talk started, so stopAllTalks can end them all from a copy of it. startTalk and stopTalk
 * are synchronized on the instance, and the flags are volatile so reads need no lock.
 */
package com.videogo.voicetalk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.EZStreamClientException;
import com.videogo.player.PlayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-way talk with one camera over a stream client. Mode 1 is full duplex; in mode 2 (door
 * video) and on half-duplex devices the microphone only sends while it is open. The outcome goes
 * to the handler: 113 talking, 114 failed (arg1 the code), 115 stopped.
 */
public class VoiceTalkManager {
    public static final int MSG_TALK_SUCCESS = 113;
    public static final int MSG_TALK_FAIL = 114;
    public static final int MSG_TALK_STOP = 115;

    /** Talks open now. */
    private static final Set<VoiceTalkManager> TALKS = new HashSet<VoiceTalkManager>();

    private final Context context;
    private final int mode;
    private CameraInfoEx cameraInfo;
    private DeviceInfoEx deviceInfo;
    private Handler handler;
    private EZStreamClient client;
    private volatile boolean talking;
    /**
     * Starts true; startTalk sets it to false in mode 2, so the microphone must be opened before
     * anything is sent.
     */
    private volatile boolean microphoneOpen = true;
    private volatile boolean speakerOn = true;

    public VoiceTalkManager(Context context) {
        this(context, 1);
    }

    public VoiceTalkManager(Context context, int mode) {
        // Keeps the application context, so the manager holds no activity.
        this.context = context.getApplicationContext();
        this.mode = mode;
    }

    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getMode() {
        return mode;
    }

    public boolean isTalking() {
        return talking;
    }

    /** Opens the talk channel; called on the helper's worker. */
    public synchronized void startTalk() {
        if (talking) {
            return;
        }
        // Both infos are needed to build the stream parameters; without them code 400001 is
        // reported and no client is made.
        if (cameraInfo == null || deviceInfo == null) {
            sendMessage(MSG_TALK_FAIL, 400001);
            return;
        }
        InitParam param = PlayUtils.getStreamInitParam(deviceInfo, cameraInfo, 0, 15);
        if (param == null) {
            sendMessage(MSG_TALK_FAIL, 400001);
            return;
        }
        client = EZStreamClientManager.create(context).createClient(param);
        int ret = client.startVoiceTalk();
        if (ret != 0) {
            // On a nonzero start result the client is released and cleared, and the raw code is
            // converted before it goes out as arg1.
            client.release();
            client = null;
            sendMessage(MSG_TALK_FAIL, EZStreamClientException.convertErrorCode(ret));
            return;
        }
        // Only a successful start marks the talk and adds it to the set, under the set's lock that
        // stopAllTalks also takes.
        talking = true;
        synchronized (TALKS) {
            TALKS.add(this);
        }
        microphoneOpen = mode != 2;
        sendMessage(MSG_TALK_SUCCESS, 0);
    }

    public synchronized void stopTalk() {
        // The client is released whether or not the talk had started; the stop message is sent
        // only while talking, so repeated calls send it once.
        if (client != null) {
            client.stopVoiceTalk();
            client.release();
            client = null;
        }
        if (talking) {
            talking = false;
            synchronized (TALKS) {
                TALKS.remove(this);
            }
            sendMessage(MSG_TALK_STOP, 0);
        }
    }

    public static void stopAllTalks() {
        List<VoiceTalkManager> talks;
        synchronized (TALKS) {
            // Copies under the set's lock and stops each talk outside it, because stopTalk removes
            // itself from the set while holding its own lock.
            talks = new ArrayList<VoiceTalkManager>(TALKS);
        }
        for (VoiceTalkManager talk : talks) {
            talk.stopTalk();
        }
    }

    /** Half duplex: the microphone sends only while open (the talk button is held). */
    public void setMicrophoneOpen(boolean open) {
        microphoneOpen = open;
    }

    public boolean isMicrophoneOpen() {
        return microphoneOpen;
    }

    /** Plays the camera's voice through the loudspeaker (true) or the earpiece. */
    public void setSpeakerOn(boolean on) {
        speakerOn = on;
    }

    private void sendMessage(int what, int arg1) {
        // The handler is read once into a local, so the null check and the send use the same
        // object; with no handler the message is dropped.
        Handler target = handler;
        if (target == null) {
            return;
        }
        Message msg = target.obtainMessage(what);
        msg.arg1 = arg1;
        target.sendMessage(msg);
    }
}
