// Stand-in for React Native's argument helpers.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {
    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        return toBundle(map.toHashMap());
    }

    @SuppressWarnings("unchecked")
    private static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                bundle.putString(entry.getKey(), null);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Map) {
                bundle.putBundle(entry.getKey(), toBundle((Map<String, Object>) value));
            } else {
                // Booleans, doubles and lists end up as strings here; the library stores each
                // under its own type.
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }
}
