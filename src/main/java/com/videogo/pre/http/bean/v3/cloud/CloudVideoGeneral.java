/*
 * Mutable bean holding the four values that pick out one video: seqId, storageVersion, and the
 * start and stop times. The times stay strings exactly as they were set, and nothing here parses
 * them or checks that the start comes before the stop.
 */
package com.videogo.pre.http.bean.v3.cloud;

/**
 * Identifies one cloud video in a CloudDetailReq.
 */
public class CloudVideoGeneral {
    /**
     * A long, so it reads 0 until setSeqId is called.
     */
    private long seqId;
    private String storageVersion;
    private String startTime;
    private String stopTime;

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getStorageVersion() {
        return storageVersion;
    }

    public void setStorageVersion(String storageVersion) {
        this.storageVersion = storageVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
