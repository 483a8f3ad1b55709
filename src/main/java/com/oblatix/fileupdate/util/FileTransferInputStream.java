/*
 * Wraps a file input stream so that an upload can resume partway through the file and report its
 * progress. On the first read it skips skipSize bytes. After that it adds every byte count it
 * reads to transferSize under a lock shared by all instances, and reports each skip and each read
 * to a ReadLisenter. If a timeout listener is set before the first read, that read also starts an
 * inner watchdog thread. The watchdog polls transferSize every 200 ms and fires the listener once
 * the count has not grown for readTimeout ms. It stops early when transferSize reaches the value
 * set with setFileSize. interrupt() makes the next read throw.
 */
package com.oblatix.fileupdate.util;

import com.videogo.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileTransferInputStream extends FileInputStream {

    private ReadLisenter lisenter;

    /**
     * Milliseconds without progress before the watchdog fires; with 200 ms polls, 10000 means 50
     * polls with no growth.
     */
    private int readTimeout = 10000;// 超时
    /**
     * Running count of skipped plus read bytes; written under SYNTASK_FLG and read under the same
     * lock by the watchdog thread.
     */
    public long transferSize = 0;

    /**
     * Volatile so that an interrupt() call from another thread is seen by the reading thread.
     */
    private volatile boolean isInterruptted = false; // 是否被打断了
    public static final String READ_INTERRUPT_EXCEPTION = "read interrupted";
    public static final String READ_TIMEOUT_INTERRUPT_EXCEPTION = "read timeout interrupted";

    /**
     * Static, so this one lock is shared by every instance of the stream.
     */
    private static final Object SYNTASK_FLG = new Object();// 线程同步 传输数据量使用的锁

    private OverTimeObserver overTimeObserver = new OverTimeObserver();

    private long skipSize = 0;
	private long fileSize = 0;

    /**
     * A negative skipSize is ignored and leaves nothing to skip.
     */
    public FileTransferInputStream(String path, long skipSize) throws FileNotFoundException {
        super(path);
        transferSize = 0;

        if (skipSize >= 0) {
            this.skipSize = skipSize;
        }
    }

    public void setReadLisenter(ReadLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return super.read(buffer);
    }

    /**
     * Example: with skipSize 1000 and a first read of 4096 bytes, the listener first gets
     * SKIP_SIZE with total 1000 and read 1000, then READ_SIZE with total 5096 and read 4096.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // 首次读取时跳过已传输的部分
        if (skipSize != 0) {
            // transferSize is then advanced by the requested skipSize, not by the value skip
            // returns.
            skip(skipSize);

            synchronized (SYNTASK_FLG) {
                transferSize += skipSize;
            }
            if(lisenter != null){
                lisenter.readSize(ReadLisenter.SKIP_SIZE,transferSize,skipSize);
            }

            // Clearing skipSize limits the skip to the first read call.
            skipSize = 0;
        }

        // start() sets running at once, so later reads never try to start the same thread again.
        if (overTimeObserver != null && overTimeObserver.getOnReadOverTimeListener() != null
                & !overTimeObserver.isRunning()) {
            overTimeObserver.start();
        }
        int numread = super.read(buffer, byteOffset, byteCount);

        // The flag is checked after the read returns, so an interrupt during a blocking read takes
        // effect only when that read finishes, and the bytes it read are dropped.
        if (isInterruptted) {
            if (overTimeObserver != null) {
                overTimeObserver.setCancel();
            }
            throw new IOException(READ_INTERRUPT_EXCEPTION);
        }


        synchronized (SYNTASK_FLG) {
			// End of file (-1) adds nothing, but the listener below still receives -1 as the read
			// size.
			if (numread > 0)
				transferSize += numread;
		}
        
        if(lisenter != null){
        	lisenter.readSize(ReadLisenter.READ_SIZE,transferSize,numread);
        }
        return numread;
    }

    /**
     * Only sets the flag; the next read cancels the watchdog and throws READ_INTERRUPT_EXCEPTION.
     */
    public void interrupt() {
        isInterruptted = true;
    }

    /**
     * Must be called before the first read, because the watchdog is started only from read.
     */
    public void setOnReadOverTimeListener(OnReadOverTimeListener listener) {
        if (overTimeObserver != null)
            overTimeObserver.setOnReadOverTimeListener(listener);
    }

    /**
     * Watchdog thread that measures how long transferSize has gone without growing.
     */
    class OverTimeObserver extends Thread {
        private final int SLEEPTIME = 200;
        private boolean running = false;

        /**
         * transferSizeOld is the last count seen, and timeCount is the number of ms since it last
         * grew.
         */
        private long transferSizeOld = 0;
        private long timeCount = 0;
        long currentTime;

        private OnReadOverTimeListener onReadOverTimeListener = null;
        private volatile boolean cancel = false;

        @Override
        public void run() {
            running = true;

            try {

                while (true) {
                    sleep(SLEEPTIME);

                    if (cancel) {
                        break;
                    }

                    currentTime = System.currentTimeMillis();
                    timeCount += SLEEPTIME;

                    synchronized (SYNTASK_FLG) {
                        // If setFileSize was never called, fileSize stays 0 and the watchdog exits
                        // on its first poll.
                        if (transferSize >= getFileSize()) {
                            break;// get all data exit!
                        }

                        LogUtil.infoLog("file", transferSize + "," + getFileSize());
                        // 有新数据传输则重新计时
                        if (transferSizeOld < transferSize) {
                            transferSizeOld = transferSize;

                            timeCount = 0;
                            continue;
                        }
                    }

                    // Example: after 50 polls of 200 ms with no growth, timeCount reaches 10000
                    // and the listener fires once.
                    if (timeCount >= readTimeout) {
                        if (onReadOverTimeListener != null) {
                            onReadOverTimeListener.overtime();
                        }

                        break;
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void setCancel() {
            cancel = true;
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public OnReadOverTimeListener getOnReadOverTimeListener() {
            return onReadOverTimeListener;
        }

        public void setOnReadOverTimeListener(
                OnReadOverTimeListener onReadOverTimeListener) {
            this.onReadOverTimeListener = onReadOverTimeListener;
        }

        /**
         * Sets running before the thread begins, so the isRunning check in read already sees true.
         */
        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

    }

    /**
     * 读取文件超时接口
     */
    public interface OnReadOverTimeListener {
        public void overtime();
    }

	/**
	 * Used only as the completion threshold in the watchdog loop.
	 */
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
