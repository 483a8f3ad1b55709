/*
 * Serializable holder of a P2P configuration: a ticket, a secret, and refresh and expire times,
 * exposed through plain getters and setters.
 */
package com.videogo.pre.http.bean.v3.configuration;

import com.videogo.pre.http.bean.v3.device.P2PSecret;

import java.io.Serializable;

public class P2PConfigInfo implements Serializable {
    /**
     * Has no counterpart in P2PConfigInfoResp, which carries only expireTime, ticket and secret.
     */
    private long refreshTime;
    private long expireTime;
    private String ticket;
    private P2PSecret secret;

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public P2PSecret getSecret() {
        return secret;
    }

    public void setSecret(P2PSecret secret) {
        this.secret = secret;
    }
}
