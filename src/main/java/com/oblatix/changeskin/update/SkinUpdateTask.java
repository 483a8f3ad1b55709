/*
 * Downloads a skin package from mUrl over OkHttp into a temporary sibling file. It checks that
 * file against mMd5 when one is set, renames it onto mFile and tells the Listener. A failure at
 * any step deletes the temporary file and passes the exception to the listener, so mFile is only
 * ever replaced by a fully written download that passed any md5 check. run does its network and
 * disk work on whatever thread runs it. The static submitUpdateEvent logs update steps separately
 * from the download.
 */
package com.oblatix.changeskin.update;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;
import com.oblatix.ezvizlog.OblatixLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a skin package to a file and checks it against its md5 (when one is given). Also
 * reports the steps of a skin update to the app log.
 */
public class SkinUpdateTask implements Runnable {

    public interface Listener {
        /** error is null when the file is in place. */
        void onDone(Exception error);
    }

    private final String mUrl;
    private final String mMd5;
    private final File mFile;
    private final Listener mListener;

    public SkinUpdateTask(String url, String md5, File file, Listener listener) {
        mUrl = url;
        mMd5 = md5;
        mFile = file;
        mListener = listener;
    }

    @Override
    public void run() {
        // Writing to a .part sibling keeps a partial download away from mFile; for example,
        // skin.zip downloads into skin.zip.part.
        File part = new File(mFile.getPath() + ".part");
        try {
            mFile.getParentFile().mkdirs();
            Request request = new Request.Builder().url(mUrl).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("skin download failed: " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // A null or empty md5 skips the check; otherwise hex case does not matter.
            if (mMd5 != null && !mMd5.isEmpty() && !mMd5.equalsIgnoreCase(md5(part))) {
                throw new IOException("skin package does not match its md5");
            }
            if (!part.renameTo(mFile)) {
                throw new IOException("cannot write " + mFile);
            }
            mListener.onDone(null);
        } catch (Exception e) {
            // Removes the partial file; reached for network, status, md5 and rename failures
            // alike.
            part.delete();
            mListener.onDone(e);
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        // Signum 1 reads the digest as unsigned, and %032x pads to 32 hex digits, so a digest
        // starting with byte 0x0a gives 0a… rather than a 31-digit string.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * Logs a step of the update of this skin: code is the step, negative when it failed, and the
     * time it took since startTime.
     */
    public static void submitUpdateEvent(String skinName, int code, long startTime) {
        // With startTime from System.currentTimeMillis, costTime is the elapsed milliseconds; for
        // example, a start 1500 ms ago logs ct 1500.
        OblatixLog.log(new SkinUpdateEvent(skinName, code, System.currentTimeMillis() - startTime));
    }

    static class SkinUpdateEvent extends CommonEvent {
        @SerializedName("skin")
        String skinName;
        @SerializedName("r")
        int code;
        @SerializedName("ct")
        long costTime;

        SkinUpdateEvent(String skinName, int code, long costTime) {
            super("app_skin_update");
            this.skinName = skinName;
            this.code = code;
            this.costTime = costTime;
        }
    }
}
