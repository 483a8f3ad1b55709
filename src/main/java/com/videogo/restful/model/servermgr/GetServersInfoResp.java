/*
 * Parses the server configuration reply into a ServerInfo. paser lets the inherited paserCode
 * check the reply, then parses it again, takes the nested serverResp object and copies addresses
 * and ports into the bean. A reply that paserCode rejects gives null.
 */
package com.videogo.restful.model.servermgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 响应：获取服务器配置
 */
public class GetServersInfoResp extends BaseResponse {
    /**
     * Key of the nested object that holds every address and port read below.
     */
    public static final String SERVERRESP = "serverResp";
    public static final String AUTHADDR = "authAddr";
    public static final String DEVICE_PIC_DOMAIN="devicePicDomain";
    public static final String PUSHADDR = "pushAddr";
    public static final String PUSHHTTPPORT = "pushHttpPort";
    public static final String PUSHHTTPSPORT = "pushHttpsPort";
    public static final String STUN1ADDR = "stun1Addr";
    public static final String STUN1PORT = "stun1Port";
    public static final String STUN2ADDR = "stun2Addr";
    public static final String STUN2PORT = "stun2Port";
    public static final String VTMADDR = "vtmAddr";
    public static final String VTMPORT = "vtmPort";
    public static final String TTSADDR  = "ttsAddr";
    public static final String TTSPORT  = "ttsPort";
    public static final String PMS_ADDR="pmsAddr";
    public static final String PMS_PORT="pmsPort";
    public static final String DCLOG_ADDR="dcLogAddr";
    public static final String DCLOG_PORT="dcLogPort";

    public GetServersInfoResp() {
        super();
        //设置统计ID
        this.mobileStatKey = 4500;
    }

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {

        Object obj = null;

        if (paserCode(response)) {
            JSONObject joAll = new JSONObject(response);
            // Unlike the opt calls, getJSONObject throws JSONException when serverResp is missing
            // or is not an object. Such a reply therefore fails instead of returning an empty
            // ServerInfo.
            JSONObject jo = joAll.getJSONObject(GetServersInfoResp.SERVERRESP);
            ServerInfo si = new ServerInfo();
            // optString yields an empty string for a missing key.
            si.setAuthAddr(jo.optString(AUTHADDR));
            si.setPushAddr(jo.optString(PUSHADDR));
            // optInt yields 0 for a missing or non-numeric port and also reads numeric strings.
            // For example, "pushHttpPort":"8080" gives 8080, and an absent stun1Port gives 0.
            si.setPushHttpPort(jo.optInt(PUSHHTTPPORT));
            si.setPushHttpsPort(jo.optInt(PUSHHTTPSPORT));
            si.setStun1Addr(jo.optString(STUN1ADDR));
            si.setStun1Port(jo.optInt(STUN1PORT));
            si.setStun2Addr(jo.optString(STUN2ADDR));
            si.setStun2Port(jo.optInt(STUN2PORT));
            si.setPmsAddr(jo.optString(PMS_ADDR));
            si.setPmsPort(jo.optInt(PMS_PORT));
            si.setDevicePicDomain(jo.optString(DEVICE_PIC_DOMAIN));
            si.setDcLogAddr(jo.optString(DCLOG_ADDR));
            si.setDcLogPort(jo.optInt(DCLOG_PORT));

            obj = si;

        }
        return obj;
    }
}
