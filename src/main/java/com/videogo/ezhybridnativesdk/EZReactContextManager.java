package com.videogo.ezhybridnativesdk;

public class EZReactContextManager {
}
