/*
 * Keeps a process-wide, in-memory cache of alarm and message records in four lists: the message
 * list, the unread subset, and pushes received inside the app (inner) or opened from a
 * notification (outer). A push passed to addPushAlarmLog goes into the message list, into the
 * inner or outer list, and into the unread list when unread, always as the same object, so marking
 * it read in one place changes it wherever it is held. Every public method that touches the lists
 * is either synchronized on the instance or only forwards to one that is.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 报警消息缓存: 消息列表从服务器拉到的消息, 未读消息, 以及应用内收到(inner)和从通知栏进入(outer)
 * 的推送消息. 推送消息按 messageType 区分: 1 报警, 2 留言
 */
public class AlarmLogInfoManager {

    private static AlarmLogInfoManager mInstance;

    /** 消息列表显示的消息, 消息界面直接使用这个对象 */
    public final List<AlarmLogInfoEx> alarmLogList = new ArrayList<AlarmLogInfoEx>();

    public final List<AlarmLogInfoEx> unreadAlarmLogList = new ArrayList<AlarmLogInfoEx>();

    private final List<AlarmLogInfoEx> innerPushAlarmLogList = new ArrayList<AlarmLogInfoEx>();

    private final List<AlarmLogInfoEx> outerPushAlarmLogList = new ArrayList<AlarmLogInfoEx>();

    /**
     * Lazily creates the single instance; the method is synchronized so two threads calling it at
     * once still get the same object.
     */
    public static synchronized AlarmLogInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new AlarmLogInfoManager();
        }
        return mInstance;
    }

    /**
     * 记下一条推送消息: 加在消息列表最前面并记为未读; inner 为 true 时是应用内收到的, 否则是从通知栏进入的
     */
    public synchronized void addPushAlarmLog(AlarmLogInfoEx alarmLog, boolean inner) {
        // Index 0 keeps the newest push at the top of the message list, while the inner and outer
        // lists keep arrival order.
        alarmLogList.add(0, alarmLog);
        if (alarmLog.checkState == 0) {
            unreadAlarmLogList.add(alarmLog);
        }
        (inner ? innerPushAlarmLogList : outerPushAlarmLogList).add(alarmLog);
    }

    /** 同一条推送(按报警ID或消息ID)是否已经收到过 */
    public synchronized boolean containsAlarmLog(AlarmLogInfoEx alarmLog) {
        for (AlarmLogInfoEx item : alarmLogList) {
            if (isSameLog(item, alarmLog)) {
                return true;
            }
        }
        for (AlarmLogInfoEx item : innerPushAlarmLogList) {
            if (isSameLog(item, alarmLog)) {
                return true;
            }
        }
        for (AlarmLogInfoEx item : outerPushAlarmLogList) {
            if (isSameLog(item, alarmLog)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two records match when the first one's non-empty alarmId equals the second's, or when its
     * non-empty messageId does. Empty or null ids never match, so records lacking both ids are
     * never seen as duplicates. Parsed pushes of types 1 and 3 carry alarmId; other types carry
     * messageId.
     */
    private static boolean isSameLog(AlarmLogInfoEx a, AlarmLogInfoEx b) {
        if (!TextUtils.isEmpty(a.alarmId) && a.alarmId.equals(b.alarmId)) {
            return true;
        }
        return !TextUtils.isEmpty(a.messageId) && a.messageId.equals(b.messageId);
    }

    /**
     * Appends in the given order after any existing entries; an unread record is added to the
     * unread list only if that list does not already contain it by equals.
     */
    public synchronized void addAlarmLogList(List<AlarmLogInfoEx> list) {
        for (AlarmLogInfoEx alarmLog : list) {
            alarmLogList.add(alarmLog);
            if (alarmLog.checkState == 0 && !unreadAlarmLogList.contains(alarmLog)) {
                unreadAlarmLogList.add(alarmLog);
            }
        }
    }

    public synchronized void removeAlarmLog(AlarmLogInfoEx alarmLog) {
        alarmLogList.remove(alarmLog);
        unreadAlarmLogList.remove(alarmLog);
        innerPushAlarmLogList.remove(alarmLog);
        outerPushAlarmLogList.remove(alarmLog);
    }

    /** 删除报警ID对应的消息, 返回被删的消息, 没有时返回null */
    public synchronized AlarmLogInfo removeAlarmLogById(String alarmId) {
        // Returning right after removeAlarmLog means the for-each iterator is never advanced after
        // the list has changed; only the first match is removed.
        for (AlarmLogInfoEx alarmLog : alarmLogList) {
            if (alarmLog.alarmId != null && alarmLog.alarmId.equals(alarmId)) {
                removeAlarmLog(alarmLog);
                return alarmLog;
            }
        }
        return null;
    }

    /**
     * Only records in the message list are flagged read; push-list records that are not also in it
     * keep their checkState, though the unread list is emptied anyway.
     */
    public synchronized void setAllAlarmLogRead() {
        for (AlarmLogInfoEx alarmLog : alarmLogList) {
            alarmLog.checkState = 1;
        }
        unreadAlarmLogList.clear();
    }

    /** 把某类型的推送消息都记为已读 */
    public synchronized void setPushAlarmLogRead(int messageType) {
        markRead(innerPushAlarmLogList, messageType);
        markRead(outerPushAlarmLogList, messageType);
    }

    public void markAllRead(int messageType) {
        setPushAlarmLogRead(messageType);
    }

    /**
     * The caller must hold the instance lock; this is reached only through setPushAlarmLogRead.
     * Records flagged here are also dropped from the unread list.
     */
    private void markRead(List<AlarmLogInfoEx> list, int messageType) {
        for (AlarmLogInfoEx alarmLog : list) {
            if (alarmLog.messageType == messageType) {
                alarmLog.checkState = 1;
                unreadAlarmLogList.remove(alarmLog);
            }
        }
    }

    /**
     * 取出应用内收到的某设备某通道、某类型的推送消息(新的在前), 取出后不再保留
     */
    public synchronized List<AlarmLogInfoEx> getPushAlarmLogList(Context context, String deviceSerial, int channelNo,
                                                               int messageType) {
        // Matching records are taken out of the inner list through the iterator, and each is
        // inserted at index 0, which reverses arrival order. Inner pushes A, B and C that all
        // match come back as C, B, A, and the inner list no longer holds them, though the message
        // list still does. A null deviceSerial argument matches nothing.
        List<AlarmLogInfoEx> list = new ArrayList<AlarmLogInfoEx>();
        Iterator<AlarmLogInfoEx> iterator = innerPushAlarmLogList.iterator();
        while (iterator.hasNext()) {
            AlarmLogInfoEx alarmLog = iterator.next();
            if (alarmLog.messageType == messageType && alarmLog.channelNo == channelNo
                    && alarmLog.deviceSerial != null && alarmLog.deviceSerial.equals(deviceSerial)) {
                list.add(0, alarmLog);
                iterator.remove();
            }
        }
        return list;
    }

    public List<AlarmLogInfoEx> getAlarmLogList(Context context, String deviceSerial, int channelNo, int messageType) {
        return getPushAlarmLogList(context, deviceSerial, channelNo, messageType);
    }

    public List<AlarmLogInfoEx> getAlarmLogs(Context context, String deviceSerial, int channelNo, int messageType) {
        return getPushAlarmLogList(context, deviceSerial, channelNo, messageType);
    }

    public List<AlarmLogInfoEx> getDeviceAlarmLogList(Context context, String deviceSerial, int channelNo,
                                                      int messageType) {
        return getPushAlarmLogList(context, deviceSerial, channelNo, messageType);
    }

    /** 从通知栏进入时的某类型推送消息(新的在前) */
    public synchronized List<AlarmLogInfoEx> getOuterPushAlarmLogList(int messageType) {
        // Unlike the inner lookup, this copies without removing, so calling it twice returns the
        // same records, newest first.
        List<AlarmLogInfoEx> list = new ArrayList<AlarmLogInfoEx>();
        for (AlarmLogInfoEx alarmLog : outerPushAlarmLogList) {
            if (alarmLog.messageType == messageType) {
                list.add(0, alarmLog);
            }
        }
        return list;
    }

    public List<AlarmLogInfoEx> getAlarmLogsByType(int messageType) {
        return getOuterPushAlarmLogList(messageType);
    }

    public List<AlarmLogInfoEx> getPushAlarmLogList(int messageType) {
        return getOuterPushAlarmLogList(messageType);
    }

    public synchronized void clearOuterPushAlarmLogList() {
        outerPushAlarmLogList.clear();
    }

    public void clearOuterPushAlarms() {
        clearOuterPushAlarmLogList();
    }

    public void clearNotificationAlarmLogs() {
        clearOuterPushAlarmLogList();
    }

    public synchronized void clearInnerPushAlarmLogList() {
        innerPushAlarmLogList.clear();
    }

    public synchronized void clearAlarmLogList() {
        alarmLogList.clear();
    }

    public synchronized void clearUnreadAlarmLogList() {
        unreadAlarmLogList.clear();
    }

    /** 清掉留言类的推送消息 */
    public synchronized void clearLeaveMessageList() {
        // Only the push lists lose their type 2 records; the message list and the unread list keep
        // them.
        removeType(innerPushAlarmLogList, 2);
        removeType(outerPushAlarmLogList, 2);
    }

    private static void removeType(List<AlarmLogInfoEx> list, int messageType) {
        Iterator<AlarmLogInfoEx> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().messageType == messageType) {
                iterator.remove();
            }
        }
    }

    public void clearDeviceAlarmLogs() {
        clearInnerPushAlarmLogList();
    }

    /** 清掉所有缓存的消息 */
    public synchronized void clearCache() {
        alarmLogList.clear();
        unreadAlarmLogList.clear();
        innerPushAlarmLogList.clear();
        outerPushAlarmLogList.clear();
    }

    public void clearAlarmLogCache() {
        clearCache();
    }

    public void releaseResources() {
        clearCache();
    }

    /** 设备列表加载后初始化: 按当前设备名刷新缓存消息的设备名 */
    public void init(Context context) {
        refreshAlarmLogs(context);
    }

    /** 按当前设备名刷新缓存消息的设备名 */
    public synchronized void refreshAlarmLogs(Context context) {
        refreshDeviceName(alarmLogList);
        refreshDeviceName(innerPushAlarmLogList);
        refreshDeviceName(outerPushAlarmLogList);
    }

    /**
     * Looks up each record's serial in DeviceManager; a record whose device is not found keeps the
     * name it already had.
     */
    private static void refreshDeviceName(List<AlarmLogInfoEx> list) {
        for (AlarmLogInfoEx alarmLog : list) {
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(alarmLog.deviceSerial);
            if (device != null) {
                alarmLog.deviceName = device.getDeviceName();
            }
        }
    }

    /** 刚收到的云存储报警(messageType 3)在云端有录像 */
    public synchronized void onCloudAlarmReceived() {
        // Only the head of the message list is checked, so this applies to a type 3 push only
        // while it is still the most recent entry, as addPushAlarmLog leaves it.
        if (!alarmLogList.isEmpty() && alarmLogList.get(0).messageType == 3) {
            alarmLogList.get(0).hasCloudRecord = true;
        }
    }
}
