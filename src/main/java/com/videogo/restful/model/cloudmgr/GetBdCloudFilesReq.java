/*
 * Builds the same /api/baidu/playlist parameters as GetBaiduPlayListReq, with identical keys
 * deviceid, st and et, but reads them from a GetBdCloudFiles. Public parameters are added first,
 * and for any other BaseInfo type the method returns null.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetBdCloudFiles;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetBdCloudFilesReq extends BaseRequest {
    public static final String URL = "/api/baidu/playlist";
    public static final String DEVICESERIAL = "deviceid";
    public static final String STARTTIME = "st";// 视频开始时间戳
    public static final String ENDTIME = "et";// 视频结束时间戳

    private GetBdCloudFiles getCloudFiles;

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetBdCloudFiles) {
            getCloudFiles = (GetBdCloudFiles) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getCloudFiles.getDeviceId()));
            // Concatenation with an empty string turns the start and end times into text whatever
            // their type.
            nvps.add(new NameValuePair(STARTTIME, "" + getCloudFiles.getStartTime()));
            nvps.add(new NameValuePair(ENDTIME, "" + getCloudFiles.getEndTime()));
            return nvps;
        }
        return null;
    }
}
