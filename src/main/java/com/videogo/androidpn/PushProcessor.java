/*
 * Callback that EZPushManager hands each received push event to, when one is set.
 */
package com.videogo.androidpn;

import com.hikvision.hikconnect.push.receiver.EzPushReceiverInfo;

public interface PushProcessor {
    void process(EzPushReceiverInfo event);
}
