/*
 * Lazily builds one shared instance on the first getInstance call. Synchronization makes
 * concurrent first callers get the same object.
 */
package com.videogo.register.onestep;

/**
 * 一步注册的网络控制; 注册页面经由它取用 VideoGoNetSDK 的短信接口.
 */
public class OneStepRegisterHttpCtrl {

    private static OneStepRegisterHttpCtrl instance;

    public static synchronized OneStepRegisterHttpCtrl getInstance() {
        if (instance == null) {
            instance = new OneStepRegisterHttpCtrl();
        }
        return instance;
    }
}
