/*
 * Builds parameters for the device-operation SMS code call from addPublicParams(info) only; info
 * of any type is accepted.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class GetSmsCodeForDevOpReq extends BaseRequest {

    public static final String URL = "/api/other/smsCode/deviceOp";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
