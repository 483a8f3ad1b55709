package com.videogo.add.widget.timepiker;

import java.io.Serializable;

/** A device time format: the number the device knows it by and the pattern shown to the user. */
public class TimePaternData implements Serializable {

    private final int patternInt;
    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }
}
