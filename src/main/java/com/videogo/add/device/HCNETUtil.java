/*
 * Drives a device through the HCNetSDK during device adding, using both its Java binding and a JNA
 * binding: logging in as admin at a hotspot address with a Wi‑Fi fallback, rewriting the device's
 * configured domain, and fetching a JSON log through an ISAPI request. Login methods return an SDK
 * user ID, negative on failure, and the other methods take it as their first argument. The session
 * stays open until NET_DVR_Logout_V30 is called on that ID, which only fetchDeviceApLog does here.
 * fetchDeviceApLog runs login, fetch and logout on an I/O thread and hands the result, or null, to
 * a listener on the main thread. Failures are logged and returned as false, -1 or null instead of
 * being thrown.
 */
package com.videogo.add.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.wifi.configuration.BaseUtil;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.videogo.add.hcnetsdk.jna.HCNetSDKByJNA;
import com.videogo.add.hcnetsdk.jna.HCNetSDKJNAInstance;
import com.videogo.add.log.DeviceApLog;
import com.videogo.exception.BaseException;
import com.videogo.util.ByteUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.Callable;

public class HCNETUtil {
    private static final String TAG = HCNETUtil.class.getName();
    /**
     * Request line used as the URL for NET_DVR_STDXMLConfig in getDeviceApLog; the reply is parsed
     * as JSON with Gson, matching the format=json query.
     */
    private static final String ISAPI_GET_LOG_URL = "GET /ISAPI/OBLATIX/IPC/System/Log/oblatixLog?format=json\r\n";
    public static boolean enabled;
    /**
     * Input for the ability query in updateDomainName; the reply is only logged, and the success
     * flag alone decides whether the domain change goes ahead.
     */
    private static final String ISAPI_POST_XML = "<AccessProtocolAbility version=\"2.0\"><channelNO>0xff</channelNO></AccessProtocolAbility>";

    /**
     * Reads the device's domain config, swaps one fixed substring in it or uses a fixed default
     * when the device reports none, and writes it back. Returns true only when the ability query,
     * the config read and the config write all succeed; any failed step or exception gives false.
     * iuserId must come from a successful login.
     */
    public static boolean updateDomainName(int iuserId) {
        try {
            // 64 KiB buffer that the SDK fills with the ability reply.
            byte[] outXml = new byte[1024 * 64];
            byte[] iputXml = ISAPI_POST_XML.getBytes();
            //获取能力集
            boolean bRsult = HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(iuserId,
                    17,
                    iputXml,
                    iputXml.length,
                    outXml,
                    outXml.length);

            // Only the success flag matters here; the returned XML is logged and not inspected.
            if (bRsult) {
                String xml = new String(ByteUtil.trimNullBytes(outXml));
                LogUtil.info(TAG, "获取能力集成功！！！" + iuserId + xml);

                // 获取域名的信息
                int dwCommand = 3398;
                // One JNA struct serves both the get and the set below. Its native memory receives
                // the current config, is edited in place and is sent back, so every field other
                // than the domain is written back unchanged.
                HCNetSDKByJNA.NET_DVR_OBLATIX_ACCESS_CFG Struct = new HCNetSDKByJNA.NET_DVR_OBLATIX_ACCESS_CFG();
                Pointer lpConfig = Struct.getPointer();
                // Receives the byte count the SDK reports; it is not checked.
                IntByReference lpBytesReturned = new IntByReference(0);
                LogUtil.info(TAG, "数字转换是否正确:-1");
                // Struct.read() copies what the device filled into the Java fields. If the read
                // fails, nothing is written and false is returned.
                if (HCNetSDKJNAInstance.getInstance().NET_DVR_GetDVRConfig(iuserId, dwCommand, 1, lpConfig, Struct.size(), lpBytesReturned)) {
                    Struct.read();
                    LogUtil.info(TAG, "获取的设置：" + Struct.toString());
                } else {
                    int code = HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError();
                    LogUtil.info(TAG, "获取设置失败：" + code);
                    return false;
                }
                LogUtil.info(TAG, "原来的域名的地址为：" + new String(ByteUtil.trimNullBytes(Struct.byDomainName)));
                // Empty when the device has no domain set, in which case the fixed default below
                // is used; otherwise only the matched substring is replaced, and a domain without
                // it is written back as it was.
                String realDomain = new String(ByteUtil.trimNullBytes(Struct.byDomainName));
                String domain = "dev.vendorru.example";
                if (!TextUtils.isEmpty(realDomain)){
                    domain = realDomain.replace("vendorlife","vendorru");
                }
                byte[] domanbytes = domain.getBytes("utf-8");
                // 先把域名的地址清空
                Arrays.fill(Struct.byDomainName, (byte) '\0');
                // If the new domain is longer than byDomainName, arraycopy throws, and the catch
                // below turns that into false without writing anything to the device.
                System.arraycopy(domanbytes, 0, Struct.byDomainName, 0, domanbytes.length);
                // 写入到内存中
                Struct.write();
                LogUtil.info(TAG, "修改后的域名的地址为：" + new String(ByteUtil.trimNullBytes(Struct.byDomainName)));
                // 再修改域名
                int dwCommandSet = 3399;
                // Uses the same channel argument 1 and the same struct size as the read, so the
                // set mirrors the get.
                boolean bResultSet = HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRConfig(iuserId, dwCommandSet, 1, Struct.getPointer(), Struct.size());
                if (bResultSet) {
                    LogUtil.info(TAG, "是否设置域名成功：" + bResultSet);
                } else {
                    int code = HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError();
                    LogUtil.info(TAG, "设置域名失败，errorCode:" + code);
                }
                // The result of the write alone decides the return value once the read has
                // succeeded.
                return bResultSet;
            } else {
                int code = HCNetSDK.getInstance().NET_DVR_GetLastError();
                LogUtil.info(TAG, "获取LBS切换能力失败！！！错误码：" +
                        code);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }


        // Reached when the ability query fails or an exception was caught.
        return false;
    }

    /**
     * Logs in as admin on port 8000 at the AP-mode address and returns the SDK user ID, or -1.
     * When the first attempt fails on API 23 or later, it walks every network, binds the whole
     * process to each Wi‑Fi one in turn, pings the device and retries; the first successful retry
     * wins. Below API 23 there is no retry. The process binding is not undone before returning.
     */
    public static int loginDevice(String psw) {
        // The hotspot address of a device in AP mode; the "ap_device_ip" setting can point it elsewhere.
        String ip = LocalInfo.getInstance().getString("ap_device_ip", "192.168.8.1");
        int i_port = 8000;
        String UserName = "admin";

        int iLogID = -1;
        LogUtil.debug(TAG, "HcnetLogin  start...........................");
        // Filled by the SDK on success; it is only passed through, and its contents are not read.
        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        //注册一次
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, i_port, UserName, psw, m_oNetDvrDeviceInfoV30);
        LogUtil.debug(TAG, "login end , result:" + iLogID + ",currentwifi:" + BaseUtil.getWifiSSID(LocalInfo.getInstance().context));
        // 如果登录失败，判断错误类型
        if (iLogID < 0) {
            // Any exception inside the retry loop ends it, so the method falls through to return
            // -1.
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) LocalInfo.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // 看当前执行的网络中是不是 wifi
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network[] networks;
                    networks = connectivityManager.getAllNetworks();
                    for (Network network : networks) {
                        LogUtil.debug(TAG, "ConnectivityManager.getAllNetworks(): " + network.toString() + "," + BaseUtil.getWifiSSID(LocalInfo.getInstance().context));
                        NetworkInfo info = connectivityManager.getNetworkInfo(network);
                        // Networks that are not Wi‑Fi are only logged and skipped.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogUtil.debug(TAG, "bindProcessToNetwork :" + info.toString());
                            // Binding routes this process's sockets, including the SDK's native
                            // ones, over this Wi‑Fi network, so the retry below goes over it
                            // rather than the system default.
                            boolean bindProcessToNetwork = connectivityManager.bindProcessToNetwork(network);
                            LogUtil.debug(TAG, "bindProcessToNetwork result:" + bindProcessToNetwork);
                            // The local address is only logged; getLocalIpAddress may return null.
                            LogUtil.error(TAG, "HCNETUtil.getIPAddress:" + getLocalIpAddress(LocalInfo.getInstance().context));
                            // 先 ping 一下知道IP是不是活的
                            pingHost(ip);
                            LogUtil.debug(TAG, "login start ,currentwifi:" + BaseUtil.getWifiSSID(LocalInfo.getInstance().context));
                            iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, i_port, UserName, psw, m_oNetDvrDeviceInfoV30);
                            LogUtil.debug(TAG, "HcnetLogin :iLogID" + iLogID);
                            LogUtil.debug(TAG, "login end , result:" + iLogID + ",currentwifi:" + BaseUtil.getWifiSSID(LocalInfo.getInstance().context));
                            if (iLogID < 0) {
                                int iErrCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                                INT_PTR int_ptr = new INT_PTR();
                                int_ptr.iValue = iErrCode;
                                String sErrorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(int_ptr);
                                // Offsets the SDK error into the app's own code range, so SDK
                                // error 7 is logged as 330007; the BaseException only carries it
                                // into the log.
                                iErrCode += 330000;
                                LogUtil.debug(TAG, "NET_DVR_Login is failed!Err:" + iErrCode + ",errorMsg:" + sErrorMsg);
                                LogUtil.debug("testCarrier", "NET_DVR_Login is failed!Err:" + iErrCode + ",errorMsg:" + sErrorMsg);
                                BaseException be = new BaseException(sErrorMsg, iErrCode);
                                LogUtil.debug(TAG, "HcnetLogin failed :" + be.getErrorCode() + "," + be.getResultDes());
                            } else {
                                LogUtil.debug(TAG, "HcnetLogin success");
                                // Returns on the first Wi‑Fi network that accepts the login; the
                                // remaining networks are not tried.
                                return iLogID;
                            }
                        } else {
                            LogUtil.debug(TAG, "不是wifi网络 不尝试连接..");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(TAG, e.getMessage());
            }

        } else {
            return iLogID;
        }
        LogUtil.debug(TAG, "HcnetLogin  end ..failed.........................");
        return -1;
    }

    /**
     * Makes a single login attempt as admin at the given address, with no retry or network
     * binding. Returns the SDK user ID, negative on failure, and leaves the session open for the
     * caller to log out.
     */
    public static int loginToDevice(String ip, int i_port, String psw) {
        int iLogID = -1;
        String sDeviceIP = ip;//设备IP地址或者域名
        int wDevPort = i_port;//设备服务端口
        String sUserName = "admin";//设备登录用户名
        String sPassword = psw;//设备登录密码
        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(sDeviceIP,
                wDevPort, sUserName, sPassword, m_oNetDvrDeviceInfoV30);

        return iLogID;
    }

    /**
     * Returns this phone's own IPv4 address as text for logging. Returns null when there is no
     * connected network, when the network type is neither mobile nor Wi‑Fi, or when an exception
     * occurs.
     */
    private static String getLocalIpAddress(Context context) {
        try{
            // 获得网络状态管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获得当前网络状态信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 如果网络连接
                if (info.getType() == ConnectivityManager.TYPE_MOBILE){//如果是GPRS或3G上网
                    try {
                        // On mobile data, returns the first non-loopback IPv4 address found while
                        // walking every interface in enumeration order.
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();){
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress()){
                                    if (inetAddress instanceof Inet4Address){
                                        return inetAddress.getHostAddress();
                                    }
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI){//如果是wifi上网
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // getIpAddress packs the address with the first octet in the lowest byte, so
                    // the octets are read from low to high; for example, 0x0108A8C0 becomes
                    // 192.168.8.1.
                    return (ipAddress & 0xFF) + "." +
                            ((ipAddress >> 8) & 0xFF) + "." +
                            ((ipAddress >> 16) & 0xFF) + "." +
                            (ipAddress >> 24 & 0xFF);
                }else{
                    LogUtil.debug(TAG,"网络类型：info.getType()："+info.getType());
                }
            }else{
                LogUtil.debug(TAG,"当前无网络连接,请在设置中打开网络");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the shell ping twice, each time sending one packet with a 3-second deadline, and blocks
     * the calling thread until both finish. Outcomes are only logged, and exceptions are
     * swallowed.
     */
    private static void pingHost(final String ip) {
        try {
            LogUtil.debug(TAG, "ping start ip:" + ip);
            for (int i = 0; i < 2; i++) {
                Process p = Runtime.getRuntime().exec("ping -c 1 -w 3 " + ip);
                try {
                    int status = p.waitFor();
                    if (status == 0) {
                        LogUtil.debug(TAG, "ping success ip:" + ip);
                    } else {
                        LogUtil.debug(TAG, "ping failed status:" + status + ", ip:" + ip);
                    }
                } finally {
                    // Destroying the process and closing all three streams releases the child
                    // process and its pipes on each pass, whether or not waitFor threw.
                    p.destroy();
                    p.getOutputStream().close();
                    p.getInputStream().close();
                    p.getErrorStream().close();
                }
            }
            LogUtil.debug(TAG, "ping end ip:"+ip);
        } catch (Exception ex) {
            LogUtil.info(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Receives the fetched log on the main thread, or null when the login, the request or the
     * parsing failed.
     */
    public interface OnGetDevceApLogListener {
        void onDeviceApLog(DeviceApLog deviceApLog);
    }

    /**
     * Runs asynchronously and returns at once; the listener gets exactly one call, with either the
     * parsed log or null.
     */
    public static void fetchDeviceApLog(final String ip, final int i_port, final String psw, final OnGetDevceApLogListener listener) {
        // defer postpones the login until subscription, so it runs on the io scheduler set below
        // and not on the calling thread.
        Observable.defer(new Callable<ObservableSource<? extends DeviceApLog>>() {
            @Override
            public ObservableSource<? extends DeviceApLog> call() throws Exception {
                // A failed login (-1) still goes on to getDeviceApLog, which then fails and yields
                // null.
                int iLogID = HCNETUtil.loginToDevice(ip, i_port, psw);
                try {
                    // getDeviceApLog may return null, which Observable.just rejects with a
                    // NullPointerException; that surfaces as onError, and the listener then
                    // receives null.
                    return Observable.just(HCNETUtil.getDeviceApLog(iLogID));
                } finally {
                    // Logs out only a real session, and does so even when the fetch threw.
                    if (iLogID >= 0) {
                        HCNetSDK.getInstance().NET_DVR_Logout_V30(iLogID);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceApLog>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceApLog deviceApLog) {
                        listener.onDeviceApLog(deviceApLog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is reported the same way, as null, so the listener cannot
                        // tell the cause.
                        listener.onDeviceApLog(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the log request through the SDK's ISAPI passthrough on an existing session and parses
     * the reply as JSON into a DeviceApLog. Returns null when the SDK call fails, when the reply
     * is empty or malformed, or when anything throws.
     */
    public static DeviceApLog getDeviceApLog(int iLogID) {
        try {
            int dwSize = 1024;
            String postUrl = ISAPI_GET_LOG_URL;
            String sISAPICond = "";

            HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT struInput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT();
            struInput.dwSize = struInput.size();

            // Native 1024-byte buffer for the request line; the URL must fit in it, or arraycopy
            // throws and the method returns null.
            HCNetSDKByJNA.BYTE_ARRAY ptrUrl = new HCNetSDKByJNA.BYTE_ARRAY(dwSize);
            System.arraycopy(postUrl.getBytes(), 0, ptrUrl.byValue, 0, postUrl.length());
            // write() copies byValue into native memory before its pointer is handed to the
            // struct.
            ptrUrl.write();
            struInput.lpRequestUrl = ptrUrl.getPointer();
            struInput.dwRequestUrlLen = postUrl.length();

            // The condition string is always empty here, so the else branch runs and no request
            // body is sent.
            if (!TextUtils.isEmpty(sISAPICond)) {
                HCNetSDKByJNA.BYTE_ARRAY ptrInBuf = new HCNetSDKByJNA.BYTE_ARRAY(10 * 1024);

                ptrInBuf.byValue = sISAPICond.getBytes();
                ptrInBuf.write();
                struInput.lpInBuffer = ptrInBuf.getPointer();
                struInput.dwInBufferSize = sISAPICond.length();
            } else {
                struInput.lpInBuffer = null;
                struInput.dwInBufferSize = 0;
            }
            struInput.write();

            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT struOutput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT();
            struOutput.dwSize = struOutput.size();

            // 10 MiB reply buffer and 16 KiB status buffer; their sizes are written into the
            // struct so the SDK knows how much it may fill.
            HCNetSDKByJNA.BYTE_ARRAY ptrOutByte = new HCNetSDKByJNA.BYTE_ARRAY(10 * 1024 * 1024);
            struOutput.lpOutBuffer = ptrOutByte.getPointer();
            struOutput.dwOutBufferSize = 10 * 1024 * 1024;
            HCNetSDKByJNA.BYTE_ARRAY ptrStatusByte = new HCNetSDKByJNA.BYTE_ARRAY(1024 * 16);
            struOutput.lpStatusBuffer = ptrStatusByte.getPointer();
            struOutput.dwStatusSize = 1024 * 16;

            struOutput.write();
            byte[] result = null;
            if (!HCNetSDKJNAInstance.getInstance().NET_DVR_STDXMLConfig(
                    iLogID, struInput, struOutput)) {
                LogUtil.debug(TAG, "lpRequestUrl:" + postUrl);
                LogUtil.debug(TAG, "NET_DVR_STDXMLConfig POST failed with:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
            } else {
                // dwReturnedXMLSize is read back from native memory after the call, as JNA does
                // for Structure arguments by default, and only that many bytes of the output
                // buffer are copied.
                result = new byte[struOutput.dwReturnedXMLSize];  //xml长度
                System.arraycopy(struOutput.lpOutBuffer.getByteArray(0, struOutput.dwReturnedXMLSize), 0,
                        result, 0, struOutput.dwReturnedXMLSize);
            }
            String strXml = null;
            if (result != null) {
                // Decoded with the platform default charset.
                strXml = new String(result);
            }
            LogUtil.debug(TAG, strXml);

            LogUtil.debug(TAG, "lpRequestUrl:" + postUrl);
            LogUtil.debug(TAG, "NET_DVR_STDXMLConfig POST Succ!!!!!!!!!!!!!!!");

            // The text is parsed as JSON, matching the format=json request; malformed text makes
            // Gson throw, and the catch returns null.
            if (!TextUtils.isEmpty(strXml)) {
                Gson gson = new Gson();
                return gson.fromJson(strXml, DeviceApLog.class);

            }
        } catch (Exception e) {
            LogUtil.debug(TAG, e.getMessage());
        }

        return null;
    }
}
