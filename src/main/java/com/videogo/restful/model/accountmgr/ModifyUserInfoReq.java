/*
 * Builds the form parameters for the profile update at URL: the parameters from addPublicParams,
 * followed by eight profile fields taken from a ModifyUserInfo. Any other BaseInfo type yields
 * null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyUserInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class ModifyUserInfoReq
  extends BaseRequest
{
  public static final String CATEGORY = "category";
  public static final String COMPANYADDRESS = "companyAddress";
  public static final String CONTACT = "contact";
  public static final String EMAIL = "email";
  public static final String FIXEDPHONE = "fixedPhone";
  public static final String LOCATION = "location";
  /**
   * The nickname goes out under the key homeTitle, the same key LoginResp reads back into
   * UserDto's homeTitle.
   */
  public static final String NICKNAME = "homeTitle";
  public static final String PHONE = "phone";
  public static final String URL = "/api/user/update";
  private ModifyUserInfo modifyUserInfo;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    // The shared parameters are appended first, before the type is checked, so they precede the
    // profile fields in nvps.
    addPublicParams(baseInfo);
    if ((baseInfo instanceof ModifyUserInfo))
      this.modifyUserInfo = ((ModifyUserInfo)baseInfo);
    else
      return null;
    this.nvps.add(new NameValuePair("contact", this.modifyUserInfo.getContact()));
    this.nvps.add(new NameValuePair("homeTitle", this.modifyUserInfo.getNickName()));
    this.nvps.add(new NameValuePair("location", this.modifyUserInfo.getLocation()));
    // category is turned into text by concatenation, so a category of 3 is sent as "3"; the other
    // fields are passed exactly as their getters return them.
    this.nvps.add(new NameValuePair("category", "" + this.modifyUserInfo.getCategory()));
    this.nvps.add(new NameValuePair("phone", this.modifyUserInfo.getPhone()));
    this.nvps.add(new NameValuePair("email", this.modifyUserInfo.getEmail()));
    this.nvps.add(new NameValuePair("companyAddress", this.modifyUserInfo.getCompanyAddress()));
    this.nvps.add(new NameValuePair("fixedPhone", this.modifyUserInfo.getFixedPhone()));
    return this.nvps;
  }
}
