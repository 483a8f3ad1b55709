package com.oblatix.ezvizlog;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * An event that also carries the phone it was made on.
 */
public class CommonEvent extends BaseEvent {

    @SerializedName("mdl")
    public String phoneModel = Build.MODEL;

    public CommonEvent(String systemName) {
        super(systemName);
    }
}
