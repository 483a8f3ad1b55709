/*
 * Holds process-wide state behind one lazily made instance: the Application given to initialize,
 * cached server data, the network type and IPv4 address, the voice-talk flag and the surfaces
 * players draw on. initialize stores the Application that refreshNetInfo, getISPType and
 * getEZStreamClientManager read, so it has to run first. Server info and the stream server list
 * are fetched on first request under the object lock and kept until a clear method or terminate
 * drops them. getCloudServer and getStreamerInfo read that cached list. Static helpers set up
 * logging and crash reporting and send usage events to the verbose log.
 */
package com.videogo.main;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.EZStreamClientManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.GetStreamServer;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.StreamServer;
import com.videogo.restful.model.cloudmgr.GetAllStreamServerResp;
import com.videogo.restful.model.cloudmgr.GetStreamServerReq;
import com.videogo.stat.MobileStatManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.player.StreamClientManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import org.MediaPlayer.PlayM4.Player;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's process-wide state: the settings, the device SDKs, the servers the account uses, the
 * network the phone is on and which surfaces are playing.
 */
public class AppManager {

    private static final String TAG = "AppManager";
    /**
     * Made once by getInstance and never reset; terminate clears state but keeps the instance.
     */
    private static AppManager instance;

    private Application application;
    private ServerInfo serverInfo;
    private List<StreamServer> streamServers;
    private String wifiMacAddress;
    /**
     * Negative means not read yet; getNetType reads the network again while it stays below zero.
     */
    private int netType = -1;
    /**
     * Last non-loopback IPv4 address found, or null; getNetIP turns null into an empty string.
     */
    private String netIp;
    private boolean voiceTalking;
    /**
     * Backed by a ConcurrentHashMap, so player threads can add and remove surfaces without the
     * object lock; membership follows the surfaces' equals and hashCode.
     */
    private final Set<Object> playingSurfaces = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());

    /**
     * Synchronized so two threads arriving first cannot make two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void initialize(Application application) {
        this.application = application;
        LocalInfo.getInstance().init(application);
        MobileStatManager.init(application);
        StreamClientManager.getInstance().init(application);
        // A failed network read does not stop start-up; it is only logged.
        try {
            refreshNetInfo();
        } catch (VideoGoNetSDKException e) {
            LogUtil.errorLog(TAG, "net info", e);
        }
    }

    /**
     * Dropping the caches makes the next getServerInfo or getAllStreamServer fetch again; network
     * info, the voice flag and the Application are kept.
     */
    public void terminate() {
        playingSurfaces.clear();
        serverInfo = null;
        streamServers = null;
    }

    public Application getApplication() {
        return application;
    }

    // logging and crash reports

    public static void initOblatixLog(Application application) {
        OblatixLog.init(application);
    }

    public static void initBugly(Application application, String appId) {
        try {
            // Catching Throwable keeps any failure here, even an Error, from ending start-up; it
            // is only logged.
            CrashReport.initCrashReport(application.getApplicationContext(), appId, false);
        } catch (Throwable e) {
            LogUtil.errorLog(TAG, "crash report", e);
        }
    }

    /** The app's own log files go to files/xlog beside the app's other files. */
    public static void initMarsXlog(Application application) {
        String dir = LocalInfo.getFilePath() + "/xlog";
        // Arguments are the level (INFO and above), asynchronous writing, the cache dir under the
        // app's files dir, the log dir under LocalInfo.getFilePath() and the file name prefix app.
        Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, application.getFilesDir() + "/xlog", dir, "app", "");
        // From here on, Mars Log calls are written through this Xlog appender.
        Log.setLogImp(new Xlog());
    }

    /** The screen the user looks at, for usage statistics. */
    public static void sendScreenImageName(String name) {
        // Usage events only reach the verbose log.
        LogUtil.verboseLog(TAG, "screen " + name);
    }

    public static void sendActionEvent(String category, String action) {
        LogUtil.verboseLog(TAG, category + " " + action);
    }

    public static void setTrackerUserID(String userId) {
        LogUtil.verboseLog(TAG, "user " + userId);
    }

    // device SDKs

    public HCNetSDK getNetSDKInstance() {
        return HCNetSDK.getInstance();
    }

    public Player getPlaySDKInstance() {
        return Player.getInstance();
    }

    public CASClient getCASClientSDKInstance() {
        return CASClient.getInstance();
    }

    public EZStreamClientManager getEZStreamClientManager() {
        // Passes the stored Application, so initialize must have run.
        return EZStreamClientManager.create(application);
    }

    public boolean isVoiceTalking() {
        return voiceTalking;
    }

    public void setVoiceTalking(boolean talking) {
        voiceTalking = talking;
    }

    /** Whether a player is drawing on the surface, so a second one does not start on it. */
    public boolean isSurfacePlaying(Object surface) {
        // A null surface always counts as not playing.
        return surface != null && playingSurfaces.contains(surface);
    }

    public void setSurfacePlaying(Object surface, boolean playing) {
        // Null is ignored, matching isSurfacePlaying, which reports null as not playing.
        if (surface == null) {
            return;
        }
        if (playing) {
            playingSurfaces.add(surface);
        } else {
            playingSurfaces.remove(surface);
        }
    }

    // servers

    /** The service's server addresses, fetched once per login. */
    public synchronized ServerInfo getServerInfo() throws VideoGoNetSDKException {
        // The first caller fetches over the network while holding the lock, so concurrent callers
        // wait and share that result; a failed fetch throws and leaves null, so the next call
        // retries.
        if (serverInfo == null) {
            serverInfo = VideoGoNetSDK.getInstance().getServerInfo();
        }
        return serverInfo;
    }

    public synchronized void clearServerInfo() {
        serverInfo = null;
    }

    /**
     * postForm's result is cast to the list type unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<StreamServer> getAllStreamServer() throws VideoGoNetSDKException {
        if (streamServers == null) {
            GetStreamServer req = new GetStreamServer();
            // The request carries the operator code, so a list fetched under one SIM stays cached
            // until cleared.
            req.setIspType(getISPType());
            streamServers = (List<StreamServer>) RestfulUtils.postForm(new GetStreamServerReq().buidParams(req),
                    GetStreamServerReq.URL, new GetAllStreamServerResp());
        }
        return streamServers;
    }

    public synchronized void clearAllStreamServer() {
        streamServers = null;
    }

    /** The stream server of the cloud type (2 for voice messages), or null. */
    public synchronized ST_SERVER_INFO getCloudServer(int cloudType) {
        // Reads only the cache, so this is null until getAllStreamServer has filled it.
        if (streamServers == null) {
            return null;
        }
        for (StreamServer server : streamServers) {
            // The first server of the type with at least one ISP entry wins; for types 1, 2, 2 and
            // cloudType 2, the first type-2 server with ISP info is returned.
            if (server.getCloudType() == cloudType && server.getIspInfos() != null && !server.getIspInfos().isEmpty()) {
                ST_SERVER_INFO info = new ST_SERVER_INFO();
                // Only the first ISP entry's external IP is used, resolved to a numeric address;
                // the port is the server's external command port.
                info.szServerIP = getInetAddress(server.getIspInfos().get(0).getExternalIp());
                info.nServerPort = server.getExternalCmdPort();
                return info;
            }
        }
        return null;
    }

    /** The server voice messages are uploaded to. */
    public ST_SERVER_INFO getStreamerInfo() {
        try {
            // On failure the lookup below finds nothing unless an older list is cached, and an
            // empty ST_SERVER_INFO is returned, so callers never get null.
            getAllStreamServer();
        } catch (VideoGoNetSDKException e) {
            LogUtil.errorLog(TAG, "stream servers", e);
        }
        ST_SERVER_INFO info = getCloudServer(2);
        return info != null ? info : new ST_SERVER_INFO();
    }

    /** The address a host resolves to; the host itself when it does not resolve. */
    public static String getInetAddress(String host) {
        // Null or empty input comes back unchanged, with no lookup.
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        try {
            // Does a blocking DNS lookup when given a name.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            // Any failure, such as an unknown host, falls back to the host string.
            return host;
        }
    }

    // network

    /** Reads the network type and the phone's address again (after a network change). */
    public void refreshNetInfo() throws VideoGoNetSDKException {
        Context context = application;
        netType = ConnectionDetector.getConnectionType(context);
        // Copied into LocalInfo so code reading it there sees the same value.
        LocalInfo.getInstance().networkType = netType;
        // Cleared first so a phone with no IPv4 address ends with null.
        netIp = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        netIp = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "net ip", e);
        }
    }

    public int getNetType() {
        // Reads again on each call while the type stays negative, then returns what was read.
        if (netType < 0) {
            try {
                refreshNetInfo();
            } catch (VideoGoNetSDKException e) {
                LogUtil.errorLog(TAG, "net info", e);
            }
        }
        return netType;
    }

    public String getNetIP() {
        return netIp == null ? "" : netIp;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String mac) {
        wifiMacAddress = mac;
    }

    /** The mobile operator as its MCC and MNC number, 0 when there is none. */
    public int getISPType() {
        // Any error, including a non-numeric operator string or no stored Application, yields 0.
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // The SIM operator is the MCC and MNC digits, e.g. "46000" parses to 46000; no SIM
            // gives an empty string and so 0.
            return TextUtils.isEmpty(op) ? 0 : Integer.parseInt(op);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * refresh is ignored; the operator is read on every call anyway.
     */
    public int getISPType(boolean refresh) {
        return getISPType();
    }
}
