/*
 * Turns the JSON body of the single leave-message query into a LeaveItem. paser first lets the
 * inherited paserCode decide whether the reply counts as a success, then passes the "leave" object
 * to optLeaveItem, which copies each field by its key. optLeaveItem is public and static, so other
 * code can map any leave object of the same shape without a response instance.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSingleMsgResp extends BaseResponse{
	public static final String LEAVE = "leave";
	public static final String MESSAGEID = "messageId";
	public static final String RECVCOUNT = "recvCount";
    public static final String MSGDIRECTION = "msgDirection";
    public static final String CONTENTTYPE = "contentType";
    public static final String INTREV = "intRev";
    public static final String STRREV = "strRev";
    public static final String DURATION = "duration";
    public static final String MSGPICURL = "msgPicUrl";
    public static final String CLOUDSERVERURL = "cloudServerUrl";
    public static final String SENDERNAME = "senderName";
    public static final String SENDERTYPE = "senderType";
    public static final String STATUS = "status";
    public static final String CREATETIME = "createTime";
    public static final String UPDATETIME = "updateTime";
    public static final String DEVICESERIAL = "deviceSerial";
    public static final String DEVICENAME = "deviceName";
    public static final String TOTALCOUNT = "totalCount";
    public static final String ISDEVICEDEL = "isDeviceDel";
    
    public GetSingleMsgResp() {
    	mobileStatKey = 4409;
    }

	@Override
	public Object paser(String jsonData) throws VideoGoNetSDKException,
			JSONException {
		
		// When paserCode returns false the body is not parsed any further and the result is null.
		if(paserCode(jsonData)){
			JSONObject mObject = new JSONObject(jsonData);
			
			// optJSONObject yields null when "leave" is absent or not an object, and optLeaveItem
			// then returns null too, so even a success reply can end with a null result.
			return optLeaveItem(mObject.optJSONObject(LEAVE));
		}else {
			return null;
		}
	}
	
	
	public static LeaveItem optLeaveItem(JSONObject jsonObject){
		if(null != jsonObject){
			
			LeaveItem leaveItem = new LeaveItem();
			
			// The opt getters never throw on a missing key: an absent number becomes 0 and an
			// absent string becomes optString's default, so a sparse object still gives a fully
			// populated LeaveItem.
			leaveItem.setContentType(jsonObject.optInt(CONTENTTYPE));
			leaveItem.setCreateTime(jsonObject.optString(CREATETIME));
			leaveItem.setDeviceName(jsonObject.optString(DEVICENAME));
			leaveItem.setDeviceSerial(jsonObject.optString(DEVICESERIAL));
			leaveItem.setDuration(jsonObject.optInt(DURATION));
			leaveItem.setIntRev(jsonObject.optInt(INTREV));
			leaveItem.setIsDeviceDel(jsonObject.optInt(ISDEVICEDEL));
			leaveItem.setMessageId(jsonObject.optString(MESSAGEID));
			leaveItem.setMsgDirection(jsonObject.optInt(MSGDIRECTION));
			leaveItem.setMsgPicUrl(jsonObject.optString(MSGPICURL));
			leaveItem.setCloudServerUrl(jsonObject.optString(CLOUDSERVERURL));
			leaveItem.setSenderName(jsonObject.optString(SENDERNAME));
			leaveItem.setSenderType(jsonObject.optInt(SENDERTYPE));
			leaveItem.setStatus(jsonObject.optInt(STATUS));
			leaveItem.setStrRev(jsonObject.optString(STRREV));
			leaveItem.setUpdateTime(jsonObject.optString(UPDATETIME));
			
			return leaveItem;
		}
		
		
		return null;
	}

}
