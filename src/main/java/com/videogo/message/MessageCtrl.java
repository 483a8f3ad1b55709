/*
 * Lazily created singleton that pages alarm logs from the REST API and caches the latest unread
 * message counts in msgCount. refreshUnreadCounts loads the counts and announces them through
 * EventBus and a broadcast; the getters read only that cached copy and return 0 until it has been
 * loaded. The decrease and clear methods edit the cached counts locally without contacting the
 * server, while the delete methods call the SDK.
 */
package com.videogo.message;

import android.content.Intent;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.LastedMessageEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.model.msgmgr.GetAlarmListReq;
import com.videogo.restful.model.msgmgr.GetAlarmListResp;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息数据逻辑控制类
 *
 */
public class MessageCtrl {

    private static MessageCtrl instance;

    public VideoGoNetSDK sdk = null;
    public MsgCount msgCount = null;

    private MessageCtrl() {
        sdk = VideoGoNetSDK.getInstance();
    }

    public static MessageCtrl getInstance() {
        if (instance == null) {
            instance = new MessageCtrl();
        }
        return instance;
    }

    /**
     * 获取警报日志
     */
    public final void fetchAlarmLogs(List<AlarmLogInfoEx> logs ,String lastTime) throws VideoGoNetSDKException {
        // The public sdk field may have been set to null from outside, so it is fetched again; the
        // request itself goes through RestfulUtils.
        if(sdk == null) {
            sdk = VideoGoNetSDK.getInstance();
        }
        //获取警报日志
        AlarmData alarmData;
        List<AlarmLogInfoEx> list = null;
        GetAlarmList req = new GetAlarmList();
        req.setLastTime(lastTime);
        // Page size is fixed at 15; lastTime and query type 0 go into the request as given.
        req.setPageSize(15);
        req.setQueryType(0);
        alarmData = (AlarmData) RestfulUtils.sendRequest(new GetAlarmListReq().buidParams(req),
                "/api/message/alarms/get", new GetAlarmListResp());
        // A null response adds nothing to logs and returns normally; exceptions from the request
        // reach the caller.
        if (null == alarmData) {
            return ;
        }
        list = new ArrayList<AlarmLogInfoEx>();
        List<AlarmItem> items = alarmData.getAlarmItems();
        for(int i = 0; i < items.size(); i++) {
            list.add(items.get(i).convToAlarmLogInfo());
        }
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                AlarmLogInfoEx data = list.get(i);
                // Null conversions are skipped; the rest are appended after whatever logs already
                // held, in response order.
                if(data != null) {
                    logs.add(data) ;
                }
            }
        }

    }

    /**
     * 刷新消息未读数
     */
    public final void refreshUnreadCounts() throws VideoGoNetSDKException {
        if(sdk == null) {
            sdk = VideoGoNetSDK.getInstance();
        }
        msgCount = VideoGoNetSDK.getUnreadMsgCount();
        // postSticky keeps this event for subscribers that register later and also delivers it
        // now, so current subscribers receive the same counts twice with the next post.
        EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(),msgCount.getAlarmCount(),msgCount.getLeaveCount()));
        EventBus.getDefault().post(new UnreadMessageEvent(msgCount.getTotalCount(),msgCount.getAlarmCount(),msgCount.getLeaveCount()));
        EventBus.getDefault().post(new LastedMessageEvent());
        // Also notifies components that listen by broadcast rather than EventBus.
        LocalInfo.getInstance().context.sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
    }

    /**
     * 获取总的未读消息数
     */
    public final int getTotalUnreadCount() {
        if (msgCount != null) {
            // Leave-message counts are dropped from the total when no such device is present:
            // total 10 with leave 3 gives 7.
            if(!DeviceManager.getInstance().haveLeaveMessageDevice()) {
                return msgCount.getTotalCount() - msgCount.getLeaveCount();
            }
            return msgCount.getTotalCount();
        }
        return 0;
    }

    /**
     * 获取未处理警报数
     */
    public final int getAlarmUnreadCount() {
        if (msgCount != null) {
            return msgCount.getAlarmCount();
        }
        return 0;
    }

    /**
     * 获取未处理留影留言数
     */
    public final int getLeaveUnreadCount() {
        if (msgCount != null) {
            return msgCount.getLeaveCount();
        }
        return 0;
    }

    /**
     * 递减留影留言数
     */
    public final void decreaseLeaveCount() {
        // The guard keeps the leave count from going below 0, and the total falls by the same 1;
        // only a sticky event is posted, with no broadcast.
        if (msgCount != null && msgCount.getLeaveCount() > 0) {
            msgCount.setLeaveCount(msgCount.getLeaveCount() - 1);
            msgCount.setTotalCount(msgCount.getTotalCount() - 1);
            EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(),msgCount.getAlarmCount(),msgCount.getLeaveCount()));
        }
    }

    /**
     * 递减警报数
     */
    public final void decreaseAlarmCount() {
        // Same rule as decreaseLeaveCount: alarm count and total each drop by 1, and the alarm
        // count never goes below 0.
        if (msgCount != null && msgCount.getAlarmCount() > 0) {
            msgCount.setAlarmCount(msgCount.getAlarmCount() - 1);
            msgCount.setTotalCount(msgCount.getTotalCount() - 1);
            EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(),msgCount.getAlarmCount(),msgCount.getLeaveCount()));
        }
    }

    /**
     * 删除警报消息
     */
    public final void deleteAlarmMessages(List<String> ids) throws VideoGoNetSDKException {
        // sdk only acts as a guard here; the deletion is a static SDK call and its exceptions
        // reach the caller.
        if(sdk != null) {
            VideoGoNetSDK.deleteAlarms(ids);
        }
    }
    /**
     * 删除留影留言消息
     */
    public final void deleteLeaveMessages(List<String> ids) throws VideoGoNetSDKException {
        if(sdk != null) {
            VideoGoNetSDK.deleteLeaveMessages(ids);
        }
    }

    /**
     * 清除消息数
     */
    public final void clearUnreadCounts() {
        // Zeroes the cached counts only: no event or broadcast is sent, so subscribers keep the
        // last posted values until the next refresh or decrease.
        if (msgCount != null) {
            msgCount.setAlarmCount(0);
            msgCount.setLeaveCount(0);
            msgCount.setTotalCount(0);
        }
    }
}
