/*
 * Wraps a list of LeaveItem entries under the key leaveItemList, the same element type LeaveData
 * holds under leaveItems; the getter returns the stored list itself.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class LeavesMsgBySerialInfo {
    @Serializable(key = "leaveItemList")
    private List<LeaveItem> leaveItemList;

    public List<LeaveItem> getLeaveItemList() {
        return leaveItemList;
    }

    public void setLeaveItemList(List<LeaveItem> leaveItemList) {
        this.leaveItemList = leaveItemList;
    }
}
