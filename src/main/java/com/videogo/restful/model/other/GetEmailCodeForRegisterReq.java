/*
 * Builds parameters for the email registration code call: addPublicParams(info) runs first, then
 * identyCode, email and imageCode are taken from a GetEmailRegister.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetEmailCodeForRegisterReq extends BaseRequest {

    public static final String URL = "/api/other/email/regist";
    private static final String IDENTY_CODE = "identyCode";
    private static final String EMAIL = "email";
    private static final String IMAGE_CODE = "imageCode";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Info of any other type yields null.
        if (!(info instanceof GetEmailRegister)) {
            return null;
        }
        GetEmailRegister getEmailRegister = (GetEmailRegister) info;
        // All three values are strings added as the getters return them, with no conversion or
        // null check.
        nvps.add(new NameValuePair(IDENTY_CODE, getEmailRegister.getIdentyCode()));
        nvps.add(new NameValuePair(EMAIL, getEmailRegister.getEmail()));
        nvps.add(new NameValuePair(IMAGE_CODE, getEmailRegister.getImageCode()));
        return nvps;
    }
}
