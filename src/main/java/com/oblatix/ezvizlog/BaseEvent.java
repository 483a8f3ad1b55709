package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * A log event: its name and the time it was made. Subclasses add their fields with
 * {@link SerializedName}, and {@link OblatixLog#log(Object)} sends them as JSON.
 */
public class BaseEvent {

    @SerializedName("systemName")
    public final String systemName;

    @SerializedName("t")
    public long time = System.currentTimeMillis();

    public BaseEvent(String systemName) {
        this.systemName = systemName;
    }
}
