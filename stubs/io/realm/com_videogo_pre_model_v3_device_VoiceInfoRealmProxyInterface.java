// Stand-in for the proxy interface Realm's annotation processor would generate for the model
// (Realm's native runtime does not load on the JVM): the model's realmGet$/realmSet$ accessors.
package io.realm;

public interface com_videogo_pre_model_v3_device_VoiceInfoRealmProxyInterface {
    String realmGet$deviceSerial();
    boolean realmGet$isChecked();
    String realmGet$key();
    int realmGet$status();
    long realmGet$time();
    int realmGet$voiceId();
    String realmGet$voiceName();
    String realmGet$voiceUrl();
    void realmSet$deviceSerial(String deviceSerial);
    void realmSet$isChecked(boolean isChecked);
    void realmSet$key(String key);
    void realmSet$status(int status);
    void realmSet$time(long time);
    void realmSet$voiceId(int voiceId);
    void realmSet$voiceName(String voiceName);
    void realmSet$voiceUrl(String voiceUrl);
}
