package com.videogo.log.event;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.BaseEvent;

/** How many bytes the app's log files take. */
public class LogSizeEvent extends BaseEvent {

    @SerializedName("size")
    public int size;

    public LogSizeEvent(int size) {
        super("app_log_size");
        this.size = size;
    }
}
