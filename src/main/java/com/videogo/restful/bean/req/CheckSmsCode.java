/*
 * Holds a phone account and an SMS check code as one request object whose fields are tagged with
 * HttpParam parameter names.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class CheckSmsCode extends BaseInfo {
    /**
     * Tagged "phone", so this value goes out under that name, not "account".
     */
    @HttpParam(name = "phone")
    private String account;

    /**
     * Tagged "checkcode" rather than the field name smsCode.
     */
    @HttpParam(name = "checkcode")
    private String smsCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
