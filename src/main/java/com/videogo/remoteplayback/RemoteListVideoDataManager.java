/*
 * Finds which days of a month have recordings for one camera channel, either in cloud storage
 * through a REST query or on the device itself through the CAS client SDK. Both paths reduce the
 * answer to a comma-separated list of day numbers and parse it into a set of integers. The device
 * path first chooses whose address and credentials to use, possibly an online parent instead of a
 * child device. It then makes sure an operation code and key are cached on that device through
 * fillDevInfo before searching, and refreshes them once if the search rejects them.
 */
package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeReq;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoteListVideoDataManager {

    /**
     * The instance is created eagerly when the class loads; the record-day queries are static and
     * never use it.
     */
    private static RemoteListVideoDataManager instance = new RemoteListVideoDataManager();

    private RemoteListVideoDataManager() {
    }

    /**
     * 获取单例
     */
    public static RemoteListVideoDataManager getInstance() {
        return instance;
    }


    /**
     * 获取云存储录像所在的日期（当月）
     */
    public static Set<Integer> getCloudRecordDays(String deviceSerial,int channelNo,Date date) throws VideoGoNetSDKException{
        // The whole date, formatted to the second, is sent with serial and channel, and the server
        // answers with a list of date strings.
        SearchCloudHasDateTime search = new SearchCloudHasDateTime();
        search.setChannelNo(channelNo);
        search.setDeviceSerial(deviceSerial);
        search.setFileType(1);
        search.setSearchDate(DateTimeUtil.formatDateToString(date,"yyyy-MM-dd HH:mm:ss"));

        String cloudFileData = null;

        VideoGoNetSDK.getInstance();
        List<String> days = (List<String>) RestfulUtils.sendRequest(new SearchCloudHasDateTimeReq().buidParams(search),
                "/api/cloud/hasDateTime/search", new SearchCloudHasDateTimeResp());
        if(CollectionUtil.isNotEmpty(days)){
            // Each returned date is cut down to its day of month and appended with a trailing
            // comma, so entries falling on the 3rd and 17th give "3,17,".
            StringBuffer data = new StringBuffer();
            for(String strDate : days){
                Date date1 = DateTimeUtil.parseStringToDate(strDate, "yyyy-MM-dd");

                java.util.Calendar cal1 = java.util.Calendar.getInstance();
                cal1.setTime(date1);
                data.append(cal1.get(java.util.Calendar.DAY_OF_MONTH)+",");
            }
            cloudFileData = data.toString();
        }
        LogUtil.d("RemoteListVideoDataManager", "云：" + days);
        LogUtil.infoLog("RemoteListVideoDataManager", "cloudFileData："+ cloudFileData);
        // A null or empty answer leaves cloudFileData null and yields an empty set. Splitting
        // "3,17," drops the trailing empty piece, giving {3, 17}, and repeated days collapse.
        Set<Integer> remoteSeter = new HashSet<Integer>();
        if (!TextUtils.isEmpty(cloudFileData)) {
            String[] cloudFileDataArray = cloudFileData.split(",");
            for (String day : cloudFileDataArray) {
                remoteSeter.add(Integer.parseInt(day));
            }
        }
        return remoteSeter;
    }

    /**
     * 获取设备本地录像所在的日期（当月）
     * 若是N1/R1子设备且父设备在线，则使用父设备的操作码和key
     *
     * @throws CASClientSDKException
     */
    public static Set<Integer> getLocalRecordDays(final DeviceInfoEx deviceInfoEx, int channelNo,Date date) throws CASClientSDKException {
        //若是N1/r1故是channel1但操作码和key加密用对应的父设备的

        DeviceInfoEx deviceInfoExTemp = deviceInfoEx;
        // The serial is read before any parent substitution, so the search record names this
        // device even when the parent's address and credentials are used.
        String deviceSerial = deviceInfoEx.getDeviceID();
        //N1或R1
        int belongState = deviceInfoEx.getBelongState();
        if (belongState == 1 && !Utils.isEmpty(deviceInfoEx.getBelongSerial())) {
            deviceInfoExTemp = DeviceManager.getInstance().getDeviceInfoExById(deviceInfoEx.getBelongSerial());
            // Only devices with belongState 1 and a non-empty belong serial reach here. The parent
            // is rejected when it has more than one channel, is shared and has no camera at the
            // child's belong number. It is kept only if found, online and not rejected, and in
            // that case the channel becomes the child's belong number.
            boolean useParent = true;
            if (deviceInfoExTemp != null && deviceInfoExTemp.getSupportChannelNum() > 1
                    && deviceInfoExTemp.isShared() && deviceInfoExTemp.getCamera(deviceInfoEx.getBelongNo()) == null) {
                useParent = false;
            }
            // 将父设备的serial和operateCode、Key和Type透传给它的子设备使用，并更换channelNo，注意只是一级父子设备关系
            if (deviceInfoExTemp != null && deviceInfoExTemp.isOnline() && useParent) {
                LogUtil.infoLog("RemoteListVideoDataManager", "is N1orR1");
                channelNo = deviceInfoEx.getBelongNo();
            } else {
                // Restoring the original device here means deviceInfoExTemp is never left null for
                // the steps below.
                deviceInfoExTemp = deviceInfoEx;
            }
        }

        CASClient instance = AppManager.getInstance().getCASClientSDKInstance();
        //获取服务器信息
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        // The address is chosen in order: local IP and command port in LAN, then device IP and
        // command port under UPnP, otherwise the CAS address with bNat set to true.
        boolean bNat = false;//是否为Nat方式
        //局域网；
        if (deviceInfoExTemp.getInLan() == 1) {
            server.szServerIP = deviceInfoExTemp.getLocalDeviceIp();
            server.nServerPort = deviceInfoExTemp.getLocalCmdPort();
        }
        //upnp
        else if (deviceInfoExTemp.getInUpnp() == 1) {
            server.szServerIP = deviceInfoExTemp.getDeviceIP();
            server.nServerPort = deviceInfoExTemp.getCmdPort();
        }
        //nat
        else {
            server.szServerIP = deviceInfoExTemp.getCasIp();
            server.nServerPort = deviceInfoExTemp.getCasPort();
            bNat = true;
        }

        String localSettings = VideoGoNetSDK.getInstance().getLocalSetting();
        //获取操作码
        ST_DEV_INFO si = new ST_DEV_INFO();
        si.szDevSerial = deviceInfoExTemp.getDeviceID();
        // This may throw before any search is made if no operation code and key can be obtained.
        fillDevInfo(deviceInfoExTemp, instance, localSettings, si);

        ST_SEARCH_RECORD_INFO searchRecord = new ST_SEARCH_RECORD_INFO();
        searchRecord.iSearchType = 2;
        searchRecord.iChannelNo = channelNo;
        searchRecord.szDevSerial = deviceSerial;
        searchRecord.iRecordType = 0XFF;
        // Only year and month are used; Calendar months are zero-based, so one is added.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        searchRecord.iYear = year;
        searchRecord.iMonth = month;

        searchRecord.szRes = "";
        searchRecord.szStartTime = "";
        searchRecord.szStopTime = "";

        //返回码为380042或380003时，需要重新获取设备操作码和key
        String localFileData = instance.serchRecordByMounth(server, localSettings, si, searchRecord, bNat);
        // The SDK's last error is offset by 380000, so a raw error of zero becomes 380000, which
        // the check below treats as success.
        int lastError = instance.getLastError() + 380000;
        LogUtil.infoLog("RemoteListVideoDataManager", "本地获取数据第一次返回码为：" + lastError + " ,重新获取操作码");
        if (lastError == 380042 || lastError == 380003) {
            // Clearing both cached values forces fillDevInfo to fetch a fresh pair instead of
            // reusing the rejected one, and the search is retried exactly once.
            deviceInfoExTemp.setOperationCode(null);
            deviceInfoExTemp.setEncryptKey(null);
            fillDevInfo(deviceInfoExTemp, instance, localSettings, si);
            localFileData = instance.serchRecordByMounth(server, localSettings, si, searchRecord, bNat);
            lastError = instance.getLastError() + 380000;
        }

        // A null result is an error only when the code is not 380000; a null result with that code
        // returns an empty set.
        if (localFileData == null && lastError != 380000) {
            LogUtil.infoLog("RemoteListVideoDataManager", "本地 lastError:" + lastError);
            throw new CASClientSDKException(" LocalFileData size 0", lastError);
        }
        LogUtil.infoLog("RemoteListVideoDataManager", "localFileData："+ localFileData);
        Set<Integer> localSeter = new HashSet<Integer>();
        if (!TextUtils.isEmpty(localFileData)) {
            String[] localFileDataArray = localFileData.split(",");
            for (String day : localFileDataArray) {
                localSeter.add(Integer.parseInt(day));
            }
        }
        return localSeter;
    }

    /**
     * Fetches an operation code and key from the CAS server only when either is missing, stores
     * them back on the device so later calls reuse them until cleared, then copies them with the
     * encryption type into si.
     */
    private static void fillDevInfo(DeviceInfoEx deviceInfo, CASClient instance, String localSetting, ST_DEV_INFO si)
            throws CASClientSDKException {
        //获取不到安全key和操作码
        if (deviceInfo.getOperationCode() == null || deviceInfo.getEncryptKey() == null) {
            List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
            ST_SERVER_INFO server = new ST_SERVER_INFO();
            server.szServerIP = deviceInfo.getCasIp();
            server.nServerPort = deviceInfo.getCasPort();
            // 最多尝试3次
            int errorCnt = 0;
            // Attempts stop at the first success; after failures errorCnt goes 1, 2, 3, and the
            // check 3 <= 2 ends the loop after three attempts.
            do {
                boolean bSuccess = instance.getDevOperationCodeEx(server, localSetting, LocalInfo.getInstance().getHardwareCode(),
                        new String[]{deviceInfo.getDeviceID()}, 1, devInfoList);
                if (bSuccess) {
                    break;
                }
                errorCnt++;
            } while (errorCnt <= 2);

            if (devInfoList.size() > 0) {
                deviceInfo.setOperationCode(devInfoList.get(0).szOperationCode);
                deviceInfo.setEncryptKey(devInfoList.get(0).szKey);
                deviceInfo.setEncryptType(devInfoList.get(0).enEncryptType);
            }

            // If either value is still missing, the SDK's last error, offset by 380000, is thrown.
            if (deviceInfo.getOperationCode() == null || deviceInfo.getEncryptKey() == null) {
                int lastErr = instance.getLastError() + 380000;
                throw new CASClientSDKException("devInfoList size 0:" + lastErr, lastErr);
            }
        }
        si.szOperationCode = deviceInfo.getOperationCode();
        si.szKey = deviceInfo.getEncryptKey();
        si.enEncryptType = deviceInfo.getEncryptType();
    }

}
