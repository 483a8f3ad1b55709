/*
 * Plain bean for one file in the upload list: path and name, a type code, size and date already
 * formatted as text, the raw modification time, a selection flag, and a public upload-task field.
 */
package com.oblatix.fileupdate.entity;

import com.oblatix.fileupdate.util.UploadFile;

/**
 * 手机上的一个媒体文件（type 1 音频，2 图片，3 视频）及其上传任务
 */
public class FileInfo {
    private String path;
    private String name;
    private int type;
    /**
     * Held as display text; nothing here formats or parses it.
     */
    private String displaySize;
    private String displayDate;
    /**
     * Raw modification time as a number, separate from the displayDate text.
     */
    private long lastModify;
    /**
     * Selection state in the list, false until set.
     */
    private boolean selected;
    /** 该文件的上传任务，未加入上传时为 null */
    public UploadFile uploadFile;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
