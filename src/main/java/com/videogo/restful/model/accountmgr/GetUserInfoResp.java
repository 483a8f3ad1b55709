/*
 * Reads the "user" object of a successful response into a UserDto, and returns null when paserCode
 * rejects the response. Every field except indexCode is optional. Missing text fields become empty
 * strings, category, score and userType become 0, and areaId becomes -1. The fields read through
 * jsonNullString also turn an explicit JSON null into an empty string.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoResp extends BaseResponse {
    /**
     * Sets the inherited mobileStatKey to this response's fixed value.
     */
    public GetUserInfoResp() {
        mobileStatKey = 4108;
    }
    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            JSONObject jsonObject = new JSONObject(response);
            // A response without a "user" object throws JSONException here.
            jsonObject = jsonObject.getJSONObject(USERDTO);
            UserDto userDto = new UserDto();
            userDto.setAvatarPath(jsonNullString(AVATARPATH, jsonObject));
            userDto.setCategory(jsonObject.optInt(CATEGORY, 0));
            userDto.setCompanyAddress(jsonNullString(COMPANYADDRESS, jsonObject));
            userDto.setContact(jsonNullString(CONTACT, jsonObject));
            userDto.setEmail(jsonNullString(EMAIL, jsonObject));
            userDto.setFixedPhone(jsonNullString(FIXEDPHONE, jsonObject));
            userDto.setHomeTitle(jsonNullString(HOMETITLE, jsonObject));
            // indexCode is read with getString, so a missing value throws JSONException and the
            // whole parse fails.
            userDto.setIndexCode(jsonObject.getString(INDEXCODE));
            userDto.setLastLoginDevice(jsonObject.optString(LASTLOGINDEVICE, ""));
            userDto.setLastLoginTime(jsonObject.optString(LASTLOGINTIME, ""));
            userDto.setLocation(jsonNullString(LOCATION, jsonObject));
            userDto.setPhone(jsonObject.optString(PHONE, ""));
            userDto.setRegisterTime(jsonObject.optString(REGISTERTIME, ""));
            userDto.setScore(jsonObject.optInt(SCORE, 0));
            userDto.setUserType(jsonObject.optInt(USERTYPE, 0));
            // When areaId is absent, -1 is stored rather than 0.
            userDto.setAreaId(jsonObject.optInt(AREA_ID, -1));
            userDto.setAreaInfo(jsonObject.optString(AREA_INFO, ""));
            // confusedPhone and confusedEmail come from keys of the same name and default to empty
            // strings.
            userDto.setConfusedPhone(jsonObject.optString(CONFUSED_PHONE, ""));
            userDto.setConfusedEmail(jsonObject.optString(CONFUSED_EMAIL, ""));
            return userDto;
        }
        return null;
    }

    /**
     * Returns "" when the key is absent or holds JSON null, because optString alone would turn
     * JSON null into the text "null". For example, {"email":null} gives "" here.
     */
    private String jsonNullString(String name, JSONObject jsonObject) {
        if (jsonObject.isNull(name)) {
            return "";
        }
        return jsonObject.optString(name);
    }

    public static final String USERDTO = "user";
    public static final String AVATARPATH = "avatarPath";
    public static final String CATEGORY = "category";
    public static final String COMPANYADDRESS = "companyAddress";
    public static final String CONTACT = "contact";
    public static final String EMAIL = "email";
    public static final String FIXEDPHONE = "fixedPhone";
    public static final String HOMETITLE = "homeTitle";
    public static final String INDEXCODE = "indexCode";
    public static final String LASTLOGINDEVICE = "lastLoginDevice";
    public static final String LASTLOGINTIME = "lastLoginTime";
    public static final String LOCATION = "location";
    public static final String PHONE = "phone";
    public static final String REGISTERTIME = "registerTime";
    public static final String SCORE = "score";
    public static final String USERTYPE = "userType";
    public static final String AREA_ID = "areaId";
    /**
     * The areaInfo field is filled from the areaName key.
     */
    public static final String AREA_INFO = "areaName";
    public static final String CONFUSED_PHONE = "confusedPhone";
    public static final String CONFUSED_EMAIL = "confusedEmail";
}
