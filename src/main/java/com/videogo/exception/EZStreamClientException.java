/*
 * Exception for stream-client failures, with a helper that moves the library's raw codes into the
 * app's code range.
 */
package com.videogo.exception;

/**
 * 取流客户端异常
 */
public class EZStreamClientException extends BaseException {
    /** 取流库错误码在应用错误码中的偏移 */
    private static final int ERROR_BASE = 240000;

    public EZStreamClientException(String message) {
        super(message);
    }

    public EZStreamClientException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * 取流库原始错误码转为应用错误码 (240000 + 原始码, 如 5404 -> 245404, 20007 -> 260007);
     * 0 及已转换过的错误码原样返回
     */
    public static int convertErrorCode(int errorCode) {
        // Zero, negative and already shifted codes pass unchanged, so a code is never shifted
        // twice: 245404 stays 245404.
        if (errorCode <= 0 || errorCode >= 100000) {
            return errorCode;
        }
        return ERROR_BASE + errorCode;
    }
}
