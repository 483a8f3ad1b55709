/*
 * Samples a watched thread's stack every 30 ms on a low-priority background thread and keeps the
 * samples per frame in FrameInfo objects. Callers signal frames through reset(), which marks a new
 * frame, and logBlock(), which marks the current frame as blocked. The sampling thread reads that
 * volatile flag, finishes a blocked frame with a CPU sample, queues it and starts a fresh
 * FrameInfo. Queued frames are reported when reportBlock() is called, when more than 100 pile up,
 * or when the sampling thread ends.
 */
package com.oblatix.play.base.profiler;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A thread type sampler disposed into the target thread and cpu information to obtain pid
 */
public class PerformanceSampler implements Sampler {
    private static final int BLOCK_QUEUE_MAX_SIZE = 100;//最多缓存100个帧卡顿信息，防止并发比较高卡顿刷屏
    private static final int SAMPLE_INTERVAL = 30;//30ms采样一次

    private static final int FRAME_CHANGED = 1;//新的帧
    private static final int FRAME_BLOCKED = 2;//卡帧结束
    private static final int FRAME_RESET = 3;//目前同一帧

    /**
     * Assigned only by the sampling thread; volatile so other threads see the current object.
     */
    private volatile FrameInfo currentFrameInfo;//当前的帧信息

    private volatile boolean active = false;//是否再采样
    /**
     * Set to FRAME_CHANGED or FRAME_BLOCKED by callers, and moved to FRAME_RESET by the sampling
     * thread once it has acted on the change.
     */
    private volatile int frameFlag = FRAME_CHANGED;//当前帧状态，由采样线程处理
    /**
     * When true, a blocked frame is reported at once instead of being queued; the constructor sets
     * it to false.
     */
    private boolean liveReport = false;//卡帧直播报告，默认false只做本地保存，浸泡后报告
    private SampleThread sampleThread = null;
    private Thread watchThread = null;//被采样的线程
    private Queue<FrameInfo> blockFrameQueue;//卡帧堆栈保存，大小如果超过一定值，会立即上报

    public PerformanceSampler(Thread watchThread) {
        this.watchThread = watchThread;
        blockFrameQueue = new ConcurrentLinkedQueue<>();
        this.liveReport = false;
    }

    /**
     * A running sampler thread is told to stop and interrupted to cut its sleep short before a new
     * one starts with an empty queue and the new-frame flag set.
     */
    @Override
    public void startSample() {
        if (sampleThread != null && sampleThread.isAlive()) { // 开启采集线程前先停止已开启线程
            try {
                sampleThread.stopSample();
                sampleThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        active = true;
        blockFrameQueue.clear();
        frameFlag = FRAME_CHANGED;
        sampleThread = new SampleThread();
        sampleThread.setName("Player-Sample-Thread");
        sampleThread.setPriority(Thread.MIN_PRIORITY);
        sampleThread.start();
    }

    /**
     * The thread exits after its current pass and then reports whatever is still queued.
     */
    @Override
    public void stopSample() {
        active = false;
        if (sampleThread != null) {
            sampleThread.stopSample();
        }
    }

    /**
     * Both frame signals are dropped while not sampling; startSample sets the new-frame flag
     * itself.
     */
    @Override
    public void reset() {
        if (!active) {
            return;
        }

        frameFlag = FRAME_CHANGED;
    }

    @Override
    public void logBlock() {
        if (!active) {
            return;
        }

        frameFlag = FRAME_BLOCKED;
    }

    @Override
    public void reportBlock() {
        // Can run on the sampling thread and a caller at the same time, so poll may return null
        // after peek saw an item, hence the null check.
        while (blockFrameQueue.peek() != null) {
            FrameInfo frameInfo = blockFrameQueue.poll();
            if (frameInfo != null) {
                frameInfo.reportBlock();
            }
        }
    }

    /**
     * 采样线程，采样工作在此线程进行
     */
    class SampleThread extends Thread {
        /**
         * Character buffer size for each /proc reader.
         */
        private static final int BUFFER_SIZE = 1000;
        private volatile boolean valid = true;
        private int mPid = 0;

        private SampleThread() {
        }

        @Override
        public void run() {
            while (active && watchThread != null && valid) {
                try {
                    // Makes sure a FrameInfo exists before a block or a stack sample is handled.
                    if (frameFlag != FRAME_CHANGED && currentFrameInfo == null) {
                        frameFlag = FRAME_CHANGED;
                    }
                    if (frameFlag == FRAME_BLOCKED) {//当前的帧为被卡住的帧
                        // This second CPU sample is measured against the baseline taken when the
                        // frame started.
                        currentFrameInfo.addCpuRate(sampleCpuRate());
                        if (liveReport) {
                            currentFrameInfo.reportBlock();
                        } else {
                            blockFrameQueue.offer(currentFrameInfo);
                        }

                        // The finished FrameInfo now sits in the queue or has been reported, so a
                        // new object is created instead of calling reset().
                        currentFrameInfo = new FrameInfo();
                        frameFlag = FRAME_RESET;
                    } else if (frameFlag == FRAME_CHANGED) {
                        if (currentFrameInfo == null) {
                            currentFrameInfo = new FrameInfo();
                        } else {
                            // A normal frame's samples are discarded by reusing the object, and
                            // the CPU sample taken after reset becomes the new baseline because
                            // reset zeroes the counters.
                            currentFrameInfo.reset();
                        }
                        currentFrameInfo.addCpuRate(sampleCpuRate());
                        frameFlag = FRAME_RESET;
                    }
                    StackTraceElement[] stackTraceElements = watchThread.getStackTrace();
                    if (stackTraceElements.length > 0 && !TextUtils.equals(stackTraceElements[0].getMethodName(), "nativePollOnce")) {//过滤掉线程空闲等待消息时的堆栈
                        currentFrameInfo.addBlockTrace(stackTraceElements);
                    }

                    // Once the queue passes 100 frames it is drained at once, and the sleep is
                    // skipped.
                    if (blockFrameQueue.size() > BLOCK_QUEUE_MAX_SIZE) {
                        reportBlock();
                        continue;
                    }
                    sleep(SAMPLE_INTERVAL);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                reportBlock();//结束的时候报告一次
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopSample() {
            valid = false;
        }

        /**
         * Reads the first line of /proc/stat and of this process's stat file. A missing line
         * becomes an empty string, while a read failure leaves that slot null, and
         * FrameInfo.addCpuRate ignores either case.
         */
        private String[] sampleCpuRate() {
            BufferedReader cpuReader = null;
            BufferedReader pidReader = null;
            String[] cpuRateInfo = new String[2];
            try {
                cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), BUFFER_SIZE);
                cpuRateInfo[0] = cpuReader.readLine();
                if (cpuRateInfo[0] == null) {
                    cpuRateInfo[0] = "";
                }

                // The pid is looked up once per thread and reused on later samples.
                if (mPid == 0) {
                    mPid = android.os.Process.myPid();
                }
                pidReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + mPid + "/stat")), BUFFER_SIZE);
                cpuRateInfo[1] = pidReader.readLine();
                if (cpuRateInfo[1] == null) {
                    cpuRateInfo[1] = "";
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cpuReader != null) {
                        cpuReader.close();
                    }
                    if (pidReader != null) {
                        pidReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return cpuRateInfo;
        }
    }
}
