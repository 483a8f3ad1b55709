package com.videogo.add.hcnetsdk.jna;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance{
	CLASS;

	private static HCNetSDKByJNA netSDK = null;

	/**
	 * Loads the hcnetsdk native library through JNA on first use, then reuses it.
	 */
	public static HCNetSDKByJNA getInstance() {
		if(netSDK == null) {
			synchronized (HCNetSDKByJNA.class) {
				netSDK = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
			}
		}
		return netSDK;
	}

}
