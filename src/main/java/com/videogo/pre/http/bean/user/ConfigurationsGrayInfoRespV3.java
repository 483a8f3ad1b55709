/*
 * V3 response carrying a JSON object of gray configurations keyed by gray type number, where each
 * entry holds a switchStatus.
 */
package com.videogo.pre.http.bean.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.videogo.pre.http.bean.BaseRespV3;

public class ConfigurationsGrayInfoRespV3 extends BaseRespV3 {

    public JsonObject grayConfigInfos;

    /**
     * 根据灰度类型 获取灰度开关状态
     */
    public int getGrayTypeEnable(int grayType) {
        if (null == grayConfigInfos) {
            return -1;
        }
        // The key is the decimal text of grayType; for example, grayType 12 looks up entry "12",
        // and if that entry is {"switchStatus":1} the result is 1.
        JsonElement jsonElement = grayConfigInfos.get(String.valueOf(grayType));
        if (null == jsonElement) {
            return -1;
        } else {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if (null != asJsonObject) {
                JsonElement enableJson = asJsonObject.get("switchStatus");
                if (null == enableJson) {
                    return -1;
                } else {
                    // A switchStatus that is not a number, such as "on", makes getAsInt throw; the
                    // exception is caught and reported as -1, the same result as a missing entry.
                    try {
                        return enableJson.getAsInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
            } else {
                return -1;
            }
        }
    }


}
