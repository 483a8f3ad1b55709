/*
 * Queues playback requests for a RemotePlayBackManager on one worker thread, so start, stop,
 * pause, resume, speed, seek, record and capture run one at a time in the order they were
 * submitted. startPlayBack fills the manager's RemoteFileSearch when it holds nothing, picks the
 * file to play, and hands it to play(), which stops the player, gives it the file lists and moves
 * playState and playStatus through start, play or stop. Results and failures go back as messages
 * to the manager's handler. The time-album show runs on a thread of its own, and a token lets a
 * newer show end an older one.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.timealbum.TimeAlbumManager;
import com.videogo.timealbum.TimeAlbumThread;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the playback requests of the screens on its own worker: start at a time or a file, pause,
 * speed, recording and snapshots. The player reports progress itself; the helper reports what it
 * finds first (213 no record at that time, 205 start failed) and the files it writes.
 */
public class RemotePlayBackHelper {
    /**
     * These are sent as Message.what to the manager's handler; failures carry the error code in
     * arg1, and successes carry the written file path in obj.
     */
    static final int MSG_PLAY_FAIL = 205;
    static final int MSG_CAPTURE_SUCCESS = 202;
    static final int MSG_CAPTURE_FAIL = 203;
    static final int MSG_RECORD_SUCCESS = 209;
    static final int MSG_RECORD_FAIL = 210;
    static final int MSG_NO_FILE = 213;
    static final int MSG_PLAY_STEP = 214;

    private static RemotePlayBackHelper instance;

    /** Runs every request, one after the other. */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private RemotePlayBackHelper() {
    }

    /**
     * Synchronized so that two first calls racing each other still create a single instance.
     */
    public static synchronized RemotePlayBackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RemotePlayBackHelper();
        }
        return instance;
    }

    private static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        // With no handler set, the message is dropped without notice; arg2 is always 0.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }

    /** Plays the records found in manager.fileSearch from start (to stop when given). */
    public void startPlayBack(final RemotePlayBackManager manager, final String validCode, final Calendar start,
                              final Calendar stop, boolean autoPlay) {
        // The range is set on the calling thread before the task is queued, so it reflects this
        // request even while the worker is still busy; with no stop given, the search's own stop
        // time ends the range.
        manager.searchRange.start = start;
        manager.searchRange.end = stop != null ? stop : manager.fileSearch.stopTime;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                RemoteFileSearch search = manager.fileSearch;
                // A search that found nothing leaves reusable false, so the next start searches
                // again instead of reusing the empty lists.
                if (!search.hasCloudFile() && !search.hasLocalFile() && !search.reusable) {
                    search(manager, search);
                }
                // With no start time, the file comes from locateClamped over the whole search;
                // otherwise locate picks it for the requested span.
                RemotePlayBackFile file = start == null ? RemotePlayBackFile.locateClamped(search)
                        : RemotePlayBackFile.locate(search, start, stop);
                // In this case nothing plays and only 213 is sent; whatever was playing before is
                // not stopped, because play() is never reached.
                if (file == null || (file.cloudFile == null && file.fileInfo == null)) {
                    sendMessage(manager.handler, MSG_NO_FILE, 0, null);
                    return;
                }
                play(manager, validCode, file, search.localFileList, search.cloudFileList);
            }
        });
    }

    /** Finds the cloud and SD-card records of the search's span; reports 211 with the time it took. */
    private static void search(RemotePlayBackManager manager, RemoteFileSearch search) {
        // The clock starts before the checks, so the 211 value covers both the cloud search and
        // the SD-card search.
        long begin = System.currentTimeMillis();
        // Without a span or a camera the search is left as it was, still not reusable, and
        // startPlayBack goes on to locate in whatever lists it holds.
        if (search.startTime == null || search.stopTime == null || manager.cameraInfo == null) {
            return;
        }
        List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
        try {
            // Only the day of startTime is queried; a file is kept when it overlaps the span.
            // Example: for a 10:00–12:00 search, a 09:50–10:05 file is kept (10:05 > 10:00 and
            // 09:50 < 12:00), while one ending exactly at 10:00 is dropped.
            for (CloudFile file : RemoteListFileCtrl.searchCloudFiles(manager.cameraInfo.getDeviceSerial(),
                    manager.cameraInfo.getChannelNo(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(search.startTime.getTime()))) {
                if (file.getStopMillis() > search.startTime.getTimeInMillis()
                        && file.getStartMillis() < search.stopTime.getTimeInMillis()) {
                    cloudFiles.add(file);
                }
            }
        } catch (BaseException e) {
            // A failed cloud search is only logged; the empty list is still stored and the SD-card
            // search still runs.
            LogUtil.e("RemotePlayBackHelper", "cloud search: " + e.getErrorCode());
        }
        search.setCloudFileList(cloudFiles);
        search.searchFiles(manager.deviceInfo, manager.cameraInfo.getChannelNo(), search.startTime, search.stopTime);
        // searchFiles leaves its results in search.fileList, which becomes the local list here.
        search.setLocalFileList(search.fileList);
        // 211 is sent only when something was found; its obj is the elapsed milliseconds as a
        // Long.
        search.reusable = search.hasCloudFile() || search.hasLocalFile();
        if (search.reusable) {
            sendMessage(manager.handler, 211, 0, Long.valueOf(System.currentTimeMillis() - begin));
        }
    }

    /** Plays one cloud file from its start. */
    public void startPlayBack(RemotePlayBackManager manager, CloudFile cloudFile) {
        // No key and no begin time, so the file plays from its own start without a key.
        startPlayBackAtTime(manager, null, cloudFile, null);
    }

    /** Plays one cloud file from begin, or from its start when begin is null. */
    public void startPlayBackAtTime(final RemotePlayBackManager manager, final String validCode,
                                    final CloudFile cloudFile, final Calendar begin) {
        // A null file queues nothing and sends no message.
        if (cloudFile == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                RemotePlayBackFile file = new RemotePlayBackFile();
                file.cloudFile = cloudFile;
                file.startTime = Calendar.getInstance();
                // begin is not checked against the file's span; playback always runs to the file's
                // stop time, with this one file as the cloud list and no SD-card list.
                file.startTime.setTimeInMillis(begin != null ? begin.getTimeInMillis() : cloudFile.getStartMillis());
                file.stopTime = Calendar.getInstance();
                file.stopTime.setTimeInMillis(cloudFile.getStopMillis());
                List<CloudFile> files = new ArrayList<CloudFile>();
                files.add(cloudFile);
                play(manager, validCode, file, null, files);
            }
        });
    }

    private void play(RemotePlayBackManager manager, String validCode, RemotePlayBackFile file,
                      List<RemoteFileInfo> localFiles, List<CloudFile> cloudFiles) {
        IMediaPlayback playback = manager.mediaPlayback;
        // Stopping first leaves the player idle before it gets the new files; playBackFile is
        // replaced even if the start below fails.
        playback.stopPlay();
        manager.playBackFile = file;
        playback.setPlayFiles(file, localFiles, cloudFiles);
        manager.playState = PlayState.PLAY_STAGE;
        // Status moves to 1 (start) and 214 is sent before the blocking start call, so the screen
        // can show progress; success sets 3, failure sets 2 and sends 205 with the error code.
        manager.setPlayStatus(1);
        sendMessage(manager.handler, MSG_PLAY_STEP, 0, null);
        try {
            // An empty or null key starts a plain playback; otherwise the key is passed for an
            // encrypted stream.
            if (TextUtils.isEmpty(validCode)) {
                playback.startPlay();
            } else {
                playback.startPlayWithKey(validCode);
            }
            manager.playState = PlayState.PLAYING_STAGE;
            manager.setPlayStatus(3);
        } catch (BaseException e) {
            manager.playState = PlayState.STOP_STAGE;
            manager.setPlayStatus(2);
            sendMessage(manager.handler, MSG_PLAY_FAIL, e.getErrorCode(), null);
        }
    }

    public void stopPlayBack(final RemotePlayBackManager manager) {
        // State turns to stopped at once on the caller's thread, but the player's stop is queued
        // and runs only after any request submitted before it.
        manager.playState = PlayState.STOP_STAGE;
        manager.setPlayStatus(2);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                manager.mediaPlayback.stopPlay();
            }
        });
    }

    public void pausePlayBack(final RemotePlayBackManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // State changes only after pausePlay succeeds; on failure 205 is sent and the
                    // state is left as it was.
                    manager.mediaPlayback.pausePlay();
                    manager.playState = PlayState.PAUSED_STAGE;
                    manager.setPlayStatus(4);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_PLAY_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    public void resumePlayBack(final RemotePlayBackManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // As with pause, state moves to playing only once resumePlay returns without
                    // error.
                    manager.mediaPlayback.resumePlay();
                    manager.playState = PlayState.PLAYING_STAGE;
                    manager.setPlayStatus(3);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_PLAY_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    /** Speed 1 is normal; the player reports the speed it took (217) or its failure (218). */
    public void setPlaySpeed(final RemotePlayBackManager manager, final float speed) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                manager.mediaPlayback.adjustPlaySpeed(speed);
            }
        });
    }

    /** Sets the speed of a cloud playback on the worker; rate as the player takes it. */
    public Future<?> setCloudPlayBackRate(final RemotePlayBackManager manager, final int rate) {
        // The returned Future lets the caller wait for or cancel the queued change; a failure is
        // sent as 205.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.mediaPlayback.setPlaybackRate(rate);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_PLAY_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    /** Moves a cloud playback to time on the worker. */
    public Future<?> seekCloudPlayBack(final RemotePlayBackManager manager, final Calendar time) {
        // Like the rate change, the seek is ordered behind earlier requests and reports a failure
        // as 205.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.mediaPlayback.seekPlayback(time);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_PLAY_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    public void startRecord(final RemotePlayBackManager manager, final Resources res) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The base path carries no extension: the clip gets .mp4, and its thumbnail sits
                // at the derived thumbnail path with .jpeg.
                String path = newFilePath(manager, LocalInfo.getInstance().getRecordPath());
                String file = path + ".mp4";
                try {
                    String thumb = GenerateFilePath.generateThumbnailPath(path) + ".jpeg";
                    manager.mediaPlayback.startRecording(file, thumb, res, 0);
                    // The album entry (type 1) and 209 follow as soon as recording starts, before
                    // stopRecord is called; a failure sends 210 with the code and adds no entry.
                    addToAlbum(manager, file, thumb, 1);
                    sendMessage(manager.handler, MSG_RECORD_SUCCESS, 0, file);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_RECORD_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopRecord(final RemotePlayBackManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // No message is sent when recording stops.
                manager.mediaPlayback.stopRecording();
            }
        });
    }

    public void capturePicture(final RemotePlayBackManager manager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String path = newFilePath(manager, LocalInfo.getPicturePath());
                String file = path + ".jpg";
                try {
                    String thumb = GenerateFilePath.generateThumbnailPath(path) + ".jpg";
                    // A false return sends 203 with arg1 0, while an exception sends 203 with its
                    // code; only a successful capture gets an album entry (type 0).
                    if (manager.mediaPlayback.captureToFile(file, thumb, null, 0)) {
                        addToAlbum(manager, file, thumb, 0);
                        sendMessage(manager.handler, MSG_CAPTURE_SUCCESS, 0, file);
                        return;
                    }
                    sendMessage(manager.handler, MSG_CAPTURE_FAIL, 0, null);
                } catch (BaseException e) {
                    sendMessage(manager.handler, MSG_CAPTURE_FAIL, e.getErrorCode(), null);
                }
            }
        });
    }

    private static String newFilePath(RemotePlayBackManager manager, String root) {
        // Callers append the extension themselves to the path returned here.
        return GenerateFilePath.generateFilePath(root, cameraId(manager), deviceId(manager), null);
    }

    /** Files a picture (type 0) or clip (1) in the local album, as live view does. */
    private static void addToAlbum(RemotePlayBackManager manager, String filePath, String thumbPath, int type) {
        DatabaseUtil.insertImageDatabase(LocalInfo.getInstance().context, cameraId(manager), deviceId(manager),
                Calendar.getInstance(), filePath, thumbPath, type);
    }

    private static String cameraId(RemotePlayBackManager manager) {
        // A missing camera or device gives "" rather than null, so paths and album rows can still
        // be built.
        return manager.cameraInfo == null ? "" : manager.cameraInfo.getCameraId();
    }

    private static String deviceId(RemotePlayBackManager manager) {
        return manager.deviceInfo == null ? "" : manager.deviceInfo.getDeviceID();
    }

    /**
     * Shows the covers of the album's cloud files one after another, from cloudFile when given, on
     * a thread of its own: each cover for playInterval, waiting while paused. A cover that does not
     * load within 8 s is skipped; a missing key ends the show with the decrypt result.
     */
    public void startTimeAlbum(final TimeAlbumManager album, final CloudFile cloudFile) {
        // Each call starts a new thread. It increments playToken, so an older loop sees a token
        // that no longer matches and ends at its next check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cancelled and paused are reset before the null check, so a call with no files
                // still clears a pause.
                album.cancelled = false;
                if (cloudFile != null && album.cloudFiles != null) {
                    // A file that is not in the list leaves currentIndex where it was.
                    int index = album.cloudFiles.indexOf(cloudFile);
                    if (index >= 0) {
                        album.currentIndex = index;
                        album.loadIndex = index;
                    }
                }
                album.setPaused(false);
                if (album.cloudFiles == null) {
                    return;
                }
                final int token = ++album.playToken;
                // minLoadIndex tracks currentIndex at every step, telling ensureCacheFilled where
                // loading may begin.
                album.minLoadIndex = album.currentIndex;
                long waited = 0;
                try {
                    while (!album.cancelled && album.playToken == token && album.currentIndex < album.cloudFiles.size()) {
                        synchronized (album.lock) {
                            // Waits on album.lock while paused, and leaves the wait once the show
                            // is unpaused or cancelled.
                            while (album.paused && !album.cancelled) {
                                album.lock.wait();
                            }
                        }
                        CloudFile file = album.cloudFiles.get(album.currentIndex);
                        album.ensureCacheFilled();
                        // A load failure posts result 2 with the file and ends the show without
                        // sending result 3.
                        if (album.loadFailed) {
                            album.postResult(2, file);
                            return;
                        }
                        // remove takes each bitmap out of the cache, so no bitmap is used twice.
                        Bitmap image = album.imageCache.remove(file.getFileSingleId());
                        // Polls every 100 ms up to 8000 ms. After 80 empty polls the cover is
                        // skipped with no result posted, and waited resets for the next file.
                        if (image == null && waited < 8000) {
                            Thread.sleep(100);
                            waited += 100;
                            continue;
                        }
                        if (image != null) {
                            // The previous drawing thread is stopped before a new one starts;
                            // drawing needs a valid surface, but result 1 is posted either way.
                            album.stopPlayThread();
                            if (album.surfaceHolder != null && album.surfaceHolder.getSurface() != null
                                    && album.surfaceHolder.getSurface().isValid()) {
                                album.playThread = new TimeAlbumThread(album.surfaceHolder, image);
                                album.playThread.start();
                            }
                            album.postResult(1, file);
                        }
                        waited = 0;
                        album.minLoadIndex = ++album.currentIndex;
                        // Sleeps for playInterval after a shown cover and not at all after a
                        // skipped one.
                        Thread.sleep(image != null ? album.playInterval : 0);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the show without posting any result.
                    return;
                }
                // Result 3 is posted only when the files ran out, and not when the show was
                // cancelled or replaced by a newer one.
                if (!album.cancelled && album.playToken == token) {
                    album.postResult(3, 1);
                }
            }
        }, "time-album").start();
    }

    public void stopTimeAlbum(final TimeAlbumManager album) {
        // cancel runs on the caller's thread so the loop stops at its next check; stopping the
        // drawing thread is queued behind any pending playback requests.
        album.cancel();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                album.stopPlayThread();
            }
        });
    }
}
