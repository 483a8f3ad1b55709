/*
 * Gives out the CAS client and a client token for direct storage calls.
 */
package com.videogo.devicemgt.storage;

import android.os.Looper;

import com.hik.CASClient.CASClient;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;

import java.util.List;

/**
 * 设备存储的直连操作(查询存储状态、格式化)用的 CAS 客户端和客户端令牌
 */
public class StorageCtrl {

    private static StorageCtrl mInstance;

    public final CASClient casClient = AppManager.getInstance().getCASClientSDKInstance();

    /** 一次性的客户端令牌, 每次在后台线程取实例时换一个新的 */
    public String clientToken;

    public static synchronized StorageCtrl getInstance() {
        if (mInstance == null) {
            mInstance = new StorageCtrl();
        }
        // Off the main thread, the first token is taken out of the list from getTokens into a new
        // object and also copied to the shared one. On the main thread, or with no tokens, the
        // shared object comes back with its last token.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            List<String> tokens = VideoGoNetSDK.getInstance().getTokens();
            if (tokens != null && !tokens.isEmpty()) {
                StorageCtrl ctrl = new StorageCtrl();
                ctrl.clientToken = tokens.remove(0);
                mInstance.clientToken = ctrl.clientToken;
                return ctrl;
            }
        }
        return mInstance;
    }
}
