package com.oblatix.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the network to a test host: the delay of a TCP connection to it, and the speed data can
 * be sent to it at.
 */
public class NetUtil {
    private static final int TIMEOUT = 3000;

    public interface onSpeedListener {
        /** Each second: the speed of that second and the mean deviation of the speeds so far, in KB/s. */
        void onSpeed(int speed, int avgError);

        /** The mean speed of the whole test, in KB/s. */
        void onFinish(int res);

        void onConnectFail();
    }

    public static class NetStatus {
        /** Delays in ms; lost counts the connections that failed. */
        public double avg;
        public double min;
        public double max;
        public int lost;
    }

    private final String mHost;
    private final int mPort;

    public NetUtil(String host, int port) {
        mHost = host;
        mPort = port;
    }

    /** Connects count times and gives the delays of the connections that were made. */
    public NetStatus ping(int count) {
        NetStatus status = new NetStatus();
        double sum = 0;
        status.min = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(mHost, mPort), TIMEOUT);
                double delay = (System.nanoTime() - start) / 1e6;
                sum += delay;
                status.min = Math.min(status.min, delay);
                status.max = Math.max(status.max, delay);
            } catch (IOException e) {
                status.lost++;
            }
        }
        int made = count - status.lost;
        status.avg = made > 0 ? sum / made : 0;
        status.min = made > 0 ? status.min : 0;
        return status;
    }

    /** Sends data to the host for this many seconds; returns when done. */
    public void startSeedTest(int seconds, onSpeedListener listener) {
        byte[] buffer = new byte[16 * 1024];
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(mHost, mPort), TIMEOUT);
            OutputStream out = socket.getOutputStream();
            long total = 0;
            long deviation = 0;
            for (int second = 1; second <= seconds; second++) {
                long end = System.currentTimeMillis() + 1000;
                long sent = 0;
                while (System.currentTimeMillis() < end) {
                    out.write(buffer);
                    sent += buffer.length;
                }
                int speed = (int) (sent / 1024);
                total += speed;
                deviation += Math.abs(speed - total / second);
                listener.onSpeed(speed, (int) (deviation / second));
            }
            listener.onFinish((int) (total / seconds));
        } catch (IOException e) {
            listener.onConnectFail();
        }
    }
}
