/*
 * Holds the reply to a verification-code request: a fuzzy contact and a type. It also implements
 * java.io.Serializable, which is separate from the @Serializable key annotation on its fields.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class SmsRespInfo implements java.io.Serializable {
    @Serializable(key = "fuzzyContact")
    private String fuzzyContact;

    @Serializable(key = "type")
    private String type;

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }

    /**
     * 验证码是否发到手机 (否则发到邮箱): 模糊联系方式不含 @ 即为手机号
     */
    public boolean isMobile() {
        // A null contact counts as mobile; "ab***@mail" gives false and "***1234" gives true.
        return fuzzyContact == null || fuzzyContact.indexOf('@') < 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
