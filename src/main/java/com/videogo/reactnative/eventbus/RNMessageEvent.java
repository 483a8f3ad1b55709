/*
 * Wraps one map of data that is to be sent to a script page.
 */
package com.videogo.reactnative.eventbus;

import com.facebook.react.bridge.WritableMap;

/**
 * 发给脚本页面的消息（如会话更新）
 */
public class RNMessageEvent {
    public final WritableMap data;

    public RNMessageEvent(WritableMap data) {
        this.data = data;
    }
}
