/*
 * Extends the data layer's search result with three fields set by whoever fills it, plus
 * setCategory as another name for the parent's category setter.
 */
package com.videogo.device;

/**
 * 按序列号搜索到的设备, 在数据层的搜索结果上加上跨区添加、图片前缀地址和云存储能力
 */
public class SearchDeviceInfo extends com.videogo.pre.model.v3.device.SearchDeviceInfo {

    /** 1 表示设备在另一个区域, 需要跨区添加 */
    private int crossRegional;
    /**
     * Base address used for the device's image.
     */
    private String devicePreUrl;
    /**
     * Only a setter exists; nothing in this class reads the value back.
     */
    private int supportCloud;

    public int getCrossRegional() {
        return crossRegional;
    }

    public void setCrossRegional(int crossRegional) {
        this.crossRegional = crossRegional;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }

    public void setSupportCloud(int supportCloud) {
        this.supportCloud = supportCloud;
    }

    public void setCategory(String category) {
        // Forwards to the parent's setDeviceCategory, so both names write the same parent field.
        setDeviceCategory(category);
    }
}
