/*
 * Response body listing DetectionRecordInfo entries in its detectionRecordInfos field.
 */
package com.videogo.pre.http.bean.cateye;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.bean.resp.DetectionRecordInfo;
import java.util.List;

public class DetectionRecordInfosResp extends BaseRespV3 {
    public List<DetectionRecordInfo> detectionRecordInfos;
}
