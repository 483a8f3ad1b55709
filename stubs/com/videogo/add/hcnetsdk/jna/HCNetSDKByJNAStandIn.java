// Stand-in for the native LAN device SDK library behind HCNetSDKByJNA. It acts on the device of
// standin.Devices that the LAN SDK stand-in (com.hikvision.netsdk.HCNetSDK) logged in under the
// user id: the platform access domain (kept in the device's settings) and the device's Wi-Fi and
// registration log, answered as JSON from the device's state.
package com.videogo.add.hcnetsdk.jna;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Device;

public class HCNetSDKByJNAStandIn implements HCNetSDKByJNA {

    private final ThreadLocal<Integer> lastError = new ThreadLocal<>();

    private Device device(int userId) {
        Device device = HCNetSDK.getInstance().loggedIn(userId);
        lastError.set(device == null ? HCNetSDK.NET_DVR_USERNOTEXIST : 0);
        return device;
    }

    private boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    /**
     * lChannel is ignored here, and the domain is read from the device's settings map; the library
     * sends the request to the device for the given channel.
     */
    @Override
    public boolean NET_DVR_GetDVRConfig(int lUserID, int dwCommand, int lChannel, Pointer lpOutBuffer, int dwOutBufferSize, IntByReference lpBytesReturned) {
        Device device = device(lUserID);
        if (device == null) {
            return false;
        }
        if (dwCommand != NET_DVR_GET_ACCESS_CFG) {
            return fail(HCNetSDK.NET_DVR_NOSUPPORT);
        }
        NET_DVR_OBLATIX_ACCESS_CFG cfg = new NET_DVR_OBLATIX_ACCESS_CFG(lpOutBuffer);
        if (dwOutBufferSize < cfg.size()) {
            return fail(HCNetSDK.NET_DVR_BUFFER_TOO_SMALL);
        }
        Object domain = device.settings.get("accessDomain");
        byte[] bytes = (domain == null ? "" : domain.toString()).getBytes(StandardCharsets.UTF_8);
        Arrays.fill(cfg.byDomainName, (byte) 0);
        System.arraycopy(bytes, 0, cfg.byDomainName, 0, Math.min(bytes.length, cfg.byDomainName.length - 1));
        cfg.dwSize = cfg.size();
        cfg.byEnable = 1;
        cfg.write();
        lpBytesReturned.setValue(cfg.size());
        return true;
    }

    @Override
    public boolean NET_DVR_SetDVRConfig(int lUserID, int dwCommand, int lChannel, Pointer lpInBuffer, int dwInBufferSize) {
        Device device = device(lUserID);
        if (device == null) {
            return false;
        }
        if (dwCommand != NET_DVR_SET_ACCESS_CFG) {
            return fail(HCNetSDK.NET_DVR_NOSUPPORT);
        }
        NET_DVR_OBLATIX_ACCESS_CFG cfg = new NET_DVR_OBLATIX_ACCESS_CFG(lpInBuffer);
        int end = 0;
        while (end < cfg.byDomainName.length && cfg.byDomainName[end] != 0) {
            end++;
        }
        device.settings.put("accessDomain", new String(cfg.byDomainName, 0, end, StandardCharsets.UTF_8));
        return true;
    }

    /** Answers "GET .../System/Log/...": the device's Wi-Fi and registration log. */
    @Override
    public boolean NET_DVR_STDXMLConfig(int lUserID, NET_DVR_XML_CONFIG_INPUT in, NET_DVR_XML_CONFIG_OUTPUT out) {
        Device device = device(lUserID);
        if (device == null) {
            return false;
        }
        String url = new String(in.lpRequestUrl.getByteArray(0, in.dwRequestUrlLen), StandardCharsets.UTF_8);
        if (!url.startsWith("GET ") || !url.contains("/System/Log/")) {
            return fail(HCNetSDK.NET_DVR_NOSUPPORT);
        }
        Map<String, Object> wifiLog = new LinkedHashMap<>();
        wifiLog.put("ssidApp", device.wifiSsid);
        wifiLog.put("encryptTypeApp", device.wifiSecurity);
        wifiLog.put("mac", device.mac);
        synchronized (device.nearbyWifi) {
            for (Device.Wifi wifi : device.nearbyWifi) {
                if (wifi.ssid.equals(device.wifiSsid)) {
                    wifiLog.put("ssidNear", wifi.ssid);
                    wifiLog.put("encryptTypeNear", wifi.security);
                    wifiLog.put("signalStrength", wifi.signal);
                }
            }
        }
        wifiLog.put("connectStatus", device.wifiLinked ? 1 : 0);
        wifiLog.put("ip", device.ip);
        Map<String, Object> registerLog = new LinkedHashMap<>();
        registerLog.put("userId", device.user);
        registerLog.put("registerStatus", device.online ? 1 : 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("wifiLog", wifiLog);
        info.put("registerLog", registerLog);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("info", info);
        byte[] json = new Gson().toJson(log).getBytes(StandardCharsets.UTF_8);
        if (json.length > out.dwOutBufferSize) {
            return fail(HCNetSDK.NET_DVR_BUFFER_TOO_SMALL);
        }
        out.lpOutBuffer.write(0, json, 0, json.length);
        out.dwReturnedXMLSize = json.length;
        return true;
    }

    @Override
    public int NET_DVR_GetLastError() {
        Integer error = lastError.get();
        return error == null ? 0 : error;
    }
}
