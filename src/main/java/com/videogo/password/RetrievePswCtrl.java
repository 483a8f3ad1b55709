/*
 * Lazily created singleton whose only state is the VideoGoNetSDK instance, fetched in the private
 * constructor and exposed through the public sdk field.
 */
package com.videogo.password;

import com.videogo.restful.VideoGoNetSDK;

/**
 * password retrieve logic control class
 *
 */
public class RetrievePswCtrl {

	private static RetrievePswCtrl instance;
	
	public VideoGoNetSDK sdk = null;
	
	public static RetrievePswCtrl getInstance() {
		if (instance == null) {
			instance = new RetrievePswCtrl();
		}
		return instance;
	}
	
	private RetrievePswCtrl() {
		sdk = VideoGoNetSDK.getInstance();
	}

}
