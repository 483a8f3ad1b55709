/*
 * Subclass of BaseCloudFile whose channel number is kept as text. copy(CloudVideo) fills the
 * shared fields through the base method, then copies the channel; a null source changes nothing.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

/**
 * 云存储录像 (云录像列表接口返回的录像项, 通道号为文本)
 */
public class CloudVideo extends BaseCloudFile {
    @Serializable(key = "channelNo")
    private String channelNo;

    /**
     * 复制另一文件的全部信息
     */
    public void copy(CloudVideo other) {
        super.copy(other);
        if (other != null) {
            channelNo = other.channelNo;
        }
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }
}
