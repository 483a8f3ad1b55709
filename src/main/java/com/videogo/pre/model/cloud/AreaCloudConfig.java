/*
 * Serializable holder pairing a region id with an int flag for hiding cloud-service features; the
 * accessors for areaId are named getArea and setArea.
 */
package com.videogo.pre.model.cloud;

import java.io.Serializable;

public class AreaCloudConfig implements Serializable {
    private int areaId; //地区区域id
    private int cloudserviceShield; //是否屏蔽云服务功能

    public int getArea() {
        return areaId;
    }

    public void setArea(int areaId) {
        this.areaId = areaId;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }

    public void setCloudserviceShield(int cloudserviceShield) {
        this.cloudserviceShield = cloudserviceShield;
    }

}
