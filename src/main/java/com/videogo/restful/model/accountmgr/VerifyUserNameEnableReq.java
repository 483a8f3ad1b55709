/*
 * Builds the form parameters for the user name check at URL: the shared parameters plus userName
 * from a UserNameEableInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UserNameEableInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class VerifyUserNameEnableReq
  extends BaseRequest
{
  public static final String URL = "/api/user/verify";
  public static final String USERNAME = "userName";
  UserNameEableInfo userNameEableInfo;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    addPublicParams(baseInfo);
    // Any other BaseInfo makes this return null after addPublicParams has already run.
    if ((baseInfo instanceof UserNameEableInfo))
    {
      this.userNameEableInfo = ((UserNameEableInfo)baseInfo);
      this.nvps.add(new NameValuePair("userName", this.userNameEableInfo.getUserName()));
      return this.nvps;
    }
    return null;
  }
}
