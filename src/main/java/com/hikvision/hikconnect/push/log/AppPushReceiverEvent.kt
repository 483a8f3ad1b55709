package com.hikvision.hikconnect.push.log

import com.google.gson.annotations.SerializedName
import com.oblatix.ezvizlog.CommonEvent

/**
 * Logged for each push received: the message id, its mapped type, and the server's time and
 * version of the push.
 */
class AppPushReceiverEvent(
    @SerializedName("mid") val messageId: String,
    @SerializedName("mt") val messageType: Int,
    @SerializedName("st") val serverTime: String?,
    @SerializedName("sv") val serverVersion: String?
) : CommonEvent("app_push_receive")
