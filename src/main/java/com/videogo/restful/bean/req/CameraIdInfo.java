/*
 * Adds one cameraId parameter to BaseInfo's common ones. It is set through its setter and listed
 * as null when unset.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CameraIdInfo extends BaseInfo {
    @HttpParam(name = "cameraId")
    private String cameraId;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
