// Stand-in for the proxy interface Realm's annotation processor would generate for the model
// (Realm's native runtime does not load on the JVM): the model's realmGet$/realmSet$ accessors.
package io.realm;

public interface com_videogo_restful_model_devicemgr_DeviceStatusOptionalsRealmProxyInterface {
    String realmGet$ChimeMusic();
    int realmGet$IntelligencePir();
    String realmGet$PRelChannelNo();
    String realmGet$PRelSerial();
    String realmGet$PRelStatus();
    String realmGet$alarmLight();
    int realmGet$curtainType();
    String realmGet$customVoiceName();
    String realmGet$diskHealth();
    String realmGet$dlDoor();
    String realmGet$dlLock();
    String realmGet$dlSignal();
    int realmGet$doorBellTone();
    int realmGet$doorFingerStore();
    int realmGet$doorPromptTone();
    int realmGet$holeSensitivity();
    int realmGet$icrStatus();
    String realmGet$nightVision();
    String realmGet$operationInfo();
    String realmGet$osd();
    String realmGet$powerType();
    int realmGet$storyBreLight();
    int realmGet$storyMaxVol();
    String realmGet$talkMode();
    void realmSet$ChimeMusic(String chimeMusic);
    void realmSet$IntelligencePir(int intelligencePir);
    void realmSet$PRelChannelNo(String channelNo);
    void realmSet$PRelSerial(String serial);
    void realmSet$PRelStatus(String status);
    void realmSet$alarmLight(String alarmLight);
    void realmSet$curtainType(int curtainType);
    void realmSet$customVoiceName(String customVoiceName);
    void realmSet$diskHealth(String diskHealth);
    void realmSet$dlDoor(String dlDoor);
    void realmSet$dlLock(String dlLock);
    void realmSet$dlSignal(String dlSignal);
    void realmSet$doorBellTone(int doorBellTone);
    void realmSet$doorFingerStore(int doorFingerStore);
    void realmSet$doorPromptTone(int doorPromptTone);
    void realmSet$holeSensitivity(int holeSensitivity);
    void realmSet$icrStatus(int icrStatus);
    void realmSet$nightVision(String nightVision);
    void realmSet$operationInfo(String operationInfo);
    void realmSet$osd(String osd);
    void realmSet$powerType(String powerType);
    void realmSet$storyBreLight(int storyBreLight);
    void realmSet$storyMaxVol(int storyMaxVol);
    void realmSet$talkMode(String talkMode);
}
