/*
 * Identifies a shared item to remove by a camera id and a square id, both plain Strings.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeleteSquareShare extends BaseInfo {
    /**
     * Both ids are passed through unchecked; a null stays null here.
     */
    @HttpParam(name = "cameraId")
    private String cameraId;

    @HttpParam(name = "squareId")
    private String squareId;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }
}
