/*
 * Describes one file by id, name, type code, length and creation time, together with a device
 * serial and a sender type, each tagged with an @HttpParam name equal to its field. The accessors
 * store and return values only.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UploadFilesToR1 extends BaseInfo {
    /**
     * createTime is a String, so its format is whatever the caller supplies; nothing here parses
     * it.
     */
    @HttpParam(name = "createTime")
    private String createTime;

    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    @HttpParam(name = "fileId")
    private String fileId;

    @HttpParam(name = "fileName")
    private String fileName;

    @HttpParam(name = "fileType")
    private int fileType;

    /**
     * length is a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow; it
     * defaults to 0.
     */
    @HttpParam(name = "length")
    private long length;

    /**
     * senderType is a String here, while SaveLeaveReply declares senderType as an int.
     */
    @HttpParam(name = "senderType")
    private String senderType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }
}
