package com.videogo.fileplay;

/** Result of copying or converting a local video file to its destination. */
public interface OnDownloadVideoListener {
    void onDownloadVideoSuccess();

    void onDownloadVideoFailure();
}
