/*
 * Response body carrying an AnalysisData in its alarmTransparent field.
 */
package com.videogo.pre.http.bean.cateye;

import com.videogo.alarm.AnalysisData;
import com.videogo.pre.http.bean.BaseRespV3;

public class CorrectMemberErrorDetectionResp extends BaseRespV3 {
    public AnalysisData alarmTransparent;
}
