/*
 * Response body whose top-level videos field holds a flat list of cloud video entries.
 */
package com.videogo.pre.http.bean.v3.cloud;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

public class CloudVideoDetailV3Resp extends BaseRespV3 {
    public List<CloudVideoV3> videos;
}
