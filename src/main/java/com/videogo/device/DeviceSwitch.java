/*
 * Defines integer codes for device switch types, one public static final int each, with no state
 * or methods. The values are not contiguous: small codes run up to 35 and others sit in blocks
 * such as 200s, 300s and 400 to 700. Callers compare against these values or send them, so
 * changing one changes which switch it refers to.
 */
package com.videogo.device;

/**
 * 设备开关类型
 */
public class DeviceSwitch {
    /** 移动侦测(硬件报警) */
    public static final int ALARM_TONE = 1;
    /** 流畅（码流自适应）*/
    public static final int STREAM_ADAPTIVE = 2;
    /** 指示灯 */
    public static final int LIGHT = 3;
    /** 智能分析*/
    public static final int INTELLIGENT_ANALYSIS = 4;
    /** 上传设备日志*/
    public static final int LOG_UPLOAD = 5;
    /** 布防时间计划*/
    public static final int DEFENCE_PLAN = 6;
    /** 遮蔽*/
    public static final int PRIVACY = 7;
    /** 声源定位*/
    public static final int SOUND_LOCALIZATION = 8;
    /** 巡航*/
    public static final int CRUISE = 9;
    /** 红外灯*/
    public static final int INFRARED_LIGHT = 10;
    /** WIFI热点*/
    public static final int WIFI = 11;
    /**
     * Codes 12 and 13 follow WIFI directly and have no description in this class.
     */
    public static final int WIFI_MARKETING = 12;
    public static final int WIFI_LIGHT = 13;
    /** 插座*/
    public static final int PLUG = 14;
    /** 人体跟踪 */
    public static final int HUMAN_TRACKING = 650;
    /** 巡航跟踪 */
    public static final int CRUISE_TRACKING = 651;
    /** 全天候录像*/
    public static final int ALL_DAY_VIDEO = 29;
    /** 中控通道离线提醒*/
    public static final int CHANNELOFFLINE = 26;
    /** 感应模式 */
    public static final int MOBILE_TRACKING = 25;
    /** 关闭图标（logo） */
    public static final int LOGO = 24;

    /** 宝宝看护 */
    public static final int BABY_CARE = 23;

    /** 睡眠模式*/
    public static final int SLEEP = 21;

    /** 声音*/
    public static final int SOUND = 22;
    /** PTZ自动复位*/
    public static final int PTZ_AUTO_RESET = 28;

    //回家提醒
    public static final int DOOR_REMINDER =30;

    /** 自动休眠*/
    public static final int AUTO_SLEEP = 32;

    /** 漫游状态*/
    public static final int ROAMING_STATUS = 34;

    /** 4g流量状态*/
    public static final int DEVICE_4G_STATUS = 35;
    /** 人形智能侦测 */
    public static final int HUMAN_INTELLIGENT_DETECTION = 200;
    /** 人脸识别服务 */
    public static final int FACE_SERVICE = 202;
    /** 门铃接入连接区*/
    public static final int RECEIVE_DOORBELL_CONTACT = 201;
    /**
     * ALARM_LIGHT_RELEVANCE and ALARM_LIGHT both equal 301, so code that compares against 301
     * cannot tell which name was meant.
     */
    public static final int ALARM_LIGHT_RELEVANCE = 301;
    public static final int ALARM_LIGHT = 301;
    /** 人形摄像机过滤*/
    public static final int HUMAN_FILTER = 302;
    /** 警戒灯+警号*/
    public static final int SECURITY_LIGHT = 303;
    /** 屏幕灯光开关 */
    public static final int SCREEN_LIGHT = 500;
    /** 指示灯开关 */
    public static final int INDICATOR_LIGHT = 501;
    /** 设备消息提醒 */
    public static final int DEVICE_ALARM_SOUND = 502;
    /** 设备铃声选择 */
    public static final int BELL_SOUNDS = 450;
    /** 童锁 */
    public static final int CHILD_LOCK = 400;
    /** 排插恢复 */
    public static final int OUTLET_RECOVER = 600;
    /** 局部图像优化 */
    public static final int PARTIAL_IMAGE_OPTIMIZE = 700;
}
