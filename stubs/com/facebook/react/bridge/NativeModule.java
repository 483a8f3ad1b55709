// Stand-in for React Native's native module.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
