/*
 * Converts a successful advertisement response into a List of AdvertisementInfo. Reflection fills
 * each element of the "ad" array, and then its adUrl, ec and es entries are set explicitly. Both
 * ec and es are kept twice: as raw JSON text, and as Java lists or maps of strings. Missing arrays
 * or objects count as empty, so parsing stops only on a rejected response (which returns null) or
 * on malformed JSON.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AdvertisementInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdInfoResp extends BaseResponse {
    private static final String AD = "ad";
    private static final String AD_URL = "adUrl";
    private static final String EC = "ec";
    private static final String ES = "es";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (!paserCode(response)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.optJSONArray(AD);
        List<AdvertisementInfo> list = new ArrayList<AdvertisementInfo>();
        // A missing "ad" array gives an empty list rather than null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObjectAd = jsonArray.getJSONObject(i);
            AdvertisementInfo adInfo = new AdvertisementInfo();
            ReflectionUtils.fillFromJson(jsonObjectAd, adInfo);
            JSONArray jsonArraAdUrl = jsonObjectAd.optJSONArray(AD_URL);
            adInfo.setAdUrl(convertJsonArrayToList(jsonArraAdUrl));

            JSONArray jsonArrayEc = jsonObjectAd.optJSONArray(EC);
            // Defaulting to an empty array makes ecRaw "[]" instead of null.
            if (jsonArrayEc == null) {
                jsonArrayEc = new JSONArray();
            }
            adInfo.setEcRaw(jsonArrayEc.toString());
            adInfo.setEc(convertJsonArrayToList(jsonArrayEc));

            JSONObject jsonObjectEs = jsonObjectAd.optJSONObject(ES);
            if (jsonObjectEs == null) {
                jsonObjectEs = new JSONObject();
            }
            adInfo.setEsRaw(jsonObjectEs.toString());
            // For example, es {"home":["v1","v2"]} yields esRaw as that object's text and a map
            // home -> [v1, v2]. A key whose value is not an array maps to an empty list.
            Iterator<String> iterator = jsonObjectEs.keys();
            Map<String, List<String>> esMap = new HashMap<String, List<String>>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jsonArrayViewId = jsonObjectEs.optJSONArray(key);
                esMap.put(key, convertJsonArrayToList(jsonArrayViewId));
            }
            adInfo.setEs(esMap);

            list.add(adInfo);
        }
        return list;
    }

    /**
     * Copies each element as text via optString; a null array gives an empty list.
     */
    private List<String> convertJsonArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

}
