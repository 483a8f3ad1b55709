/*
 * Fetches cloud-recorded video data over HTTP and turns the server beans into the app's CloudFile
 * and HistoryCloudFile objects. The constructor builds two API clients from RetrofitFactory: a V3
 * one used by every call except hasVideoDays, which goes through the older API. Each method runs
 * its request with execute(), gets the parsed response back on the calling thread, and copies
 * fields entry by entry; declared failures reach the caller as VideoGoNetSDKException. Three of
 * the methods share the same field-by-field CloudVideoV3 to CloudFile mapping, and
 * videosIncrPerDay adds a per-page position flag.
 */
package com.videogo.pre.data.cloud.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.cloud.CloudDataSource;
import com.videogo.pre.http.api.v3.CloudApi;
import com.videogo.pre.http.bean.cloud.HasVideoDaysResp;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoDetailV3Resp;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoV3;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoV3Resp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote cloud data source; each instance keeps its own pair of API clients, created once in the
 * constructor and reused by every call.
 */
public class CloudRemoteDataSource extends BaseDataSource implements CloudDataSource {
    private static final String TAG = "CloudRemoteDataSource";
    /**
     * Client for the V3 endpoints: details, delete, query, per-day listing and alarm videos.
     */
    private CloudApi cloudApiV3;
    /**
     * Client for the older cloud API, used only by hasVideoDays; it is a different interface from
     * cloudApiV3, so the two clients are not interchangeable.
     */
    private com.videogo.pre.http.api.CloudApi cloudApiV2;

    public CloudRemoteDataSource(BaseRepository baseRepository) {
        super(baseRepository);
        cloudApiV3 = RetrofitFactory.createV3().create(CloudApi.class);
        cloudApiV2 = RetrofitFactory.create().create(com.videogo.pre.http.api.CloudApi.class);
    }

    /**
     * Looks up the videos described by the request and maps each CloudVideoV3 to a new CloudFile
     * in server order. A null video list yields an empty list, never null, so callers can iterate
     * the result directly.
     */
    @Override
    public List<CloudFile> getCloudsVideoDetails(CloudDetailReq cloudDetailReq) throws VideoGoNetSDKException {
        CloudVideoDetailV3Resp response = cloudApiV3.getCloudsVideoDetails(cloudDetailReq).execute();
        List<CloudVideoV3> videos = response.videos;
        List<CloudFile> cloudFileList = new ArrayList<>();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                CloudVideoV3 cloudVideoV3 = videos.get(i);
                CloudFile file = new CloudFile();
                file.setChannelNo(cloudVideoV3.getChannelNo());
                file.setSerial(cloudVideoV3.getDevSerial());
                file.setVideoLong(cloudVideoV3.getVideoLong());
                file.setVideoType(cloudVideoV3.getVideoType());
                // The three cloud flags (CloudV3, Cloud, IsCloud) are set true unconditionally,
                // marking every file from this mapping as a V3 cloud recording whatever the
                // response holds.
                file.setCloudV3(true);
                file.setStorageVersion(cloudVideoV3.getStorageVersion());
                file.setCloud(true);
                file.setCloudType(cloudVideoV3.getCloudType());
                file.setCoverPic(cloudVideoV3.getCoverPic());
                file.setCreateTime(cloudVideoV3.getCreateTime());
                file.setCrypt(cloudVideoV3.getCrypt());
                // The stream URL is what gets stored as the download path; no other link is read
                // from the response.
                file.setDownLoadPath(cloudVideoV3.getStreamUrl());
                // The numeric seqId becomes the file id as its decimal string, e.g. seqId 1024
                // gives "1024".
                file.setFileId(String.valueOf(cloudVideoV3.getSeqId()));
                file.setFileIndex(cloudVideoV3.getFileIndex());
                file.setFileSize(cloudVideoV3.getFileSize());
                file.setFileType(cloudVideoV3.getFileType());
                file.setIsCloud(true);
                file.setKeyChecksum(cloudVideoV3.getKeyChecksum());
                file.setLocked(cloudVideoV3.getLocked());
                file.setOwnerId(cloudVideoV3.getOwnerId());
                file.setStartTimeV3(cloudVideoV3.getStartTime());
                file.setStopTimeV3(cloudVideoV3.getStopTime());
                cloudFileList.add(file);
            }
        }
        return cloudFileList;
    }

    /**
     * Asks the server to delete the videos named in the request. The response body is ignored:
     * true comes back whenever execute returns and a declared failure surfaces as the exception,
     * so this method never returns false.
     */
    @Override
    public boolean deleteCloudsVideo(CloudDetailReq cloudDetailReq) throws VideoGoNetSDKException {
        cloudApiV3.deleteCloudsVideo(cloudDetailReq).execute();
        return true;
    }

    /**
     * Runs the V3 query with all arguments passed straight through and returns the server's
     * CloudVideoV3 list as is, without the CloudFile mapping the other V3 methods apply.
     */
    @Override
    public List<CloudVideoV3> queryCloudsVideo(String source, int cloudType, int period, String startTime, String stopTime, int pageNo, boolean containAlarm) throws VideoGoNetSDKException {
        CloudVideoV3Resp response = cloudApiV3.queryCloudsVideo(source, cloudType, period, startTime, stopTime, pageNo, containAlarm).execute();
        // The list sits two levels down in response.videos.videos and is passed through without a
        // null check, so whatever the server put there, null included, reaches the caller.
        return response.videos.videos;
    }

    /**
     * Lists the days that have recordings for one device channel and beginTime, one
     * HistoryCloudFile per day string in server order. Returns null, not an empty list, when the
     * response or its day list is null, while an empty day list gives an empty list; callers must
     * handle both.
     */
    @Override
    public List<HistoryCloudFile> hasVideoDays(String serial, int channelNo, String beginTime) throws VideoGoNetSDKException {
        HasVideoDaysResp response = cloudApiV2.hasVideoDays(serial, channelNo, beginTime).execute();
        List<HistoryCloudFile> hasVideoDaysList = null;
        if (response != null && response.hasVideoDays != null) {
            hasVideoDaysList = new ArrayList<>();
            for (int i = 0; i < response.hasVideoDays.size(); i++) {
                HistoryCloudFile file = new HistoryCloudFile();
                file.setHeadDate(response.hasVideoDays.get(i));
                // headDate keeps the raw day string and headTime the same string parsed with the
                // yyyy-MM-dd pattern, so each day string must be in that form for the parse to
                // match.
                file.setHeadTime(DateTimeUtil.parseDate(response.hasVideoDays.get(i), "yyyy-MM-dd"));
                // Each day starts with an empty, mutable file list so files for that day can be
                // added later without a null check.
                file.setCloudFileList(new ArrayList<CloudFile>());
                hasVideoDaysList.add(file);
            }
        }
        return hasVideoDaysList;
    }

    /**
     * Fetches one page of videos for a single day, passing offset, limit, order and sort straight
     * to the server, and maps each entry exactly as getCloudsVideoDetails does, plus a position
     * flag.
     */
    @Override
    public List<CloudFile> videosIncrPerDay(String source, int cloudtype, int offset, String day, int limit, String order, int sort) throws VideoGoNetSDKException {
        CloudVideoV3Resp response = cloudApiV3.videosIncrPerDay(source, cloudtype, offset, day, limit, order, sort).execute();
        // Reads the nested list the same way queryCloudsVideo does; here a null inner list gives
        // an empty result instead of null.
        List<CloudVideoV3> videos = response.videos.videos;
        List<CloudFile> cloudFileList = new ArrayList<>();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                CloudVideoV3 cloudVideoV3 = videos.get(i);
                CloudFile file = new CloudFile();
                file.setChannelNo(cloudVideoV3.getChannelNo());
                file.setSerial(cloudVideoV3.getDevSerial());
                file.setVideoLong(cloudVideoV3.getVideoLong());
                file.setVideoType(cloudVideoV3.getVideoType());
                file.setCloudV3(true);
                file.setStorageVersion(cloudVideoV3.getStorageVersion());
                file.setCloud(true);
                file.setCloudType(cloudVideoV3.getCloudType());
                file.setCoverPic(cloudVideoV3.getCoverPic());
                file.setCreateTime(cloudVideoV3.getCreateTime());
                file.setCrypt(cloudVideoV3.getCrypt());
                file.setDownLoadPath(cloudVideoV3.getStreamUrl());
                file.setFileId(String.valueOf(cloudVideoV3.getSeqId()));
                file.setFileIndex(cloudVideoV3.getFileIndex());
                file.setFileSize(cloudVideoV3.getFileSize());
                file.setFileType(cloudVideoV3.getFileType());
                file.setIsCloud(true);
                file.setKeyChecksum(cloudVideoV3.getKeyChecksum());
                file.setLocked(cloudVideoV3.getLocked());
                file.setOwnerId(cloudVideoV3.getOwnerId());
                file.setStartTimeV3(cloudVideoV3.getStartTime());
                file.setStopTimeV3(cloudVideoV3.getStopTime());
                // The flag is DateTimeUtil.parseDate of the day followed by the index within this page.
                // The index restarts at 0 on every call and ignores offset: with offset 20 and
                // three results the suffixes are 0, 1, 2, not 20 to 22.
                file.setPositionFlag(DateTimeUtil.parseDate(day, "yyyy-MM-dd") + String.valueOf(i));
                cloudFileList.add(file);
            }
        }
        return cloudFileList;
    }

    /**
     * Fetches alarm videos for one source between startTime and stopTime and maps them with the
     * same field copy as getCloudsVideoDetails; a null video list gives an empty list.
     */
    @Override
    public List<CloudFile> cloudVideosAlarm(String source, int cloudType, String startTime, String stopTime) throws VideoGoNetSDKException {
        // Unlike the query and per-day endpoints, the alarm response holds its list directly in
        // response.videos, one level down.
        CloudVideoDetailV3Resp response = cloudApiV3.cloudVideosAlarm(source, cloudType, startTime, stopTime).execute();
        List<CloudVideoV3> videos = response.videos;
        List<CloudFile> cloudFileList = new ArrayList<>();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                CloudVideoV3 cloudVideoV3 = videos.get(i);
                CloudFile file = new CloudFile();
                file.setChannelNo(cloudVideoV3.getChannelNo());
                file.setSerial(cloudVideoV3.getDevSerial());
                file.setVideoLong(cloudVideoV3.getVideoLong());
                file.setVideoType(cloudVideoV3.getVideoType());
                file.setCloudV3(true);
                file.setStorageVersion(cloudVideoV3.getStorageVersion());
                file.setCloud(true);
                file.setCloudType(cloudVideoV3.getCloudType());
                file.setCoverPic(cloudVideoV3.getCoverPic());
                file.setCreateTime(cloudVideoV3.getCreateTime());
                file.setCrypt(cloudVideoV3.getCrypt());
                file.setDownLoadPath(cloudVideoV3.getStreamUrl());
                file.setFileId(String.valueOf(cloudVideoV3.getSeqId()));
                file.setFileIndex(cloudVideoV3.getFileIndex());
                file.setFileSize(cloudVideoV3.getFileSize());
                file.setFileType(cloudVideoV3.getFileType());
                file.setIsCloud(true);
                file.setKeyChecksum(cloudVideoV3.getKeyChecksum());
                file.setLocked(cloudVideoV3.getLocked());
                file.setOwnerId(cloudVideoV3.getOwnerId());
                file.setStartTimeV3(cloudVideoV3.getStartTime());
                file.setStopTimeV3(cloudVideoV3.getStopTime());
                cloudFileList.add(file);
            }
        }
        return cloudFileList;
    }
}
