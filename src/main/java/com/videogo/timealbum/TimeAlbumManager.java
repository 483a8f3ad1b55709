/*
 * Drives a slideshow of cloud file covers. It holds the file list, the current and loading
 * indexes, and a synchronized cache of bitmaps keyed by file single ID. ensureCacheFilled compares
 * how many milliseconds of playback the cache covers (its size times playInterval) with
 * cacheImageTime, then schedules background loads through loadImages. Each load fetches missing
 * details, resolves the secret key, downloads the cover through Glide, and updates the timing
 * estimates that steer the next batch. Listener callbacks reach the main thread through postResult
 * and a single static handler. playToken and minLoadIndex let a restart discard the results of
 * stale loads.
 */
package com.videogo.timealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.renririx.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 大图查看控制类
 * <p>
 */

public class TimeAlbumManager
{
    /**
     * Shared by all instances and created lazily, bound to the main looper.
     */
    private static InternalHandler internalHandler;
    private final int              maxBatchSize         = 10;
    /**
     * Together with maxLoadImageTime this sets the range, 2000 to 4000 ms, that a measured load
     * time is clamped to before it is averaged.
     */
    private final int              minLoadImageTime     = 2000;
    private final int              maxLoadImageTime     = 4000;

    public SurfaceHolder           surfaceHolder        = null;

    public TimeAlbumThread         playThread           = null;
    public boolean                 cancelled            = false;
    public boolean                 paused               = false;
    public boolean                 loadFailed           = false;
    public List<CloudFile>         cloudFiles           = null;
    private Context                appContext           = null;
    /** 图片张切换时间 */
    public long                    playInterval         = 1000;
    /** 目前图片加载所需平均时间 */
    public long                    averageLoadTime;
    /** 图片缓存预期时间，缓存图片数量小于这个时间，才会加载更多图片 */
    public long                    cacheImageTime;
    public DeviceInfoEx            deviceInfo           = null;
    public OnTimeAlbumListener     listener             = null;
    public Map<String, Bitmap>     imageCache           = null;
    public int                     currentIndex         = 0;
    /** 加载开始的下标 */
    public int                     minLoadIndex         = 0;
    /** 当前加载的下标*/
    public int                     loadIndex            = 0;
    /** 开启播放的标示值 */
    public int                     playToken            = 0;
    public boolean                  initialized         = false;
    /** 正在执行的加载任务数 */
    private volatile int           pendingLoads         = 0;
    /**
     * The monitor the play thread waits on while paused; setPaused changes the flag under it and
     * wakes one waiter.
     */
    public Object                  lock                 = new Object();
    private Bitmap                 placeholderBitmap    = null;

    public TimeAlbumManager(Context context)
    {
        this.appContext = context.getApplicationContext();
        this.imageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        // Starts by assuming 3000 ms per image, so the cache initially aims to cover 6000 ms of
        // playback.
        averageLoadTime = 3000;
        cacheImageTime = averageLoadTime * 2;
    }

    public final void setPlayInterval(long pInterval)
    {
        this.playInterval = pInterval;
        // This can only raise cacheImageTime: an interval of 8000 lifts it to 8000, while 500
        // leaves 6000 unchanged.
        cacheImageTime = Math.max(cacheImageTime, this.playInterval);
    }

    public final void cancel()
    {
        cancelled = true;
        // Unpausing wakes a thread blocked on lock so that it can see cancelled.
        setPaused(false);
    }

    public final void setPaused(boolean paused)
    {
        synchronized (lock)
        {
            this.paused = paused;
            lock.notify();
        }
    }

    private static Handler getInternalHandler()
    {
        // Locking on the class stops two threads from each creating a handler.
        synchronized ((TimeAlbumManager.class))
        {
            if (internalHandler == null)
            {
                internalHandler = new InternalHandler();
            }
            return internalHandler;
        }
    }

    public final void postResult(int message, Object obj)
    {
        // The listener is captured now and called later on the main thread, with obj stored as the
        // only element of the data array.
        Message msg = getInternalHandler().obtainMessage(message, new TimeAlbumResult(listener, obj));
        msg.sendToTarget();
    }

    public final void stopPlayThread()
    {
        if (playThread != null)
        {
            TimeAlbumThread    t = playThread;
            t.running = true;
            // join blocks the caller until the play thread's run returns; an interrupt is ignored
            // and cleanup goes ahead.
            try
            {
                t.join();
            }
            catch (InterruptedException ir)
            {

            }

            if (t.bitmap != null)
            {
                t.bitmap = null;
            }
            LogUtil.infoLog("AdThread", "exit");
            playThread = null;
        }
    }

    public final void ensureCacheFilled()
    {
        if (!cancelled && !loadFailed)
        {
            // Example: with cacheImageTime 6000, interval 1000 and 2 cached images, the cache
            // covers 2000, so 4000 remain and the batch is 4 + 3000/1000 + 1 = 8, capped by the
            // entries left after loadIndex. With an empty cache the average-load term is dropped,
            // giving 7. playInterval must be non-zero or the division throws.
            if (cacheImageTime > imageCache.size() * playInterval)
            {
                long timeWaitLoad = cacheImageTime - imageCache.size() * playInterval;
                int batchSize = (int)(timeWaitLoad / playInterval +(imageCache.size() != 0 ? averageLoadTime / playInterval : 0) + 1);
                batchSize = Math.min(cloudFiles.size() - loadIndex, batchSize);
                // Only the shortfall beyond loads already running is requested; for example, a
                // batch of 8 with 3 pending asks for 5.
                if (batchSize > pendingLoads)
                {
                    loadImages(batchSize - pendingLoads);
                }
            }
        }
    }

    // 批量加载图片
    public final void loadImages(int pendingSize)
    {
        LogUtil.debugLog("TimeAlbumManager", "runLoadImage:" + pendingSize + ", image list size:" + imageCache.size());
        // loadIndex advances past every entry it visits, and entries already cached are skipped
        // without using up pendingSize.
        while (loadIndex < cloudFiles.size() && pendingSize > 0)
        {
            if (cancelled || loadFailed)
            {
                break;
            }

            final CloudFile file = cloudFiles.get(loadIndex);
            if (imageCache.get(file.getFileSingleId()) == null)
            {
                // Snapshots taken at scheduling time let the worker tell later whether a restart
                // has made its result unwanted.
                final int loadIndex = this.loadIndex;
                final int playToken = this.playToken;
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Every exit from the worker calls addPendingLoads(-1), which balances the
                        // +1 made when it was scheduled.
                        if (cancelled || loadFailed)
                        {
                            addPendingLoads(-1);
                            return;
                        }

                        long startTime = System.currentTimeMillis();// 记录图片加载开始时间

                        // 如果没有简介信息， 获取简介信息
                        if (TextUtils.isEmpty(file.getCoverPic()))
                        {
                            CloudDetailInfo info = new CloudDetailInfo();
                            info.setFileIds(file.getFileId());
                            info.setChannelNo(file.getChannelNo());
                            List<CloudFile> detailList = null;
                            try
                            {
                                VideoGoNetSDK netSDK = VideoGoNetSDK.getInstance();
                                detailList = netSDK.getCloudVideoDetail(file, deviceInfo.getDeviceID(), file.getChannelNo());
                            }
                            catch (VideoGoNetSDKException e)
                            {
                                e.printStackTrace();
                            }

                            if (detailList != null && detailList.size() > 0)
                            {
                                // Copies the first detail record into the shared CloudFile in
                                // place, so other readers of cloudFiles see the cover too.
                                file.copy(detailList.get(0));
                            }
                        }

                        if (cancelled || loadFailed)
                        {
                            addPendingLoads(-1);
                            return;
                        }

                        if (!TextUtils.isEmpty(file.getCoverPic()))
                        {
                            Bitmap image = null;
                            String key = RemoteListUtil.getSecretKey(deviceInfo, file.getKeyChecksum());
                            // 有密钥校验码，没有密钥
                            if (!TextUtils.isEmpty(file.getKeyChecksum()) && TextUtils.isEmpty(key))
                            {
                                loadFailed = true;
                                addPendingLoads(-1);
                                return;
                            }

                            String url = RemoteListUtil.getCoverUrl(file.getCoverPic(), file.getKeyChecksum(), key);
                            // This is checked before downloading, to skip work a restart has made
                            // stale: either the token changed or the index is below minLoadIndex.
                            if (loadIndex >= minLoadIndex && TimeAlbumManager.this.playToken == playToken)
                            {
                                LogUtil.debugLog("TimeAlbumManager", "loadImage index:" + loadIndex + ", fileId:" + file.getFileSingleId());

                                int retryNum = 0;
                                final int decodeBitmap_retryCount = 2;
                                // At most two attempts are made; submit().get() blocks this worker
                                // thread until Glide delivers the bitmap or throws.
                                while (image == null && retryNum < decodeBitmap_retryCount)
                                {
                                    try
                                    {
                                        ++retryNum;
                                        image = Glide.with(LocalInfo.getInstance().context).asBitmap().load(url).submit().get();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }

                                if (image == null)
                                {
                                    // The placeholder is decoded once and shared by every cover
                                    // that fails to download.
                                    if (placeholderBitmap == null)
                                    {
                                        placeholderBitmap = BitmapUtils.drawableToBitmap(appContext.getResources().getDrawable(R.drawable.my_cover));
                                    }
                                    image = placeholderBitmap;
                                    LogUtil.debugLog("TimeAlbumManager", "load image fail url:" + url);
                                }

                                // The check is repeated because a restart may have happened during
                                // the download.
                                if (loadIndex >= minLoadIndex && TimeAlbumManager.this.playToken == playToken)
                                {
                                    imageCache.put(file.getFileSingleId(), image);
                                    LogUtil.debugLog("TimeAlbumManager", "insert image index:" + loadIndex + ", fileId:" + file.getFileSingleId()
                                            + ", imagelist size:" + imageCache.size());
                                }
                                else
                                {
                                    LogUtil.debugLog("TimeAlbumManager", "over image index:" + loadIndex + ", fileId:" + file.getFileSingleId());
                                }

                                long minTime = maxLoadImageTime;
                                long maxTime = minLoadImageTime;
                                long loadTime = System.currentTimeMillis() - startTime;
                                //加载图片时间最小值，最大值限定，防止波动较大
                                loadTime = Math.min(minTime, Math.max(maxTime, loadTime));
                                //去拟合加载图片时间
                                averageLoadTime = (averageLoadTime + loadTime) / 2;
                                //缓存图片时间拟合值
                                cacheImageTime = (cacheImageTime + averageLoadTime * 2) / 2;
                                LogUtil.debugLog("TimeAlbumManager", "startTimeAlbumPlay mLoadImageTime:" + averageLoadTime + ", mCacheImageTime:" + cacheImageTime);
                            }
                            else
                            {
                                LogUtil.debugLog("TimeAlbumManager", "over image index:" + loadIndex + ", fileId:" + file.getFileSingleId());
                            }
                        }

                        addPendingLoads(-1);
                    }

                });
                pendingSize--;
                addPendingLoads(1);
            }
            loadIndex++;
        }
    }

    /**
     * The counter is synchronized on this instance because workers and the scheduling thread both
     * change it; volatile lets ensureCacheFilled read the latest value.
     */
    private synchronized void addPendingLoads(int delta)
    {
        pendingLoads += delta;
    }

    private void clearCache()
    {
        // This does not change playToken, so loads already running for the current play may still
        // add images afterwards.
        imageCache.clear();
        if (placeholderBitmap != null && placeholderBitmap.isRecycled())
        {
            placeholderBitmap.recycle();
        }
        placeholderBitmap = null;
    }

    public final void stopPlay()
    {
        LogUtil.debugLog("TimeAlbumManager", "stopTimeAlbumPlay");
        clearCache();
        stopPlayThread();
    }

    public interface OnTimeAlbumListener
    {
        void onImageChangedListener(CloudFile file);
        void onImageDecryptListener(CloudFile file);
        void onPlayEndListener(int loopCount);
    }

    /**
     * Pairs the listener with the posted values, so the shared static handler knows whom to call
     * for each message.
     */
    static class TimeAlbumResult<Data>
    {
        final OnTimeAlbumListener listener;
        final Data[]                 data;

        TimeAlbumResult(OnTimeAlbumListener finishedListener, Data... results)
        {
            listener = finishedListener;
            data = results;
        }
    }

    static class InternalHandler extends Handler
    {
        public InternalHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Message 1 carries a CloudFile for an image change, 2 a CloudFile for decryption, and
            // 3 an Integer loop count. The listener is called without a null check, so it must be
            // set before postResult is used.
            TimeAlbumResult result = (TimeAlbumResult) msg.obj;
            switch (msg.what)
            {
                case 1:
                    {
                        CloudFile file = (CloudFile) result.data[0];
                        LogUtil.debugLog("TimeAlbumManager", "MESSAGE_POST_IMAGE_CHANGED:" + file.getFileSingleId());
                        result.listener.onImageChangedListener(file);
                        break;
                    }
                case 3:
                    {
                        int loopCount = (Integer) result.data[0];
                        LogUtil.debugLog("TimeAlbumManager", "MESSAGE_POST_PLAY_END:" + loopCount);
                        result.listener.onPlayEndListener(loopCount);
                    }
                break;
                case 2:
                {
                    CloudFile file = (CloudFile) result.data[0];
                    LogUtil.debugLog("TimeAlbumManager", "MESSAGE_POST_IMAGE_DECRYPT:" + file.getFileSingleId());
                    result.listener.onImageDecryptListener(file);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
