/*
 * Response body whose videos arrive nested one level down, as an object that holds the list.
 */
package com.videogo.pre.http.bean.v3.cloud;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

public class CloudVideoV3Resp extends BaseRespV3 {
    public class VideosResp {
        public List<CloudVideoV3> videos;
    }

    public VideosResp videos;
}
