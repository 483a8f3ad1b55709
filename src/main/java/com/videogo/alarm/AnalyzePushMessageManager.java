/*
 * Turns a raw push (display text plus a comma-separated ext string) into an AlarmLogInfoEx and
 * hands it to AlarmLogInfoManager. Parsing fills the shared device, channel, time and picture
 * fields, then uses the message type to decide where the id and sub-type go: alarms get alarmId
 * and the alarm type, doorbell calls get a DoorBellPushAlarm, and every other type gets messageId.
 * A malformed number ends the parse with null instead of a partial record.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解析推送消息。ext 以逗号分隔：消息类型(1 报警, 2 留言, 3 云报警, 4 通知, 14 门铃呼叫), 子类型(报警类型、留言内容类型或通知子类型),
 * 设备序列号, 通道号, 时间, 消息ID, 图片地址; message 为显示的文字
 */
public class AnalyzePushMessageManager {
    private static final String TAG = "AnalyzePushMessageManager";

    /** 门铃呼叫 */
    public static final int MESSAGE_TYPE_CALLING = 14;

    /** 门铃呼叫推送不带等待时间, 等待接听的秒数 */
    private static final int CALLING_WAIT_SECONDS = 30;

    /** 解析失败时返回 null; sendTime 为毫秒, 不大于 0 时用 ext 中或当前的时间 */
    public static AlarmLogInfoEx parsePushMessage(String message, String ext, long sendTime) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        // The limit of -1 keeps trailing empty fields, so "2,1,SERIAL,0,,," still has seven
        // entries; shorter strings are handled by field returning an empty string past the end.
        String[] fields = ext.split(",", -1);
        AlarmLogInfoEx log = new AlarmLogInfoEx();
        try {
            // Only this field is required: an empty or non-numeric type throws here and the method
            // returns null, while an empty sub-type or channel defaults to 0.
            log.messageType = Integer.parseInt(fields[0].trim());
            int subType = intField(fields, 1);
            log.deviceSerial = field(fields, 2);
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(log.deviceSerial);
            if (device != null) {
                log.deviceName = device.getDeviceName();
            }
            log.channelNo = intField(fields, 3);
            String time = field(fields, 4);
            // With ext "1,5,SERIAL,2,,ID7,pic" the time field is empty, so the time comes from
            // sendTime formatted with a fixed US locale, or from the clock when sendTime is 0 or
            // less; all three time fields then hold that same string.
            if (TextUtils.isEmpty(time)) {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date(sendTime > 0 ? sendTime : System.currentTimeMillis()));
            }
            String id = field(fields, 5);
            log.picUrl = field(fields, 6);
            log.alarmText = message;
            log.alarmStartTime = time;
            log.alarmTime = time;
            log.createTime = time;
            log.checkState = 0;
            switch (log.messageType) {
                case 1:
                case 3:
                    log.alarmType = subType;
                    log.alarmTypeId = subType;
                    log.alarmId = id;
                    break;
                case MESSAGE_TYPE_CALLING:
                    // The call is built as JSON and converted by Gson, so DoorBellPushAlarm is
                    // filled through its field names without setters; a property name that does
                    // not match a field exactly is ignored and that field keeps its default.
                    JsonObject call = new JsonObject();
                    call.addProperty("callingId", id);
                    call.addProperty("callingType", subType);
                    call.addProperty("deviceSerial", log.deviceSerial);
                    call.addProperty("channelNo", log.channelNo);
                    call.addProperty("picUrl", log.picUrl);
                    call.addProperty("maxWaitTime", CALLING_WAIT_SECONDS);
                    log.doorBellPushAlarm = new Gson().fromJson(call, DoorBellPushAlarm.class);
                    log.messageId = id;
                    break;
                case 2:
                    log.contentType = subType;
                    log.messageId = id;
                    break;
                default:
                    log.pushSubType = subType;
                    log.messageId = id;
                    break;
            }
        } catch (NumberFormatException e) {
            LogUtil.errorLog(TAG, "parsePushMessage " + ext, e);
            return null;
        }
        return log;
    }

    public static AlarmLogInfoEx parseAlarmInfo(String message, String ext, long sendTime) {
        return parsePushMessage(message, ext, sendTime);
    }

    /** 门铃呼叫等需要立即处理、不入消息列表的推送 */
    public static boolean isActionMessage(int messageType) {
        return messageType == MESSAGE_TYPE_CALLING;
    }

    /** 记下推送消息; inner 为 true 表示应用在前台时收到 */
    public static void addAlarmLog(Context context, AlarmLogInfoEx log, boolean inner) {
        AlarmLogInfoManager.getInstance().addPushAlarmLog(log, inner);
    }

    public static void saveAlarmInfo(Context context, AlarmLogInfoEx log, boolean inner) {
        addAlarmLog(context, log, inner);
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index].trim() : "";
    }

    /**
     * An empty or missing field gives 0; any other value must parse, or the NumberFormatException
     * reaches the catch in parsePushMessage.
     */
    private static int intField(String[] fields, int index) {
        String value = field(fields, index);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
