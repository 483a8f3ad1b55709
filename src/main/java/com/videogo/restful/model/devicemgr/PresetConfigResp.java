/*
 * Reports whether a preset set or delete reply succeeded, as a Boolean: true when paserCode
 * returns true, otherwise false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 
 * 预置点设置/删除返回数据
 * 
 * 
 */
public class PresetConfigResp extends BaseResponse {

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            return true;
        }
        return false;
    }

}
