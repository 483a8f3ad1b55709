/*
 * Base exception variant for extra business errors, always built with a code.
 */
package com.videogo.exception;

/**
 * 附加业务异常
 */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }
}
