/*
 * Base exception variant for play library failures, always built with a code.
 */
package com.videogo.exception;

/**
 * 播放库异常
 */
public class PlaySDKException extends BaseException {

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
