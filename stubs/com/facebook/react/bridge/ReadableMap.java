// Stand-in for React Native's map handed over from script.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String key);

    String getString(String key);

    HashMap<String, Object> toHashMap();
}
