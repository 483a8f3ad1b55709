package com.oblatix.stream;

/** Progress of a conversion: ret is 0 when percent holds a value. */
public class EZGetPercentInfo {
    public int ret;
    public int percent;
}
