/*
 * Exception for server API failures; its overloads add a code, a result description and a response
 * body.
 */
package com.videogo.exception;

/**
 * 服务器接口异常
 */
public class VideoGoNetSDKException extends BaseException {

    /**
     * Leaves the message null and the code 0.
     */
    public VideoGoNetSDKException() {
        super(null);
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        super(message, errorCode, resultDes);
    }

    /**
     * 带接口返回体的异常, 返回体可由 {@link #getObject()} 取出
     *
     * @param source 异常来源 (调用方固定传 1, 只作标记)
     */
    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int source, Object object) {
        super(message, errorCode, resultDes);
        setObject(object);
    }
}
