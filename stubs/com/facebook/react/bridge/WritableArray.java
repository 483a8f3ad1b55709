// Stand-in for React Native's array handed to script.
package com.facebook.react.bridge;

public interface WritableArray {
    int size();

    String getString(int index);

    void pushString(String value);
}
