package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** What the script pages log through the app. */
public interface LogModuleInterface {

    void dclogAction(int actionId);

    void dclogJSON(String json);

    void sceneErrorLog(String errType, String key, int errorCode, String errorMsg);

    void xlogAction(int level, String msg);
}
