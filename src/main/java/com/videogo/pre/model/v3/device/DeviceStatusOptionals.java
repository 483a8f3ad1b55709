/*
 * Holds optional device status values, many of them kept as received text instead of typed fields.
 * Door, lock, signal and power arrive as decimal strings, while alarm light, custom voice, night
 * vision, talk mode and operation info arrive as small JSON texts. The typed getters parse this
 * text on every call and fall back to fixed defaults when it is empty or malformed. The int
 * setters rewrite the text form, so a set followed by a get always passes through a string. The
 * Parceler BEAN annotation makes the parcel wrapper move state only through these getters and
 * setters.
 */
package com.videogo.pre.model.v3.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class DeviceStatusOptionals {

    /**
     * dlDoor, dlLock and dlSignal have no string getters; they are reached only through the int
     * accessors, which parse and format them.
     */
    private String dlDoor;
    private String dlLock;
    private String dlSignal;
    private String osd;
    private String ChimeMusic;
    private String PRelSerial;
    //可选项，通道号
    private String PRelChannelNo;
    /**
     * PRelStatus and PRelChannelNo stay as text; getPriCloudStatus and getPriCloudChannelNo parse
     * them on demand.
     */
    private String PRelStatus;
    //可选项，JSON：{ "luminance": n }
    @SerializedName("Alarm_Light")
    private String alarmLight;
    //可选项，JSON：{ "volume": n }
    @SerializedName("CustomVoice_Volume")
    private String customVoiceName;
    //可选项，夜视模式，JSON：{ "graphicType": n, "luminance": n }
    @SerializedName("NightVision_Model")
    private String nightVision;
    //可选项，JSON数组，元素如 { "channelNo": 1, "dutyStatus": true }
    @SerializedName("operationInfo")
    private String operationInfo;
    //可选项，对讲模式，JSON：{ "mode": n }，mode 为 1 表示全双工
    private String talkMode;
    @SerializedName("ICR")
    private int icrStatus;
    /**
     * Decimal text read by getPowerStatus, which, unlike the door, lock and signal getters, falls
     * back to 1.
     */
    private String powerType;
    private int doorBellTone;
    @SerializedName("voiceIndex")
    private int voiceId;
    private int doorFingerStore;
    private int doorPromptTone;

    /**
     * Returns 0 when Utils.isEmpty rejects dlDoor or when parsing fails, for example for "abc". The same
     * rule applies to the lock and signal getters.
     */
    public int getDoorStatus() {
        try {
            if (!Utils.isEmpty(dlDoor)) {
                return Integer.valueOf(dlDoor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setDoorStatus(int doorStatus) {
        this.dlDoor = String.valueOf(doorStatus);
    }

    public int getLockStatus() {
        try {
            if (!Utils.isEmpty(dlLock)) {
                return Integer.valueOf(dlLock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setLockStatus(int lockStatus) {
        this.dlLock = String.valueOf(lockStatus);
    }

    public int getSignalStatus() {
        try {
            if (!Utils.isEmpty(dlSignal)) {
                return Integer.valueOf(dlSignal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setSignalStatus(int signalStatus) {
        this.dlSignal = String.valueOf(signalStatus);
    }

    /**
     * 猫眼窥视孔--灵敏度
     */
    @SerializedName("hole_sensitivity")
    private int holeSensitivity;

    private int storyMaxVol;

    /**
     * 硬盘健康信息
     */
    private String diskHealth;

    private int storyBreLight;

    /**
     * 窗帘类型
     */
    private int curtainType;

    /**
     * 智能PIR使能
     */
    private int IntelligencePir;

    /**
     * A value that Utils.isEmpty rejects, or text such as "x" that fails Integer.valueOf, gives 1
     * instead of 0.
     */
    public int getPowerStatus() {
        try {
            if (!Utils.isEmpty(powerType)) {
                return Integer.valueOf(powerType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerType = String.valueOf(powerStatus);
    }

    public int getCurtainType() {
        return curtainType;
    }

    public void setCurtainType(int curtainType) {
        this.curtainType = curtainType;
    }

    public int getDoorBellTone() {
        return doorBellTone;
    }

    public void setDoorBellTone(int doorBellTone) {
        this.doorBellTone = doorBellTone;
    }

    public int getDoorFingerStore() {
        return doorFingerStore;
    }

    public void setDoorFingerStore(int doorFingerStore) {
        this.doorFingerStore = doorFingerStore;
    }

    public int getDoorPromptTone() {
        return doorPromptTone;
    }

    public void setDoorPromptTone(int doorPromptTone) {
        this.doorPromptTone = doorPromptTone;
    }

    public int getHoleSensitivity() {
        return holeSensitivity;
    }

    public void setHoleSensitivity(int holeSensitivity) {
        this.holeSensitivity = holeSensitivity;
    }

    public int getStoryMaxVol() {
        return storyMaxVol;
    }

    public void setStoryMaxVol(int storyMaxVol) {
        this.storyMaxVol = storyMaxVol;
    }

    public String getTalkMode() {
        return talkMode;
    }

    public void setTalkMode(String talkMode) {
        this.talkMode = talkMode;
    }

    /**
     * Duplex only when "mode" is exactly 1; a missing key reads as 0 through optInt, and null or
     * malformed text also gives false.
     */
    public boolean isOnDuplexTalkMode() {
        try {
            if (talkMode != null) {
                JSONObject jTalkMode = new JSONObject(talkMode);
                int value = jTalkMode.optInt("mode");
                if (value == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateTalkMode(boolean duplexTalk){
        // Writes the same shape that isOnDuplexTalkMode reads, so updateTalkMode(true) makes it
        // return true; any other keys that talkMode held are dropped.
        this.talkMode = String.format("{  \"mode\": %d }", duplexTalk ? 1 : 0);
    }

    /**
     * Null, empty or unparsable text gives 1, but valid JSON without "luminance", such as {},
     * gives 0 because optInt defaults to 0.
     */
    public int getLuminance() {
        if (!TextUtils.isEmpty(alarmLight)) {
            try {
                JSONObject jLight = new JSONObject(alarmLight);
                return jLight.optInt("luminance");
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }
        return 1;
    }

    public void setLuminance(int luminance) {
        this.alarmLight = String.format("{ \"luminance\": %d }", luminance);
    }

    /**
     * getInt is used here, not optInt, so a missing "volume" key throws JSONException and the
     * result is 0; for example {} yields 0, while { "volume": 7 } yields 7.
     */
    public int getIntCustomVoiceName() {
        if (!TextUtils.isEmpty(customVoiceName)) {
            JSONObject jLight = null;
            try {
                jLight = new JSONObject(customVoiceName);
                return jLight.getInt("volume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Replaces the whole customVoiceName text with one-key JSON, whereas setCustomVoiceName stores
     * raw text that this class's getter must later parse.
     */
    public void setIntCustomVoiceName(int customVoiceName) {
        this.customVoiceName = String.format("{ \"volume\": %d }", customVoiceName);
    }
    public void setCustomVoiceName(String customVoiceName) {
        this.customVoiceName = customVoiceName;
    }
    public String getCustomVoiceName() {
        return customVoiceName;
    }
    public String getOsd() {
        return osd;
    }

    public void setOsd(String osd) {
        this.osd = osd;
    }

    public int getIntelligencePir() {
        return IntelligencePir;
    }

    public void setIntelligencePir(int intelligencePir) {
        IntelligencePir = intelligencePir;
    }

    public String getChimeMusic() {
        return ChimeMusic;
    }

    public void setChimeMusic(String chimeMusic) {
        ChimeMusic = chimeMusic;
    }

    public String getPRelSerial() {
        return PRelSerial;
    }

    public void setPRelSerial(String PRelSerial) {
        this.PRelSerial = PRelSerial;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text; it is caught and
     * 0 is returned.
     */
    public int getPriCloudChannelNo() {
        int cloudChannelNo = 0;
        try {
            cloudChannelNo = Integer.valueOf(PRelChannelNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudChannelNo;
    }

    public String getPRelChannelNo() {
        return PRelChannelNo;
    }

    public void setPRelChannelNo(String PRelChannelNo) {
        this.PRelChannelNo = PRelChannelNo;
    }

    public void setPRelStatus(String PRelStatus) {
        this.PRelStatus = PRelStatus;
    }

    public String getPRelStatus() {
        return PRelStatus;
    }

    /**
     * Same parsing rule as the channel number: null or non-numeric status text gives 0.
     */
    public int getPriCloudStatus() {
        int cloudStatus = 0;
        try {
            cloudStatus = Integer.valueOf(PRelStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudStatus;
    }

    /**
     * Reads the same nightVision text as getNightLuminance; empty or malformed text gives 1, while
     * valid JSON without "graphicType" gives 0.
     */
    public int getGraphicType() {
        if (!TextUtils.isEmpty(nightVision)) {
            JSONObject jGraphic = null;
            try {
                jGraphic = new JSONObject(nightVision);
                return jGraphic.optInt("graphicType");
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }
        return 1;
    }

    /**
     * Empty or malformed text gives 100, but valid JSON lacking "luminance" gives 0; for example {
     * "graphicType": 2 } yields 0.
     */
    public int getNightLuminance() {
        if (!TextUtils.isEmpty(nightVision)) {
            JSONObject jLight = null;
            try {
                jLight = new JSONObject(nightVision);
                return jLight.optInt("luminance");
            } catch (Exception e) {
                e.printStackTrace();
                return 100;
            }
        }
        return 100;
    }

    /**
     * This overload writes nightVision, not alarmLight as the one-argument setLuminance does, and
     * always sets both keys together.
     */
    public void setLuminance(int graphicType, int luminance) {
        this.nightVision = String.format("{ \"graphicType\": %d, \"luminance\": %d }", graphicType, luminance);
    }

    /**
     * Scans the array in order and returns dutyStatus of the first element whose channelNo
     * matches; no match, an empty array or bad JSON gives false. Elements without channelNo read
     * as channel 0 through optInt. For example, [{"channelNo":1,"dutyStatus":true}] gives true for
     * 1 and false for 2.
     */
    public boolean getOperationInfoByChannel(int channelNo) {
        if (!TextUtils.isEmpty(operationInfo)) {
            JSONArray jArray = null;
            try {
                jArray = new JSONArray(operationInfo);
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        if (jArray.getJSONObject(i).optInt("channelNo") == channelNo) {
                            return jArray.getJSONObject(i).optBoolean("dutyStatus");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getOperationInfo() {
        return operationInfo;
    }

    public void setOperationInfo(String operationInfo) {
        this.operationInfo = operationInfo;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public int getStoryBreLight() {
        return storyBreLight;
    }

    public void setStoryBreLight(int storyBreLight) {
        this.storyBreLight = storyBreLight;
    }

    public String getDiskHealth() {
        return diskHealth;
    }

    public void setDiskHealth(String diskHealth) {
        this.diskHealth = diskHealth;
    }

    public int getIcrStatus() {
        return icrStatus;
    }

    public void setIcrStatus(int icrStatus) {
        this.icrStatus = icrStatus;
    }

    public int getDiskHealthIndex(int index) {
        if (!TextUtils.isEmpty(diskHealth)) {
            /*
             * diskHealth 为逗号分隔的列表，index 从 1 开始，取第 index 项的整数值
             * 解析失败或越界时返回 -1
             */

            try {
                String[] splitArray = diskHealth.split(",");
                // An index of 0 or below passes this length test but makes the array index
                // negative; the exception is caught and -1 returned. Entries are not trimmed, so
                // for "90, 80" index 2 fails on " 80", while "90,80" gives 80.
                if (splitArray.length >= index) {
                    return Integer.valueOf(splitArray[index - 1]);
                }
            } catch (Exception e) {
                LogUtil.d("DeviceStatusOptionals", "diskHealth decode error,diskHealth:" + diskHealth);
            }
        }
        return -1;
    }
}
