/*
 * Searches a device's own recordings for one day and hands them to a callback as CloudFile entries
 * marked as not cloud. The caller sets the query date, then executes. searchLocalFile gets the
 * operation code and key from the CAS server when they are not cached. It then requests records
 * page by page, each page starting at the stop time of the last record received, until the SDK
 * call returns 1. The records are filtered against the day start, converted and sorted. The codes
 * 2 (none), 4 (found) or 10000 (failure) pick the callback in onPostExecute.
 */
package com.oblatix.remoteplayback.list;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.remoteplayback.RemoteListFileCtrl;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class QueryHistoryLocalListAsyncTask extends HikAsyncTask<String, Void, Integer> {
    private static final String TAG = "QueryPlayBackLocalListAsyncTask";
    /**
     * Volatile so that a write from setAbort is seen where onPostExecute reads it.
     */
    private volatile boolean abort = false;

    private int channelNo;

    private DeviceInfoEx deviceInfoEx;

    private OnQueryLocalTaskCallBack onQueryLocalTaskCallBack;

    private RemoteListFileCtrl remoteListFileCtrl;

    /**
     * Set from the caught exception's code and otherwise left at 0.
     */
    private int localErrorCode = 0;

    /**
     * Null when no records came back and possibly empty after filtering; otherwise it holds the
     * sorted list given to onQueryLocalTaskResult.
     */
    private List<CloudFile> convertCalendarFiles;

    /**
     * Must be set before execute, because searchLocalFile takes the start and end of this day from
     * it.
     */
    private Date queryDate;

    public QueryHistoryLocalListAsyncTask(int channelNo, DeviceInfoEx deviceInfoEx,
                                          OnQueryLocalTaskCallBack onQueryLocalTaskCallBack) {

        remoteListFileCtrl = new RemoteListFileCtrl();

        this.channelNo = channelNo;
        this.deviceInfoEx = deviceInfoEx;
        this.onQueryLocalTaskCallBack = onQueryLocalTaskCallBack;

    }

    /**
     * The search loop checks remoteListFileCtrl.abort, so setting it ends paging after the current
     * request. The abort field suppresses both callbacks.
     */
    public void setAbort(boolean abort) {
        this.abort = abort;
        this.remoteListFileCtrl.abort = abort;
    }

    public interface OnQueryLocalTaskCallBack {
        public void onQueryLocalTaskResult(List<CloudFile> localFileList);

        public void onQueryLocalTaskException(int errorCode);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        try {
            return searchLocalFile();
        } catch (BaseException e) {
            e.printStackTrace();
            localErrorCode = e.getErrorCode();
            return 10000;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {

        if (abort || onQueryLocalTaskCallBack == null) {
            return;
        }

        // 10000 also comes from a null deviceInfoEx; codes 2 and 4 both go to the result callback.
        if (result == 10000) {
            onQueryLocalTaskCallBack.onQueryLocalTaskException(localErrorCode);
        } else {
            onQueryLocalTaskCallBack.onQueryLocalTaskResult(convertCalendarFiles);
        }
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    public int searchLocalFile() throws InnerException, HCNetSDKException, CASClientSDKException {
        // Reported as failure, but no exception is caught here, so localErrorCode keeps its
        // current value.
        if (deviceInfoEx == null) {
            LogUtil.d(TAG, "searchLocalFile deviceInfoEx is NULL");
            return 10000;
        }

        // startDate is also the cutoff used to filter the records below.
        Date startDate = DateTimeUtil.getDayStartDate(queryDate);
        Date endDate = DateTimeUtil.getDayEndDate(queryDate);

        int searchChannelNo = channelNo;
        String searchDeviceID = deviceInfoEx.getDeviceID();
        DeviceInfoEx searchDeviceInfo = deviceInfoEx;

        // A device with belong state 1 and a belong serial is searched through its parent device.
        // The parent supplies the address and credentials, and the channel becomes the belong
        // number, while the query itself keeps this device's serial. This happens only when the
        // parent is known and online. If the parent supports more than one channel and is shared,
        // it must also have a camera at that number.
        if (deviceInfoEx.getBelongState() == 1 && !Utils.isEmpty(deviceInfoEx.getBelongSerial())) {
            DeviceInfoEx belongDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceInfoEx.getBelongSerial());

            boolean bUseIProxy = true;
            if (belongDeviceInfo != null && belongDeviceInfo.getSupportChannelNum() > 1) {
                if (belongDeviceInfo.isShared() && belongDeviceInfo.getCamera(deviceInfoEx.getBelongNo()) == null) {
                    bUseIProxy = false;
                }
            }

            if (belongDeviceInfo != null && belongDeviceInfo.isOnline() && bUseIProxy) {
                searchDeviceInfo = belongDeviceInfo;
                searchChannelNo = deviceInfoEx.getBelongNo();
            }
        }

        // Formats as yyyyMMdd,HHmmss. and then swaps the comma for T and the dot for Z, giving
        // yyyyMMddTHHmmssZ.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd,HHmmss.", Locale.CHINA);
        String startTime = df.format(startDate).replace(',', 'T').replace('.', 'Z');
        String stopTime = df.format(endDate).replace(',', 'T').replace('.', 'Z');

        CASClient casClient = AppManager.getInstance().getCASClientSDKInstance();

        VideoGoNetSDK.getInstance();
        // The session ID is the key argument of every CAS call below.
        String key = VideoGoNetSDK.getSessionId();

        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();

        ST_DEV_INFO stuDevInfo = new ST_DEV_INFO();
        stuDevInfo.szDevSerial = searchDeviceInfo.getDeviceID();


        ST_SEARCH_RECORD_INFO stuInputParam = new ST_SEARCH_RECORD_INFO();
        stuInputParam.iChannelNo = searchChannelNo;
        stuInputParam.szDevSerial = searchDeviceID;
        stuInputParam.iRecordType = 0xFF;
        stuInputParam.szRes = "";
        stuInputParam.iSearchType = 1;

        List<ST_FINDFILE_V17> recordFileList = new LinkedList<ST_FINDFILE_V17>();
        // Each pass asks for a page with a count of 100. Only a return of 1 or abort ends the
        // loop. A -1 with a credential error retries, and any other value appends the page and
        // continues.
        while (!remoteListFileCtrl.abort) {
            // 取设备的操作码
            if (searchDeviceInfo.getOperationCode() == null || searchDeviceInfo.getEncryptKey() == null) {
                // The code and key are cached on the device info and fetched from its CAS address
                // only when either one is missing, with up to 3 attempts that stop at the first
                // success.
                List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
                stServerInfo.szServerIP = searchDeviceInfo.getCasIp();
                stServerInfo.nServerPort = searchDeviceInfo.getCasPort();

                int getOperationCodeRetry = 0;
                while (!remoteListFileCtrl.abort && getOperationCodeRetry < 3) {

                    String token = LocalInfo.getInstance().getHardwareCode();
                    String[] sDevSerial = new String[1];
                    sDevSerial[0] = searchDeviceInfo.getDeviceID();
                    if (casClient.getDevOperationCodeEx(stServerInfo, key, token,
                                                        sDevSerial, 1, devInfoList)) {
                        break;
                    }
                    getOperationCodeRetry++;
                }

                // Only the first returned entry is used.
                if (devInfoList.size() > 0) {
                    searchDeviceInfo.setOperationCode(devInfoList.get(0).szOperationCode);
                    searchDeviceInfo.setEncryptKey(devInfoList.get(0).szKey);
                    searchDeviceInfo.setEncryptType(devInfoList.get(0).enEncryptType);
                }

                if (searchDeviceInfo.getOperationCode() == null || searchDeviceInfo.getEncryptKey() == null) {
                    // Example: a last error of 42 gives 380042.
                    int iSDKError = 380000 + casClient.getLastError();
                    throw new CASClientSDKException("devInfoList size 0", iSDKError);
                }
            }
            stuDevInfo.szOperationCode = searchDeviceInfo.getOperationCode();
            stuDevInfo.szKey = searchDeviceInfo.getEncryptKey();
            stuDevInfo.enEncryptType = searchDeviceInfo.getEncryptType();

            List<ST_FINDFILE_V17> recordFilePartList = new ArrayList<ST_FINDFILE_V17>();
            // stopTime stays at the day end, while startTime moves forward to the stop time of the
            // last collected record.
            if (recordFileList.size() != 0) {
                startTime = recordFileList.get(recordFileList.size() - 1).szStopTime;
            }
            stuInputParam.szStartTime = startTime;
            stuInputParam.szStopTime = stopTime;

            String cServerIp;
            int nServerPort;
            boolean isMobile = false;
            // In LAN, the local IP and command port are used. Otherwise, UPnP 1 uses the device's
            // public IP and command port, and any other case goes through the CAS address with
            // isMobile set.
            if (searchDeviceInfo.getInLan() == 1) {
                cServerIp = searchDeviceInfo.getLocalDeviceIp();
                nServerPort = searchDeviceInfo.getLocalCmdPort();
            } else {
                if (searchDeviceInfo.getInUpnp() == 1) {
                    cServerIp = searchDeviceInfo.getDeviceIP();
                    nServerPort = searchDeviceInfo.getCmdPort();
                } else {
                    isMobile = true;
                    cServerIp = searchDeviceInfo.getCasIp();
                    nServerPort = searchDeviceInfo.getCasPort();
                }
            }

            stServerInfo.szServerIP = cServerIp;
            stServerInfo.nServerPort = nServerPort;

            int retStatus = casClient.serchRecordFileEx(stServerInfo, key, stuDevInfo,
                                                        stuInputParam, 100, recordFilePartList,
                                                        isMobile);

            if (retStatus == -1) {
                int errorCode = casClient.getLastError() + 380000;
                // These two codes clear the cached code and key so that the next pass fetches them
                // again; any other failure ends the search with an exception carrying the code.
                if (errorCode == 380042 || errorCode == 380003) {
                    searchDeviceInfo.setOperationCode(null);
                    searchDeviceInfo.setEncryptKey(null);
                } else {
                    throw new CASClientSDKException("serchRecordFileEx fail:" + errorCode,
                                                    errorCode);
                }
            } else {
                if (recordFilePartList.size() > 0) {
                    recordFileList.addAll(recordFilePartList);
                }
                // A page that returns 1 is still added before the loop ends.
                if (retStatus == 1) {
                    break;
                }
            }
        }

        final long queryTime = startDate.getTime();
        List<CloudFile> localFileList = null;

        if (CollectionUtil.isNotEmpty(recordFileList)) {
            localFileList = new ArrayList<CloudFile>();
            for (int i = 0; i < recordFileList.size(); i++) {
                ST_FINDFILE_V17 recordFile = recordFileList.get(i);
                Calendar fileStartTime = DateTimeUtil.convertToCalendar(recordFile.szStartTime);
                Calendar fileStopTime = DateTimeUtil.convertToCalendar(recordFile.szStopTime);
                if (fileStopTime.getTimeInMillis() < queryTime) {
                    continue;
                }
                // A record spanning the day start is kept only if it ends more than 3 seconds
                // after it. Ending 2 seconds after, it is dropped; ending 10 seconds after, it is
                // kept.
                if (fileStartTime.getTimeInMillis() < queryTime && fileStopTime.getTimeInMillis() > queryTime) {
                    Calendar oneSecondAheadCalendar = Calendar.getInstance();
                    oneSecondAheadCalendar.setTimeInMillis(queryTime + 3000);
                    if (oneSecondAheadCalendar.getTimeInMillis() < fileStopTime.getTimeInMillis()) {
                        CloudFile localFile = new CloudFile();
                        localFile.setCloud(false);
                        localFile.setFileType(recordFile.iFileType);
                        localFile.setFileName(recordFile.szFileName);
                        localFile.setFileSize(recordFile.iFileSize);
                        // T and Z are removed from the record's time strings.
                        localFile.setStartTime(recordFile.szStartTime.replace("T", "").replace("Z", ""));
                        localFile.setStopTime(recordFile.szStopTime.replace("T", "").replace("Z", ""));
                        localFile.setCrypt(recordFile.iIsCrypt);
                        localFile.setKeyChecksum(recordFile.szCheckSum);
                        localFileList.add(localFile);
                    }
                } else {
                    // Records starting at or after the day start are kept whole, as is one that
                    // starts earlier and ends exactly at it.
                    CloudFile localFile = new CloudFile();
                    localFile.setCloud(false);
                    localFile.setFileType(recordFile.iFileType);
                    localFile.setFileName(recordFile.szFileName);
                    localFile.setFileSize(recordFile.iFileSize);
                    localFile.setStartTime(recordFile.szStartTime.replace("T", "").replace("Z", ""));
                    localFile.setStopTime(recordFile.szStopTime.replace("T", "").replace("Z", ""));
                    localFile.setCrypt(recordFile.iIsCrypt);
                    localFile.setKeyChecksum(recordFile.szCheckSum);
                    localFileList.add(localFile);
                }
            }
        }

        this.convertCalendarFiles = localFileList;

        // Code 2 covers both no records and every record filtered out.
        if (convertCalendarFiles == null || convertCalendarFiles.size() == 0) {
            return 2;
        } else {
            if (CollectionUtil.isNotEmpty(convertCalendarFiles)) {
                // The order comes from CloudFile's natural ordering.
                Collections.sort(convertCalendarFiles);
            }

            return 4;
        }
    }

}
