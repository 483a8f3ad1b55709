/*
 * Builds the form parameters for uploading a channel cover picture from a CameraCover bean. It
 * adds cameraId, puid, channel, upload type and the data value after the public parameters, and
 * returns null for any other BaseInfo type. The bean is kept in a field.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraCover;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 上传通道封面请求
 * */
public class UpdateCameraCoverReq extends BaseRequest
{
    /**
     * Unlike the other requests in this package, this path has no /api prefix.
     */
    public static final String URL        = "/uploadpic";

    public static final String CAMERAID   = "cameraId";
    public static final String PUID       = "puid";
    // 通道号
    public static final String CHAN       = "chan";
    // 上传类型
    public static final String UPLOADTYPE = "uploadType";
    // 上传数据
    public static final String DATA       = "data";

    private CameraCover        cameraCover;

    /**
     * 
     * @see com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful.bean.BaseInfo)
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        addPublicParams(baseInfo);
        if (baseInfo instanceof CameraCover)
        {
            cameraCover = (CameraCover) baseInfo;
            nvps.add(new NameValuePair(CAMERAID, cameraCover.getCameraId()));
            nvps.add(new NameValuePair(PUID, cameraCover.getPuid()));
            // Appending an empty string makes chan and uploadType text; for example, channel 1
            // with upload type 0 is sent as "1" and "0".
            nvps.add(new NameValuePair(CHAN, cameraCover.getChan() + ""));
            nvps.add(new NameValuePair(UPLOADTYPE, cameraCover.getUploadType()+""));
            // getData is passed unchanged as a string value, so any encoding of the picture must
            // already be done by whoever fills the bean.
            nvps.add(new NameValuePair(DATA, cameraCover.getData()));

            return nvps;
        }
        return null;
    }
}
