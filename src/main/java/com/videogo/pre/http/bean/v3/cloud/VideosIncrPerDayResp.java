/*
 * Response body carrying a per-day list of cloud videos alongside two private string fields.
 */
package com.videogo.pre.http.bean.v3.cloud;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

public class VideosIncrPerDayResp extends BaseRespV3 {
    private String allDelType;
    private String deleteVideosHash;
    public List<CloudVideoV3> videos;
}
