/*
 * Keeps notice and advertisement entries in memory, restores several of them at creation from JSON
 * in the "videoGo" SharedPreferences, and replaces them when the server list arrives. updateInfos
 * sorts each NoticeInfo into a slot by its type, keeps the startup-ad picture cached on disk, and
 * posts a NoticeAdsUpdateEvent on EventBus so listeners can re-read. init must run with the
 * Application before getInstance, which returns null until then.
 */
package com.videogo.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.alarm.NoticeInfo;
import com.videogo.eventbus.NoticeAdsUpdateEvent;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.NoticeMessage;
import com.videogo.thread.DownPictureThread;
import com.videogo.util.MD5Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 公告和广告信息管理类
 */
public class NoticeInfoManager {
    private static NoticeInfoManager instance;
    /**
     * Holds the Application passed to init.
     */
    private Context context;

    public NoticeInfo notice;
    @Deprecated
    private NoticeInfo mainAd;
    private NoticeInfo loadingAd;
    private NoticeMessage noticeMessage;
    private NoticeInfo loginAd;
    private NoticeInfo messageAd;

    private NoticeInfo infoType10;
    private NoticeInfo infoType11;
    private NoticeInfo infoType12;

    /**
     * Each stored key is parsed independently; a missing or unparsable value leaves that field
     * null. loginAd and the infoType fields are not restored and start null.
     */
    private NoticeInfoManager(Application context) {
        this.context = context;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        this.notice = parseNoticeInfo(sharedPreferences.getString("pref_key_notice", null));
        this.noticeMessage = parseNoticeMessage(sharedPreferences.getString("pref_key_notice_msg", null));
        this.loadingAd = parseNoticeInfo(sharedPreferences.getString("pref_key_loading_ad", null));
        this.mainAd = parseNoticeInfo(sharedPreferences.getString("pref_key_main_ad", null));
        this.messageAd = parseNoticeInfo(sharedPreferences.getString("pref_key_message_ad", null));
    }

    /**
     * Null or empty input gives null. Malformed JSON is printed and also gives null, so callers
     * only need a null check.
     */
    private static NoticeInfo parseNoticeInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NoticeInfo noticeInfo = new NoticeInfo();
        try {
            ReflectionUtils.fillFromJson(new JSONObject(json), noticeInfo);
            return noticeInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same null and malformed-input rules as parseNoticeInfo, for the NoticeMessage type.
     */
    private static NoticeMessage parseNoticeMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NoticeMessage noticeMessage = new NoticeMessage();
        try {
            ReflectionUtils.fillFromJson(new JSONObject(json), noticeMessage);
            return noticeMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把实体类转成Json字符串
     *
     * @param obj 公告实体
     * @return Json字符串，obj为null时返回null
     */
    private static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        return ReflectionUtils.toJsonObject(obj).toString();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Application context) {
        // No locking: the first call creates the instance, and later calls are ignored.
        if (instance == null) {
            instance = new NoticeInfoManager(context);
        }
    }

    /**
     * 返回实例
     *
     * @return 实例
     */
    public static NoticeInfoManager getInstance() {
        return instance;
    }

    /**
     * 更新公告和广告信息
     *
     * @param datas 公告信息集合
     */
    public final void updateInfos(List<NoticeInfo> datas) {
        // notice, mainAd, messageAd, loginAd and infoType12 are reset below, so any of them absent
        // from datas ends null. loadingAd, infoType10 and infoType11 keep their old values when
        // their type is missing.
        SharedPreferences sharedPreferences = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // These keys are removed, and of the entries in datas only the loading ad is written back,
        // so the others stay absent after apply.
        editor.remove("pref_key_notice");
        editor.remove("pref_key_login_ad");
        editor.remove("pref_key_main_ad");
        editor.remove("pref_key_message_ad");
        this.notice = null;
        this.mainAd = null;
        this.messageAd = null;
        this.loginAd = null;
        this.infoType12 = null;
        if (datas != null && datas.size() > 0) {
            for (NoticeInfo info : datas) {
                // Unknown types are ignored, and for a repeated type the later entry overwrites
                // the earlier one.
                switch (info.type) {
                    case 1:// 公告
                        this.notice = info;
                        break;
                    case 3:// 启动广告页内容
                        // The previous startup picture, stored under the MD5 of its URL in
                        // /AdPic/, is deleted. The new one is downloaded on a background thread
                        // only if not already present.
                        if (loadingAd != null && !TextUtils.isEmpty(loadingAd.picUrl)) {
                            DownPictureThread.deletePicture(MD5Util.getMD5String(loadingAd.picUrl), "/AdPic/");
                        }
                        if (info != null && !TextUtils.isEmpty(info.picUrl)) {
                            if (DownPictureThread.isPictureExists(MD5Util.getMD5String(info.picUrl), "/AdPic/") == false) {
                                new DownPictureThread(info.picUrl, MD5Util.getMD5String(info.picUrl), "/AdPic/").start();
                            }
                        }
                        this.loadingAd = info;
                        // Persisted so the constructor can restore the loading ad on the next
                        // launch.
                        editor.putString("pref_key_loading_ad", toJson((Object) info));
                        break;
                    case 4:// 首页广告位
                        this.mainAd = info;
                        break;
                    case 5: //聊天消息广告位
                        this.messageAd = info;
                        break;
                    case 6: //登录页广告位
                        this.loginAd = info;
                        break;
                    case 10:
                        this.infoType10 = info;
                        break;
                    case 11:
                        this.infoType11 = info;
                        break;
                    case 12:
                        this.infoType12 = info;
                        break;
                }
            }
        }
        // apply() writes asynchronously, and the event with all three flags true is posted right
        // after it, without waiting for the write.
        editor.apply();
        EventBus.getDefault().post(new NoticeAdsUpdateEvent(true, true, true));

    }

    /**
     * 更新公告消息
     *
     * @param noticeInfo 公告信息
     */
    public final void updateNotice(NoticeInfo noticeInfo) {
        // With a null noticeInfo, toJson returns null and putString with null removes the key, so
        // the next launch also starts without a notice.
        this.notice = noticeInfo;
        context.getSharedPreferences("videoGo", Context.MODE_PRIVATE).edit()
                .putString("pref_key_notice", toJson(noticeInfo)).apply();
        EventBus.getDefault().post(new NoticeAdsUpdateEvent(false, false, false));
    }

}
