/*
 * Builds the form parameters that confirm a phone with an SMS code at URL, after the parameters
 * from addPublicParams.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class VerifyPhoneCodeReq
  extends BaseRequest
{
  /**
   * The constant names differ from the wire keys: the account goes out as phone and the code as
   * checkcode, while VerifySmsCodeReq sends the same CheckSmsCode values as account and smsCode.
   */
  public static final String ACCOUNT = "phone";
  public static final String SMSCODE = "checkcode";
  public static final String URL = "/api/user/initPhone";
  private CheckSmsCode checkSmsCode;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    addPublicParams(baseInfo);
    if ((baseInfo instanceof CheckSmsCode))
    {
      this.checkSmsCode = ((CheckSmsCode)baseInfo);
      this.nvps.add(new NameValuePair("phone", this.checkSmsCode.getAccount()));
      this.nvps.add(new NameValuePair("checkcode", this.checkSmsCode.getSmsCode()));
      return this.nvps;
    }
    return null;
  }
}
