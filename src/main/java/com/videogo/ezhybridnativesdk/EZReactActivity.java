/*
 * Shows one script page inside a ReactRootView. onCreate copies the intent's extras, adds five
 * common request values from the shared manager and starts the "EZHybrid" component with them. The
 * lifecycle methods forward resume, destroy and activity results to the shared
 * ReactInstanceManager, looked up afresh from EZReactContextManager each time. When the host is
 * not set up yet, the view stays empty and nothing is forwarded.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;

/**
 * A screen showing one script page: the intent's extras ("biz", "entry" and the page's values) go
 * to the page with the common request parameters.
 */
public class EZReactActivity extends Activity {

    protected ReactRootView mReactRootView;

    /**
     * Returns null until EZReactContextManager.init has made the host, so every caller checks it
     * on each use.
     */
    private ReactInstanceManager manager() {
        return EZReactContextManager.getReactNativeHost() == null ? null
                : EZReactContextManager.getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the extras so the added values do not change the intent's own bundle; an intent
        // without extras gives an empty bundle.
        Bundle props = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        PubParamsInterface params = EZReactContextManager.getPubParams();
        if (params != null) {
            props.putString("host", params.getHost());
            props.putString("sessionId", params.getSessionId());
            props.putString("clientType", params.getClientType());
            props.putString("clientVersion", params.getClientVersion());
            props.putString("netType", params.getNetType());
        }
        mReactRootView = new ReactRootView(this);
        if (manager() != null) {
            mReactRootView.startReactApplication(manager(), "EZHybrid", props);
        }
        setContentView(mReactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (manager() != null) {
            manager().onHostResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactRootView.unmountReactApplication();
        if (manager() != null) {
            manager().onHostDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (manager() != null) {
            manager().onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
