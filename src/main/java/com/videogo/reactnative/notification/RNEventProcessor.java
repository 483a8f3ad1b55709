/*
 * Contract for handlers that each act on one JSON event object.
 */
package com.videogo.reactnative.notification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理js事件的接口
 */
public interface RNEventProcessor {
    void process(JSONObject jsonObject) throws JSONException;
}
