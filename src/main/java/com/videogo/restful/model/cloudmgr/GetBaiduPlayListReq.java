/*
 * Builds the form parameters for the /api/baidu/playlist request: the public parameters first,
 * then deviceid, st and et taken from a GetBaiduPlayList, with the two times sent as decimal text.
 * buidParams returns the inherited nvps list when baseInfo is a GetBaiduPlayList. For any other
 * type it returns null, even though addPublicParams has already run.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetBaiduPlayList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetBaiduPlayListReq extends BaseRequest {
    public static final String URL = "/api/baidu/playlist";

    public static final String DEVICID = "deviceid";
    public static final String ST = "st";
    public static final String ET = "et";

    private GetBaiduPlayList getThirdPlayList;

    @Override
    public List<com.videogo.restful.NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof GetBaiduPlayList) {
            getThirdPlayList = (GetBaiduPlayList) baseInfo;
            nvps.add(new NameValuePair(DEVICID, getThirdPlayList.getDeviceid()));
            nvps.add(new NameValuePair(ST, String.valueOf(getThirdPlayList.getSt())));//视频开始时间
            nvps.add(new NameValuePair(ET, String.valueOf(getThirdPlayList.getEt())));//视频结束时间
            return nvps;
        }
        return null;
    }
}
