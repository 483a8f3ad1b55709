/*
 * Holds a group's int id and name under matching keys; there are no setters, so the getters are
 * the only access.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

/**
 * 摄像机分组
 */
public class CameraGroup {
    @Serializable(key = "id")
    private int id;

    @Serializable(key = "name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
