/*
 * Carries an old and a new password as two String fields tagged "oldPassword" and "newPassword" by
 * @HttpParam; each value is stored as given, with no check on either.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class ModifyPwdInfo extends BaseInfo {
    @HttpParam(name = "newPassword")
    private String newPassword;

    @HttpParam(name = "oldPassword")
    private String oldPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
