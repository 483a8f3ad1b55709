/*
 * Loads the recordings of one day for history playback and hands them to the view.
 * loadHistoryVideo first clears the cloud list, then chooses the LAN path or the device-local path
 * from the camera info. The local path looks up a per-day LRU cache. On a miss it runs a
 * QueryHistoryLocalListAsyncTask whose CloudFile results are converted to RemoteFileInfo, cached
 * and displayed. Only one local task reference is kept, and each new request cancels the previous
 * task first.
 */
package com.oblatix.playback.history;

import android.support.annotation.NonNull;
import android.util.LruCache;

import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.oblatix.remoteplayback.list.QueryHistoryLocalListAsyncTask;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BasePresenter;
import com.videogo.util.EZDateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史视频回放
 */
class HistoryPlaybackPresenter extends BasePresenter implements HistoryPlaybackContract.Presenter {

    private static final String TAG = "HistoryPlaybackPresenter";

    private HistoryPlaybackContract.View mView;

    private PlaybackDeviceCameraInfo mDeviceCameraInfo;

    /**
     * Keyed by day and sized by file count: each entry costs one plus its list length within a
     * total of 1000, so a day with 9 files costs 10, and the least recently used days are evicted
     * once the sum passes 1000.
     */
    private LruCache<String, List<RemoteFileInfo>> mLocalCache;

    private QueryHistoryLocalListAsyncTask mLoadLocalTask;


    HistoryPlaybackPresenter(HistoryPlaybackContract.View historyPlaybackView, PlaybackDeviceCameraInfo deviceCameraInfo) {
        this.mView = historyPlaybackView;
        this.mDeviceCameraInfo = deviceCameraInfo;
        mLocalCache = new LruCache<String, List<RemoteFileInfo>>(1000) {
            @Override
            protected int sizeOf(String key, List<RemoteFileInfo> value) {
                // A null entry still costs 1, so every entry counts toward the limit.
                int result = 1;
                if (value == null) {
                    return result;
                }
                result += value.size();
                return result;
            }
        };
    }

    @Override
    public void loadHistoryVideo(@NonNull final Date searchDate) {
        // The cloud list is reset to empty for the new date before either source is queried, so
        // another day's cloud files are not left on screen.
        mView.displayCloudVideo(searchDate, new ArrayList<CloudFile>());
        // isLan selects the LAN loader; otherwise the device-local files are queried.
        if (mDeviceCameraInfo.isLan) {
            loadLanVideo(searchDate);
        } else {
            loadLocalVideo(searchDate);
        }
    }

    @Override
    public void loadCloudVideo(final Date searchDate) {
    }

    @Override
    public void loadLanVideo(final Date searchDate) {
    }

    @Override
    public void deleteExpiredCloudFile(String deviceSerial, int channelNo) {
    }

    @Override
    public void loadLocalVideo(final Date searchDate) {
        // Any earlier query is stopped first, so a task for a previous date is not left running
        // alongside the new one.
        stopLoadLocalTask();
        // The key depends only on the calendar day, so any time on the same date hits the same
        // cache entry.
        final String key = EZDateFormat.format("yyyy-MM-dd", searchDate);
        List<RemoteFileInfo> list = mLocalCache.get(key);
        if (list != null) {
            // A cache hit is shown synchronously and starts no task.
            mView.displayLocalVideo(searchDate, list);
        } else {
            mLoadLocalTask = new QueryHistoryLocalListAsyncTask(mDeviceCameraInfo.cameraInfo.getChannelNo(),
                    mDeviceCameraInfo.deviceInfo,
                    new QueryHistoryLocalListAsyncTask.OnQueryLocalTaskCallBack() {
                        @Override
                        public void onQueryLocalTaskResult(final List<CloudFile> localFiles) {
                            final List<RemoteFileInfo> remoteFileInfoList = new ArrayList<RemoteFileInfo>();
                            // A null result becomes an empty list that is still cached, so a day
                            // with no files is not queried again while its entry stays in the
                            // cache.
                            if (localFiles != null) {
                                for (CloudFile cloudFile : localFiles) {
                                    RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
                                    remoteFileInfo.fileSize = cloudFile.getFileSize();
                                    remoteFileInfo.fileType = cloudFile.getFileType();
                                    remoteFileInfo.fileName = cloudFile.getFileName();

                                    Calendar beginTime = Calendar.getInstance();
                                    // Start and stop times are rebuilt as new Calendar instances
                                    // in the default time zone from the millisecond timestamps.
                                    beginTime.setTimeInMillis(cloudFile.getStartMillis());
                                    remoteFileInfo.startTime = beginTime;

                                    Calendar endTime = Calendar.getInstance();
                                    endTime.setTimeInMillis(cloudFile.getStopMillis());
                                    remoteFileInfo.stopTime = endTime;

                                    remoteFileInfo.crypt = cloudFile.getCrypt();
                                    remoteFileInfo.keyChecksum = cloudFile.getKeyChecksum();

                                    remoteFileInfoList.add(remoteFileInfo);
                                }
                            }
                            // Cached under the key computed when the query began, which matches
                            // the searchDate passed to the view.
                            mLocalCache.put(key, remoteFileInfoList);
                            mView.displayLocalVideo(searchDate, remoteFileInfoList);
                        }

                        @Override
                        public void onQueryLocalTaskException(int errorCode) {
                            // 99990 按空结果处理
                            if (errorCode == 99990) {
                                // This code takes the same path as a null result, so an empty list
                                // is cached and shown; any other code reports a failure and caches
                                // nothing.
                                onQueryLocalTaskResult(null);
                            } else {
                                mView.displayLoadLocalVideoFailed(searchDate, errorCode);
                            }
                        }
                    });
            // The query date must be set before execute so the task searches the requested day.
            mLoadLocalTask.setQueryDate(searchDate);
            mLoadLocalTask.execute();
        }
    }

    private void stopLoadLocalTask() {
        if (mLoadLocalTask != null) {
            // Cancels the AsyncTask, interrupting it if running, and sets the task's own abort
            // flag; dropping the reference lets the next call start a fresh task.
            mLoadLocalTask.cancel(true);
            mLoadLocalTask.setAbort(true);
            mLoadLocalTask = null;
        }
    }


}
