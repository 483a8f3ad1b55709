/*
 * Merges stack samples judged to be the same into one group, counting them and tracking their
 * earliest and latest timestamps. A group is reported to Bugly as a MethodBlockException, with the
 * time span as its duration, and groups sort by descending count.
 */
package com.oblatix.play.base.profiler;

import android.support.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

public class BlockLogInfo implements Comparable<BlockLogInfo> {

    private int traceCount = 1;
    private long methodTraceStart;
    private long methodTraceStop;
    private StackTraceElement[] traceElements = null;

    public BlockLogInfo(long time, StackTraceElement[] traces) {
        this.traceElements = traces;
        methodTraceStop = methodTraceStart = time;
    }

    /**
     * Widens the span only at the end the new time falls outside, since start never exceeds stop.
     */
    public void addTrace(long time) {
        traceCount++;
        if (time > methodTraceStop) {
            methodTraceStop = time;
        } else if (time < methodTraceStart) {
            methodTraceStart = time;
        }
    }

    public int getTraceCount() {
        return traceCount;
    }

    /**
     * Stacks match when their lengths are equal and their first and middle frames are equal; e.g.
     * length 7 compares indices 0 and 3, and empty stacks never match.
     */
    public boolean isDuplicated(StackTraceElement[] traces) {
        if (traceElements.length == traces.length && traceElements.length > 0) {
            int len = traceElements.length;
            //compare the first and the middle frame
            if (traceElements[0].equals(traces[0]) && traceElements[len / 2].equals(traces[len / 2])) {
                return true;
            }

        }
        return false;
    }

    public void report(String sysCpuStatus) {

        MethodBlockException e = new MethodBlockException(traceElements, (int) (methodTraceStop - methodTraceStart), sysCpuStatus);
        CrashReport.postCatchedException(e);
        e.printStackTrace();

    }

    @Override
    public int compareTo(@NonNull BlockLogInfo blockLogInfo) {
        // Descending by count: counts 5 and 2 give 2 - 5 = -3, so this one sorts first.
        return blockLogInfo.getTraceCount() - this.traceCount;//倒序
    }

}
