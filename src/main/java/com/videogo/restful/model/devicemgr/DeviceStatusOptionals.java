/*
 * Holds optional device status values that arrive as JSON, with Gson mapping the keys through
 * @SerializedName, are stored by Realm and are parcelled by Parceler. Many values are kept as
 * strings: either a number written as text or a small JSON object. The public int or boolean
 * accessors parse that text on every read and return a fixed default when it is empty or cannot be
 * parsed. The matching setters format an int back into the same shape. The public accessors reach
 * the fields only through the realmGet$/realmSet$ methods, which here read and write the plain
 * fields.
 */
package com.videogo.restful.model.devicemgr;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.com_videogo_restful_model_devicemgr_DeviceStatusOptionalsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * In BEAN mode Parceler works through getter and setter pairs. That is why the parcel wrapper
 * carries values such as getDoorStatus and getLuminance rather than the string fields themselves.
 */
@Parcel(Parcel.Serialization.BEAN)
@RealmClass
public class DeviceStatusOptionals implements RealmModel,
        com_videogo_restful_model_devicemgr_DeviceStatusOptionalsRealmProxyInterface {
    /**
     * Only getLuminance reads this text, and setLuminance replaces all of it, so any other keys in
     * the stored JSON are lost on a write.
     */
    @SerializedName("Alarm_Light")
    private String alarmLight; // {"luminance": 1} alarmLight.luminance 灯亮度
    /**
     * Two setters write this field: setIntCustomVoiceName wraps an int as { "volume": n }, and
     * setCustomVoiceName stores any string as given. Whichever runs last wins.
     */
    @SerializedName("CustomVoice_Volume")
    private String customVoiceName; // CustomVoice_Volume: {"volume":1}
    private String osd;// osd:{"coordinateEnable":1}
    /**
     * JSON array text of per-channel objects, scanned by getOperationInfoByChannel.
     */
    private String operationInfo;
    /**
     * getDiskHealthIndex picks one entry from this list by a 1-based disk number.
     */
    private String diskHealth; // 磁盘健康度，逗号分隔，按磁盘序号排列
    private int storyMaxVol; // storyMaxVol: 故事机最大音量 0-255
    private int doorBellTone; //doorBellTone 0:单音 1:双音
    @SerializedName("hole_sensitivity")
    private int holeSensitivity; //hole_sensitivity:猫眼灵敏度 0:低 1:中 2:高
    private int storyBreLight; // storyBreLight: 故事机灯亮度(1~5)
    private String ChimeMusic; //ChimeMusic:“65536,65537,”
    private String PRelStatus; //PRelStatus :1正常，0未同步，2未激活
    private int curtainType; // curtainType:  窗帘开合状态  0: 关闭状态  1: 开启状态
    private int doorFingerStore; // doorFingerStore: 门锁指纹存储  0: 无形态存储  1:40个指纹存储
    /**
     * Kept as text but exposed as an int through getPowerStatus and setPowerStatus.
     */
    private String powerType; //powerType:  0: 电池供电   1: 外接电源供电
    private int doorPromptTone; //doorPromptTone: 门锁提示音 0: 提示音打开  1: 提示音关闭
    /**
     * The three dl strings each hold a number as text. getDoorStatus, getLockStatus and
     * getSignalStatus parse them, and setters store the int back as decimal text.
     */
    private String dlDoor; //门状态  0:未关闭  1:关闭 2:未录入
    private String dlLock; //锁状态  0:解锁  1:反锁 2:反锁不提示（未关闭）3:未录入
    private String dlSignal; //操作方式  0:门内开锁  1:密码/钥匙开锁/指纹开锁
    /**
     * isOnDuplexTalkMode reads the mode key from this JSON, and updateTalkMode replaces the whole
     * text.
     */
    private String talkMode; //通话模式 {"mode":1} 0:对讲 1:双工
    private int IntelligencePir;//侦测模式
    @SerializedName("ICR")
    private int icrStatus;//日夜切换模式 0红外 1全彩
    private String PRelSerial; // 优先录像通道设备序列号字符串
    private String PRelChannelNo; // 优先录像通道号字符串 从1开始
    /**
     * One JSON text feeds both getGraphicType and getNightLuminance, and setNightVision writes
     * both keys at once.
     */
    @SerializedName("NightVision_Model")
    private String nightVision;// NightVision_Model:{"graphicType":1, "luminance":85}

    public DeviceStatusOptionals() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Parses the door text as an int: "1" gives 1. Empty text returns 0 before parsing. Text such
     * as "x" makes Integer.valueOf throw, and that is caught and also gives 0, so a stored 0 and a
     * parse failure look the same to callers.
     */
    public int getDoorStatus() {
        try {
            if (Utils.isEmpty(realmGet$dlDoor())) {
                return 0;
            }
            return Integer.valueOf(realmGet$dlDoor());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores the int as decimal text, so setDoorStatus(2) followed by getDoorStatus() returns 2.
     */
    public void setDoorStatus(int doorStatus) {
        realmSet$dlDoor(String.valueOf(doorStatus));
    }

    /**
     * Same parse-with-fallback as getDoorStatus, applied to the lock text.
     */
    public int getLockStatus() {
        try {
            if (Utils.isEmpty(realmGet$dlLock())) {
                return 0;
            }
            return Integer.valueOf(realmGet$dlLock());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setLockStatus(int lockStatus) {
        realmSet$dlLock(String.valueOf(lockStatus));
    }

    /**
     * Same parse-with-fallback as getDoorStatus, applied to the signal text.
     */
    public int getSignalStatus() {
        try {
            if (Utils.isEmpty(realmGet$dlSignal())) {
                return 0;
            }
            return Integer.valueOf(realmGet$dlSignal());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setSignalStatus(int signalStatus) {
        realmSet$dlSignal(String.valueOf(signalStatus));
    }

    public int getHoleSensitivity() {
        return realmGet$holeSensitivity();
    }

    public void setHoleSensitivity(int holeSensitivity) {
        realmSet$holeSensitivity(holeSensitivity);
    }

    public int getStoryMaxVol() {
        return realmGet$storyMaxVol();
    }

    public void setStoryMaxVol(int storyMaxVol) {
        realmSet$storyMaxVol(storyMaxVol);
    }

    public int getIcrStatus() {
        return realmGet$icrStatus();
    }

    public void setIcrStatus(int icrStatus) {
        realmSet$icrStatus(icrStatus);
    }

    /**
     * 返回磁盘健康度，-1表示无效值
     *
     * @param diskNo 磁盘序号，从1开始
     */
    public int getDiskHealthIndex(int diskNo) {
        // Starts at -1, which is returned for empty text, an out-of-range disk or an entry that
        // does not parse. With "90,80,70", disk 2 reads index 1 and returns 80. Disk 4 fails the
        // length check and returns -1. Disk 0 indexes -1, throws, is logged and returns -1.
        int diskHealth = -1;
        if (!TextUtils.isEmpty(realmGet$diskHealth())) {
            try {
                // split drops trailing empty entries, so "90,80," yields two entries. An entry
                // with spaces such as " 80" fails Integer.valueOf and ends in -1.
                String[] healthArr = realmGet$diskHealth().split(",");
                if (healthArr.length >= diskNo) {
                    diskHealth = Integer.valueOf(healthArr[diskNo - 1]);
                }
            } catch (Exception e) {
                LogUtil.d("DeviceStatusOptionals", "diskHealth decode error,diskHealth:" + realmGet$diskHealth());
            }
        }
        return diskHealth;
    }

    public String getDiskHealth() {
        return realmGet$diskHealth();
    }

    public void setDiskHealth(String diskHealth) {
        realmSet$diskHealth(diskHealth);
    }

    public int getStoryBreLight() {
        return realmGet$storyBreLight();
    }

    public void setStoryBreLight(int storyBreLight) {
        realmSet$storyBreLight(storyBreLight);
    }

    /**
     * Same pattern as getDoorStatus, but the fallback for empty or non-numeric text is 1, not 0.
     */
    public int getPowerStatus() {
        try {
            if (Utils.isEmpty(realmGet$powerType())) {
                return 1;
            }
            return Integer.valueOf(realmGet$powerType());
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public void setPowerStatus(int powerStatus) {
        realmSet$powerType(String.valueOf(powerStatus));
    }

    public int getCurtainType() {
        return realmGet$curtainType();
    }

    public void setCurtainType(int curtainType) {
        realmSet$curtainType(curtainType);
    }

    public int getDoorBellTone() {
        return realmGet$doorBellTone();
    }

    public void setDoorBellTone(int doorBellTone) {
        realmSet$doorBellTone(doorBellTone);
    }

    public int getDoorFingerStore() {
        return realmGet$doorFingerStore();
    }

    public void setDoorFingerStore(int doorFingerStore) {
        realmSet$doorFingerStore(doorFingerStore);
    }

    public int getDoorPromptTone() {
        return realmGet$doorPromptTone();
    }

    public void setDoorPromptTone(int doorPromptTone) {
        realmSet$doorPromptTone(doorPromptTone);
    }

    //{"mode":0}
    public String getTalkMode() {
        return realmGet$talkMode();
    }

    public void setTalkMode(String talkMode) {
        realmSet$talkMode(talkMode);
    }

    /**
     * Returns true only when the text parses as a JSON object whose mode is 1. Null returns false
     * without parsing. Empty or malformed text throws inside the try and returns false. A missing
     * mode reads as 0 through optInt, which is also false.
     */
    public boolean isOnDuplexTalkMode() {
        try {
            JSONObject talkModeInfo;
            if (realmGet$talkMode() != null) {
                talkModeInfo = new JSONObject(realmGet$talkMode());
                int mode = talkModeInfo.optInt("mode");
                return mode == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateTalkMode(boolean on) {
        // Writes mode 1 for true and 0 for false, the form isOnDuplexTalkMode parses.
        realmSet$talkMode(String.format("{  \"mode\": %d }", on ? 1 : 0));
    }

    public int getLuminance() {
        // Empty or unparsable text gives 1, but valid JSON without a luminance key gives 0,
        // because optInt defaults to 0; "{}" returns 0.
        if (!TextUtils.isEmpty(realmGet$alarmLight())) {
            try {
                JSONObject neoLightInfo = new JSONObject(realmGet$alarmLight());
                return neoLightInfo.optInt("luminance");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public void setLuminance(int luminance) {
        realmSet$alarmLight(String.format("{ \"luminance\": %d }", luminance));
    }

    public int getIntCustomVoiceName() {
        // Unlike getLuminance, getInt throws when volume is missing or not a number. That
        // JSONException is caught and 0 is returned, the same as for empty text.
        if (!TextUtils.isEmpty(realmGet$customVoiceName())) {
            try {
                JSONObject object = new JSONObject(realmGet$customVoiceName());
                return object.getInt("volume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Overwrites any text set through setCustomVoiceName; 5 becomes { "volume": 5 }.
     */
    public void setIntCustomVoiceName(int volume) {
        realmSet$customVoiceName(String.format("{ \"volume\": %d }", volume));
    }

    public void setCustomVoiceName(String customVoiceName) {
        realmSet$customVoiceName(customVoiceName);
    }

    public String getCustomVoiceName() {
        return realmGet$customVoiceName();
    }

    public String getOsd() {
        return realmGet$osd();
    }

    public void setOsd(String osd) {
        realmSet$osd(osd);
    }

    public int getIntelligencePir() {
        return realmGet$IntelligencePir();
    }

    public void setIntelligencePir(int IntelligencePir) {
        realmSet$IntelligencePir(IntelligencePir);
    }

    public String getChimeMusic(){
        return realmGet$ChimeMusic();
    }

    public void setChimeMusic(String chimeMusic) {
        realmSet$ChimeMusic(chimeMusic);
    }

    public String getPRelSerial(){
        return realmGet$PRelSerial();
    }

    public void setPRelSerial(String serial) {
        realmSet$PRelSerial(serial);
    }

    /**
     * 0: 优先录像通道为空; >0: 表示优先录像通道
     */
    public int getPriCloudChannelNo(){
        // Starts at 0, which means no priority channel. Null or non-numeric text makes
        // Integer.valueOf throw NumberFormatException, which is caught so 0 is kept; "3" gives 3.
        int channelNum = 0;
        try {
            channelNum = Integer.valueOf(realmGet$PRelChannelNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelNum;
    }

    public String getPRelChannelNo(){
        return realmGet$PRelChannelNo();
    }

    public void setPRelChannelNo(String channelNo) {
        realmSet$PRelChannelNo(channelNo);
    }

    public void setPRelStatus(String PRelStatus) {
        realmSet$PRelStatus(PRelStatus);
    }

    public String getPRelStatus() {
        return realmGet$PRelStatus();
    }

    /**
     * 0: 优先录像通道状态获取失败; 1: 优先录像通道正常; 2: 优先录像通道未激活
     */
    public int getPriCloudStatus() {
        // Same fallback as getPriCloudChannelNo: an explicit "0" and text that does not parse,
        // such as null, both return 0.
        int cloudStatus = 0;
        try {
            cloudStatus = Integer.valueOf(realmGet$PRelStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudStatus;
    }

    public int getGraphicType(){
        // Falls back to 1 on empty or unparsable text, while a JSON object lacking graphicType
        // gives 0 through optInt.
        if (!TextUtils.isEmpty(realmGet$nightVision())) {
            try {
                JSONObject graInfo = new JSONObject(realmGet$nightVision());
                return graInfo.optInt("graphicType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public int getNightLuminance(){
        // Same parse as getGraphicType on the same text, with 100 as the fallback; valid JSON
        // missing luminance gives 0.
        if (!TextUtils.isEmpty(realmGet$nightVision())) {
            try {
                JSONObject graInfo = new JSONObject(realmGet$nightVision());
                return graInfo.optInt("luminance");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 100;
    }

    public void setNightVision(int graphicType,int luminance) {
        // Replaces the whole text, so setNightVision(0, 85) makes getGraphicType return 0 and
        // getNightLuminance return 85.
        realmSet$nightVision(String.format("{ \"graphicType\": %d, \"luminance\": %d }",graphicType ,luminance));
    }

    public boolean getOperationInfoByChannel(int channelNo){
        if (!TextUtils.isEmpty(realmGet$operationInfo())) {
            try {
                // Walks the array in order and returns dutyStatus of the first element whose
                // channelNo equals the argument. For
                // [{"channelNo":1,"dutyStatus":true},{"channelNo":2}], channel 1 gives true, and
                // channel 2 gives false because optBoolean defaults to false. An element without
                // channelNo reads as 0, so channel 0 matches it. Reaching a non-object element
                // throws, and the method then returns false.
                JSONArray jsonArray = new JSONArray(realmGet$operationInfo());
                if (jsonArray.length() > 0){
                    for (int i = 0;i<jsonArray.length();i++){
                        if (jsonArray.getJSONObject(i).optInt("channelNo") == channelNo){
                            return jsonArray.getJSONObject(i).optBoolean("dutyStatus");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also the result for empty text, an empty array or no matching channel.
        return false;
    }

    public String getOperationInfo(){return realmGet$operationInfo();}

    public void setOperationInfo(String operationInfo) {realmSet$operationInfo(operationInfo);}

    /**
     * The realmGet$ methods return the fields directly; the public accessors above read state only
     * through them.
     */
    @Override
    public String realmGet$ChimeMusic() {
        return ChimeMusic;
    }

    @Override
    public int realmGet$IntelligencePir() {
        return IntelligencePir;
    }

    @Override
    public String realmGet$PRelChannelNo() {
        return PRelChannelNo;
    }

    @Override
    public String realmGet$PRelSerial() {
        return PRelSerial;
    }

    @Override
    public String realmGet$PRelStatus() {
        return PRelStatus;
    }

    @Override
    public String realmGet$alarmLight() {
        return alarmLight;
    }

    @Override
    public int realmGet$curtainType() {
        return curtainType;
    }

    @Override
    public String realmGet$customVoiceName() {
        return customVoiceName;
    }

    @Override
    public String realmGet$diskHealth() {
        return diskHealth;
    }

    @Override
    public String realmGet$dlDoor() {
        return dlDoor;
    }

    @Override
    public String realmGet$dlLock() {
        return dlLock;
    }

    @Override
    public String realmGet$dlSignal() {
        return dlSignal;
    }

    @Override
    public int realmGet$doorBellTone() {
        return doorBellTone;
    }

    @Override
    public int realmGet$doorFingerStore() {
        return doorFingerStore;
    }

    @Override
    public int realmGet$doorPromptTone() {
        return doorPromptTone;
    }

    @Override
    public int realmGet$holeSensitivity() {
        return holeSensitivity;
    }

    @Override
    public int realmGet$icrStatus() {
        return icrStatus;
    }

    @Override
    public String realmGet$nightVision() {
        return nightVision;
    }

    @Override
    public String realmGet$operationInfo() {
        return operationInfo;
    }

    @Override
    public String realmGet$osd() {
        return osd;
    }

    @Override
    public String realmGet$powerType() {
        return powerType;
    }

    @Override
    public int realmGet$storyBreLight() {
        return storyBreLight;
    }

    @Override
    public int realmGet$storyMaxVol() {
        return storyMaxVol;
    }

    @Override
    public String realmGet$talkMode() {
        return talkMode;
    }

    /**
     * The realmSet$ methods assign fields with no parsing or checks; any formatting into JSON or
     * decimal text happens in the public setters above.
     */
    @Override
    public void realmSet$ChimeMusic(String chimeMusic) {
        ChimeMusic = chimeMusic;
    }

    @Override
    public void realmSet$IntelligencePir(int intelligencePir) {
        IntelligencePir = intelligencePir;
    }

    @Override
    public void realmSet$PRelChannelNo(String channelNo) {
        PRelChannelNo = channelNo;
    }

    @Override
    public void realmSet$PRelSerial(String serial) {
        PRelSerial = serial;
    }

    @Override
    public void realmSet$PRelStatus(String status) {
        PRelStatus = status;
    }

    @Override
    public void realmSet$alarmLight(String alarmLight) {
        this.alarmLight = alarmLight;
    }

    @Override
    public void realmSet$curtainType(int curtainType) {
        this.curtainType = curtainType;
    }

    @Override
    public void realmSet$customVoiceName(String customVoiceName) {
        this.customVoiceName = customVoiceName;
    }

    @Override
    public void realmSet$diskHealth(String diskHealth) {
        this.diskHealth = diskHealth;
    }

    @Override
    public void realmSet$dlDoor(String dlDoor) {
        this.dlDoor = dlDoor;
    }

    @Override
    public void realmSet$dlLock(String dlLock) {
        this.dlLock = dlLock;
    }

    @Override
    public void realmSet$dlSignal(String dlSignal) {
        this.dlSignal = dlSignal;
    }

    @Override
    public void realmSet$doorBellTone(int doorBellTone) {
        this.doorBellTone = doorBellTone;
    }

    @Override
    public void realmSet$doorFingerStore(int doorFingerStore) {
        this.doorFingerStore = doorFingerStore;
    }

    @Override
    public void realmSet$doorPromptTone(int doorPromptTone) {
        this.doorPromptTone = doorPromptTone;
    }

    @Override
    public void realmSet$holeSensitivity(int holeSensitivity) {
        this.holeSensitivity = holeSensitivity;
    }

    @Override
    public void realmSet$icrStatus(int icrStatus) {
        this.icrStatus = icrStatus;
    }

    @Override
    public void realmSet$nightVision(String nightVision) {
        // Besides Realm, only setNightVision calls this, so the stored text normally has the shape
        // that method formats.
        this.nightVision = nightVision;
    }

    @Override
    public void realmSet$operationInfo(String operationInfo) {
        this.operationInfo = operationInfo;
    }

    @Override
    public void realmSet$osd(String osd) {
        this.osd = osd;
    }

    @Override
    public void realmSet$powerType(String powerType) {
        this.powerType = powerType;
    }

    @Override
    public void realmSet$storyBreLight(int storyBreLight) {
        this.storyBreLight = storyBreLight;
    }

    @Override
    public void realmSet$storyMaxVol(int storyMaxVol) {
        this.storyMaxVol = storyMaxVol;
    }

    @Override
    public void realmSet$talkMode(String talkMode) {
        this.talkMode = talkMode;
    }
}
