package com.videogo.pre.model.user;

import org.parceler.Parcel;

/**
 * The region an account belongs to and the API address serving it.
 */
@Parcel
public class LoginArea {
    String apiDomain;
    String areaName;

    public String realmGet$apiDomain() {
        return apiDomain;
    }

    public String realmGet$areaName() {
        return areaName;
    }
}
