/*
 * Gathers the client's identifying fields and the collected Detail into one report that Gson turns
 * into JSON; reset() starts a fresh Detail and keeps the client fields.
 */
package com.videogo.stat;

import com.google.gson.Gson;
import com.videogo.stat.log.Detail;

/** The statistics report: the client's description and the collected detail. */
public class MobileStatInfo {

    public String product;
    public String clientType;
    public int clientVersion;
    public String osVersion;
    public String model;
    public String clientId;
    public Detail detail = new Detail();

    public void reset() {
        detail = new Detail();
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
