/*
 * Groups string identifiers for a message and a device with sender details and two further int
 * values, each tagged with an @HttpParam name matching its field; the accessors store and return
 * values without checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class SaveLeaveReply extends BaseInfo {
    /**
     * contentType, duration and senderType are primitive ints, so each is 0 until set; the class
     * states neither the unit of duration nor the meaning of either type code.
     */
    @HttpParam(name = "contentType")
    private int contentType;

    @HttpParam(name = "deviceSerial")
    private String deviceSerial;

    @HttpParam(name = "duration")
    private int duration;

    @HttpParam(name = "messageId")
    private String messageId;

    @HttpParam(name = "senderName")
    private String senderName;

    /**
     * senderType is an int here, while UploadFilesToR1 declares a field of the same name as a
     * String, so a value cannot be copied between the two without conversion.
     */
    @HttpParam(name = "senderType")
    private int senderType;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
