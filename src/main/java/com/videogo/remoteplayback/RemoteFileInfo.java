package com.videogo.remoteplayback;

import java.util.Calendar;

/** One record file on the device's SD card: its span, type (1 plain, others alarm) and key. */
public class RemoteFileInfo {
    public String fileName;
    public long fileSize;
    public int fileType;
    public Calendar startTime;
    public Calendar stopTime;
    /** Nonzero when the file is encrypted; keyChecksum then checks the key. */
    public int crypt;
    public String keyChecksum;
}
