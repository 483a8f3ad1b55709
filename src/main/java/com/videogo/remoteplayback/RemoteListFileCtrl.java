package com.videogo.remoteplayback;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.req.CloudPartInfo;
import com.videogo.restful.bean.req.GetCloudPartInfoReq;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.model.cloudmgr.GetCloudPartInfoResp;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/** Searches of the record lists; abort ends a search that pages through results. */
public class RemoteListFileCtrl {
    public volatile boolean abort;

    /** The cloud records of one camera on one day (yyyy-MM-dd). */
    @SuppressWarnings("unchecked")
    public static List<CloudFile> searchCloudFiles(String deviceSerial, int channelNo, String date)
            throws VideoGoNetSDKException {
        CloudPartInfo info = new CloudPartInfo();
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setSearchDate(date);
        List<CloudFile> files = (List<CloudFile>) RestfulUtils.postForm(new GetCloudPartInfoReq().buidParams(info),
                GetCloudPartInfoReq.URL, new GetCloudPartInfoResp());
        files = files == null ? new ArrayList<CloudFile>() : files;
        // Each file is marked by the day's millis and its index, as the lists' selection reads it.
        long day = DateTimeUtil.convertToMillis(date);
        for (int i = 0; i < files.size(); i++) {
            files.get(i).setPositionFlag(String.valueOf(day) + i);
        }
        return files;
    }

    /** The day's cloud records as one group headed by the day; empty when there are none. */
    public static List<HistoryCloudFile> searchHistoryCloudFiles(String deviceSerial, int channelNo, String date)
            throws VideoGoNetSDKException {
        List<CloudFile> files = searchCloudFiles(deviceSerial, channelNo, date);
        List<HistoryCloudFile> groups = new ArrayList<HistoryCloudFile>();
        if (!files.isEmpty()) {
            HistoryCloudFile group = new HistoryCloudFile();
            group.setHeadTime(files.get(0).getStartMillis());
            group.setHeadDate(date);
            group.setCloudFileList(files);
            groups.add(group);
        }
        return groups;
    }
}
