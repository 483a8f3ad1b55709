/*
 * Keeps one app-wide instance, made lazily by create from the application context. Clients report
 * the start and stop of their streams through onStreamStarted and onStreamStopped. The preconnect
 * queries combine that streaming set with the device serials passed to startPreconnect. Tokens
 * form a queue that setTokens replaces and takeToken drains from the front. Methods that touch the
 * sets or the tokens are synchronized on the instance; the other settings are stored in plain
 * fields.
 */
package com.oblatix.stream;

import android.content.Context;

import com.oblatix.jna.EZStreamSDKJNA;

import java.util.HashSet;
import java.util.Set;

/**
 * Owns the stream library for the app: one instance, the tokens that streams are opened with, the
 * preconnected devices and the clients that stream now.
 */
public class EZStreamClientManager {
    /**
     * Set once and kept; release does not clear it.
     */
    private static EZStreamClientManager instance;

    private final Context context;
    /**
     * Device serials. As a set, repeated adds collapse, so one clearPreconnectInfo removes a
     * serial.
     */
    private final Set<String> preconnected = new HashSet<String>();
    /**
     * Clients between a successful start and their stop, matched by identity because
     * EZStreamClient does not override equals.
     */
    private final Set<EZStreamClient> streaming = new HashSet<EZStreamClient>();
    /**
     * Never null, because setTokens turns null into an empty array.
     */
    private String[] tokens = new String[0];
    private OnGlobalListener globalListener;
    private boolean logPrint;
    private boolean optimizeTimeout;
    private int p2pPublicParam;
    private boolean reverseDirectStarted;
    private String macAddress;
    private int netType;

    public interface OnGlobalListener {
        void onDevInfoUpdated(String deviceSerial, EZStreamSDKJNA.EZ_DEV_INFO devInfo);

        void onReverseDirectUpnpStatistics(String statistics);

        void onP2PPreConnectStatistics(String deviceSerial, String statistics);

        void onDirectPreConnectStatistics(String deviceSerial, String statistics);

        void onEvent(String deviceSerial, int type, String value);

        void onPreconnectResult(String deviceSerial, int clientType, boolean preconnected);

        void onData(int size);

        void onGlobalEventStatistics(int action, String value);
    }

    private EZStreamClientManager(Context context) {
        // The application context keeps the singleton from holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls make one instance. Later calls ignore their
     * context.
     */
    public static synchronized EZStreamClientManager create(Context context) {
        if (instance == null) {
            instance = new EZStreamClientManager(context);
        }
        return instance;
    }

    public String getVersion() {
        return "1.0";
    }

    public void setLogPrintEnable(boolean print, boolean debug) {
        // Either flag turns printing on.
        logPrint = print || debug;
    }

    public void setOptimizeTimeout(boolean optimize) {
        optimizeTimeout = optimize;
    }

    public void setGlobalListener(OnGlobalListener listener) {
        globalListener = listener;
    }

    public synchronized void setTokens(String[] tokens) {
        // Cloned so that later changes to the caller's array leave the queue alone.
        this.tokens = tokens == null ? new String[0] : tokens.clone();
    }

    /** Takes one token for a stream request, or null when none is left. */
    public synchronized String takeToken() {
        if (tokens.length == 0) {
            return null;
        }
        // Removes the front by copying the rest into a new array. For example, {a,b,c} returns a
        // and leaves {b,c}; then come b, c and finally null.
        String token = tokens[0];
        String[] rest = new String[tokens.length - 1];
        System.arraycopy(tokens, 1, rest, 0, rest.length);
        tokens = rest;
        return token;
    }

    public void setNetworkInfo(String macAddress, int netType) {
        this.macAddress = macAddress;
        this.netType = netType;
    }

    public void setP2PPublicParam(int param) {
        p2pPublicParam = param;
    }

    public boolean setP2PV3ConfigInfo(short[] secret, int index, int version) {
        // Returns true whenever a secret array is given.
        return secret != null;
    }

    public int startServerOfReverseDirect(String localIp, int port, int timeout) {
        // Records the started state and returns 0.
        reverseDirectStarted = true;
        return 0;
    }

    public void stopServerOfReverseDirect() {
        reverseDirectStarted = false;
    }

    public synchronized void startPreconnect(InitParam param) {
        // A null param or serial is ignored.
        if (param != null && param.szDevSerial != null) {
            preconnected.add(param.szDevSerial);
        }
    }

    public synchronized void clearPreconnectInfo(String deviceSerial) {
        preconnected.remove(deviceSerial);
    }

    public synchronized boolean isPlayingWithPreconnect(String deviceSerial) {
        // True only for a preconnected serial with a streaming client of the same serial. A null
        // serial returns false here, because a null is never added.
        if (!preconnected.contains(deviceSerial)) {
            return false;
        }
        for (EZStreamClient client : streaming) {
            // Cloud clients never enter the set, since startStream rejects a null initParam, so
            // getInitParam() is non-null here.
            if (deviceSerial.equals(client.getInitParam().szDevSerial)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isP2PPreviewing(String deviceSerial, int channelNo) {
        for (EZStreamClient client : streaming) {
            InitParam param = client.getInitParam();
            // Counts live streams only, because playback clients have a start time. A null serial
            // gives false.
            if (deviceSerial != null && deviceSerial.equals(param.szDevSerial) && param.iChannelNumber == channelNo
                    && param.szStartTime == null) {
                return true;
            }
        }
        return false;
    }

    /** A client for the camera stream that param names. */
    public EZStreamClient createClient(InitParam param) {
        // Each call makes a new client and native handle; it is tracked only once it streams.
        return new EZStreamClient(this, param);
    }

    /** A client for cloud-storage transfers. */
    public EZStreamClient createCASClient() {
        return new EZStreamClient(this, null);
    }

    /**
     * Called by EZStreamClient when startStream succeeds.
     */
    synchronized void onStreamStarted(EZStreamClient client) {
        streaming.add(client);
    }

    synchronized void onStreamStopped(EZStreamClient client) {
        // Removing a client that is not in the set has no effect.
        streaming.remove(client);
    }

    public synchronized void release() {
        // Clears the bookkeeping only. Clients are not stopped or released, and create still
        // returns this instance.
        streaming.clear();
        preconnected.clear();
        tokens = new String[0];
    }
}
