/*
 * Contract for a cloud download worker that is assigned a TaskBean with its listener.
 */
package com.videogo.localmgt.download;

/**
 * 云存储下载线程
 */
public interface ICloudDownloader {

    boolean isRunning();

    void assignTask(TaskBean task, MyDownloadListener listener);

    void resumeTask();

    void terminate();

    boolean isIdle();
}
