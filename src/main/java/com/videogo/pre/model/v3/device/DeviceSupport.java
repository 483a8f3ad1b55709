/*
 * Answers capability queries for a device from one pipe-delimited string given at construction.
 * Each public getter passes a fixed one-based position to getSupportInt or getSupportString, and
 * both read it through getSupportValue, which splits the string on the first lookup and keeps the
 * array for later calls. Integer getters turn missing, non-numeric or negative entries into 0,
 * except at position 50, where -1 becomes 2. String getters return the raw entry, or an empty
 * string when it is missing or equals -1. getDeviceInfoRealRatio derives a display aspect ratio
 * from the resolution entry.
 */
package com.videogo.pre.model.v3.device;

import android.text.TextUtils;

import com.videogo.util.LogUtil;

public class DeviceSupport {
    private DeviceInfo deviceInfo;
    /**
     * Raw capability string, with entries separated by '|' and counted from 1. There is no setter,
     * so the cached split in supportValues stays in step with it for the object's whole life.
     */
    private String supportString;
    /**
     * Cache of the split string. It is null until the first lookup, and it stays null for good if
     * supportString is null.
     */
    private String[] supportValues;
    private boolean supportApMode;
    /**
     * Only stores the arguments. Parsing waits for the first getter call, so building an instance
     * does no work on the string.
     */
    public DeviceSupport(DeviceInfo deviceInfo, String supportString) {
        this.deviceInfo = deviceInfo;
        this.supportString = supportString;
    }

    private void initSupportValues() {
        if(supportString != null) {
            // The pipe is escaped because split takes a regex. String.split drops trailing empty
            // entries, so "1|0||" becomes ["1","0"] and positions 3 and 4 both read as "". An
            // empty entry in the middle, as in "1||2", is kept and reads as "".
            supportValues = supportString.split("\\|");
        }
    }

    private String getSupportValue(int pos) {
        if(supportValues == null) {
            // Lazy split on the first call. If supportString is null, this runs again on every
            // call and still leaves the cache null.
            initSupportValues();
        }

        // Positions start at 1, so index pos - 1 is read. Zero, negative or too-large positions
        // fall through to "". With "1|0|-1", position 3 gives "-1" and position 4 gives "".
        if(supportValues != null && pos > 0 && pos <= supportValues.length) {
            return supportValues[pos - 1];
        }
        return "";
    }

    private int getSupportInt(int pos) {
        String value = getSupportValue(pos);
        // An empty entry never reaches parseInt and ends as 0.
        if(!TextUtils.isEmpty(value)) {
            try {
                int ret = Integer.parseInt(value);
                // This remap applies to position 50 alone. A "-1" there returns 2, while a "-1" at
                // any other position goes on to the clamp below and becomes 0.
                if (pos == 50 && ret == -1) {
                    ret = 2;
                }
                // Any other negative value comes back as 0, so this method never returns less than
                // 0. For example "3" gives 3 and "-5" gives 0.
                return Math.max(ret, 0);
            } catch(NumberFormatException e) {
                // Entries such as "abc" or "1.5" print a stack trace and fall through to return 0,
                // so a bad entry reads the same as a missing one.
                e.printStackTrace();
            }
        }

        return 0;
    }

    private String getSupportString(int pos) {
        String value = getSupportValue(pos);
        // "-1" is treated the same as an empty entry. equalsIgnoreCase acts like equals here
        // because "-1" has no letters.
        if(!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("-1")) {
            return value;
        }

        return "";
    }

    /**
     * 是否支持水平全景
     * @return
     */
    public int getSupportHorizontalPanoramic() {
        // Strings with fewer than 95 entries give 0 here, as they do for every position past the
        // string's length.
        return getSupportInt(95);
    }

    public int getSupportVerticalPanoramic() {
        return getSupportInt(112);
    }

    public int getSupportActiveDefence() {
        return getSupportInt(96);
    }

    // 支持设置用户自定义语音
    public int getSupportCustomVoice() {
        return getSupportInt(92);
    }

    /**
     * 判断是否支持鱼眼模式
     * @return
     */
    public int getSupportFisheyeMode() {
        return getSupportInt(91);
    }

    // 支持设备回放画质调节
    public int getSupportPlaybackQualityChange() {
        // Reads position 200, which only strings with at least 200 entries reach. Shorter strings
        // give 0.
        return getSupportInt(200);
    }

    /**
     * 判断是否支持云台自动复位
     * @return
     */
    public int getSupportPtzAutoReset() {
        return getSupportInt(90);
    }

    /**
     * 判断是否支持全天录像模式
     * @return
     */
    public int getSupportFullDayRecord() {
        return getSupportInt(88);
    }

    /**
     * 判断是否支持新长按呼叫
     * @return
     */
    public int getSupportNewTalk() {
        return getSupportInt(87);
    }

    /**
     * 是否支持语音报闹钟指令
     */
    public int getSupportVoiceAlarmclock() {
        return getSupportInt(86);
    }


    /**
     * 判断是否支持nvr白名单
     * @return
     */
    public int getSupportNvrWhitelist() {
        return getSupportInt(85);
    }

    /**
     * 判断是否支持设备通道在线离线状态获取
     * @return
     */
    public int getSupportChannelOffline() {
        // Positions are not read in order across the getters. This one reads 70 while its
        // neighbours read 85 and 81, so any new getter must be checked against the whole set for a
        // free position.
        return getSupportInt(70);
    }

    /**
     * 支持云台全屏
     * @return
     */
    public int getSupportFullScreenPtz() {
        return getSupportInt(81);
    }

    /**
     * 是否支持预置点侦测
     * @return
     */
    public int getSupportPresetAlarm() {
        return getSupportInt(72);
    }

    /**
     * 是否支持智能跟踪
     * @return
     */
    public int getSupportIntelligentTrack() {
        return getSupportInt(73);
    }

    /**
     * 是否支持关注与聚焦
     * @return
     */
    public int getSupportKeyFocus() {
        return getSupportInt(74);
    }

    /**
     * 是否支持音量调节
     * @return
     */
    public int getSupportVolumnSet() {
        return getSupportInt(75);
    }

    /**
     * 是否支持温度告警
     * @return
     */
    public int getSupportTemperatureAlarm() {
        return getSupportInt(76);
    }

    /**
     * 判断是否支持回放设置倍速播放
     * @return
     */
    public int getSupportReplaySpeed() {
        return getSupportInt(68);
    }

    /**
     * 判断是否支持云台音乐预览能力
     * @return
     */
    public int getSupportMusic() {
        return getSupportInt(67);
    }

    /**
     * 判断是否支持当前限速功能
     * @return
     */
    public int getSupportRateLimit() {
        return getSupportInt(65);
    }

    /**
     * 判断是否支持防护模式
     * @return
     */
    public int getSupportProtectionMode() {
        return getSupportInt(64);
    }

    /**
     * 判断是否支持显微镜模式
     * @return
     */
    public int getSupportMicroscope() {
        return getSupportInt(60);
    }

    /**
     *  判断是否支持蓝牙
     * @return
     */
    public int getSupportBluetooth() {
        return getSupportInt(58);
    }

    /**
     *  判断设备是否支持设备远遥控静能力
     * @return
     */
    public int getSupportRemoteQuiet() {
        return getSupportInt(55);
    }

    /**
     *  判断是否支持更多
     * @return
     */
    public int getSupportMore() {
        return getSupportInt(54);
    }

    /**
     *  判断是否支持流量统计
     * @return
     */
    public int getSupportFlowStatistics() {
        return getSupportInt(53);
    }

    /**
     *  判断是否支持通道类型请求
     * @return
     */
    public int getSupportChanType() {
        return getSupportInt(52);
    }

    /**
     *  判断是否支持设备双向语音对讲类型请求
     * @return
     */
    public int getSupportTalkType() {
        return getSupportInt(51);
    }

    /**
     *  判断是否支持通道修改功能
     * @return
     */
    public int getSupportModifyChanName() {
        return getSupportInt(49);
    }

    /**
     *  判断是否支持自动环境适配
     * @return
     */
    public int getSupportAutoAdjust() {
        return getSupportInt(45);
    }

    /**
     *  判断是否支持设备解绑
     * @return
     */
    public int getSupportUnbind() {
        return getSupportInt(44);
    }

    /**
     *  判断是否支持配网入口
     * @return
     */
    public int getSupportWifiPortal() {
        return getSupportInt(43);
    }

    /**
     *  判断是否支持无线5G配网
     * @return
     */
    public int getSupportWifi5G() {
        return getSupportInt(42);
    }

    /**
     *  判断是否支持无线2.4G配网
     * @return
     */
    public int getSupportWifi24G() {
        return getSupportInt(41);
    }

    /**
     *  判断是否支持隐私遮挡
     * @return
     */
    public int getSupportPtzPrivacy() {
        return getSupportInt(40);
    }

    /**
     *  判断是否支持上下翻转
     * @return
     */
    public int getSupportPtzTopBottomMirror() {
        return getSupportInt(39);
    }

    /**
     *  判断是否支持左右翻转
     * @return
     */
    public int getSupportPtzLeftRightMirror() {
        return getSupportInt(38);
    }

    /**
     * 中心调焦翻转
     */
    public int getSupportPtzCenterMirror() {
        // Reads position 37.
        return getSupportInt(37);
    }

    /**
     *  判断是否支持花样轮巡
     * @return
     */
    public int getSupportPtzFigureCruise() {
        return getSupportInt(36);
    }

    /**
     *  判断是否支持普通轮巡
     * @return
     */
    public int getSupportPtzCommonCruise() {
        return getSupportInt(35);
    }

    /**
     *  判断是否支持调焦
     * @return
     */
    public int getSupportPtzZoom() {
        return getSupportInt(33);
    }

    /**
     *  判断是否支持按区域缩放
     * @return
     */
    public int getSupportPtz45Degree() {
        return getSupportInt(32);
    }

    /**
     *  判断是否支持水平
     * @return
     */
    public int getSupportPtzLeftRight() {
        return getSupportInt(31);
    }

    /**
     *  判断是否支持、上下
     * @return
     */
    public int getSupportPtzTopBottom() {
        return getSupportInt(30);
    }

    /**
     *  判断设备是否支持wifi
     */
    public int getSupportWifi() {
        // Reads position 13 even though it sits among getters for positions in the 20s and 30s.
        // The position in the call, not the getter's place in the class, decides which entry is
        // returned.
        return getSupportInt(13);
    }

    /**
     *  判断设备是否支持SDK透传模块
     */
    public int getSupportSdkTransport() {
        return getSupportInt(29);
    }

    /**
     *  判断设备是否支持配网之前获取授权码
     */
    public int getSupportRemoteAuthRandcode() {
        return getSupportInt(28);
    }

    /**
     *  判断设备是否支持关联存储设备
     */
    public int getSupportRelatedStorage() {
        return getSupportInt(27);
    }
    /**
     *  判断是否支持预置点
     */
    public int getSupportPreset() {
        return getSupportInt(34);
    }
    /**
     *  判断是否支持SSL通道
     */
    public int getSupportSsl() {
        return getSupportInt(25);
    }

    /**
     *  云台模式，-1 按 2 处理
     */
    public int getSupportPtzModel() {
        // The -1 remap lives in getSupportInt and is keyed on the number 50. If this getter
        // pointed at another position, it would lose the remap, and a position-50 read from
        // another getter would gain it.
        return getSupportInt(50);
    }

    /**
     *  是否支持ipc设备关联探测器功能
     */
    public int getSupportIpcLink() {
        return getSupportInt(20);
    }

    /**
     *  是否支持新增，删除报警主机挂载的探测器
     */
    public int getSupportAddDelDetector() {
        return getSupportInt(19);
    }


    /**
     *  是否支持多路预览
     */
    public int getSupportMultiScreen() {
        return getSupportInt(17);
    }


    /**
     *  分辨率支持
     */
    public String getSupportResolution() {
        // Uses the string reader, so the entry comes back unparsed. A missing entry or "-1" yields
        // "", and getDeviceInfoRealRatio then falls back to its default.
        return getSupportString(16);
    }

    /** 根据分辨率计算画面比例 */
    public float getDeviceInfoRealRatio() {
        // The default ratio is kept whenever the resolution entry cannot be parsed.
        float mRealRatio = 0.5625f;
        String resolution = getSupportResolution();
        // getSupportResolution never returns null. An empty result splits into [""], so split[0]
        // exists, but Integer.valueOf("") throws and is caught below.
        String[] split = resolution.split("-");
        try {
            // The first part is the divisor and the second the numerator. "16-9" gives 9 / 16 =
            // 0.5625 and "4-3" gives 0.75. A single part such as "1080" throws on split[1], which
            // is caught, and the default is returned.
            int yAxis = Integer.valueOf(split[0]);
            int xAxis = Integer.valueOf(split[1]);
            // Multiplying by 1f forces float division. Plain int division would turn 9 / 16 into
            // 0.
            mRealRatio = xAxis * 1f / yAxis;
        } catch (Exception e) {
        }
        // Logs the ratio on every call, whether it was parsed or left at the default.
        LogUtil.debugLog("initRealRatio","mRealRatio" + mRealRatio);
        return mRealRatio;
    }

    /**
     *  判断设备是否允许上传录像到云存储
     */
    public int getSupportUploadCloudFile() {
        return getSupportInt(18);
    }


    /**
     *  是否支持修改安全密码
     */
    public int getSupportChangeSafePasswd() {
        return getSupportInt(15);
    }

    /**
     *  是否支持抓拍
     */
    public int getSupportCapture() {
        return getSupportInt(14);
    }

    /**
     *  是否支持报警声音
     */
    public int getSupportAlarmVoice() {
        return getSupportInt(7);
    }

    /**
     *  是否支持自动离线
     */
    public int getSupportAutoOffline() {
        return getSupportInt(8);
    }

    /**
     *  是否支持对讲
     */
    public int getSupportTalk() {
        return getSupportInt(2);
    }

    /**
     *  是否支持布撤防
     */
    public int getSupportDefence() {
        return getSupportInt(1);
    }

    /**
     *  是否支持布防计划
     */
    public int getSupportDefencePlan() {
        return getSupportInt(3);
    }

    /**
     *  是否支持磁盘
     */
    public int getSupportDisk() {
        return getSupportInt(4);
    }

    /**
     *  是否支持留影留言
     */
    public int getSupportMessage() {
        return getSupportInt(6);
    }

    /**
     *  是否支持隐私遮蔽
     */
    public int getSupportPrivacy() {
        return getSupportInt(5);
    }

    /**
     *  是否支持设备加密
     */
    public int getSupportEncrypt() {
        return getSupportInt(9);
    }

    /**
     *  是否支持云存储
     */
    public int getSupportCloud() {
        return getSupportInt(11);
    }

    /**
     *  是否支持云版本
     */
    public int getSupportCloudVersion() {
        return getSupportInt(12);
    }

    /**
     *  是否支持升级
     */
    public int getSupportUpgrade() {
        return getSupportInt(10);
    }

    /**
     *  是否支持关联设备
     */
    public int getSupportRelatedDevice() {
        return getSupportInt(26);
    }

    /**
     *  是否支持修改探测器名称
     */
    public int getSupportModifyDetectorname() {
        return getSupportInt(21);
    }

    /***
     * 是否支持获取到修复分区模板和防护计划模板
     */
    public int getSupportSafeModePlan() {
        return getSupportInt(22);
    }

    /**
     * 支持防护模式修改
     */
    public String getSupportModifyDetectorguard() {
        // One of three string getters, with 481 and 641. The value is returned as text with no
        // numeric parsing or clamping.
        return getSupportString(23);
    }

    /**
     * 支持获取时区详细列表
     */
    public int getSupportTimezone() {
        return getSupportInt(46);
    }

    public String getSupportLanguage() {
        // Position 47 is returned as raw text. It gives "" when the entry is absent or "-1".
        return getSupportString(47);
    }


    /**
     * 是否支持关闭红外灯能力
     */
    public int getSupportCloseInfraredLight() {
        return getSupportInt(48);
    }

    /**
     * 是否支持灵敏度调节
     */
    public int getSupportSensibilityAdjust() {
        return getSupportInt(61);
    }

    /**
     * 是否支持绑定微信
     */
    public int getSupportWeixin() {
        return getSupportInt(24);
    }

    /**
     * 是否支持绘制移动侦测区域
     */
    public int getSupportMotionDetectArea() {
        return getSupportInt(97);
    }

    /**
     * 是否支持PIR探测仪
     * @return
     */
    public int getSupportPirDetect() {
        return getSupportInt(100);
    }

    /**
     * 是否支持可视门铃呼叫能力
     * @return
     */
    public int getSupportDoorbellTalk() {
        return getSupportInt(101);
    }

    /**
     * 是否支持人脸侦测
     * @return
     */
    public int getSupportFaceDetectk() {
        return getSupportInt(102);
    }

    public int getSupportHumanFilter() {
        return getSupportInt(104);
    }

    /**
     * 是否支持人形服务
     * @return
     */
    public int getSupportHumanService() {
        return getSupportInt(105);
    }

    /**
     *  是否支持门铃提示音设置
     * @return
     */
    public int getSupportBellSounds() {
        return getSupportInt(108);
    }

    /**
     * 是否支持探测器能力
     * @return
     */
    public int getSupportDetector() {
        return getSupportInt(109);
    }

    /**
     * 是否支持修改用户名
     * @return
     */
    public int getSupportModifyUserName() {
        return getSupportInt(110);
    }

    /**
     * 是否支持全屏窗口最大化和窗口大小设置
     * @return
     */
    public int getSupportVideoMode() {
        return getSupportInt(116);
    }

    /**
     * 是否支持设置PIR灵敏度
     */
    public int getSupportPirSetting() {
        return getSupportInt(118);
    }

    /**
     * 是否支持电池管理
     */
    public int getSupportBatteryManage() {
        return getSupportInt(119);
    }

    /**
     * 是否支持自动休眠
     */
    public int getSupportAutoSleep() {
        // Reads position 144. Positions between 119 and 144 are not read by the getters around it.
        return getSupportInt(144);
    }


    /**
     * 是否支持AP热点模式配网
     */
    public int getSupportApMode() {
        return getSupportInt(106);
    }

    /**
     * 判断是否支持禁止APP在局域网内修改WiFi
     * @return
     */
    public int getSupportForbidLanChangeWifi() {
        return getSupportInt(146);
    }
    /**
     * 判断是否支持智能统计
     * @return
     */
    public int getSupportSmartStatistics() {
        return getSupportInt(147);
    }

    /**
     * 判断是否支持SD卡卡录像边录边播
     * @return
     */
    public int getSupportSdFrameQuickplay() {
        return getSupportInt(149);
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to Object.equals, so two instances are equal only when they are the same
        // object, even if they were built from identical strings.
        return super.equals(obj);
    }

    /**
     * 判断是否支持终端客户端IP限制
     * @return
     */
    public int getSupportForbitAntArmy() {
        return getSupportInt(150);
    }

    /**
     * 判断是否支持设置补光灯超时关闭时间能力
     * @return
     */
    public int getSupportAlarmLight() {
        return getSupportInt(113);
    }

    /**
     * 判断是否支持设置汽车防盗报警检测区域能力
     * @return
     */
    public int getSupportAlarmArea() {
        return getSupportInt(114);
    }


    /**
     * 决定智能分享的设备按钮显示
     *
     * @return
     */
    public int getSupportAddSmartChildDev() {
        // Reads position 156, and getSupportSmartChildDev below reads the neighbouring position
        // 155. The two are separate entries with separate values.
        return getSupportInt(156);
    }

    /**
     * 判断是否支持通过P2P隧道下发PTZ命令能力
     * @return
     */
    public int getSupportPtzcmdViaP2pv3() {
        return getSupportInt(169);
    }

    /**
     * 判断是否支持半双工和全双工模式切换能力
     * @return
     */
    public int getSupportSwitchTalkmode() {
        return getSupportInt(170);
    }

    public int getSupportSmartChildDev() {
        return getSupportInt(155);
    }

    public int getSupportDeleteCard() {
        return getSupportInt(160);
    }

    public int getSupportExpiry() {
        return getSupportInt(161);
    }

    public int getSupportOsd() {
        return getSupportInt(153);
    }

    /**
     * 是否支持自动升级
     * @return
     */
    public int getSupportHubAuto() {
        return getSupportInt(138);
    }

    /**
     * 布撤防页面是否 显示PIR灵敏度
     * @return
     */
    public int getSupportDefenceShowPir() {
        return getSupportInt(174);
    }
    /**
     * 是否支持智能防区
     * @return
     */
    public int getSupportSmartDefence() {
        return getSupportInt(184);
    }

    /**
     * 是否支持后台自动获取操作结果
     * @return
     */
    public int getSupportSignalAsyn() {
        return getSupportInt(183);
    }


    /**
     * 判断是否支持关闭识别结果帧标记
     * @return
     */
    public int getSupportFaceFrameMark() {
        return getSupportInt(196);
    }

    /**
     * 人形追踪
     * @return
     */
    public int getSupportHumanTracking() {
        return getSupportInt(198);
    }

    /**
     * 巡航追踪
     * @return
     */
    public int getSupportCruiseTraking() {
        return getSupportInt(197);
    }

    /**
     * 判断是否支持水平360
     *
     * @return
     */
    public int getSupportPtzHorizontal360() {
        return getSupportInt(199);
    }

    public int getSupportDefaultVoice() {
        // Positions 202 and 203 are read by adjacent getters. Each returns its own clamped
        // integer.
        return getSupportInt(202);
    }

    public int getSupportChangeVolume() {
        return getSupportInt(203);
    }

    public int getSupportNightVision() {
        return getSupportInt(205);
    }

    public int getSupportPirSettingType() {
        return getSupportInt(210);
    }

    public int getSupportTalkPriorToPtz() {
        return getSupportInt(208);
    }

    public int getSupportPrivateCloud() {
        return getSupportInt(211);
    }
    // 支持停止录像
    public int getSupportStopRecordVideo() {
        return getSupportInt(219);
    }
    // 支持画面局部优化
    public int getSupportPartialImageOptimize() {
        return getSupportInt(221);
    }
    // 支持自定义语音计划
    public int getSupportCustomVoicePlan() {
        // Reads position 222, the highest position read by any getter here. Shorter strings give
        // 0.
        return getSupportInt(222);
    }
}
