/*
 * Response body whose ticketInfo field holds the parsed TicketInfo.
 */
package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.TicketInfo;

public class TicketInfoResp extends BaseRespV3 {
    public TicketInfo ticketInfo;
}
