/*
 * Exception whose message is built from the device return code, for example "video intercom error
 * 5" for code 5.
 */
package com.videogo.exception;

/**
 * 可视对讲异常, 错误码为设备返回码
 */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(int errorCode) {
        super("video intercom error " + errorCode, errorCode);
    }
}
