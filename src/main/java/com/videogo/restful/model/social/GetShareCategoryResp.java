/*
 * Parses the category array of a response into a List of ShareCategoryItem beans, each filled by
 * ReflectionUtils.populate in array order.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ShareCategoryItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareCategoryResp extends BaseResponse {

    /**
     * This key is an instance field, not a static one, so each response object holds its own copy
     * of the same string.
     */
    private final String CATEGORY = "category";

    @Override
    public Object paser(String szResult) throws VideoGoNetSDKException, JSONException {
        if (paserCode(szResult)) {
            JSONObject jsonObject = new JSONObject(szResult);
            JSONArray jsonArray = jsonObject.optJSONArray(CATEGORY);
            // The result is null both when paserCode fails and when category is absent or not an
            // array. An empty array returns an empty list.
            if (null != jsonArray) {
                List<ShareCategoryItem> infos = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element.
                    JSONObject shareCategoryObject = jsonArray.getJSONObject(i);
                    ShareCategoryItem item = new ShareCategoryItem();
                    ReflectionUtils.populate(shareCategoryObject, item);
                    infos.add(item);
                }

                return infos;
            }
        }

        return null;
    }
}
