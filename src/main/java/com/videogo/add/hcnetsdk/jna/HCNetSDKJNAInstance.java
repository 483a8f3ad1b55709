/*
 * Loads the native hcnetsdk library through JNA on the first getInstance call and keeps the
 * binding in a static field. If loading throws UnsatisfiedLinkError, an HCNetSDKByJNAStandIn
 * object is kept instead, and later calls return whichever object was kept.
 */
package com.videogo.add.hcnetsdk.jna;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance{
	CLASS;

	private static HCNetSDKByJNA netSDK = null;

	public static HCNetSDKByJNA getInstance() {
		if(netSDK == null) {
			synchronized (HCNetSDKByJNA.class) {
				try {
					netSDK = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
				} catch (UnsatisfiedLinkError e) {
					// No native library on this host: the stand-in answers.
					netSDK = new HCNetSDKByJNAStandIn();
				}
			}
		}
		return netSDK;
	}

}
