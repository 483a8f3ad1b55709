/*
 * Holds a camera id and a new name, each tagged with an @HttpParam name.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class UpdateCameraName extends BaseInfo {
    /**
     * The field cameraID is tagged "cameraId", differing from its Java name only in the case of
     * the last letter.
     */
    @HttpParam(name = "cameraId")
    private String cameraID;

    @HttpParam(name = "name")
    private String name;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
