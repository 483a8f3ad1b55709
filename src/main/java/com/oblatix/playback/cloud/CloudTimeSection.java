package com.oblatix.playback.cloud;

/** A stretch of time (ms) covered by back-to-back cloud records. */
public class CloudTimeSection {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
