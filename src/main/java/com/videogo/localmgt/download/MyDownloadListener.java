/*
 * Callbacks a cloud download reports on its TaskBean: readiness, start, pause, resume, progress,
 * cover download, finish, error and cancel.
 */
package com.videogo.localmgt.download;

/**
 * 云存储下载事件
 */
public interface MyDownloadListener {

    void ready(TaskBean bean);

    void started(TaskBean bean);

    void paused(TaskBean bean);

    void resumed(TaskBean bean);

    void onProgressChanged(TaskBean bean, long totalSize, long downloadSize);

    void onCoverDownloadFinished(TaskBean bean);

    void finished(TaskBean bean);

    void error(TaskBean bean, int status);

    void canceled(TaskBean bean);
}
