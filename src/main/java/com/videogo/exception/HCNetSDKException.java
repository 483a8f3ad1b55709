/*
 * Base exception variant for device network SDK failures, always built with a code.
 */
package com.videogo.exception;

/**
 * 设备网络 SDK 异常
 */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
