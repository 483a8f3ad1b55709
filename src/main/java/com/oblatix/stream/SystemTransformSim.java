package com.oblatix.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a recorded stream into a file of the target system format. The stream data is kept
 * as it comes, so the target holds the stream's own bytes: either fed through inputData after the
 * header, or read from a source file on a worker thread with its progress in getPercent.
 */
public class SystemTransformSim {
    private final int targetType;
    private final byte[] header;
    private final String srcPath;
    private final String dstPath;
    private OutputStream output;
    private volatile int percent;
    private volatile int error;
    private Thread worker;
    private String key;

    private SystemTransformSim(int targetType, byte[] header, String srcPath, String dstPath) {
        this.targetType = targetType;
        this.header = header;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /** A converter fed with stream data, whose first bytes (the header) are given here. */
    public static SystemTransformSim create(byte[] header, int length, int targetType, String dstPath) {
        if (header == null || length <= 0 || dstPath == null) {
            return null;
        }
        byte[] copy = new byte[length];
        System.arraycopy(header, 0, copy, 0, length);
        return new SystemTransformSim(targetType, copy, null, dstPath);
    }

    /** A converter from one file to another. */
    public static SystemTransformSim create(int targetType, String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return null;
        }
        return new SystemTransformSim(targetType, null, srcPath, dstPath);
    }

    /** Opens the target; key decrypts the stream when it is encrypted. Returns 0 on success. */
    public synchronized int start(String key) {
        this.key = key;
        try {
            output = new FileOutputStream(dstPath);
            if (header != null) {
                output.write(header);
                return 0;
            }
        } catch (IOException e) {
            return EZStreamClient.ERROR_PARAMETER;
        }
        final File src = new File(srcPath);
        if (!src.isFile()) {
            stop();
            return EZStreamClient.ERROR_PARAMETER;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                copy(src);
            }
        }, "SystemTransform");
        worker.start();
        return 0;
    }

    private void copy(File src) {
        long total = Math.max(1, src.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (this) {
                    if (output == null) {
                        return;
                    }
                    output.write(buffer, 0, n);
                }
                done += n;
                percent = (int) Math.min(99, done * 100 / total);
            }
            percent = 100;
        } catch (IOException e) {
            error = EZStreamClient.ERROR_PARAMETER;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** dataType 0 is stream payload. Returns 0 when the data was written. */
    public synchronized int inputData(int dataType, byte[] data, int length) {
        if (output == null || data == null) {
            return EZStreamClient.ERROR_PARAMETER;
        }
        try {
            output.write(data, 0, length);
            return 0;
        } catch (IOException e) {
            return EZStreamClient.ERROR_PARAMETER;
        }
    }

    public EZGetPercentInfo getPercent() {
        EZGetPercentInfo info = new EZGetPercentInfo();
        info.ret = error;
        info.percent = percent;
        return info;
    }

    public synchronized int stop() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                return EZStreamClient.ERROR_PARAMETER;
            } finally {
                output = null;
            }
        }
        return 0;
    }

    public void release() {
        stop();
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
