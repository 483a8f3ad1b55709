/*
 * Turns each received push into app behaviour. process checks the payload, then processInter
 * parses it into an alarm log, drops duplicates and disabled cases, and routes it by message type.
 * A door-bell calling action starts a video call right away. When the app is hidden or in the
 * background, other messages become a system notification whose tap target depends on whether the
 * device or camera is known locally; when the app is visible, NotifierActivity is started directly
 * instead. Share pushes also refresh the share count off the main thread and broadcast it on
 * EventBus. Notifications use one lazily built, high-importance channel on Android 8.0 and later.
 */
package com.oblatix.androidpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.leavemessage.LeaveMessageListActivity;
import com.oblatix.login.LoadingActivity;
import com.oblatix.main.EmptyActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.play.doorvideo.operation.DoorVideoActivity;
import com.hikvision.hikconnect.push.receiver.EzPushReceiverInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.androidpn.EZPushManager;
import com.videogo.androidpn.PushProcessor;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.UpdateShareStatusEvent;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.reactnative.EZReactBizActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.stat.HikStat;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.NumberUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps only the context as instance state; the flags and lists it reads or changes live in shared
 * singletons and static fields such as LocalInfo, AlarmLogInfoManager and
 * EZPushManager.pushStarted.
 */
public class PushProcessorImpl implements PushProcessor {
    private static final String TAG = "PushProcessorImpl";

    /**
     * Used for every intent, resource lookup, system service and startActivity call below; because
     * it is a plain Context, the direct start of NotifierActivity adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;

    public PushProcessorImpl(Context context) {
        mContext = context;
    }

    @Override
    public void process(EzPushReceiverInfo info) {
        // A null payload is dropped silently, and one without an id or a message is only logged as
        // an error, so processInter can rely on both being present.
        if (info == null) {
            return;
        }
        LogUtil.debugLog(TAG, "Id:" + info.getId());
        LogUtil.debugLog(TAG, "Message: " + info.getMessage());
        LogUtil.debugLog(TAG, "Ext: " + info.getExt());
        LogUtil.debugLog(TAG, "SentTime: " + info.getServerTime());
        LogUtil.debugLog(TAG, "PushType: " + info.getPushType());

        if (info.getId() != null && info.getMessage() != null) {
            processInter(info);
        } else {
            LogUtil.errorLog(TAG, "onMessageReceived: info is empty");
        }
    }

    private void processInter(EzPushReceiverInfo info) {
        String message = info.getMessage();
        String extra = info.getExt();
        // The server time arrives as a string and is turned into a long so the parser can stamp
        // the alarm log with it.
        long sendTime = NumberUtil.parseLong(info.getServerTime());
        // 打印push消息
        String pushlog = "\nnotificationExt = " + extra + ";\nnotificationMessage = " + message + "\n";
        // Every payload is reported to the stat module under event 7003 and logged before any
        // filtering, so even messages dropped below are recorded.
        HikStat.onEvent(7003, 0, System.currentTimeMillis(), System.currentTimeMillis(), pushlog);
        LogUtil.infoLog(TAG, "push recieve message " + pushlog);

        LocalInfo li = LocalInfo.getInstance();
        // The user's push switch is checked first and the policy web view flag second; while
        // either blocks, the push is discarded, not queued. The null check on the flag keeps the
        // Boolean cast from unboxing null.
        if (!li.pushEnabled) {
            return;
        }
        if (GlobalVariable.IS_OPEN_POLICY_WEBVIEW.get() != null && (Boolean) GlobalVariable.IS_OPEN_POLICY_WEBVIEW.get()) {
            return;
        }
        // A failed parse gives null, and an alarm the manager already holds counts as a duplicate;
        // both end here, so a repeated push is never shown twice.
        AlarmLogInfoEx alarmLog = AnalyzePushMessageManager.parsePushMessage(message, extra, sendTime);
        AlarmLogInfoManager alarmLogInfoManager = AlarmLogInfoManager.getInstance();
        if (alarmLog == null || (alarmLog instanceof AlarmLogInfoEx) && alarmLogInfoManager.containsAlarmLog(alarmLog)) {
            LogUtil.infoLog(TAG, "push 该消息已经存在,或者消息解析失败....不再显示...直接废弃....");
            return;
        }
        int type = alarmLog.messageType;
        int PushSubType = alarmLog.pushSubType;
        // Messages of type 2 or 3 are logged and dropped at this point.
        if (type == 2 || type == 3) {
            LogUtil.infoLog(TAG, "MESSAGETYPE DEVICETYPE isIntl");
            return;
        }
        CameraInfoEx cameraInfoEx = null;
        int deviceAlarmType = 0;
        if (alarmLog instanceof AlarmLogInfoEx) {
            // Both lookups use the local caches by device serial, plus the channel number for the
            // camera.
            final DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(alarmLog.deviceSerial);
            cameraInfoEx = CameraManager.getInstance().getCameraInfoEx(alarmLog.deviceSerial, alarmLog.channelNo);
            if (type == 1) {
                AlarmLogInfoEx alarmEx = alarmLog;
                deviceAlarmType = alarmEx.alarmType;
                // When a device alarm names a device known to neither cache, a pool thread reloads
                // cameras for that serial so later pushes can find it. This message keeps going
                // with cameraInfoEx still null, and errors from the reload are only printed.
                if (deviceInfo == null && cameraInfoEx == null) {
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CameraMgtCtrl.loadCamerasByGroup(alarmLog.deviceSerial);
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            } catch (ExtraException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Body-feel and remote-control alarms are dropped when no camera record exists,
                // instead of falling through to a notification.
                if (cameraInfoEx == null && (deviceAlarmType == AlarmType.BODY_FEEL.getId() || deviceAlarmType == AlarmType.REMOTE_CONTROL.getId())) {
                    LogUtil.infoLog(TAG, "BODY_FEEL REMOTE_CONTROL cameraInfoEx is null");
                    return;
                }
            }
        }

        // Action messages skip the alarm-log store and all notification routing below.
        if(AnalyzePushMessageManager.isActionMessage(alarmLog.messageType)) {
            handleActionMessage(mContext, alarmLog);
            return;
        }

        // Hidden or background app: the alarm is stored with false as the last argument (the
        // visible branch passes true) and a tap target is chosen. pushStarted records which branch
        // ran.
        if (!Utils.isAppForeground(mContext) || !li.appVisible) {
            EZPushManager.pushStarted = true;
            Intent intent = null;
            switch (type) {
                case 1:
                    AnalyzePushMessageManager.addAlarmLog(mContext, alarmLog, false);
                    // Example: a type 1 alarm with no local camera whose type is listed in
                    // isNoCameraAlarm, such as SMOKE_ALARM, opens MessageActivity; an unlisted
                    // type with no camera opens LoadingActivity; any alarm with a camera opens
                    // MessageActivity.
                    if (cameraInfoEx == null) {
                        if (isNoCameraAlarm(alarmLog.alarmType)) {
                            intent = new Intent(mContext, MessageActivity.class);
                        } else {
                            intent = new Intent(mContext, LoadingActivity.class);
                        }
                    } else {
                        intent = new Intent(mContext, MessageActivity.class);
                    }
                    break;
                case 2:
                    AnalyzePushMessageManager.addAlarmLog(mContext, alarmLog, false);
                    if (cameraInfoEx == null) {
                        intent = new Intent(mContext, LoadingActivity.class);
                    } else {
                        // 收到离线留言消息
                        intent = new Intent(mContext, LeaveMessageListActivity.class);
                    }
                    break;
                case 3:
                    AnalyzePushMessageManager.addAlarmLog(mContext, alarmLog, false);
                    AlarmLogInfoManager.getInstance().onCloudAlarmReceived();
                    if (cameraInfoEx == null) {
                        intent = new Intent(mContext, LoadingActivity.class);
                    } else {
                        intent = new Intent(mContext, EmptyActivity.class);
                    }
                    break;
                case 4:
                    //有分享
                    if (PushSubType == 10) {
                        updateShareCount();
                        if(LocalInfo.isLoggedIn()) {
                            intent = new Intent(mContext, ShareReceiveListActivity.class);
                        } else {
                            intent = new Intent(mContext, LoadingActivity.class);
                        }
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                // ALARM_TYPE is added only for device alarms; the raw id, message and ext travel
                // along so the target screen can read the push again.
                intent.putExtra("NOTIFICATION_TYPE", type);
                if (type == 1) {
                    intent.putExtra("ALARM_TYPE", deviceAlarmType);
                }
                intent.putExtra("NOTIFICATION_ID", info.getId());
                intent.putExtra("NOTIFICATION_MESSAGE", info.getMessage());
                intent.putExtra("NOTIFICATION_EXT", info.getExt());
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // notifyNotification reads NOTIFICATION_TYPE and NOTIFICATION_MESSAGE back from
                // these extras to pick the sound and the text.
                notifyNotification(mContext, intent);
            }
        } else {
            // Visible app: no system notification is posted. disableSendOnPause is set before
            // NotifierActivity starts, and isFromInside tells that screen the push came while the
            // app was in use.
            EZPushManager.pushStarted = false;
            switch (type) {
                case 1:
                case 2:
                case 3:
                    EZReactBizActivity.disableSendOnPause = true;
                    AnalyzePushMessageManager.addAlarmLog(mContext, alarmLog, true);
                    Intent notificationIntent = new Intent(mContext, NotifierActivity.class);
                    notificationIntent.putExtra("NOTIFICATION_TYPE", type);
                    notificationIntent.putExtra("isFromInside", true);
                    if (type == 1) {
                        notificationIntent.putExtra("ALARM_TYPE", deviceAlarmType);
                    }
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(notificationIntent);
                    break;
                case 4:
                    //有分享
                    if (PushSubType == 10) {
                        // In the foreground a share push only refreshes the count; no screen is
                        // opened.
                        updateShareCount();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the new-share count on the shared pool's executor and posts an
     * UpdateShareStatusEvent on the main thread. A VideoGoNetSDKException turns into a count of 0,
     * so subscribers get 0 rather than an error; the other observer callbacks do nothing.
     */
    private void updateShareCount() {
        Observable.defer(new Callable<ObservableSource<? extends Integer>>() {
            @Override
            public ObservableSource<? extends Integer> call() {
                try {
                    return Observable.just(VideoGoNetSDK.getInstance().getShareNewsCount());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    return Observable.just(0);
                }
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getDefaultPool().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if(integer != null) {
                            EventBus.getDefault().post(new UpdateShareStatusEvent(integer));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lists the alarm types that may open the message list even when the camera is not known
     * locally; it is consulted only for type 1 alarms whose cameraInfoEx is null.
     */
    private boolean isNoCameraAlarm(int type) {
        if (type == AlarmType.BABY_CRY_ALARM.getId() || type == AlarmType.DOOR_ALARM.getId() || type == AlarmType.SMOKE_ALARM.getId()
                || type == AlarmType.GAS_ALARM.getId() || type == AlarmType.WATER_ALARM.getId() || type == AlarmType.URGENT_BUTTON_ALARM.getId()
                || type == AlarmType.BODY_ALARM.getId() || type == AlarmType.UNKNOWN.getId() || type == AlarmType.EXTERNAL_POWER_DISCONNECT_ALARM.getId()) {
            return true;
        }

        return false;
    }

    private void notifyNotification(Context mContext, Intent launchIntent) {
        if(launchIntent == null) {
            return;
        }
        // Defaults to 0 when the extra is absent, which never matches the device-alarm sound check
        // below.
        int notificationType = launchIntent.getIntExtra("NOTIFICATION_TYPE", 0);

        Notification.Builder nBuilder = new Notification.Builder(mContext);
        nBuilder.setSmallIcon(R.drawable.a111_alarm_msg_new); //小图标
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videogo_icon));
        nBuilder.setContentTitle(mContext.getString(R.string.app_name)); // 设置通知标题

        // The notification is ongoing and not auto-cancelled, so tapping it leaves it in place.
        nBuilder.setOngoing(true);
        nBuilder.setAutoCancel(false); //点击之后是否取消

        // The current uptime serves as the request code, so each call normally gets its own
        // PendingIntent and does not rewrite the extras of an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With more than one stored alarm log the text is the count string, e.g. 3 logs format
        // push_event_get with "3". With 0 or 1 it is the push message, or the count string with
        // "1" when that message is empty.
        int count = AlarmLogInfoManager.getInstance().alarmLogList.size();
        if(count > 1) {
            if (!TextUtils.isEmpty(mContext.getString(R.string.push_event_get, String.valueOf(count)))) {
                nBuilder.setContentText(mContext.getString(R.string.push_event_get, String.valueOf(count)));
            }
        } else {
            if(!TextUtils.isEmpty(launchIntent.getStringExtra("NOTIFICATION_MESSAGE"))){
                nBuilder.setContentText(launchIntent.getStringExtra("NOTIFICATION_MESSAGE"));
            }  else {
                nBuilder.setContentText(mContext.getString(R.string.push_event_get, "1"));
            }
        }

        nBuilder.setContentIntent(contentIntent);
        // The custom resource sound plays only for device alarms when alarm sound is enabled;
        // every other case uses the system defaults for sound, vibration and lights.
        if (1 == notificationType && LocalInfo.getInstance() != null && LocalInfo.getInstance().alarmSoundEnabled) {
            nBuilder.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/2131099651"), AudioManager.STREAM_NOTIFICATION);
        } else {
            nBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        // The id is always 0, so each new notification replaces the last one and the count text
        // shows how many have arrived.
        showNotification(mContext, nBuilder, 0);
    }

    /**
     * Only MESSAGE_TYPE_CALLING does anything; other action types are just logged. The call is
     * flagged as in-app only when the app is in the foreground and LocalInfo marks it visible.
     */
    private static void handleActionMessage(Context context, AlarmLogInfoEx alarmLogInfoEx) {
        int actionType = alarmLogInfoEx.messageType;
        LogUtil.infoLog(TAG, "handleActionMessage:" + actionType);
        if(actionType == AnalyzePushMessageManager.MESSAGE_TYPE_CALLING) {
            DoorBellPushAlarm doorBellPushInfo  = alarmLogInfoEx.doorBellPushAlarm;
            boolean isAppForeground = Utils.isAppForeground(context);
            boolean isInApp = isAppForeground && LocalInfo.getInstance().appVisible;
            doorBellPushInfo.setInApp(isInApp);
            DoorVideoActivity.startVideoCall(doorBellPushInfo);
        }
    }

    /**
     * Built once per process on the first notification on Android 8.0 or later and shared by every
     * instance through this static field.
     */
    private static NotificationChannel notificationChannel;

    private void showNotification(Context context, Notification.Builder builder, int notificationId) {
        // 8.0 + 以上
        if(notificationChannel == null && Build.VERSION.SDK_INT >= 26) {
            // High importance with lights, green colour, vibration and a launcher badge;
            // VISIBILITY_SECRET keeps the notification off a secure lock screen. Android fixes
            // most channel settings once the channel exists, so edits here may not reach devices
            // where it was already created.
            notificationChannel = new NotificationChannel("com.mculaviewone", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            //桌面launcher消息角标
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        }
        NotificationManager  manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            // The builder's channel id must match the channel being registered; creating a channel
            // that already exists is allowed, so this call runs on every notification.
            builder.setChannelId("com.mculaviewone");
            manager.createNotificationChannel(notificationChannel);
        }
        manager.notify(notificationId, builder.build());
    }

}
