/*
 * Holds the server endpoints the client uses and, for six of the hosts, looks up an address the
 * first time it is read. When Utils.isIpAddress rejects the stored host, each address getter calls
 * AppManager.getInetAddress. It keeps a non-empty answer in the matching *IPAddr field and returns
 * that instead of the stored host. The setters for those hosts clear or invalidate the cached
 * answer, so the next read tries the lookup again. Ports and the log server are plain stored
 * values.
 */
package com.videogo.restful.bean.resp;

import android.text.TextUtils;

import com.videogo.main.AppManager;
import com.videogo.util.Utils;

/**
 * 服务器地址信息
 */
public class ServerInfo {
    /**
     * stun服务器地址1
     */
    private String stun1Addr;
    /**
     * stun服务器端口1
     */
    private int stun1Port;
    /**
     * stun服务器地址2
     */
    private String stun2Addr;
    /**
     * stun服务器端口2
     */
    private int stun2Port;
    /**
     * 认证服务器地址
     */
    private String authAddr;
    /**
     * Push Server Addr
     */
    private String pushAddr;
    /**
     * Push Server HTTP Port
     */
    private int pushHttpPort;
    /**
     * Push Server HTTPS Port
     */
    private int pushHttpsPort;
    /**
     * PMS服务的域名
     */
    private String pmsAddr;
    /**
     * PMS服务器端口
     */
    private int pmsPort;
    /**
     * 获取设备缩略图图片的域名
     */
    private String devicePicDomain;
    /**
     * 运营端日志服务的地址
     */
    private String dcLogAddr;
    /**
     * 运营端日志服务的端口
     */
    private int dcLogPort;

    /**
     * Lookup results for the host fields above. Null or empty means nothing is cached, and the
     * getters then fall back to the stored host.
     */
    private String stun1IPAddr;
    private String stun2IPAddr;
    private String authIPAddr;
    private String pushIPAddr;
    private String pmsIPAddr;
    private String devicePicIP;
    /**
     * Only the two STUN hosts keep a success flag. It becomes true when the last lookup returned
     * non-null, and false after a null result or a changed host.
     */
    private boolean isStun1Resolved = false;
    private boolean isStun2Resolved = false;

    /**
     * Returns the cached address at once while the flag holds. Otherwise a non-IP host is looked
     * up again. A null result leaves any earlier stun1IPAddr in place to be returned, and the next
     * call retries. With nothing cached, stun1Addr itself is returned.
     */
    public String getStun1Addr() {
        if (isStun1Resolved && !TextUtils.isEmpty(stun1IPAddr)){
            return stun1IPAddr;
        }
        if (!Utils.isIpAddress(stun1Addr)){
            final String inetAddress = AppManager.getInetAddress(stun1Addr);
            // Keeps the previous address on a null result instead of erasing it.
            stun1IPAddr = inetAddress != null ? inetAddress : stun1IPAddr;
            isStun1Resolved = inetAddress != null;
        }
        if (!TextUtils.isEmpty(stun1IPAddr)){
            return stun1IPAddr;
        }
        return stun1Addr;
    }

    public void setStun1Addr(String stun1Addr) {
        // Setting the same value again, including null twice, does nothing, so a good lookup
        // survives repeated identical updates. A different value clears the flag, so the next read
        // looks the host up again.
        if (TextUtils.equals(this.stun1Addr,stun1Addr)){
            return;
        }
        this.stun1Addr = stun1Addr;
        isStun1Resolved = false;
    }

    public int getStun1Port() {
        return stun1Port;
    }

    public void setStun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    /**
     * Same steps as getStun1Addr, using the second STUN host's fields.
     */
    public String getStun2Addr() {
        if (isStun2Resolved && !TextUtils.isEmpty(stun2IPAddr)){
            return stun2IPAddr;
        }
        if (!Utils.isIpAddress(stun2Addr)){
            final String inetAddress = AppManager.getInetAddress(stun2Addr);
            stun2IPAddr = inetAddress != null ? inetAddress : stun2IPAddr;
            isStun2Resolved = inetAddress != null;
        }
        if (!TextUtils.isEmpty(stun2IPAddr)){
            return stun2IPAddr;
        }
        return stun2Addr;
    }

    public void setStun2Addr(String stun2Addr) {
        if (TextUtils.equals(this.stun2Addr,stun2Addr)){
            return;
        }
        this.stun2Addr = stun2Addr;
        isStun2Resolved = false;
    }

    public int getStun2Port() {
        return stun2Port;
    }

    public void setStun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }

    /**
     * There is no success flag here. A null or empty lookup result replaces the cache, so every
     * later call retries until a lookup succeeds. If authAddr is already an IP address, no lookup
     * runs and authAddr is returned.
     */
    public String getAuthAddr() {
        if (!TextUtils.isEmpty(authIPAddr)){
            return authIPAddr;
        }
        if (!Utils.isIpAddress(authAddr)){
            authIPAddr = AppManager.getInetAddress(authAddr);
        }
        if (!TextUtils.isEmpty(authIPAddr)){
            return authIPAddr;
        }
        return authAddr;
    }

    /**
     * Unlike the STUN setters, this always clears the cache, even for an unchanged value.
     */
    public void setAuthAddr(String authAddr) {
        this.authAddr = authAddr;
        this.authIPAddr = null;
    }

    /**
     * Same caching steps as getAuthAddr, using pushAddr and pushIPAddr.
     */
    public String getPushAddr() {
        if (!TextUtils.isEmpty(pushIPAddr)){
            return pushIPAddr;
        }
        if (!Utils.isIpAddress(pushAddr)){
            pushIPAddr = AppManager.getInetAddress(pushAddr);
        }
        if (!TextUtils.isEmpty(pushIPAddr)){
            return pushIPAddr;
        }
        return pushAddr;
    }

    public void setPushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
        this.pushIPAddr = null;
    }

    public int getPushHttpPort() {
        return pushHttpPort;
    }

    public void setPushHttpPort(int pushHttpPort) {
        this.pushHttpPort = pushHttpPort;
    }

    public int getPushHttpsPort() {
        return pushHttpsPort;
    }

    public void setPushHttpsPort(int pushHttpsPort) {
        this.pushHttpsPort = pushHttpsPort;
    }

    /**
     * Same caching steps as getAuthAddr, using pmsAddr and pmsIPAddr.
     */
    public String getPmsAddr() {
        if (!TextUtils.isEmpty(pmsIPAddr)){
            return pmsIPAddr;
        }
        if (!Utils.isIpAddress(pmsAddr)){
            pmsIPAddr = AppManager.getInetAddress(pmsAddr);
        }
        if (!TextUtils.isEmpty(pmsIPAddr)){
            return pmsIPAddr;
        }
        return pmsAddr;
    }

    public void setPmsAddr(String pmsAddr) {
        this.pmsAddr = pmsAddr;
        this.pmsIPAddr = null;
    }

    public int getPmsPort() {
        return pmsPort;
    }

    public void setPmsPort(int pmsPort) {
        this.pmsPort = pmsPort;
    }

    /**
     * Follows the getAuthAddr steps, so it can return the looked-up address rather than the
     * domain.
     */
    public String getDevicePicDomain() {
        if (!TextUtils.isEmpty(devicePicIP)){
            return devicePicIP;
        }
        if (!Utils.isIpAddress(devicePicDomain)){
            devicePicIP = AppManager.getInetAddress(devicePicDomain);
        }
        if (!TextUtils.isEmpty(devicePicIP)){
            return devicePicIP;
        }
        return devicePicDomain;
    }

    public void setDevicePicDomain(String devicePicDomain) {
        this.devicePicDomain = devicePicDomain;
        this.devicePicIP = null;
    }

    /**
     * Returned as stored; the log host is never looked up or cached.
     */
    public String getDcLogAddr() {
        return dcLogAddr;
    }

    public void setDcLogAddr(String dcLogAddr) {
        this.dcLogAddr = dcLogAddr;
    }

    public int getDcLogPort() {
        return dcLogPort;
    }

    public void setDcLogPort(int dcLogPort) {
        this.dcLogPort = dcLogPort;
    }
}
