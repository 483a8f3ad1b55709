package com.videogo.filesmgt;

import android.net.Uri;

import java.io.Serializable;

/**
 * 本地相册中的一张图片或一段录像（type 0 图片，1 录像），filePath 为原文件，thumbPath 为缩略图
 */
public class Image implements Serializable {
    public String filePath;
    public String thumbPath;
    public String name;
    public String date;
    public int type;
    public boolean downloading;

    /** 相册记录表：_id, cameraId, deviceId, type, filePath, thumbPath, downloadComplete, createdTime, osdTime, folderName, user */
    public static final class ImageColumns {
        public static final String AUTHORITY = "com.oblatix.images";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/images");
        /** 按日期分的文件夹名（去重） */
        public static final Uri FOLDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/folders");
    }
}
