/*
 * Base of the app's checked exceptions: it carries an integer error code, an optional result
 * description and an optional attached object. Constructors without a code leave it 0 and the
 * description null, and the object is only set afterwards through setObject.
 */
package com.videogo.exception;

/**
 * 异常基类, 带错误码、错误描述及附带对象
 */
public class BaseException extends Exception {
    private int errorCode;
    private String resultDes;
    private Object object;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public BaseException(String message, int errorCode, String resultDes) {
        super(message);
        this.errorCode = errorCode;
        this.resultDes = resultDes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
