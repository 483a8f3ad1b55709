/*
 * Holds one voice entry of a device as a Realm model that Parceler copies field by field. The
 * primary key is built from deviceSerial and voiceId. Each setter for those two rebuilds the key,
 * while the other setters only store their value. Every getter and setter goes through a
 * realmGet$/realmSet$ pair. In this class those methods read and write the plain fields, and a
 * Realm proxy subclass can override them.
 */
package com.videogo.pre.model.v3.device;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_videogo_pre_model_v3_device_VoiceInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.FIELD)
public class VoiceInfo implements RealmModel, com_videogo_pre_model_v3_device_VoiceInfoRealmProxyInterface {
    @PrimaryKey
    String key;  //主键  deviceSerial + | + voiceId
    int voiceId; //语音Id
    String deviceSerial; //设备序列号
    String voiceName; //语音名称
    String voiceUrl; //语音文件url
    int status;
    long time;
    boolean isChecked; //是否选中（在界面操作的）

    public boolean isChecked() {
        return realmGet$isChecked();
    }
// 是否选中(界面上处理)

    public void setChecked(boolean checked) {
        realmSet$isChecked(checked);
    }

    /**
     * A Realm proxy instance links itself to its Realm context here, and a plain instance skips
     * this step.
     */
    public VoiceInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Example: deviceSerial "C1" and voiceId 7 give the key "C1|7". A null serial gives "null|7"
     * through string concatenation. If neither setter is ever called, the key stays null.
     */
    private void generateKey() {
        realmSet$key(realmGet$deviceSerial() + "|" + realmGet$voiceId()); //一台设备中voiceid是唯一的
    }

    public String getKey() {
        return realmGet$key();
    }

    public int getVoiceId() {
        return realmGet$voiceId();
    }

    public void setVoiceId(int voiceId) {
        realmSet$voiceId(voiceId);
        // The key is rebuilt right after the id is stored, so it reflects the latest serial and id
        // whichever of the two setters runs last.
        generateKey();
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
        generateKey();
    }

    public String getVoiceName() {
        return realmGet$voiceName();
    }

    public void setVoiceName(String voiceName) {
        realmSet$voiceName(voiceName);
    }

    public String getVoiceUrl() {
        return realmGet$voiceUrl();
    }

    public void setVoiceUrl(String voiceUrl) {
        realmSet$voiceUrl(voiceUrl);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }


    @Override
    public String toString() {
        // Leaves out time and isChecked.
        return "VoiceInfo{" +
                "key='" + realmGet$key() + '\'' +
                ", voiceId=" + realmGet$voiceId() +
                ", deviceSerial='" + realmGet$deviceSerial() + '\'' +
                ", voiceName='" + realmGet$voiceName() + '\'' +
                ", voiceUrl='" + realmGet$voiceUrl() + '\'' +
                ", status=" + realmGet$status() +
                '}';
    }

    /**
     * These accessors touch only their own field. realmSet$voiceId and realmSet$deviceSerial,
     * unlike setVoiceId and setDeviceSerial, leave key unchanged.
     */
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public boolean realmGet$isChecked() {
        return isChecked;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$voiceId() {
        return voiceId;
    }

    @Override
    public String realmGet$voiceName() {
        return voiceName;
    }

    @Override
    public String realmGet$voiceUrl() {
        return voiceUrl;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$isChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$voiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public void realmSet$voiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    @Override
    public void realmSet$voiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
