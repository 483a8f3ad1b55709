/*
 * Reads the picInfo object of a successful reply into a PanoramicInfo. Its progress is always set,
 * but its level picture list is filled only once progress reaches 100. PanoramicInfo and PicInfo
 * are used without an import, so they live in this package. Returns null when paserCode returns
 * false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 查询设备全景图停泊点图像信息
 */
public class PanoramicInfoResp extends BaseResponse {

    private static final String PIC_INFO = "picInfo";
    private static final String PROGRESS = "progress";
    private static final String LEVEL_INFO = "levelPicInfoList";
    private static final String LOOKUP_INFO = "lookupInfo";

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {

            PanoramicInfo panoramicInfo = new PanoramicInfo();
            JSONObject picInfo = new JSONObject(raw).getJSONObject(PIC_INFO);
            // getInt throws JSONException if progress is missing or not numeric. getJSONObject
            // above does the same when picInfo is missing.
            int progress = picInfo.getInt(PROGRESS);
            panoramicInfo.setProgress(progress);
            // A progress of 40, for example, returns early with levelPics unset. At 100 or above,
            // levelPicInfoList must be present, or getJSONArray throws.
            if(progress < 100){
                return panoramicInfo;
            }
            JSONArray levelPicInfoList = picInfo.getJSONArray(LEVEL_INFO);
            List<PicInfo> levelList = new ArrayList<PicInfo>();
            for (int i = 0; i < levelPicInfoList.length(); i++) {
                PicInfo levelPicInfo = new PicInfo();
                // Each element is filled by reflection into its own PicInfo, and list order
                // follows array order.
                ReflectionUtils.fillFromJson(levelPicInfoList.getJSONObject(i), levelPicInfo);
                levelList.add(levelPicInfo);
            }
            panoramicInfo.setLevelPics(levelList);
            
            return panoramicInfo;
        }
        return null;
    }

}
