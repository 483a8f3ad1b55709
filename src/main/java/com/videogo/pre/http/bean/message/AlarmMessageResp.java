/*
 * Response body holding one AlarmMessage in its alarm field.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmMessage;
import com.videogo.pre.http.bean.BaseRespV3;

public class AlarmMessageResp extends BaseRespV3 {
    public AlarmMessage alarm;
}
