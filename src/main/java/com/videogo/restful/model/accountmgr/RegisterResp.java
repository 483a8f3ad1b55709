/*
 * Parses a registration reply into a RegisterRespInfo holding the top-level userName, or returns
 * null when paserCode returns false.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResp
  extends BaseResponse
{
  private static final String USERNAME = "userName";

  public RegisterResp()
  {
    // Sets the inherited mobileStatKey to this reply type's own value.
    this.mobileStatKey = 4101;
  }

  public Object paser(String response)
    throws VideoGoNetSDKException, JSONException
  {
    if (paserCode(response))
    {
      JSONObject responseJson = new JSONObject(response);
      RegisterRespInfo registerRespInfo = new RegisterRespInfo();
      // optString gives "" when userName is missing.
      registerRespInfo.setUserName(responseJson.optString("userName"));
      return registerRespInfo;
    }
    return null;
  }
}
