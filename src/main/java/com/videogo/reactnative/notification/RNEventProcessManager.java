/*
 * Singleton map from event category name to processor, seeded with a cloudbuy entry and a no-op
 * entry under the null key.
 */
package com.videogo.reactnative.notification;

import java.util.HashMap;

public class RNEventProcessManager {
    public HashMap<String, RNEventProcessor> processors = new HashMap<>();

    public static RNEventProcessManager getInstance() {
        return Holder.INSTANCE;
    }

    private RNEventProcessManager() {
        processors.put("cloudbuy", new CloudBuyProcessor());
        processors.put(null, new NullEventProcessor());
    }

    /**
     * Loaded on the first getInstance call, so the JVM creates INSTANCE once.
     */
    static class Holder {
        public static final RNEventProcessManager INSTANCE = new RNEventProcessManager();
    }
}
