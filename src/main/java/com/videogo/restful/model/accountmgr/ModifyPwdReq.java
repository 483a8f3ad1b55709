/*
 * Builds the form parameters for the password change at URL: the parameters addPublicParams adds,
 * then oldPassword and newPassword from a ModifyPwdInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class ModifyPwdReq
  extends BaseRequest
{
  public static final String NEWPWD = "newPassword";
  public static final String OLDPWD = "oldPassword";
  public static final String URL = "/api/user/password/modify";
  ModifyPwdInfo modifyPwdInfo;

  /**
   * addPublicParams runs before the type check, so its parameters are already in nvps when another
   * BaseInfo type makes this return null.
   */
  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    addPublicParams(baseInfo);
    if ((baseInfo instanceof ModifyPwdInfo))
    {
      this.modifyPwdInfo = ((ModifyPwdInfo)baseInfo);
      this.nvps.add(new NameValuePair("oldPassword", this.modifyPwdInfo.getOldPassword()));
      this.nvps.add(new NameValuePair("newPassword", this.modifyPwdInfo.getNewPassword()));
      return this.nvps;
    }
    return null;
  }
}
