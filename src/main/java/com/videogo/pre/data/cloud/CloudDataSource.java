/*
 * Declares the six remote cloud-video operations: detail lookup and deletion driven by a
 * CloudDetailReq, plus queries keyed by device serial and channel number. CloudRepository serves
 * each one by calling the method of the same name on CloudRemoteDataSource, the class named in the
 * annotation below. Every call may fail with VideoGoNetSDKException.
 */
package com.videogo.pre.data.cloud;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.cloud.impl.CloudRemoteDataSource;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoV3;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;

import java.util.List;

/**
 * remote names the implementation behind this interface and no local source is declared, which
 * matches CloudRepository tagging every delivered result as From.REMOTE.
 */
@DataSource(
        remote = CloudRemoteDataSource.class
)
public interface CloudDataSource {
    @Method
    List<CloudFile> getCloudsVideoDetails(CloudDetailReq cloudDetailReq) throws VideoGoNetSDKException;

    @Method
    boolean deleteCloudsVideo(CloudDetailReq cloudDetailReq) throws VideoGoNetSDKException;

    @Method
    List<CloudVideoV3> queryCloudsVideo(String deviceSerial, int channelNo, int videoType,
                                        String startTime, String endTime, int querySize, boolean isDescending)
            throws VideoGoNetSDKException;

    @Method
    List<HistoryCloudFile> hasVideoDays(String deviceSerial, int channelNo, String userId)
            throws VideoGoNetSDKException;

    @Method
    List<CloudFile> videosIncrPerDay(String deviceSerial, int channelNo, int videoType,
                                     String searchDate, int fileDetailCount, String maxStartTime, int delListHash) throws VideoGoNetSDKException;

    @Method
    List<CloudFile> cloudVideosAlarm(String deviceSerial, int channelNo, String startTime, String endTime)
            throws VideoGoNetSDKException;
}
