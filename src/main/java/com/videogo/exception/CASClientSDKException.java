/*
 * Base exception variant for CAS client failures, always built with a code.
 */
package com.videogo.exception;

/**
 * CAS 客户端异常
 */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
