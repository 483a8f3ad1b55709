package com.videogo.ezhybridnativesdk.nativemodules;

public class BundleManager {
}
