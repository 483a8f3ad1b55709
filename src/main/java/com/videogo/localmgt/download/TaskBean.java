package com.videogo.localmgt.download;

import com.videogo.restful.bean.resp.CloudFile;

/**
 * 云存储下载任务. state: 1 下载中, 3 完成, 4 取消, 5 等待下载, 6 出错
 */
public class TaskBean {

    /** The file as the downloader fills it in. */
    public CloudFile cloudFile;

    /** The file as the album shows it; the same object the task was made with. */
    public CloudFile fileInfo;

    public int cloudType;

    public String filePath;

    public String thumbPath;

    public String coverPath;

    public long downloadedSize;

    public volatile int state;

    public TaskBean(CloudFile file, String filePath, String thumbPath) {
        this.cloudFile = file;
        this.fileInfo = file;
        this.filePath = filePath;
        this.thumbPath = thumbPath;
        this.coverPath = thumbPath;
        this.state = 5;
    }

    public void setState(int state) {
        this.state = state;
    }
}
