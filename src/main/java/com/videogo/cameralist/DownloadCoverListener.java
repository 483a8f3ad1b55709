/*
 * Called once when a cover capture ends, with a success flag and an error code.
 */
package com.videogo.cameralist;

/**
 * 抓图（封面下载）结束的回调，msg 为通道 id
 */
public interface DownloadCoverListener {
    void onFinish(String msg, boolean sucess, int error);
}
