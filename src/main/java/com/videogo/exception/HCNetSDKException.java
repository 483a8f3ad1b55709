package com.videogo.exception;

/**
 * 设备网络 SDK 异常
 */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message) {
        super(message);
    }

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public HCNetSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode, resultDes);
    }
}
