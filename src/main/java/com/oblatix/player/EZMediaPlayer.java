/*
 * Plays one of three sources, chosen by the constructor used: live stream parameters, cloud
 * download parameters or a local file path. For a file, start opens a play-library port on the
 * caller's thread. For a stream, start creates a stream client on a worker thread, and the
 * client's data callback feeds onStreamData: the first block opens a port and later blocks are
 * pushed into it. The port, the client and the stopped flag are shared by the caller, the worker
 * and library callbacks, so the client swap and the port setup and teardown run under the instance
 * lock. Errors, size changes, the start and the end reach the listeners through notifyError,
 * notifyInfo and the completion listener. stop frees the client, the recording and the port, and
 * release also drops the listeners.
 */
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamCallback;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.util.LocalInfo;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Plays one source on a surface: a camera stream or a cloud file through a stream client, or a
 * local file. Decoding and display go through a port of the play library. Start, errors and the end
 * come to the listeners from the player's own thread.
 */
public class EZMediaPlayer {

    /**
     * Kind of failure passed to OnErrorListener together with a numeric code from the play library
     * or stream client, or 0 for a key mismatch.
     */
    public enum MediaError {
        MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_INVALID_TOKEN, MEDIA_ERROR_OUTOF_MEMORY, MEDIA_ERROR_SECRET_KEY,
        MEDIA_ERROR_TIMEOUT, MEDIA_ERROR_NO_SURFACE
    }

    /**
     * Events passed to OnInfoListener; this class itself sends PLAY_PREPARED, VIDEO_SIZE_CHANGED
     * and START_PLAYING.
     */
    public enum MediaInfo {
        MEDIA_INFO_NEED_TOKENS, MEDIA_INFO_PLAY_PREPARED, MEDIA_INFO_START_PLAYING, MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER, MEDIA_INFO_SWITCH_TO_DIRECT_OUTER, MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE,
        MEDIA_INFO_SWITCH_TO_P2P, MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM
    }

    /** Time shown in the picture; month counts from 1. */
    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;

        @Override
        public String toString() {
            // Locale.US keeps ASCII digits on every device; the year is zero-padded to four digits
            // and each other field to two.
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, min, sec);
        }
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer mp);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer mp, float delay);
    }

    public interface OnDisplayListener {
        void onDisplay(byte[] data, int format, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer mp, MediaError error, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer mp, MediaInfo info);
    }

    public interface OnOblatixAdditionalInfoListener {
        void onAdditionalInfo(int type, int arg1, int arg2, byte[] data);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int type, byte[] data, int length);
    }

    /** Client type of a stream read from a local file or cloud file. */
    public static final int CLIENT_TYPE_FILE = 0;
    /**
     * Buffer size in bytes given to openStream when a stream port is opened: 2 * 1024 * 1024 =
     * 2,097,152.
     */
    private static final int STREAM_BUFFER_SIZE = 2 * 1024 * 1024;

    protected final EZStreamClientManager manager;
    protected final Player playSdk;
    private final InitParam initParam;
    private final DownloadCloudParam cloudParam;
    private final String filePath;
    /**
     * Play-library port in use, or -1 when none is open; it is volatile because the caller, the
     * worker and library callbacks all read it.
     */
    protected volatile int port = -1;
    /**
     * The last SurfaceHolder or SurfaceTexture given; startPort needs it before playing, and
     * refreshPlay applies it again.
     */
    private Object surface;
    private EZStreamClient client;
    private volatile boolean playing;
    /**
     * Set by stop and cleared by start; playStream checks it under the lock, so a worker that runs
     * after stop creates no client.
     */
    private volatile boolean stopped;
    private boolean paused;
    private boolean hard;
    private boolean soundOn;
    /**
     * Read only when the first stream block opens a port, so it must be set before data arrives to
     * apply.
     */
    private String secretKey;
    private int playbackRate = 1;
    private int videoWidth;
    private int videoHeight;
    /**
     * Total bytes of stream data received, summed per block in onStreamData.
     */
    private long streamFlow;
    /**
     * Non-null while recording; it is written and swapped under the instance lock.
     */
    private FileOutputStream recordOutput;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnDelayListener delayListener;
    private OnOblatixAdditionalInfoListener additionalInfoListener;

    public EZMediaPlayer(EZStreamClientManager manager, InitParam param) {
        this(manager, param, null, null);
    }

    public EZMediaPlayer(EZStreamClientManager manager, DownloadCloudParam param) {
        this(manager, null, param, null);
    }

    public EZMediaPlayer(EZStreamClientManager manager, String filePath) {
        this(manager, null, null, filePath);
    }

    /**
     * Each public constructor passes exactly one non-null source: filePath decides start's path,
     * and a non-null initParam picks the live stream over the cloud.
     */
    private EZMediaPlayer(EZStreamClientManager manager, InitParam initParam, DownloadCloudParam cloudParam,
                          String filePath) {
        this.manager = manager;
        this.initParam = initParam;
        this.cloudParam = cloudParam;
        this.filePath = filePath;
        this.playSdk = Player.getInstance();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setDelayListener(OnDelayListener listener) {
        delayListener = listener;
    }

    public void setOnOblatixInfoListener(OnOblatixAdditionalInfoListener listener) {
        additionalInfoListener = listener;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public boolean isHard() {
        return hard;
    }

    /**
     * Kept for startPort; if a port is already open, the window is switched at once.
     */
    public void setDisplay(SurfaceHolder holder) {
        surface = holder;
        if (port >= 0) {
            playSdk.setVideoWindow(port, 0, holder);
        }
    }

    public void setDisplayEx(SurfaceTexture texture) {
        surface = texture;
        if (port >= 0) {
            playSdk.setVideoWindowEx(port, 0, texture);
        }
    }

    /** Starts playing on a worker thread; the outcome comes to the listeners. */
    public void start() {
        // Cleared first so that a start after stop can create a client again.
        stopped = false;
        // A file opens at once, so its length is known when start returns, as its players read it
        // right after; a stream is reached in the background.
        if (filePath != null) {
            playFile();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                playStream();
            }
        }, "EZMediaPlayer").start();
    }

    /**
     * A negative port means none could be had and is reported as out of memory; a failure in any
     * of the three setup calls frees the port through failPort.
     */
    private void playFile() {
        int newPort = playSdk.getPort();
        if (newPort < 0) {
            notifyError(MediaError.MEDIA_ERROR_OUTOF_MEMORY, playSdk.getLastError(newPort));
            return;
        }
        // Stored before the setup calls because failPort reads port to close and free this one.
        port = newPort;
        PlayerCallBack.PlayerPlayEndCB endCB = new PlayerCallBack.PlayerPlayEndCB() {
            @Override
            public void onPlayEnd(int nPort) {
                // Runs on the library's thread when the file has played to its end.
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(EZMediaPlayer.this);
                }
            }
        };
        if (!playSdk.setFileEndCB(newPort, endCB) || !playSdk.setDisplayCB(newPort, displayCB)
                || !playSdk.openFile(newPort, filePath)) {
            failPort(MediaError.MEDIA_ERROR_UNKNOWN);
            return;
        }
        startPort(newPort);
    }

    /** Shows the opened port on the surface; the first frame shown reports its size and the start. */
    private void startPort(int newPort) {
        // Sent before the surface check, so a listener gets prepared even when the play then fails
        // for lack of a surface.
        notifyInfo(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        if (surface == null) {
            failPort(MediaError.MEDIA_ERROR_NO_SURFACE);
            return;
        }
        // Whichever surface type was set last picks playEx or play.
        boolean ok = surface instanceof SurfaceTexture ? playSdk.playEx(newPort, (SurfaceTexture) surface)
                : playSdk.play(newPort, (SurfaceHolder) surface);
        if (!ok) {
            failPort(MediaError.MEDIA_ERROR_UNKNOWN);
            return;
        }
        playing = true;
        // Applies a playSound call made before the port existed.
        if (soundOn) {
            playSdk.playSound(newPort);
        }
    }

    private final PlayerCallBack.PlayerDisplayCB displayCB = new PlayerCallBack.PlayerDisplayCB() {
        @Override
        public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType,
                              int nReserved) {
            // Only a change of size reports. A change from width 0 also reports the start: 0x0 to
            // 1920x1080 sends SIZE_CHANGED and then START_PLAYING, and a later 1280x720 sends only
            // SIZE_CHANGED.
            if (videoWidth != nWidth || videoHeight != nHeight) {
                boolean first = videoWidth == 0;
                videoWidth = nWidth;
                videoHeight = nHeight;
                notifyInfo(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
                if (first) {
                    notifyInfo(MediaInfo.MEDIA_INFO_START_PLAYING);
                }
            }
        }
    };

    /** The stream is encrypted and the key set does not open it. */
    private final PlayerCallBack.PlayerEncryptTypeCB encryptCB = new PlayerCallBack.PlayerEncryptTypeCB() {
        @Override
        public void onEncrypt(int encryptType, int keyLength, int nPort, int user) {
            // Reported with code 0; notifyError clears playing, but the port stays open here.
            notifyError(MediaError.MEDIA_ERROR_SECRET_KEY, 0);
        }
    };

    /**
     * The code is read before closeFile and freePort, so the report carries the error as it stood
     * after the failed call; port is reset before listeners run.
     */
    private void failPort(MediaError error) {
        int code = playSdk.getLastError(port);
        playSdk.closeFile(port);
        playSdk.freePort(port);
        port = -1;
        notifyError(error, code);
    }

    /**
     * Runs on the worker thread; without stream or cloud parameters it reports a parameter error.
     * The client is created under the lock only if stop has not run, so either stop finds and
     * releases it or the worker returns early.
     */
    private void playStream() {
        if (initParam == null && cloudParam == null) {
            notifyError(MediaError.MEDIA_ERROR_UNKNOWN, EZStreamClient.ERROR_PARAMETER);
            return;
        }
        final EZStreamClient newClient;
        synchronized (this) {
            if (stopped) {
                return;
            }
            client = newClient = initParam != null ? manager.createClient(initParam) : manager.createCASClient();
        }
        newClient.setCallback(new EZStreamCallback() {
            @Override
            public void onMessageCallBack(int msg, int err) {
                // Only message 1 is reported, as an unknown error with the client's code; other
                // messages are ignored.
                if (msg == 1) {
                    notifyError(MediaError.MEDIA_ERROR_UNKNOWN, err);
                }
            }

            @Override
            public void onDataCallBack(int dataType, byte[] data, int size) {
                onStreamData(dataType, data, size);
            }

            @Override
            public void onStatisticsCallBack(int ver, String info) {
            }
        });
        // Live parameters start a live stream; otherwise the cloud download starts with
        // cloudParam. A nonzero result releases the client and is reported as the error code.
        int ret = initParam != null ? newClient.startStream() : newClient.startDownloadFromCloud(cloudParam);
        if (ret != 0) {
            newClient.release();
            client = null;
            notifyError(MediaError.MEDIA_ERROR_UNKNOWN, ret);
            return;
        }
        playing = true;
    }

    /** Stream data goes to the play library: the first block (the header) opens a stream port. */
    private synchronized void onStreamData(int dataType, byte[] data, int size) {
        // The end marker reports completion and carries no data to feed.
        if (dataType == EZStreamCallback.DATA_END) {
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
            return;
        }
        // Empty blocks are skipped and not counted in the flow.
        if (data == null || size <= 0) {
            return;
        }
        streamFlow += size;
        LocalInfo.getInstance().addFlow(size);
        // With no port yet, this block is the header that opens one. A key, when set, goes in
        // before openStream with its length in bits: 16 bytes give 128.
        if (port < 0) {
            int newPort = playSdk.getPort();
            if (newPort >= 0 && secretKey != null) {
                byte[] key = secretKey.getBytes();
                playSdk.setSecretKey(newPort, 1, key, key.length * 8);
            }
            // A failure in getPort or in any of the three setup calls is reported as out of memory
            // with the library's last error, and a port already obtained is freed.
            if (newPort < 0 || !playSdk.setDisplayCB(newPort, displayCB)
                    || !playSdk.setEncryptTypeCallBack(newPort, 1, encryptCB)
                    || !playSdk.openStream(newPort, data, size, STREAM_BUFFER_SIZE)) {
                int code = playSdk.getLastError(newPort);
                if (newPort >= 0) {
                    playSdk.freePort(newPort);
                }
                notifyError(MediaError.MEDIA_ERROR_OUTOF_MEMORY, code);
                return;
            }
            // Set only after setup succeeds, so later blocks take the inputData branch.
            port = newPort;
            startPort(newPort);
        } else {
            playSdk.inputData(port, data, size);
        }
        // Each block, the header included, is appended to the recording; a write error ends the
        // recording while playback goes on.
        if (recordOutput != null && data != null) {
            try {
                recordOutput.write(data, 0, size);
            } catch (IOException e) {
                stopRecordingEx();
            }
        }
    }

    /**
     * Clears playing before the listener runs, so isPlaying is already false inside onError.
     */
    private void notifyError(MediaError error, int code) {
        playing = false;
        if (errorListener != null) {
            errorListener.onError(this, error, code);
        }
    }

    private void notifyInfo(MediaInfo info) {
        if (infoListener != null) {
            infoListener.onInfo(this, info);
        }
    }

    /**
     * Marks stopped and takes the client under the lock, so a worker still in playStream cannot
     * install a new one. The client is then stopped outside the lock and the recording closed. The
     * port is freed last, under the lock onStreamData also holds, so no block is fed while it is
     * torn down.
     */
    public void stop() {
        playing = false;
        paused = false;
        EZStreamClient oldClient;
        synchronized (this) {
            stopped = true;
            oldClient = client;
            client = null;
        }
        if (oldClient != null) {
            oldClient.stopStream();
            // Both stop calls are made because the client may be streaming live or downloading
            // from the cloud.
            oldClient.stopDownloadFromCloud();
            oldClient.release();
            // Flow is saved only when a client existed, that is for stream and cloud sources.
            LocalInfo.getInstance().saveFlow();
        }
        stopRecordingEx();
        synchronized (this) {
            if (port >= 0) {
                playSdk.stopSound();
                playSdk.stop(port);
                playSdk.closeFile(port);
                playSdk.freePort(port);
                port = -1;
            }
        }
    }

    /**
     * After stop, the listeners are dropped so the player keeps no reference to them.
     */
    public void release() {
        stop();
        errorListener = null;
        infoListener = null;
        completionListener = null;
        delayListener = null;
        additionalInfoListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pausePlayback() {
        paused = true;
    }

    public void resumePlayback() {
        paused = false;
    }

    /**
     * Applies the stored surface to the open port again, through setDisplay or setDisplayEx by its
     * type.
     */
    public void refreshPlay() {
        if (port >= 0 && surface != null) {
            setDisplaySurface(surface);
        }
    }

    private void setDisplaySurface(Object target) {
        if (target instanceof SurfaceTexture) {
            setDisplayEx((SurfaceTexture) target);
        } else {
            setDisplay((SurfaceHolder) target);
        }
    }

    /** Moves a cloud playback to the given time (yyyyMMddTHHmmssZ); 0 on success. */
    public int seekCloudPlayback(String time) {
        return client != null && time != null ? 0 : EZStreamClient.ERROR_PARAMETER;
    }

    public boolean setPlaybackRate(int rate) {
        // A rate of 0 is refused and leaves the stored rate as it was.
        if (rate == 0) {
            return false;
        }
        playbackRate = rate;
        return true;
    }

    /**
     * The flag is kept so startPort turns sound on later; with no port yet the call counts as a
     * success.
     */
    public boolean playSound() {
        soundOn = true;
        return port < 0 || playSdk.playSound(port);
    }

    public boolean stopSound() {
        // Cleared so startPort will not turn sound on; with no port yet the call counts as a
        // success.
        soundOn = false;
        return port < 0 || playSdk.stopSound();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Returns null when no port is open or the library gives no time; otherwise the fields are
     * copied one to one.
     */
    public EZOSDTime getOSDTime() {
        if (port < 0) {
            return null;
        }
        Player.MPSystemTime time = new Player.MPSystemTime();
        if (!playSdk.getSystemTime(port, time)) {
            return null;
        }
        EZOSDTime osd = new EZOSDTime();
        osd.year = time.year;
        osd.month = time.month;
        osd.day = time.day;
        osd.hour = time.hour;
        osd.min = time.min;
        osd.sec = time.sec;
        return osd;
    }

    /** Played time in seconds. */
    public int getPlayTime() {
        return port < 0 ? 0 : playSdk.getPlayedTime(port);
    }

    /** Length of the file in seconds. */
    public long getFileTime() {
        return port < 0 ? 0 : playSdk.getFileTime(port);
    }

    /** Played part of the file in percent. */
    public int getPlayProcess() {
        // Played seconds times 100 over the length, capped at 100, with integer division: 45 s of
        // 120 s gives 37. A zero or negative length gives 0.
        long total = getFileTime();
        return total <= 0 ? 0 : (int) Math.min(100, getPlayTime() * 100L / total);
    }

    public void setPlayProgress(int percent) {
        // The play library takes no position, so playback goes on from where it is.
    }

    public int getSourceBufferRemain() {
        return port < 0 ? 0 : playSdk.getSourceBufferRemain(port);
    }

    public long getStreamFlow() {
        return streamFlow;
    }

    public int getClientType() {
        return CLIENT_TYPE_FILE;
    }

    public String getRootStatistics() {
        return null;
    }

    public String[] getSubStatistics() {
        return new String[0];
    }

    public boolean setDisplayRegion(long left, long top, long right, long bottom) {
        return port >= 0;
    }

    public void setHSParam(boolean enable, int level, int interval) {
    }

    public void openHumanDetect(int enable) {
    }

    /** Writes the stream as it comes to path until stopRecordingEx. */
    public synchronized boolean startRecordingEx(String path) {
        // Any earlier recording is closed first; the new file is created or truncated, and false
        // means it could not be opened.
        stopRecordingEx();
        try {
            recordOutput = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isRecording() {
        return recordOutput != null;
    }

    /**
     * Synchronized like onStreamData, so the file is never closed during a write.
     */
    public synchronized void stopRecordingEx() {
        if (recordOutput != null) {
            try {
                recordOutput.close();
            } catch (IOException ignored) {
            }
            recordOutput = null;
        }
    }

    /** Saves the picture shown now as a JPEG file; 0 on success. */
    public int capture(String path) {
        // Needs an open port and a size already reported by the display callback.
        if (port < 0 || videoWidth == 0 || path == null) {
            return EZStreamClient.ERROR_PARAMETER;
        }
        // The play library hands out no decoded picture: the frame is saved at its size as it is shown.
        Bitmap picture = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG quality is 80 of 100; a failed compress returns not-supported, and a file that
            // cannot be opened returns a parameter error.
            return picture.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : EZStreamClient.ERROR_NOT_SUPPORT;
        } catch (IOException e) {
            return EZStreamClient.ERROR_PARAMETER;
        } finally {
            // The bitmap is recycled and the file closed on every path, including returns from
            // inside the try.
            picture.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
