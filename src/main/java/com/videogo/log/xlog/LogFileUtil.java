/*
 * Maintains the xlog directory under LocalInfo's file path by deleting files past a retention
 * window, reporting the size of the rest, and uploading each file. The retention check reads the
 * eight characters before a file's last dot as a yyyyMMdd date, and files without a parseable date
 * are deleted. cleanExpiredLogs reads the window from GlobalVariable.LOG_CACHE, falling back to 10
 * days, and passes it to deleteExpiredLogs. That method scans on the default thread pool and then
 * sends a LogSizeEvent. uploadLogFiles runs on the calling thread, only when LOG_UPLOAD is true,
 * and deletes each file whose server reply contains the success text.
 */
package com.videogo.log.xlog;

import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.log.event.LogSizeEvent;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.FileUtil;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogFileUtil {

    /**
     * Returns true when the date falls before today's clock time minus the given number of days.
     * Suppose expired is 10 and it is noon on the 20th. The 10th parses to midnight, which is
     * before noon on the 10th, so it expires; the 11th is kept. Text that does not parse also
     * counts as expired.
     */
    private static boolean isLogExpired(String time, int expired) {
        //if expired <= 0, file will be delete immediately.
        if(expired <= 0)
            return true;
        
        try {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, -expired);
            Date expiredDate = now.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return formatter.parse(time).before(expiredDate);
        } catch (Exception e) {
            LogUtil.errorLog("LogFileUtil", e.getMessage(), e);
            return true;
        }
    }

    public static void cleanExpiredLogs() {
        int expiredDays = 10;//default 10 days
        try {
            // Any failure reading the setting, including a null value that fails to unbox to int,
            // keeps the 10-day default.
            expiredDays = GlobalVariable.LOG_CACHE.get(Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteExpiredLogs(expiredDays);
    }

    public static void deleteExpiredLogs(final int expiredDays) {
        LogUtil.debugLog("LogFileUtil", "deleteExpiredLogFile:" + expiredDays);
        ThreadManager.getDefaultPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File xlogDir = new File(LocalInfo.getFilePath() + "/xlog");
                    // Running total in bytes of the files that are kept.
                    int logSize = 0;
                    if (xlogDir.isDirectory()) {
                        File[] files = xlogDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                String date = parseLogDate(file.getName());
                                LogUtil.debugLog("LogFileUtil", "check expired:" + date);
                                // Null or empty dates take the delete branch, so files that lack a
                                // date before their extension are removed as well.
                                if (!TextUtils.isEmpty(date) && !isLogExpired(date, expiredDays)) {//log non-expired
                                    logSize += file.length();
                                } else {//delete expired or invalid logs
                                    LogUtil.debugLog("LogFileUtil", "deleteExpiredLogFile:" + file.getName());
                                    FileUtil.deleteFile(file);
                                }
                            }
                        }
                    }
                    LogUtil.debugLog("LogFileUtil", "logSize:" + logSize);
                    // Sent even when the directory is missing, in which case it reports 0.
                    OblatixLog.log(new LogSizeEvent(logSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the eight characters before the last dot, so "abc12345678.xlog" gives "12345678". A
     * name with no dot, or with fewer than eight characters before it, throws and yields null.
     */
    private static String parseLogDate(String fileName) {
        try {
            int lastIndex = fileName.lastIndexOf(".");
            int firstIndex = lastIndex - 8;
            return fileName.substring(firstIndex, lastIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void uploadLogFiles() {
        try {
            boolean uploadLogFile = GlobalVariable.LOG_UPLOAD.get(Boolean.class);
            LogUtil.debugLog("LogFileUtil", "uploadLogFile:" + uploadLogFile);
            // A missing setting throws while unboxing and is caught below, so nothing is uploaded.
            if (!uploadLogFile) return;

            File xlogDir = new File(LocalInfo.getFilePath() + "/xlog");
            if (xlogDir.isDirectory()) {
                File[] files = xlogDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The user id is read once per file; when it is empty, the user code is
                        // used instead. Either value prefixes the uploaded name as id_filename.
                        String userId = VideoGoNetSDK.getInstance().getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            GlobalVariable.USER_INFO_V3.get(UserInfo.class);
                            userId = VideoGoNetSDK.getInstance().getUserCode();
                        }
                        String fileName = userId + "_" + file.getName();

                        String result = LogUpload.uploadFile(fileName, "text/plain", file, "videogoandroid");
                        LogUtil.debugLog("LogFileUtil", fileName + " uploadLogFile:" + result);

                        // A file stays on disk unless the reply contains the success text, so
                        // replies such as "500" or "failed" leave it for a later run.
                        if (result.contains("upload file success")) {
                            FileUtil.deleteFile(file);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
