/*
 * Measures the gaps between frames on the calling thread's Choreographer, through one shared
 * instance. start arms a frame callback that reposts itself while active. Each run compares the
 * frame time with the previous one, has the sampler log a block when the gap passes 64 ms or reset
 * otherwise, and reports a rough frame rate to a weakly held listener. stop ends reposting after
 * the next run, drops the listener and stops the sampler.
 */
package com.oblatix.play.base.profiler;

import android.os.Looper;
import android.view.Choreographer;

import com.videogo.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 *@description 播放界面性能分析器
 **/
public class PlayerPerformanceProfiler {
    private Choreographer.FrameCallback callback = null;
    /**
     * Previous frame time. start sets it back to 0, so the first frame after start measures a zero
     * gap and reports no frame rate.
     */
    private long lastFrameTimeNanos = 0;
    /**
     * doFrame reads this to decide whether to post itself again, so clearing it ends the chain
     * after one more frame.
     */
    private volatile boolean active = false;
    private Sampler sampler = null;
    private WeakReference<PlayerProfilerCallBack> callBackWeakReference = null;
    /**
     * Compared with a strict greater-than, so a gap of exactly 64 ms does not count as a block.
     */
    private static final long BLOCK_FRAME_INTERVAL = 64;
    public static final String TAG = "PlayerPerformanceProfiler";

    private static volatile PlayerPerformanceProfiler INSTANCE;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still get a single
     * instance.
     */
    public static PlayerPerformanceProfiler getInstance() {
        if (INSTANCE == null) {
            synchronized (PlayerPerformanceProfiler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayerPerformanceProfiler();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 开始播放时开始采样，每两帧时间差超过64毫秒说明线程发生阻塞的警告 提醒
     */
    public void start() {
        this.active = true;
        this.lastFrameTimeNanos = 0;
        // Removing the callback first keeps a repeated start from running two self-reposting
        // chains of the same callback.
        Choreographer.getInstance().removeFrameCallback(callback);
        Choreographer.getInstance().postFrameCallback(callback);
        sampler.startSample();
    }

    /**
     * 停止播放时停止采样
     */
    public void stop() {
        this.active = false;
        // After stop no rates are delivered until a listener is added again.
        callBackWeakReference = null;
        sampler.stopSample();
    }


    private PlayerPerformanceProfiler() {
        sampler = new PerformanceSampler(Looper.getMainLooper().getThread());
        callback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (lastFrameTimeNanos == 0) {
                    lastFrameTimeNanos = frameTimeNanos;
                }

                // Truncates to whole milliseconds. A 16.7 ms gap gives 16 and a reported 1000 / 16
                // = 62 fps; a 100 ms gap logs a block and reports 10 fps.
                final long diffMs = TimeUnit.MILLISECONDS.convert(frameTimeNanos - lastFrameTimeNanos, TimeUnit.NANOSECONDS);
                if (diffMs > BLOCK_FRAME_INTERVAL) {
                    LogUtil.d(TAG, "frame block time" + diffMs);
                    sampler.logBlock();
                } else {
                    sampler.reset();
                }

                //回调当前帧率
                if (callBackWeakReference != null && callBackWeakReference.get() != null && 0 != diffMs) {
                    int currentFps = (int) (1000 / diffMs);
                    callBackWeakReference.get().onFrameChanged(currentFps);
                }

                lastFrameTimeNanos = frameTimeNanos;
                if (active) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };
    }

    /**
     * 添加帧率回调
     * @param playerProfilerCallBack
     */
    public void addPlayerFrameCallBack(PlayerProfilerCallBack playerProfilerCallBack) {
        // A null listener is ignored and the previous one is kept. Because the reference is weak,
        // a collected listener silently stops getting rates.
        if (playerProfilerCallBack != null) {
            callBackWeakReference = new WeakReference<>(playerProfilerCallBack);
        }
    }

    public interface PlayerProfilerCallBack {
        /**
         * 帧率改变回调
         * @param frame 当前帧率
         */
        void onFrameChanged(int frame);
    }
}
