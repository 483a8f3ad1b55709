package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The chime wired to a doorbell: its type (0 none, 1 mechanical, 2 electronic, 3 no chime, 4 unknown)
 * and how long it rings.
 */
public class ChimeInfo extends BaseRespV3 {
    private int type;
    private int duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
