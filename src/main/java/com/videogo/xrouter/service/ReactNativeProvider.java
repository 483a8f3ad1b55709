package com.videogo.xrouter.service;

import android.content.Context;

/** The script pages' host; routed at /reactnative/ReactNativeProvider. */
public interface ReactNativeProvider {

    void init(Context context);

    /** Hands the new session to the script pages. */
    void sendRNSessionEvent(String sessionId);

    void initBundleInfo();

    void checkBundleInfo();

    void initReactContextManager();
}
