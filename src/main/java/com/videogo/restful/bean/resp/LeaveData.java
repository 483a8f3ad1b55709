/*
 * Wraps a list of LeaveItem entries under the key leaveItems; the getter returns the stored list
 * itself, null until set.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class LeaveData {
    @Serializable(key = "leaveItems")
    private List<LeaveItem> leaveItems;

    public List<LeaveItem> getLeaveItems() {
        return leaveItems;
    }

    public void setLeaveItems(List<LeaveItem> leaveItems) {
        this.leaveItems = leaveItems;
    }
}
