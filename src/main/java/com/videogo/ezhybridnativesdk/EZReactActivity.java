package com.videogo.ezhybridnativesdk;

public class EZReactActivity {
}
