/*
 * Builds the form parameters for checking an SMS code at URL, sending account and smsCode from a
 * CheckSmsCode after the parameters from addPublicParams.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class VerifySmsCodeReq
  extends BaseRequest
{
  public static final String ACCOUNT = "account";
  public static final String SMSCODE = "smsCode";
  public static final String URL = "/api/user/sms/check";
  private CheckSmsCode checkSmsCode;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    // Returns null for any other BaseInfo, though the shared parameters are already in nvps by
    // then.
    addPublicParams(baseInfo);
    if ((baseInfo instanceof CheckSmsCode))
    {
      this.checkSmsCode = ((CheckSmsCode)baseInfo);
      this.nvps.add(new NameValuePair("account", this.checkSmsCode.getAccount()));
      this.nvps.add(new NameValuePair("smsCode", this.checkSmsCode.getSmsCode()));
      return this.nvps;
    }
    return null;
  }
}
