/*
 * Holds one video id in a public field tagged "videoId", with no accessors.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class VodLike extends BaseInfo {
    @HttpParam(name = "videoId")
    public String videoId;
}
