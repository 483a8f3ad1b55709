/*
 * Holds the stack samples and CPU counters for one frame of a watched thread. The sampling thread
 * adds timestamped stacks through addBlockTrace and calls addCpuRate when a frame starts and again
 * on a block, so the second call turns /proc counter deltas into a CPU summary. reportBlock groups
 * similar stacks with BlockLogInfo and reports the most frequent ones with that summary; reset
 * zeroes everything for reuse on the next frame.
 */
package com.oblatix.play.base.profiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装一帧的堆栈信息
 */
public class FrameInfo {
    private static final int MAX_MAP_SIZE = 500;//堆栈最多缓存500个，防止内存抖动
    /**
     * Counter values from the previous addCpuRate call; mTotalLast at zero means no baseline
     * exists yet.
     */
    private long mUserLast = 0;
    private long mSystemLast = 0;
    private long mIdleLast = 0;
    private long mIoWaitLast = 0;
    private long mTotalLast = 0;
    private long mAppCpuTimeLast = 0;
    private String cpuAverageInfo = "";
    /**
     * Keyed by capture time in milliseconds, so two samples taken in the same millisecond keep
     * only the later one.
     */
    private Map<Long, StackTraceElement[]> traceElementMap = new ConcurrentHashMap<>();

    /**
     * 重置
     */
    public void reset() {
        mUserLast = 0;
        mSystemLast = 0;
        mIdleLast = 0;
        mIoWaitLast = 0;
        mTotalLast = 0;
        mAppCpuTimeLast = 0;
        cpuAverageInfo = "";

        traceElementMap.clear();
    }

    /**
     * 添加一个帧堆栈
     *
     * @param stackTraceElements 堆栈对象
     */
    public void addBlockTrace(StackTraceElement[] stackTraceElements) {
        // The size check runs before insertion, so the map can hold up to 501 entries.
        if (traceElementMap.size() > MAX_MAP_SIZE) {
            return;
        }

        traceElementMap.put(System.currentTimeMillis(), stackTraceElements);
    }

    /**
     * 添加统计数据，计算所有CPU时间的和
     *
     * @param stats 比如/proc/stat和/proc/pid/stat
     */
    public void addCpuRate(String[] stats) {
        if (stats == null || stats.length != 2) {
            return;
        }
        long user, system, idle, ioWait, app, total;
        String sysStat = stats[0];
        String appStat = stats[1];
        if (sysStat == null || appStat == null) {
            return;
        }

        // The first /proc/stat line starts with "cpu" and two spaces, so splitting on single
        // spaces leaves an empty item at index 1 and the user, nice, system, idle, iowait, irq and
        // softirq counters at indices 2 to 8.
        String[] cpuInfoArray = sysStat.split(" ");
        if (cpuInfoArray.length < 9) {
            return;
        }
        // parseLong throws on a malformed number, and the sampling loop catches it.
        user = Long.parseLong(cpuInfoArray[2]);
        long nice = Long.parseLong(cpuInfoArray[3]);
        system = Long.parseLong(cpuInfoArray[4]);
        idle = Long.parseLong(cpuInfoArray[5]);
        ioWait = Long.parseLong(cpuInfoArray[6]);

        total = user + nice + system + idle + ioWait
                + Long.parseLong(cpuInfoArray[7])
                + Long.parseLong(cpuInfoArray[8]);

        // Indices 13 to 16 of /proc/<pid>/stat are the utime, stime, cutime and cstime fields,
        // summed as the process's CPU time.
        String[] pidInfoArray = appStat.split(" ");
        if (pidInfoArray.length < 17) {
            return;
        }
        app = Long.parseLong(pidInfoArray[13]) + Long.parseLong(pidInfoArray[14]) + Long.parseLong(pidInfoArray[15])
                + Long.parseLong(pidInfoArray[16]);

        // The first call only records a baseline. Later calls give each delta as a whole-number
        // share of the total delta; e.g. a total delta of 200 with an idle delta of 50 gives cpu
        // 75%, and an app delta of 30 gives app 15%.
        if (mTotalLast != 0) {
            StringBuilder sb = new StringBuilder();
            long idleTime = idle - mIdleLast;
            long totalTime = total - mTotalLast;
            // Equal totals would divide by zero, so the summary and the baseline are left
            // unchanged.
            if (totalTime == 0) {
                return;
            }

            sb.append("cpu:").append(100 * (totalTime - idleTime) / totalTime).append("%");
            sb.append(" app:").append(100 * (app - mAppCpuTimeLast) / (totalTime)).append("%");
            sb.append(" [user:").append(100 * (user - mUserLast) / totalTime).append("%");
            sb.append(" system:").append(100 * (system - mSystemLast) / totalTime).append("%");
            sb.append(" ioWait:").append(100 * (ioWait - mIoWaitLast) / totalTime).append("%").append(" ]");
            cpuAverageInfo = sb.toString();
        }
        mUserLast = user;
        mSystemLast = system;
        mIdleLast = idle;
        mIoWaitLast = ioWait;
        mTotalLast = total;
        mAppCpuTimeLast = app;
    }

    /**
     * Walks the map once and starts a new group whenever an entry does not match the current
     * group, so only matching stacks that are adjacent in ConcurrentHashMap's iteration order,
     * which is not tied to insertion or time, are merged. At most the two largest groups are
     * reported, and each only if it holds more than one sample.
     */
    public void reportBlock() {
        List<BlockLogInfo> blockLogInfoList = new ArrayList<>();
        BlockLogInfo currentBlockInfo = null;
        for (Map.Entry<Long, StackTraceElement[]> entry : traceElementMap.entrySet()) {
            StackTraceElement[] traceElements = entry.getValue();
            if (currentBlockInfo == null) {
                currentBlockInfo = new BlockLogInfo(entry.getKey(), traceElements);
                blockLogInfoList.add(currentBlockInfo);
            } else if (currentBlockInfo.isDuplicated(traceElements)) {
                currentBlockInfo.addTrace(entry.getKey());
            } else {
                currentBlockInfo = new BlockLogInfo(entry.getKey(), traceElements);
                blockLogInfoList.add(currentBlockInfo);
            }
        }
        Collections.sort(blockLogInfoList);
        final int size = Math.min(blockLogInfoList.size(), 2);
        for (int i = 0; i < size; i++) {
            BlockLogInfo blockLogInfo = blockLogInfoList.get(i);
            if (blockLogInfo.getTraceCount() > 1) {
                blockLogInfo.report(cpuAverageInfo);
            }
        }
    }
}
