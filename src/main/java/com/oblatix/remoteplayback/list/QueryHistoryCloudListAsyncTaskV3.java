/*
 * Reports a list of history cloud files for a device channel to a callback once the background
 * work finishes. After a short pause, doInBackground runs queryCloudFile. That method gives each
 * file already held in historyCloudFileList a local yyyy-MM-dd head date and returns 1, or returns
 * 2 when the list is empty. An SDK exception stores its error code and yields 10000. onPostExecute
 * sends 10000 to the exception callback and any other code, with the list, to the result callback,
 * unless abort is set or no callback was given.
 */
package com.oblatix.remoteplayback.list;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.remoteplayback.RemoteListFileCtrl;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class QueryHistoryCloudListAsyncTaskV3 extends HikAsyncTask<String, Void, Integer> {

    private RemoteListFileCtrl remoteListFileCtrl = null;

    /**
     * Volatile so that a write from setAbort is seen where onPostExecute checks it.
     */
    private volatile boolean abort = false;

    private int cloudErrorCode = 0;

    private String deviceSerial;

    private int channelNo;

    private String timeZone;

    private OnQueryCloudTaskCallBack onQueryCloudTaskCallBack;

    private Date searchDate;

    /**
     * Package-visible. queryCloudFile reads this list rather than filling it, and the same list
     * object goes to the result callback.
     */
    List<HistoryCloudFile> historyCloudFileList = new ArrayList<>();

    public QueryHistoryCloudListAsyncTaskV3(String deviceSerial, int channelNo, String timeZone,
                                            OnQueryCloudTaskCallBack onQueryCloudTaskCallBack) {

        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        remoteListFileCtrl = new RemoteListFileCtrl();
        this.onQueryCloudTaskCallBack = onQueryCloudTaskCallBack;
        this.timeZone = timeZone;
    }

    public interface OnQueryCloudTaskCallBack {
        public void onQueryCloudTaskResult(List<HistoryCloudFile> cloudFileList);

        public void onQueryCloudTaskException(int errorCode);
    }

    /**
     * Formats to yyyy-MM-dd in the given zone ID, or in the device zone when the ID is empty; an
     * unrecognized ID yields GMT, as TimeZone.getTimeZone does.
     */
    private String utc2Local(long utcTime, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (Utils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getDefault());
        } else {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(utcTime);
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
        this.remoteListFileCtrl.abort = abort;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        try {
            try {
                // An interrupt during the short pause is only logged.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return queryCloudFile();
        } catch (VideoGoNetSDKException vge) {
            vge.printStackTrace();
            cloudErrorCode = vge.getErrorCode();
            return 10000;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (abort || onQueryCloudTaskCallBack == null) {
            return;
        }
        // Only 10000 counts as failure; 1 and 2 both reach the result callback.
        if (result == 10000) {
            onQueryCloudTaskCallBack.onQueryCloudTaskException(cloudErrorCode);
        } else {
            onQueryCloudTaskCallBack.onQueryCloudTaskResult(historyCloudFileList);
        }
    }

    private int queryCloudFile() throws VideoGoNetSDKException {
        DateTimeUtil.formatDate(searchDate, "yyyy-MM-dd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(searchDate);
        rightNow.set(Calendar.YEAR, 2019);
        rightNow.set(Calendar.MONTH,4);
        rightNow.set(Calendar.DAY_OF_MONTH, 29);
        searchDate = rightNow.getTime();
        if (CollectionUtil.isNotEmpty(historyCloudFileList)) {
            for (HistoryCloudFile historyCloudFile : historyCloudFileList) {
                historyCloudFile.setHeadDate(utc2Local(historyCloudFile.getHeadTime(), timeZone));
            }
            return 1;
        } else {
            return 2;
        }
    }
}
