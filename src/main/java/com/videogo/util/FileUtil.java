/*
 * Small file helpers: existence checks, recursive delete, copying through IOUtil.copy, and saving
 * a bitmap into a folder through BitmapUtils.
 */
package com.videogo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** A path that names no file or an empty one. */
    public static boolean isInvalidFile(String path) {
        // Folders count as invalid too, since isFile is false for them.
        return path == null || !new File(path).isFile() || new File(path).length() == 0;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because delete fails on a folder that is not empty, and
        // listFiles gives null for a plain file. The result only tells whether the top file was
        // removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.isFile()) {
            return false;
        }
        if (dst.getParentFile() != null) {
            // The parent folders are made so the output stream can create dst.
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            IOUtil.copy(in, out);
            return true;
        } catch (Exception e) {
            LogUtil.errorLog("FileUtil", "copy " + src, e);
            return false;
        }
    }

    /** Saves the bitmap as JPEG named fileName in the folder and returns its path. */
    public static String saveBitmap(Bitmap bitmap, String folder, String fileName) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // BitmapUtils reports failure by returning false. That result is turned into an exception
        // so the caller never gets a path to a missing file.
        if (!BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath())) {
            throw new IOException("cannot save " + file);
        }
        return file.getAbsolutePath();
    }
}
