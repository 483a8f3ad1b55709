/*
 * Builds the parameters for /api/cloud/v2/files/get from a GetCloudFiles: device serial, channel
 * number, file type, start and end time, and paging by start page and page size. The public
 * parameters are added first, and this method's seven pairs follow in a fixed order. A BaseInfo of
 * any other type gets null back.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetCloudFilesReq extends BaseRequest {
    public static final String URL = "/api/cloud/v2/files/get";
    public static final String DEVICESERIAL = "deviceSerial";
    public static final String CHANNELNO = "channelNo";
    public static final String FILETYPE = "fileType";
    public static final String STARTTIME = "startTime";// 视频开始时间戳
    public static final String ENDTIME = "endTime";// 视频结束时间戳
    public static final String PAGESTART = "pageStart";//开始页码
    public static final String PAGESIZE = "pageSize";//每页条数

    private GetCloudFiles getCloudFiles;

    @Override
    public List<com.videogo.restful.NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetCloudFiles) {
            getCloudFiles = (GetCloudFiles) baseInfo;
            nvps.add(new NameValuePair(DEVICESERIAL, getCloudFiles.getDeviceSerial()));
            // Numeric fields become text by concatenation with an empty string; startTime and
            // endTime are passed straight from their getters without conversion.
            nvps.add(new NameValuePair(CHANNELNO, ""+getCloudFiles.getChannelNo()));
            nvps.add(new NameValuePair(FILETYPE, ""+getCloudFiles.getFileType()));
            nvps.add(new NameValuePair(STARTTIME, getCloudFiles.getStartTime()));
            nvps.add(new NameValuePair(ENDTIME, getCloudFiles.getEndTime()));
            nvps.add(new NameValuePair(PAGESTART, ""+getCloudFiles.getPageStart()));
            nvps.add(new NameValuePair(PAGESIZE, ""+getCloudFiles.getPageSize()));
            return nvps;
        }
        return null;
    }
}
