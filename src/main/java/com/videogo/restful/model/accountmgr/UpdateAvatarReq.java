/*
 * Builds the form parameters for an avatar upload at URL: the parameters from addPublicParams,
 * then fileName and data from an UpdateAvatar, or null for any other BaseInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateAvatar;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class UpdateAvatarReq
  extends BaseRequest
{
  private static final String DATA = "data";
  private static final String FILENAME = "fileName";
  public static final String URL = "/api/user/avatar/upload";
  UpdateAvatar updateAvatar;

  public List<NameValuePair> buidParams(BaseInfo baseInfo)
  {
    // Shared parameters are appended before the type check, as in the other requests in this
    // package.
    addPublicParams(baseInfo);
    if ((baseInfo instanceof UpdateAvatar))
    {
      this.updateAvatar = ((UpdateAvatar)baseInfo);
      this.nvps.add(new NameValuePair("fileName", this.updateAvatar.getFileName()));
      this.nvps.add(new NameValuePair("data", this.updateAvatar.getData()));
      return this.nvps;
    }
    return null;
  }
}
