/*
 * Parses a user-configuration response whose layout depends on the grayType given to the
 * constructor. For grayType 0, the "config" value is an object copied wholesale into a UserConfig.
 * For the four other listed values, it is a single int stored through one matching setter. When
 * paserCode rejects the response, null is returned.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户配置详情
 */
public class FetchUserConfigResp extends BaseResponse {
    private static final String CONFIG = "config";
    /**
     * Set once at construction and read on each paser call to pick the branch.
     */
    private int grayType = 0;

    public FetchUserConfigResp(int grayType) {
        this.grayType = grayType;
    }

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            UserConfig userConfig = new UserConfig();
            JSONObject jsonObjectResponse = new JSONObject(response);
            // For example, grayType 18 with {"config":1} calls setReverseDirectEnable(1), and an
            // unlisted grayType returns a UserConfig with nothing set. getInt throws JSONException
            // when config is missing or not a number.
            switch (grayType) {
                case 0: {
                    JSONObject jsonObjectConfig = jsonObjectResponse.getJSONObject(CONFIG);
                    ReflectionUtils.fillFromJson(jsonObjectConfig, userConfig);
                    break;
                }
                case 1001: {
                    userConfig.setYibingNewUnencryptEnable(jsonObjectResponse.getInt(CONFIG));
                    break;
                }
                case 18: {
                    userConfig.setReverseDirectEnable(jsonObjectResponse.getInt(CONFIG));
                    break;
                }
                case 19: {
                    userConfig.setYibingUnencryptEnable(jsonObjectResponse.getInt(CONFIG));
                    break;
                }
                case 8: {
                    userConfig.setYibingProxyEnable(jsonObjectResponse.getInt(CONFIG));
                    break;
                }
                default: {
                    break;
                }
            }
            return userConfig;
        }
        return null;
    }
}
