// Stand-in for React Native's instance manager. No script engine runs here: it holds the
// context, the native modules of the packages, and the host activity's events.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final List<NativeModule> modules = new ArrayList<>();

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(this.context));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    public void onHostResume(Activity activity) {
        context.onHostResume(activity);
    }

    /** The back-button handler of the real API is not used here. */
    public void onHostResume(Activity activity, Object backBtnHandler) {
        onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy() {
        context.onHostDestroy();
    }

    public void onHostDestroy(Activity activity) {
        if (context.getCurrentActivity() == activity) {
            onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        context.onNewIntent(intent);
    }
}
