/*
 * Adds an int channel number to BaseCloudFile and derives millisecond times from the text times
 * when the stored values are zero. It also orders files by start time.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.DateTimeUtil;

/**
 * 云存储录像文件
 */
public class CloudFile extends BaseCloudFile implements Comparable<CloudFile> {
    @Serializable(key = "channelNo")
    private int channelNo;

    /**
     * 复制另一文件的全部信息
     */
    public void copy(CloudFile other) {
        // The base copy returns early on null, and the null check below skips the channel as well,
        // so a null source changes nothing.
        super.copy(other);
        if (other != null) {
            channelNo = other.channelNo;
        }
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public long getStartMillis() {
        // A stored 0 counts as unknown, so the start text is parsed with
        // DateTimeUtil.convertToMillis instead.
        return startMillis != 0 ? startMillis : DateTimeUtil.convertToMillis(getStartTime());
    }

    @Override
    public long getStopMillis() {
        return stopMillis != 0 ? stopMillis : DateTimeUtil.convertToMillis(getStopTime());
    }

    /**
     * 按开始时间排序 (有毫秒时间时用毫秒时间, 否则比较开始时间文本)
     */
    @Override
    public int compareTo(CloudFile other) {
        // Reads the raw fields, not getStartMillis, so nothing is parsed here. Milliseconds decide
        // the order only when both are non-zero; with 1000 and 0, for example, the comparison
        // falls back to the text start times.
        if (startMillis != 0 && other.startMillis != 0) {
            return startMillis < other.startMillis ? -1 : (startMillis == other.startMillis ? 0 : 1);
        }
        // A null start text becomes an empty string, which sorts before any non-empty text. Text
        // comparison is lexicographic, so it gives time order only when both texts share one
        // fixed-width format.
        String a = getStartTime() == null ? "" : getStartTime();
        String b = other.getStartTime() == null ? "" : other.getStartTime();
        return a.compareTo(b);
    }

    public static final Creator<CloudFile> CREATOR = creator(CloudFile.class);
}
