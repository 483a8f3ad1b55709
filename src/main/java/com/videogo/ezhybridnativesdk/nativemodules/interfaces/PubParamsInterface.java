package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public interface PubParamsInterface {
}
