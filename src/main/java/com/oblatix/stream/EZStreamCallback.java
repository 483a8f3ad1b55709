package com.oblatix.stream;

/** Events of a stream client: messages (msg 1 is a failure with its code), data and statistics. */
public interface EZStreamCallback {
    /** Data type 100 marks the end of the stream. */
    int DATA_END = 100;

    void onMessageCallBack(int msg, int err);

    void onDataCallBack(int dataType, byte[] data, int size);

    void onStatisticsCallBack(int ver, String info);
}
