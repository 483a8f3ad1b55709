/*
 * Extends BaseCameraInfo with a camera id, a channel, descriptive text, a cover URL, a position
 * given as two doubles, timing values and several flags. Every field is tagged by @HttpParam with
 * a name equal to its Java field name. The accessors store and return values only, so nothing here
 * ties the timer fields, the start time and the share length together.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class SquareShareInfo extends BaseCameraInfo {
    @HttpParam(name = "address")
    private String address;

    /**
     * The field here is cameraId with a lower-case d, while SetVideoLevel and UpdateCameraName
     * name theirs cameraID; all three carry the same parameter name "cameraId".
     */
    @HttpParam(name = "cameraId")
    private String cameraId;

    /**
     * channel is tagged "channel", whereas StatusSwitch and SetVideoLevel use the parameter name
     * "channelNo" for their channel fields.
     */
    @HttpParam(name = "channel")
    private int channel;

    @HttpParam(name = "coverUrl")
    private String coverUrl;

    @HttpParam(name = "description")
    private String description;

    /**
     * isOpenSound and timerEnabled are int flags while nowFlag is a boolean, so the flags do not
     * share one type; the ints default to 0 and the boolean to false.
     */
    @HttpParam(name = "isOpenSound")
    private int isOpenSound;

    /**
     * latitude and longitude are doubles that default to 0.0, so an unset position reads the same
     * as one at 0.0, 0.0; PushRegist keeps its latitude and longitude as Strings instead.
     */
    @HttpParam(name = "latitude")
    private double latitude;

    @HttpParam(name = "longitude")
    private double longitude;

    /**
     * nowFlag is a boolean, so its getter takes the isNowFlag form rather than getNowFlag.
     */
    @HttpParam(name = "nowFlag")
    private boolean nowFlag;

    @HttpParam(name = "shareLength")
    private int shareLength;

    /**
     * startTime is a String and shareLength an int; neither is parsed, checked or derived from the
     * other here.
     */
    @HttpParam(name = "startTime")
    private String startTime;

    @HttpParam(name = "tag")
    private String tag;

    @HttpParam(name = "timerEnabled")
    private int timerEnabled;

    @HttpParam(name = "title")
    private String title;

    @HttpParam(name = "validateCode")
    private String validateCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsOpenSound() {
        return isOpenSound;
    }

    public void setIsOpenSound(int isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isNowFlag() {
        return nowFlag;
    }

    public void setNowFlag(boolean nowFlag) {
        this.nowFlag = nowFlag;
    }

    public int getShareLength() {
        return shareLength;
    }

    public void setShareLength(int shareLength) {
        this.shareLength = shareLength;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(int timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
