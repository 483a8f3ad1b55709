/*
 * Turns a successful area-list response into a List of AreaInfo objects; when paserCode rejects
 * the response, paser returns null instead.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.accountmgt.AreaInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表协议响应实体
 */
public class AreaInfoResp extends BaseResponse {
    private static final String AREA_INFOS = "areas";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            List<AreaInfo> list = new ArrayList<>();
            JSONObject jsonObjectResponse = new JSONObject(response);
            // The "areas" entry is read as a string and passed through RestfulUtils.stripBom
            // before it is parsed as a JSONArray; a missing entry throws JSONException.
            String areasString = jsonObjectResponse.getString(AREA_INFOS);
            areasString = RestfulUtils.stripBom(areasString);
            JSONArray areasArray = new JSONArray(areasString);
            for (int i = 0; i < areasArray.length(); i++) {
                AreaInfo areaInfo = new AreaInfo();
                // ReflectionUtils copies each element's fields into a fresh AreaInfo, and the list
                // keeps the server's order.
                ReflectionUtils.fillFromJson(areasArray.getJSONObject(i), areaInfo);
                list.add(areaInfo);
            }
            return list;
        }
        return null;
    }

}
