/*
 * No-op processor that ignores its input; RNEventProcessManager registers it under the null key.
 */
package com.videogo.reactnative.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class NullEventProcessor implements RNEventProcessor{
    @Override
    public final void process(JSONObject jsonObject) throws JSONException {
        //do nothing
    }
}
