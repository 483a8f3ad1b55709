/*
 * One instance, created lazily under a synchronized getInstance. getReceiveInviteList returns the
 * live list, not a copy. Insert appends without removing duplicates, so clearing and then
 * inserting is what replaces the list.
 */
package com.oblatix.cameralist;

import com.videogo.restful.bean.resp.InviteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的分享邀请列表，设备列表页刷新，邀请页接受或拒绝后修改
 */
public class InvitationManager {
    private static InvitationManager instance;

    private final List<InviteInfo> mReceiveInviteList = new ArrayList<InviteInfo>();

    public static synchronized InvitationManager getInstance() {
        if (instance == null) {
            instance = new InvitationManager();
        }
        return instance;
    }

    public List<InviteInfo> getReceiveInviteList() {
        return mReceiveInviteList;
    }

    public void clearReceiveInviteList() {
        mReceiveInviteList.clear();
    }

    public void insertReceiveInviteList(List<InviteInfo> list) {
        mReceiveInviteList.addAll(list);
    }
}
