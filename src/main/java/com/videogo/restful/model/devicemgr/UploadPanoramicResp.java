/*
 * Reads the upload address for a panoramic picture from a successful reply, and returns a PicInfo
 * with only picUrl set. Returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取设备全景图停泊点图像上传地址返回数据
 * 
 * 
 */
public class UploadPanoramicResp extends BaseResponse {

    private static final String PIC_INFO = "picInfo";
    private static final String PIC_URL = "picUrl";

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            PicInfo picInfo = new PicInfo();
            JSONObject picInfoJson = new JSONObject(raw).getJSONObject(PIC_INFO);
            // getString throws JSONException when picUrl is missing, just as getJSONObject does
            // for picInfo. A successful reply lacking either one therefore fails instead of
            // returning an empty PicInfo.
            String picUrl = picInfoJson.getString(PIC_URL);
            picInfo.setPicUrl(picUrl);
            return picInfo;
        }
        return null;
    }

}
