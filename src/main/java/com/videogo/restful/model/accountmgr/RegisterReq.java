/*
 * Builds the form parameters for account registration at URL from a RegistInfo. It sends the
 * parameters from addPublicParams first, then seventeen fields every time, then areaId and regType
 * only when they are positive. Any other BaseInfo yields null, after the shared parameters have
 * already been appended.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.RegistInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class RegisterReq
  extends BaseRequest
{
  /**
   * These keys are private; buidParams writes the same strings as literals.
   */
  private static final String AREAID = "areaId";
  private static final String OAUTH = "oAuth";
  private static final String OAUTHACCTOKEN = "oAuthAccToken";
  private static final String OAUTHID = "oAuthId";
  private static final String REFERRALS = "referrals";
  private static final String REG_COMPANAY_ADDR = "companyAddress";
  private static final String REG_CONTACT = "contact";
  private static final String REG_CUNAME = "cuName";
  private static final String REG_DOMICILE = "domicile";
  private static final String REG_EMAIL = "email";
  private static final String REG_ENABLE_FEATURECODE = "enableFeatureCode";
  private static final String REG_FEATRUECODE = "featureCode";
  private static final String REG_FIXEDPHONE = "fixedPhone";
  private static final String REG_PASSWORD = "password";
  private static final String REG_PHONENO = "phoneNumber";
  private static final String REG_SMSCODE = "smsCode";
  private static final String REG_TYPE = "regType";
  private static final String REG_USERNAME = "userName";
  private static final String REG_USERTYPE = "userType";
  public static final String URL = "/api/user/regist";
  private RegistInfo regInfo;

  /**
   * Appends to the inherited nvps in a fixed order and returns that same list object.
   */
  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    addPublicParams(baseInfo);
    if ((baseInfo instanceof RegistInfo))
      this.regInfo = ((RegistInfo)baseInfo);
    else
      return null;
    this.nvps.add(new NameValuePair("userName", this.regInfo.getUserName()));
    this.nvps.add(new NameValuePair("password", this.regInfo.getPassword()));
    // userType and enableFeatureCode go through string concatenation, so each is sent as its
    // decimal text.
    this.nvps.add(new NameValuePair("userType", "" + this.regInfo.getUserType()));
    this.nvps.add(new NameValuePair("email", this.regInfo.getEmail()));
    this.nvps.add(new NameValuePair("contact", this.regInfo.getContact()));
    this.nvps.add(new NameValuePair("domicile", this.regInfo.getDomicile()));
    this.nvps.add(new NameValuePair("phoneNumber", this.regInfo.getPhoneNumber()));
    this.nvps.add(new NameValuePair("smsCode", this.regInfo.getSmsCode()));
    this.nvps.add(new NameValuePair("companyAddress", this.regInfo.getCompanyAddress()));
    this.nvps.add(new NameValuePair("fixedPhone", this.regInfo.getFixedPhone()));
    this.nvps.add(new NameValuePair("enableFeatureCode", "" + this.regInfo.getEnableFeatureCode()));
    this.nvps.add(new NameValuePair("featureCode", this.regInfo.getFeatureCode()));
    this.nvps.add(new NameValuePair("cuName", this.regInfo.getCuName()));
    // The three oAuth fields and referrals are added whatever their values, so a registration
    // without OAuth still sends these keys.
    this.nvps.add(new NameValuePair("oAuth", this.regInfo.getOAuth()));
    this.nvps.add(new NameValuePair("oAuthId", this.regInfo.getOAuthId()));
    this.nvps.add(new NameValuePair("oAuthAccToken", this.regInfo.getOAuthAccToken()));
    this.nvps.add(new NameValuePair("referrals", this.regInfo.getReferrals()));
    // areaId and regType are left out unless greater than 0: an areaId of 0 or -1 sends no areaId
    // key at all, while 5 adds areaId=5.
    if (this.regInfo.getAreaId() > 0)
      this.nvps.add(new NameValuePair("areaId", String.valueOf(this.regInfo.getAreaId())));
    if (this.regInfo.getRegType() > 0)
      this.nvps.add(new NameValuePair("regType", String.valueOf(this.regInfo.getRegType())));
    return this.nvps;
  }
}
