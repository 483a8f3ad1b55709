/*
 * Older-API body whose status field is a list of ChanelUpdateInfo.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.ChanelUpdateInfo;
import java.util.List;

public class DeviceChanelUpdateInfoResp extends BaseResp {
    public List<ChanelUpdateInfo> status;
}
