/*
 * Response body that adds a list of LinkedCamera entries to whatever BaseRespV3 carries.
 */
package com.videogo.pre.model.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

public class LinkedCameraResp extends BaseRespV3 {
    public List<LinkedCamera> linkedIPCameras;
}
