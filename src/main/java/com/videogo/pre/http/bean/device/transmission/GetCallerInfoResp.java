/*
 * Reply to GetCallerInfoReq: rc and the caller's address numbers, device type and lockNum.
 */
package com.videogo.pre.http.bean.device.transmission;

public class GetCallerInfoResp {
    public int rc;
    public int buildingNo;
    public int floorNo;
    public int zoneNo;
    public int unitNo;
    public int devNo;
    public int devType;
    public int lockNum;
}
