/*
 * Turns a response's cloudDevices array into a list of CloudDeviceInfo beans, one per array
 * element, copying each field under the key named by the constants below. paser first lets the
 * inherited paserCode check the result and returns null when it does not pass. Otherwise it
 * returns a list, which is empty when the array is absent. GetCloudDeviceInfoResp uses the same
 * key set and copying for a single device object.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCloudDeviceInfoResp extends BaseResponse
{
  /**
   * Keys looked up in each device object. Every opt* read below falls back to a default when its
   * key is missing (0, an empty string, or NaN for optDouble), so an incomplete object still
   * yields a bean.
   */
  public static final String ID = "id";
  public static final String SERIAL = "serial";
  public static final String CHANNELNO = "channelNo";
  public static final String OWNERID = "ownerId";
  public static final String TOTALSIZE = "totalSize";
  public static final String USEDSIZE = "usedSize";
  public static final String LOCKEDSIZE = "lockedSize";
  public static final String TOTALDAYS = "totalDays";
  public static final String COVERTYPE = "coverType";
  public static final String ENABLE = "enable";
  public static final String CREATETIME = "createTime";
  public static final String UPDATETIME = "updateTime";
  public static final String EXPIRETIME = "expireTime";
  public static final String EXPIREDATE = "expireDate";
  public static final String CLOUDTYPE = "cloudType";
  public static final String SERVICETYPE = "serviceType";
  public static final String RECORDPLAN = "recordPlan";
  public static final String RECORDPLANDISPLAY = "recordPlanDisplay";
  public static final String STATUS = "status";
  public static final String VALIDDATE = "validDate";
  public static final String FIRSTFILEDATE = "firstFileDate";
  public static final String UUID = "uuid";
  public static final String CURRENTTIME = "currentTime";
  public static final String FREECLOUD = "freeCloud";
  public static final String TRYCLOUD = "tryCloud";
  /**
   * Name of the top-level array that holds the device objects; unlike the keys above it is not
   * final.
   */
  public static String CLOUDDEVICES = "cloudDevices";

  @Override
  public Object paser(String result) throws VideoGoNetSDKException, JSONException {
    if (paserCode(result))
    {
      // Parsing happens only after paserCode returns true; a false result goes straight to the
      // null return below.
      JSONObject json = new JSONObject(result);
      // optJSONArray gives null when the key is missing or holds something other than an array.
      // The loop condition checks for that null, so such a response produces an empty list rather
      // than null or an exception.
      JSONArray cloudDevices = json.optJSONArray(CLOUDDEVICES);
      List<CloudDeviceInfo> cloudDeviceInfos=new ArrayList<CloudDeviceInfo>();
      for(int i=0;cloudDevices!=null&&i<cloudDevices.length();i++) {
        // getJSONObject throws JSONException if an element is not an object, which aborts the
        // whole parse.
        JSONObject cloudDevice=cloudDevices.getJSONObject(i);
        if(cloudDevice!=null) {
          CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
          cloudDeviceInfo.setId(cloudDevice.optLong(ID));
          cloudDeviceInfo.setSerial(cloudDevice.optString(SERIAL));
          cloudDeviceInfo.setChannelNo(cloudDevice.optInt(CHANNELNO));
          cloudDeviceInfo.setOwnerId(cloudDevice.optString(OWNERID));
          cloudDeviceInfo.setTotalSize(cloudDevice.optLong(TOTALSIZE));
          // usedSize and lockedSize are read with optDouble, so a missing value becomes NaN, not 0
          // as with the optLong and optInt fields.
          cloudDeviceInfo.setUsedSize(cloudDevice.optDouble(USEDSIZE));
          cloudDeviceInfo.setLockedSize(cloudDevice.optDouble(LOCKEDSIZE));
          cloudDeviceInfo.setTotalDays(cloudDevice.optInt(TOTALDAYS));
          cloudDeviceInfo.setCoverType(cloudDevice.optInt(COVERTYPE));
          cloudDeviceInfo.setEnable(cloudDevice.optInt(ENABLE));
          cloudDeviceInfo.setCreateTime(cloudDevice.optString(CREATETIME));
          cloudDeviceInfo.setUpdateTime(cloudDevice.optString(UPDATETIME));
          cloudDeviceInfo.setExpireTime(cloudDevice.optString(EXPIRETIME));
          cloudDeviceInfo.setExpireDate(cloudDevice.optString(EXPIREDATE));
          cloudDeviceInfo.setCloudType(cloudDevice.optInt(CLOUDTYPE));
          cloudDeviceInfo.setServiceType(cloudDevice.optString(SERVICETYPE));
          cloudDeviceInfo.setRecordPlan(cloudDevice.optString(RECORDPLAN));
          cloudDeviceInfo.setRecordPlanDisplay(cloudDevice.optString(RECORDPLANDISPLAY));
          cloudDeviceInfo.setStatus(cloudDevice.optInt(STATUS));
          cloudDeviceInfo.setValidDate(cloudDevice.optInt(VALIDDATE));
          cloudDeviceInfo.setFirstFileDate(cloudDevice.optString(FIRSTFILEDATE));
          cloudDeviceInfo.setUuid(cloudDevice.optString(UUID));
          cloudDeviceInfo.setCurrentTime(cloudDevice.optLong(CURRENTTIME));
          cloudDeviceInfo.setFreeCloud(cloudDevice.optInt(FREECLOUD));
          cloudDeviceInfo.setTryCloud(cloudDevice.optInt(TRYCLOUD));
          // Beans are appended in array order, so list index i matches element i of cloudDevices.
          cloudDeviceInfos.add(cloudDeviceInfo);
        }
      }
      return cloudDeviceInfos;
    }
    return null;
  }

}
