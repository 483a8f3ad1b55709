package com.videogo.pre.model.user;

import org.parceler.Parcel;

/**
 * Session of a login, and the id that renews it.
 */
@Parcel
public class LoginSession {
    String sessionId;
    String rfSessionId;

    public String realmGet$sessionId() {
        return sessionId;
    }

    public String realmGet$rfSessionId() {
        return rfSessionId;
    }
}
