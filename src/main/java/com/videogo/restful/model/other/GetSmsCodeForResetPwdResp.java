/*
 * Turns the reply to a password-reset code request into a RetrievePwdRespInfo holding the phone
 * number, contact type and fuzzyContact. paser first has the inherited paserCode judge the reply.
 * Only when that succeeds does it parse the same text again and copy the fields out.
 */
package com.videogo.restful.model.other;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.RetrievePwdRespInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk响应：忘记密码之获取验证码
 */
public class GetSmsCodeForResetPwdResp extends BaseResponse {
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String CONTACT = "contact";
    private static final String CONTACT_TYPE = "type";
    private static final String CONTACT_FUZZYCONTACT = "fuzzyContact";

    public GetSmsCodeForResetPwdResp() {
        super();
        this.mobileStatKey = 4701;
    }

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {

        Object obj = null;
        // When paserCode reports failure, obj stays null and null is returned.
        if (paserCode(response)) {
            RetrievePwdRespInfo retrivePwdRespInfo = new RetrievePwdRespInfo();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonContact = null;
            // isNull is true both for a missing key and for a JSON null, so in either case
            // phoneNumber is left unset.
            if (!jsonObject.isNull(PHONE_NUMBER)) {
                String phoneNumber = jsonObject.optString(PHONE_NUMBER);
                retrivePwdRespInfo.setPhoneNumber(phoneNumber);
            }
            // optJSONObject gives null when contact is absent or is not an object, and then type
            // and fuzzyContact stay unset. Inside a contact that is present, optString yields an
            // empty string for a missing key, e.g. {"type":"a"} sets fuzzyContact to "".
            jsonContact = jsonObject.optJSONObject(CONTACT);
            if (jsonContact != null) {
                String type = jsonContact.optString(CONTACT_TYPE);
                retrivePwdRespInfo.setType(type);
                String fuzzyContact = jsonContact.optString(CONTACT_FUZZYCONTACT);
                retrivePwdRespInfo.setFuzzyContact(fuzzyContact);
            }

            obj = retrivePwdRespInfo;

        }
        return obj;
    }
}
