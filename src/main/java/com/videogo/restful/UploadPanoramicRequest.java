/*
 * Carries a deviceSerial and a File for one request. getNameObjectParams returns the File object
 * itself as the value of the file parameter, not its contents, next to BaseInfo's common
 * parameters.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

import java.io.File;

public class UploadPanoramicRequest extends BaseInfo {
	final VideoGoNetSDK sdk;
	final String deviceSerialValue;
	final File fileValue;

	@HttpParam(name = "deviceSerial")
	private String deviceSerial;

	@HttpParam(name = "file")
	private File file;

	public UploadPanoramicRequest(VideoGoNetSDK sdk, String deviceSerial, File file) {
		this.sdk = sdk;
		this.deviceSerialValue = deviceSerial;
		this.fileValue = file;
		this.deviceSerial = deviceSerial;
		this.file = file;
	}
}
