package com.videogo.exception;

/**
 * CAS 客户端异常
 */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message) {
        super(message);
    }

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public CASClientSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode, resultDes);
    }
}
