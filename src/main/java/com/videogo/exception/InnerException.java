/*
 * Base exception variant for internal errors; the code stays 0 when only a message is given.
 */
package com.videogo.exception;

/**
 * 内部异常
 */
public class InnerException extends BaseException {

    public InnerException(String message) {
        super(message);
    }

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
