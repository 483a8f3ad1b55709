package com.videogo.exception;

/**
 * 服务器接口异常
 */
public class VideoGoNetSDKException extends BaseException {

    public VideoGoNetSDKException() {
        super(null);
    }

    public VideoGoNetSDKException(String message) {
        super(message);
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode, resultDes);
    }
}
