// Stand-in for React Native's root view. No script engine runs here, so the view stays empty;
// it keeps the properties it was started with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager instanceManager, String moduleName, Bundle initialProperties) {
        this.appProperties = initialProperties;
    }

    public void unmountReactApplication() {
        this.appProperties = null;
    }

    public void setAppProperties(Bundle appProperties) {
        this.appProperties = appProperties;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
