/*
 * Turns a successful response's "areas" data into a List of AreaItem holding id, name and
 * telephoneCode; it returns null when paserCode rejects the response.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaListResp extends BaseResponse {
    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            JSONObject jsonObjectResponse = new JSONObject(response);
            // The areas value is read as a string and passed through RestfulUtils.stripBom before
            // it is parsed as an array; a missing value throws JSONException.
            String areasString = jsonObjectResponse.getString(AREAS);
            areasString = RestfulUtils.stripBom(areasString);
            JSONArray areaArray = new JSONArray(areasString);
            List<AreaItem> areaList = new ArrayList<AreaItem>();
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject object = areaArray.getJSONObject(i);
                AreaItem info = new AreaItem();
                // Missing fields fall back to defaults: id becomes 0, and name and telephoneCode
                // become empty strings. The name is trimmed, so " North " becomes "North".
                info.setId(object.optInt(ID));
                info.setName(object.optString(NAME).trim());
                info.setTelephoneCode(object.optString(TELEPHONE_CODE));
                areaList.add(info);
            }
            return areaList;
        }
        return null;
    }

    /**
     * 地区Json key
     */
    public static final String AREAS = "areas";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TELEPHONE_CODE = "telephoneCode";

}
