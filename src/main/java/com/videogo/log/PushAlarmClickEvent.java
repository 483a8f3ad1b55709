/*
 * Log event "app_push_click", recorded when an alarm push message is tapped, with fields
 * serialized under the @SerializedName keys. The constructor copies the message id, device series,
 * alarm id, message types and push-client id, and sets prototype to 14 and pType to 2.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

public class PushAlarmClickEvent extends CommonEvent {

    @SerializedName("id")
    public String messageId;

    @SerializedName("prototype")
    public int prototype;

    @SerializedName("seriesNo")
    public String seriesNo;

    @SerializedName("alarmId")
    public String alarmId;

    @SerializedName("msgType")
    public int msgType;

    @SerializedName("subType")
    public int subType;

    @SerializedName("pushClientId")
    public String pushClientId;

    @SerializedName("pType")
    public int pType;

    public PushAlarmClickEvent(String id, String seriesNo, String alarmId, int msgType, int subType, String pushClientId) {
        super("app_push_click");
        this.messageId = id;
        this.prototype = 14;
        this.seriesNo = seriesNo;
        this.alarmId = alarmId;
        this.msgType = msgType;
        this.subType = subType;
        this.pushClientId = pushClientId;
        this.pType = 2;
    }
}
