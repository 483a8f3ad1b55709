package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** The common request parameters the script pages send with their calls. */
public interface PubParamsInterface {

    String getHost();

    String getSessionId();

    String getClientType();

    String getClientVersion();

    String getNetType();

    String getHardCode();

    String getUserPhone();
}
