package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public class BundlePathInterfaceDef {
}
