/*
 * Saves network or stream bytes into local files and builds paths in the app cache directory.
 * downloadFile copies a Retrofit response body into a file in 1024-byte chunks and reports through
 * HttpCallBack: onProgress after each chunk is written, then onComplete when the body ends or
 * onError on an IOException. Both streams are closed in the finally block. writeFile does the same
 * copy for a plain InputStream, but throws instead of using callbacks.
 */
package com.videogo.add.dowloader;

import android.content.Context;

import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtils {
    public static File getCacheFile(Context context, String filename) {
        // Joins the name onto the cache directory path with a slash; nothing is created on disk,
        // so the returned file may not exist yet.
        File file = new File(context.getCacheDir().getAbsolutePath() + "/" + filename);
        LogUtil.debugLog("FileUtils", "FileUtils " + file.getAbsolutePath());
        return file;
    }

    /**
     * Callbacks run synchronously on the calling thread inside the read loop. onProgress carries
     * no count, so the running total in downloadedBytes only reaches the log.
     */
    public static void downloadFile(Response<ResponseBody> response, File destinationFile, HttpCallBack callback) {
        InputStream inputStream = response.body().byteStream();

        response.body().contentLength();
        OutputStream outputStream = null;

        try {
            // FileOutputStream truncates any existing file, so a download that fails partway
            // leaves a partial file rather than the old content.
            outputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[1024];
            long downloadedBytes = 0;
            int bytesRead;
            // read returns -1 at the end of the body; any other count is written as-is, so a short
            // final chunk is copied exactly.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;
                // Update progress
                LogUtil.debugLog("vivi", "当前进度:" + downloadedBytes);
                callback.onProgress();
            }
            callback.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onError();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError();
        } finally {
            // Close streams
            if (outputStream != null) {
                try {
                    // Each close has its own try, so a failure closing the file still lets the
                    // input stream close.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Copies the stream into the file, replacing its content, and closes both. */
    public static void writeFile(InputStream input, File file) throws IOException {
        OutputStream output;
        try {
            // If the file cannot be opened, the input is closed quietly before the exception is
            // rethrown, so the caller never has to close it.
            output = new FileOutputStream(file);
        } catch (IOException e) {
            IOUtil.closeQuietly(input);
            throw e;
        }
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            output.close();
            input.close();
        }
    }

    /**
     * Callback set for downloadFile; none of the methods take arguments, so a listener that needs
     * byte counts or the exception has to get them some other way.
     */
    public interface HttpCallBack {
        void onComplete();

        void onError();

        void onProgress();
    }
}
