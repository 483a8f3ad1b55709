/*
 * Screen shown after a native crash that saves recent logcat output as a .cr file and then ends
 * the process. onCreate shows a toast and starts a pool task that dumps the log, writes it with
 * saveLogTextToFile, waits three seconds and signals mHandler. The handler then finishes the
 * activity and kills the process on the main thread. Files use CrashHandler's name pattern and
 * extension, so its later scan finds them.
 */
package com.oblatix.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeCrashActivity extends RootActivity {
    public static final String TAG = "NativeCrashActivity";

    private Context mContext = null;
    private Handler mHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.native_crash_page);

        mContext = this;

        // Created in onCreate on the main thread, so finish and the kill run there once the worker
        // posts.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case MSG_SAVE_CRASH_INFO_FINISHED:
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        };

        Utils.showToast(this, R.string.app_crashed);
        {

            ThreadManager.getLocalPool().execute(new Runnable() {
                 public void run() {

                     String logText = "";
                     Process process = null;
                     try {
                         // -d dumps and exits instead of following, -t 100 limits the output to
                         // the last 100 lines, and -v threadtime adds time and thread ids to each
                         // line.
                         process = Runtime.getRuntime().exec(new String[]
                                 {"logcat", "-d", "-t", "100", "-v", "threadtime"});
                     } catch (IOException e) {
                         // If exec fails, logText stays empty and an empty file is still written,
                         // which CrashHandler's later scan deletes.
                         e.printStackTrace();
                     }

                     if (process != null) {
                         logText = IOUtil.readString(process.getInputStream());
                         // The output is read to the end before the process is destroyed.
                         process.destroy();
                     }

                     LogUtil.logToFile(TAG, "saveCrashInfoToFile:" + saveLogTextToFile(mContext, logText));
                     LogUtil.logToFile(TAG, "logText:" + logText);

                     try {
                         // Gives the toast time to be seen before the process is killed.
                         Thread.sleep(3000);
                     } catch (InterruptedException e) {
                         LogUtil.error(TAG, "error : ", e);
                     }

                     mHandler.sendEmptyMessage(MSG_SAVE_CRASH_INFO_FINISHED);
                 };
            });
        }
    }

    private static String saveLogTextToFile(Context context, String logText) {
        // Same pattern as CrashHandler: crash-<milliseconds>.cr in the app's private files
        // directory.
        String timestamp = "crash-" + System.currentTimeMillis() + CrashHandler.CRASH_REPORTER_EXTENSION;
        FileOutputStream outStream = null;
        try {
            outStream = context.openFileOutput(timestamp, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset.
            outStream.write(logText.getBytes());
            outStream.flush();
            outStream.close();
            return timestamp;
        } catch (FileNotFoundException e) {
            LogUtil.error(TAG, "an error occured while writing report file..." + timestamp, e);
        } catch (IOException e) {
            LogUtil.error(TAG, "an error occured while writing report file..." + timestamp, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "error : ", e);
                }
            }
        }
        // Null tells the caller, which only logs it, that writing failed.
        return null;
    }

    /**
     * The only what value the handler acts on; other messages are ignored.
     */
    private static final int MSG_SAVE_CRASH_INFO_FINISHED = 1000;
}
