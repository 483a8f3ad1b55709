/*
 * Names a channel and a set of segment ids on top of the camera fields inherited from
 * BaseCameraInfo.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;

public class CloudDetailInfo extends BaseCameraInfo {
    /**
     * The field clientNo goes out under "channelNo" and is a String, unlike the int channelNo in
     * other requests here.
     */
    @HttpParam(name = "channelNo")
    private String clientNo;

    /**
     * Sent as "segIds"; one String carries all the ids.
     */
    @HttpParam(name = "segIds")
    private String fileIds;

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
