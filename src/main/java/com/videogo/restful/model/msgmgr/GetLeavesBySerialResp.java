/*
 * Reuses the parent's "leaveMsgs" parsing and moves the resulting item list into a
 * LeavesMsgBySerialInfo.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;

import org.json.JSONException;

public class GetLeavesBySerialResp extends GetLeaveMsgListResp {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        LeaveData leaves = (LeaveData) super.paser(json);
        // A null from the parent means the code check failed, and that null is passed on.
        if (leaves == null) {
            return null;
        }
        LeavesMsgBySerialInfo data = new LeavesMsgBySerialInfo();
        data.setLeaveItemList(leaves.getLeaveItems());
        return data;
    }
}
