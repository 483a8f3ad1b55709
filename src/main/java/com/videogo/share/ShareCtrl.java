/*
 * Lazily created singleton. getInstance is synchronized, so concurrent first calls still share one
 * instance.
 */
package com.videogo.share;

/**
 * 分享逻辑控制类
 */
public class ShareCtrl {
    private static ShareCtrl instance;

    private ShareCtrl() {
    }

    public static synchronized ShareCtrl getInstance() {
        if (instance == null) {
            instance = new ShareCtrl();
        }
        return instance;
    }
}
