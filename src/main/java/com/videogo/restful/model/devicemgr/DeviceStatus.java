/*
 * Holds a device's status as the server sends it: most settings arrive as raw JSON strings under
 * their server keys, and getters turn them into values on demand. SIM traffic, APN, PIN, 4G,
 * tamper status and chime music are parsed once and cached in a companion field. Night vision,
 * voice volume, battery work status and alarm light are parsed again on every call, and fall back
 * to a fixed default when empty or unreadable. The face-mark flag lives in a map shared through
 * GlobalVariable and keyed by deviceSerial, so deviceSerial should be set before that flag is read
 * or written.
 */
package com.videogo.restful.model.devicemgr;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.videogo.pre.model.v3.device.ChimeMusic;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DeviceStatus
 * @Description: 设备状态
 */

@Serializable
public class DeviceStatus {
    /**
     * Values of graphicType in the NightVision_Model JSON; getGraphicType defaults to
     * GRAPHIC_TYPE_COLOR when nothing can be read.
     */
    public static final int GRAPHIC_TYPE_BLACK_WHITE = 0;
    public static final int GRAPHIC_TYPE_COLOR = 1;
    public static final int GRAPHIC_TYPE_SMART = 2;
    @Serializable(key = "OSD")
    private String osd;

    @Serializable(key = "Traffic_Setting")
    private String deviceStatusSimTrafficStr;
    /**
     * Parsed form of deviceStatusSimTrafficStr, built on the first call of its getter. The APN,
     * PIN, 4G and tamper fields below use the same string-plus-cache pairing.
     */
    private DeviceStatusSimTraffic deviceStatusSimTraffic;

    @Serializable(key = "APN_Info")
    private String deviceStatusAPNInfoStr;
    private DeviceStatusAPNInfo deviceStatusAPNInfo;

    /**
     * pIN形式
     */
    @Serializable(key = "PIN_Info")
    private String deviceStatusPINInfoStr;
    private DeviceStatusPINInfo deviceStatusPINInfo;

    /**
     * 4G设备信息形式
     */
    @Serializable(key = "4G_Info")
    private String deviceStatus4GInfoStr;
    private DeviceStatus4GInfo deviceStatus4GInfo;

    /**
     * 微光级别
     */
    @Serializable(key = "NightVision_Model")
    private String nightVision;

    /**
     * 定制语音
     */
    @Serializable(key = "CustomVoice")
    private String customVoice;

    /**
     * 定制语音音量
     */
    @Serializable(key = "CustomVoice_Volume")
    private String customVoiceVolume;

    @Serializable(key = "ChimeMusic")
    private String ChimeMusicStr;

    /**
     * Gson-parsed cache of ChimeMusicStr, filled by getChimeMusic.
     */
    private ChimeMusic chimeMusic;

    private String diskHealth;

    /**
     * Local copy of the face-mark flag; isFaceMarkerEnable refreshes it from the shared map when
     * that map holds this serial.
     */
    private boolean faceMarkerEnable;//是否开启了人脸标记功能，用于设备成员的关联使用

    /**
     * @Fields icrStatus : IRC状态 1-无红外  2-有红外  但不会改变设备IRCUT
     */
    @Serializable(key = "ICR")
    private int icrStatus;
    /**
     * @Fields deviceSerial : 设备序列号
     */
    @Serializable(key = "deviceSerial")
    private String deviceSerial;
    /**
     * @Fields signalLight : 状态灯（0-关闭，1-打开）
     */
    @Serializable(key = "signal_light")
    private String signalLight;

    /**
     * @Fields hole_sensitivity : 传感器灵敏度(需要设备当前状态处于撤防才能修改，默认值为0, 取值范围0~2)
     */
    @Serializable(key = "hole_sensitivity")
    private int holeSensitivity;

    /**
     * @Fields callingenable : 铃声响起(0-开启，1-关闭)
     */
    @Serializable(key = "callingenable")
    private int callingenable;
    /**
     * @Fields
     * Alarm_Light={"v":1,"status":0,"luminance":"100","duration":8,"switch2CFlick":1}
     * 麦克风是否静音	mute	static_boolean 麦克风灯音量	volume
     * static_integer(0~100) 麦克风灯亮度(0-100, 关实现通过volume属性配置)	luminance
     */
    @Serializable(key = "Alarm_Light")
    private String Alarm_Light;
    /**
     * @Fields levelPicUrl ： 电量图标
     */
    @Serializable(key = "levelPicUrl")
    private String levelPicUrl;

    /**
     * @Fields powerStatus : 有关电量状态 接口 的解释："0 未充满，1 充满，2 充电错误，3 电池不在位，4 没有充电" ！！注意该字段 在获取设备列表接口得到的是 String类型！！
     */
    @Serializable(key = "powerStatus")
    private int powerStatus;

    /**
     * @Fields powerType : 供电模式(0：市电，1：电池) !!注意该字段 在获取设备列表接口得到的是 int类型！！
     */
    @Serializable(key = "powerType")
    private int powerType;
    /**
     * @Fields batteryStatus ： 电量 !!注意该字段 在获取设备列表接口得到的是 String 类型！！
     */
    @Serializable(key = "batteryStatus")
    private int batteryStatus;
    /**
     * @Fields batteryWorkStatus
     * ={"v":1,"KeepAlive":"144","WorkTime":"8","Voltage":424,"Percents":100}
     * KeepAlive ： 0分钟保持连接的时间（单位为0.1分钟。0表示保持连接不会断开）
     * WorkTime： 设备工作模式（0-7，详情与后台匹配）
     * Voltage：电量数值（原始电压）
     * Percents： 百分比：范围：0-100%：0表示没电、100表示满电状态
     */
    @Serializable(key = "Battery_WorkStatus")
    private String batteryWorkStatus;

    /**
     * @Fields
     * latestUnbandTime：最新的用户关联设备时间设备被用户与关联之后，该字段返回该时间的秒数。如果未有用户进行最新一次的关联，默认为1970.1.1 00：00：00
     */
    @Serializable(key = "latestUnbandTime")
    private String latestUnbandTime;

    @Serializable(key = "authCode")
    private String authCode;// 通过该返回码判断设备的验证码是否可获取，需要判断该值

    @Serializable(key = "powerRemaining")
    private int powerRemaining;// 剩余电池

    /**
     * optionals is typed as an object rather than a string, and its plain accessors do no lazy
     * parsing.
     */
    @Serializable(key = "optionals")
    private DeviceStatusOptionals optionals;

    /**
     * @Fields devTampingStatusStr 防拆状态
     */
    @Serializable(key = "devTampingStatus")
    private String devTampingStatusStr;

    private DevTampingStatus devTampingStatus;
    /**
     * Returns null whenever ChimeMusicStr is empty, without touching the cache; otherwise parses
     * it with Gson once. Unlike the other lazy getters, nothing is caught here, so malformed text
     * lets the Gson exception reach the caller.
     */
    public ChimeMusic getChimeMusic() {
        if (TextUtils.isEmpty(ChimeMusicStr)) {
            return null;
        }
        if (chimeMusic == null) {
            Gson gson = new Gson();
            chimeMusic = gson.fromJson(ChimeMusicStr, ChimeMusic.class);
        }
        return chimeMusic;
    }


    /**
     * @MethodName :  getIcrStatus
     * @Description : IRC状态 1-无红外  2-有红外  但不会改变设备IRCUT
     * @return : int 返回类型
     */
    public int getIcrStatus() {
        return icrStatus;
    }

    /**
     * @MethodName :  setIcrStatus
     * @Description : IRC状态 1-无红外  2-有红外  但不会改变设备IRCUT
     * @return : void 返回类型
     */
    public void setIcrStatus(int icrStatus) {
        this.icrStatus = icrStatus;
    }


    /**
     * 硬盘0状态，1正常，2损坏
     *
     * @param index 硬盘号
     */
    public int getDiskHealthIndex(int index) {
        // index is 1-based: for diskHealth "1,2", index 2 reads ss[1] and returns 2. Returns -1
        // when the string is empty, when index exceeds the number of entries, or when the entry is
        // not an integer. An index of 0 or below also lands in the catch through the bad array
        // index and gives -1.
        if (!TextUtils.isEmpty(diskHealth)) {
            try {
                String[] ss = diskHealth.split(",");
                if (ss.length >= index) {
                    // Entries are not trimmed, so with "1, 2" the second entry fails to parse and
                    // gives -1.
                    return Integer.valueOf(ss[index - 1]);
                }
            } catch (Exception e) {
                LogUtil.d("DeviceStatusOptionals", "diskHealth decode error,diskHealth:" + diskHealth);
            }

        }
        return -1;
    }

    public String getDiskHealth() {
        return diskHealth;
    }

    public void setDiskHealth(String diskHealth) {
        this.diskHealth = diskHealth;
    }

    /**
     * Reads volume from the CustomVoice_Volume JSON. Returns 70 when the string is empty, is not
     * valid JSON, or lacks an integer volume, since getInt throws in that case.
     */
    public int getIntCustomVoiceVolume() {
        if (!TextUtils.isEmpty(customVoiceVolume)) {
            try {
                JSONObject json = new JSONObject(customVoiceVolume);
                return json.getInt("volume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 70;
    }

    public void setIntCustomVoiceVolume(int i) {
        // Stores the JSON text form, so 50 becomes { "volume": 50 }, which the getter can read
        // back.
        customVoiceVolume = String.format("{ \"volume\": %d }", i);
    }

    public void setCustomVoiceVolume(String volumeStr) {
    }

    public String getCustomVoiceVolume() {
        return customVoiceVolume;
    }

    /**
     * A string with no graphicType key gives 0 (GRAPHIC_TYPE_BLACK_WHITE) through optInt, while an
     * empty or unparseable string gives 1.
     */
    public int getGraphicType() {

        if (!TextUtils.isEmpty(nightVision)) {
            try {
                JSONObject json = new JSONObject(nightVision);
                return json.optInt("graphicType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Same split for luminance: a missing key gives 0, while an empty or unparseable string gives
     * 100.
     */
    public int getNightLuminance() {
        if (!TextUtils.isEmpty(nightVision)) {
            try {
                JSONObject json = new JSONObject(nightVision);
                return json.optInt("luminance");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 100;
    }

    public void setNightVision(int graphicType, int luminance) {
        // Rewrites the whole NightVision_Model JSON with only these two keys, so (2, 80) gives {
        // "graphicType": 2, "luminance": 80 } and any other keys it held are dropped.
        nightVision = String.format("{ \"graphicType\": %d, \"luminance\": %d }", graphicType, luminance);
    }

    public String getOsd() {

        return osd;

    }

    public void setOsd(String osd) {
        this.osd = osd;
    }

    /**
     * Parses only while the cache is null and the text is non-empty. On a JSONException the cache
     * stays null, so the next call tries again. A value set through the setter is returned as it
     * is, and the text is not read.
     */
    public DeviceStatusSimTraffic getDeviceStatusSimTraffic() {
        if (deviceStatusSimTraffic == null && !TextUtils.isEmpty(deviceStatusSimTrafficStr)) {
            DeviceStatusSimTraffic traffic = new DeviceStatusSimTraffic();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(deviceStatusSimTrafficStr), traffic);
                deviceStatusSimTraffic = traffic;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceStatusSimTraffic;
    }

    public void setDeviceStatusSimTraffic(DeviceStatusSimTraffic deviceStatusSimTraffic) {
        this.deviceStatusSimTraffic = deviceStatusSimTraffic;
    }


    /**
     * Same lazy parse-and-cache rule as getDeviceStatusSimTraffic, applied to the 4G_Info text.
     */
    public DeviceStatus4GInfo getDeviceStatus4GInfo() {
        if (deviceStatus4GInfo == null && !TextUtils.isEmpty(deviceStatus4GInfoStr)) {
            DeviceStatus4GInfo info = new DeviceStatus4GInfo();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(deviceStatus4GInfoStr), info);
                deviceStatus4GInfo = info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceStatus4GInfo;
    }

    public void setDeviceStatus4GInfo(DeviceStatus4GInfo deviceStatus4GInfo) {
        this.deviceStatus4GInfo = deviceStatus4GInfo;
    }


    /**
     * Same lazy parse-and-cache rule as getDeviceStatusSimTraffic, applied to the PIN_Info text.
     */
    public DeviceStatusPINInfo getDeviceStatusPINInfo() {
        if (deviceStatusPINInfo == null && !TextUtils.isEmpty(deviceStatusPINInfoStr)) {
            DeviceStatusPINInfo info = new DeviceStatusPINInfo();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(deviceStatusPINInfoStr), info);
                deviceStatusPINInfo = info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceStatusPINInfo;
    }

    public void setDeviceStatusPINInfo(DeviceStatusPINInfo deviceStatusPINInfo) {
        this.deviceStatusPINInfo = deviceStatusPINInfo;
    }


    /**
     * Same lazy parse-and-cache rule as getDeviceStatusSimTraffic, applied to the APN_Info text.
     */
    public DeviceStatusAPNInfo getDeviceStatusAPNInfo() {
        if (deviceStatusAPNInfo == null && !TextUtils.isEmpty(deviceStatusAPNInfoStr)) {
            DeviceStatusAPNInfo info = new DeviceStatusAPNInfo();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(deviceStatusAPNInfoStr), info);
                deviceStatusAPNInfo = info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceStatusAPNInfo;
    }

    public void setDeviceStatusAPNInfo(DeviceStatusAPNInfo deviceStatusAPNInfo) {
        this.deviceStatusAPNInfo = deviceStatusAPNInfo;
    }

    /**
     * The shared map wins over the local field: when it holds an entry for deviceSerial, that
     * value replaces faceMarkerEnable. Otherwise the last local value is returned, which is false
     * by default.
     */
    public boolean isFaceMarkerEnable() {
        Map<String, Boolean> map = GlobalVariable.FACE_MARK.get();
        if (map.containsKey(deviceSerial)) {
            faceMarkerEnable = map.get(deviceSerial);
        }
        LogUtil.debugLog("DeviceStatus", "isFaceMarkerEnable() called with: " + faceMarkerEnable);
        return faceMarkerEnable;
    }

    public void setFaceMarkerEnable(boolean faceMarkerEnable) {
        this.faceMarkerEnable = faceMarkerEnable;
        LogUtil.debugLog("DeviceStatus", "setFaceMarkerEnable: " + faceMarkerEnable);
        // The map is written back through FACE_MARK.set after the put. Later isFaceMarkerEnable
        // calls, on this or another DeviceStatus with the same serial, can then read the stored
        // flag.
        Map<String, Boolean> map = GlobalVariable.FACE_MARK.get();
        map.put(deviceSerial, faceMarkerEnable);
        GlobalVariable.FACE_MARK.set(map);
    }


    public DevTampingStatus getDevTampingStatus() {
        if (devTampingStatus == null && !TextUtils.isEmpty(devTampingStatusStr)) {
            // Same lazy parse-and-cache rule. This local variable shadows the field, so the field
            // is assigned through this, and the final return reads the field.
            DevTampingStatus devTampingStatus = new DevTampingStatus();
            try {
                ReflectionUtils.fillFromJson(new JSONObject(devTampingStatusStr), devTampingStatus);
                this.devTampingStatus = devTampingStatus;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return devTampingStatus;
    }

    /**
     * Sets the parsed tamper object directly; the getter then returns it without reading
     * devTampingStatusStr.
     */
    public void setDevTampingStatusStr(DevTampingStatus devTampingStatus) {
        this.devTampingStatus = devTampingStatus;
    }


    public int getPowerType() {
        return powerType;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    /**
     * Reads KeepAlive from the Battery_WorkStatus JSON. -1 means the text is empty, cannot be
     * parsed, or has no usable KeepAlive value.
     */
    public int getKeepAlive() {
        if (TextUtils.isEmpty(batteryWorkStatus)) {
            return -1;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(batteryWorkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object == null ? -1 : object.optInt("KeepAlive", -1);
    }

    /**
     * Reads luminance from the Alarm_Light JSON, with the same -1 fallback for empty text, a parse
     * failure or a missing key.
     */
    public int getLuminance() {
        if (TextUtils.isEmpty(Alarm_Light)) {
            return -1;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(Alarm_Light);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object == null ? -1 : object.optInt("luminance", -1);
    }

    /**
     * Reads WorkTime from Battery_WorkStatus, parsing the text again on every call. Returns -1 on
     * the same three failures as getKeepAlive.
     */
    public int getWorkTime() {
        if (TextUtils.isEmpty(batteryWorkStatus)) {
            return -1;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(batteryWorkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object == null ? -1 : object.optInt("WorkTime", -1);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getHoleSensitivity() {
        return holeSensitivity;
    }

    public void setHoleSensitivity(int holeSensitivity) {
        this.holeSensitivity = holeSensitivity;
    }

    public int getCallingenable() {
        return callingenable;
    }

    public void setCallingenable(int callingenable) {
        this.callingenable = callingenable;
    }

    public int getPowerRemaining() {
        return powerRemaining;
    }

    public void setPowerRemaining(int powerRemaining) {
        this.powerRemaining = powerRemaining;
    }

    public String getSignalLight() {
        return signalLight;
    }

    public void setSignalLight(String signalLight) {
        this.signalLight = signalLight;
    }

    public DeviceStatusOptionals getOptionals() {
        return optionals;
    }

    public void setOptionals(DeviceStatusOptionals optionals) {
        this.optionals = optionals;
    }
}
