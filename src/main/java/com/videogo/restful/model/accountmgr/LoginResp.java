/*
 * Turns the JSON body of a login reply into a LoginRespData. paser first asks the inherited
 * paserCode whether the reply passed. Only then does it read the required loginResp object, its
 * required userDto and the optional hikCloudUser into the result. The top-level terminalObject is
 * read whatever paserCode returned, and optBindTerminalList turns its terminalList entries into
 * BindTerminal beans filled by reflection. A missing optional object is logged and skipped, and
 * the parse goes on.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.HikCloudUser;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResp
  extends BaseResponse
{
  /**
   * Key names in the login reply; paser writes the same strings as literals, so changing a
   * constant here does not change what is parsed.
   */
  public static final String AREADOMAIN = "areaDomain";
  public static final String AREA_ID = "areaId";
  public static final String AREA_INFO = "areaName";
  public static final String AUTH_TYPE = "authType";
  public static final String AVATARPATH = "avatarPath";
  public static final String CATEGORY = "category";
  private static final String CLOUD_SERVICE_SHIELD = "cloudserviceShield";
  public static final String COMPANYADDRESS = "companyAddress";
  public static final String CONTACT = "contact";
  public static final String COVERTYPE = "coverType";
  public static final String CREATETIME = "createTime";
  public static final String EMAIL = "email";
  public static final String ENABLEP2P = "enableP2P";
  public static final String ENABLEP2PNEW = "enableP2PNew";
  public static final String ENABLEUSERCLOUD = "enableUserCloud";
  public static final String EXPIRETIME = "expireTime";
  public static final String FIXEDPHONE = "fixedPhone";
  public static final String HIKCLOUDUSER = "hikCloudUser";
  public static final String HOMETITLE = "homeTitle";
  public static final String HTTPS = "https";
  public static final String INDEXCODE = "indexCode";
  public static final String IS_BIND_TERMINAL = "isBindTerminal";
  public static final String IS_OPEN_TERMINAL = "isOpenTerminal";
  public static final String LASTLOGINDEVICE = "lastLoginDevice";
  public static final String LASTLOGINTIME = "lastLoginTime";
  public static final String LIMIT = "limit";
  public static final String LOCATION = "location";
  public static final String LOGINRESP = "loginResp";
  public static final String MINUTE = "minute";
  public static final String PHONE = "phone";
  public static final String REGISTERTIME = "registerTime";
  public static final String SCORE = "score";
  public static final String SECOND = "second";
  public static final String SESSIONID = "sessionId";
  public static final String SSP = "ssp";
  private static final String TAG = "LoginResp";
  public static final String TERMINAL_LIST = "terminalList";
  public static final String TERMINAL_OBJECT = "terminalObject";
  public static final String TOTALDAYS = "totalDays";
  public static final String TOTALSIZE = "totalSize";
  public static final String TRANSFERRING = "transferring";
  public static final String UPDATETIME = "updateTime";
  public static final String USEDSIZE = "usedSize";
  public static final String USERDTO = "userDto";
  public static final String USERENABLE = "userEnable";
  public static final String USERID = "userId";
  public static final String USERNAME = "userName";
  public static final String USERTYPE = "userType";
  public static final String USER_BIND_TYPE = "userBindType";
  public static final String USER_CODE = "userCode";
  public static final String USER_ID = "userId";

  public LoginResp()
  {
    // Sets the inherited mobileStatKey to this reply type's own value; RegisterResp sets a
    // different one.
    this.mobileStatKey = 4103;
  }

  // Returns an empty string when the key is absent or holds JSON null.
  private String jsonNullString(String key, JSONObject json)
  {
    // isNull is true for a missing key and for a JSON null alike; checking it first matters
    // because optString on a JSON null yields the text "null", so {"email":null} would otherwise
    // be stored as "null" instead of "".
    if (json.isNull(key))
      return "";
    return json.optString(key);
  }

  /**
   * Builds one BindTerminal per array element, each filled by ReflectionUtils from that element's
   * fields; a null array gives an empty list, and an element that is not a JSON object makes
   * getJSONObject throw JSONException.
   */
  public static List<BindTerminal> optBindTerminalList(JSONArray terminalArray)
    throws JSONException
  {
    ArrayList terminalList = new ArrayList();
    if (terminalArray != null)
      for (int i = 0; ; i++)
      {
        if (i >= terminalArray.length())
          return terminalList;
        BindTerminal terminal = new BindTerminal();
        JSONObject terminalJson = terminalArray.getJSONObject(i);
        ReflectionUtils.fillFromJson(terminalJson, terminal);
        terminalList.add(terminal);
      }
    return terminalList;
  }

  /**
   * Returns a LoginRespData in every case that does not throw; when paserCode returns false, it
   * holds only what terminalObject supplies, or nothing. Throws JSONException if the text is not a
   * JSON object, or if a passing reply lacks loginResp or userDto.
   */
  public Object paser(String response)
    throws VideoGoNetSDKException, JSONException
  {
    LoginRespData data = new LoginRespData();
    JSONObject responseJson = new JSONObject(response);
    // Only the login block depends on this check; terminalObject below is parsed either way.
    if (paserCode(response))
    {
      JSONObject loginJson = responseJson.getJSONObject("loginResp");
      UserDto userDto = new UserDto();
      HikCloudUser hikCloudUser = new HikCloudUser();
      // ssp and https default to 1 when absent, while the other numeric flags default to 0 and the
      // strings to "".
      data.setSSP(loginJson.optInt("ssp", 1));
      data.setBindTerminal(loginJson.optInt("isBindTerminal"));
      data.setOpenTerminal(loginJson.optInt("isOpenTerminal"));
      data.setSessionId(loginJson.optString("sessionId"));
      data.setUserId(loginJson.optString("userId"));
      // The enableP2P value is read from the enableP2PNew key.
      data.setEnableP2P(loginJson.optInt("enableP2PNew"));
      data.setEnableUserCloud(loginJson.optInt("enableUserCloud"));
      data.setUserCode(loginJson.optString("userCode"));
      data.setHttps(loginJson.optInt("https", 1));
      data.setMinute(loginJson.optInt("minute"));
      data.setSecond(loginJson.optInt("second"));
      data.setAuthType(loginJson.optString("authType"));
      data.setUserBindType(loginJson.optInt("userBindType"));
      data.setCloudserviceShield(loginJson.optInt("cloudserviceShield"));
      data.setTransferring(loginJson.optBoolean("transferring"));
      // userDto is required, and getJSONObject throws if it is missing; areaDomain from it goes
      // onto data itself, not onto the UserDto.
      JSONObject userJson = loginJson.getJSONObject("userDto");
      data.setAreaDomain(userJson.optString("areaDomain", ""));
      // avatarPath, companyAddress, contact, email, fixedPhone, homeTitle and location go through
      // jsonNullString, so a JSON null becomes ""; the other fields use optString or optInt
      // defaults, which cover only a missing key.
      userDto.setAvatarPath(jsonNullString("avatarPath", userJson));
      userDto.setCategory(userJson.optInt("category", 0));
      userDto.setCompanyAddress(jsonNullString("companyAddress", userJson));
      userDto.setContact(jsonNullString("contact", userJson));
      userDto.setEmail(jsonNullString("email", userJson));
      userDto.setFixedPhone(jsonNullString("fixedPhone", userJson));
      userDto.setHomeTitle(jsonNullString("homeTitle", userJson));
      userDto.setIndexCode(userJson.optString("indexCode"));
      userDto.setLastLoginDevice(userJson.optString("lastLoginDevice", ""));
      userDto.setLastLoginTime(userJson.optString("lastLoginTime", ""));
      userDto.setLocation(jsonNullString("location", userJson));
      userDto.setPhone(userJson.optString("phone", ""));
      userDto.setRegisterTime(userJson.optString("registerTime", ""));
      userDto.setScore(userJson.optInt("score", 0));
      userDto.setUserType(userJson.optInt("userType", 0));
      // areaId falls back to -1 rather than 0 when the key is absent.
      userDto.setAreaId(userJson.optInt("areaId", -1));
      userDto.setAreaInfo(userJson.optString("areaName", ""));
      data.setUserInfo(userDto);
      JSONObject hikCloudUserJson;
      // getJSONObject throws when hikCloudUser is absent or not an object; the catch turns that
      // into null, so the login still parses and setHikCloudUser is never called.
      try
      {
        hikCloudUserJson = loginJson.getJSONObject("hikCloudUser");
      }
      catch (Exception e)
      {
        LogUtil.infoLog("LoginResp", "no hikCloudUser");
        hikCloudUserJson = null;
      }
      if (hikCloudUserJson != null)
      {
        hikCloudUser.setCoverType(hikCloudUserJson.optInt("coverType"));
        hikCloudUser.setCreateTime(hikCloudUserJson.optString("createTime"));
        hikCloudUser.setExpireTime(hikCloudUserJson.optString("expireTime"));
        hikCloudUser.setTotalDays(hikCloudUserJson.optLong("totalDays"));
        hikCloudUser.setTotalSize(hikCloudUserJson.optLong("totalSize"));
        hikCloudUser.setUpdateTime(hikCloudUserJson.optString("updateTime"));
        hikCloudUser.setUsedSize(hikCloudUserJson.optLong("usedSize"));
        hikCloudUser.setUserEnable(hikCloudUserJson.optInt("userEnable"));
        hikCloudUser.setUserId(hikCloudUserJson.optString("userId"));
        hikCloudUser.setUserName(hikCloudUserJson.optString("userName"));
        data.setHikCloudUser(hikCloudUser);
      }
    }
    JSONObject terminalJson;
    // terminalObject sits at the top level of the reply, beside loginResp, and is optional in the
    // same way as hikCloudUser.
    try
    {
      terminalJson = responseJson.getJSONObject("terminalObject");
    }
    catch (Exception e)
    {
      LogUtil.infoLog("LoginResp", "no terminalObject");
      terminalJson = null;
    }
    if (terminalJson != null)
    {
      data.setLimit(terminalJson.optInt("limit"));
      data.setPhone(terminalJson.optString("phone"));
      // When terminalObject is present, its userId replaces the one set from loginResp, even when
      // the key is missing, because optString then gives "".
      data.setUserId(terminalJson.optString("userId"));
      JSONArray terminalArray;
      try
      {
        terminalArray = terminalJson.getJSONArray("terminalList");
      }
      catch (Exception e)
      {
        LogUtil.infoLog("LoginResp", "no terminalList");
        terminalArray = null;
      }
      // A missing terminalList leaves the bind terminal list unset, whereas an empty array sets an
      // empty list.
      if (terminalArray != null)
        data.setBindTerminalList(optBindTerminalList(terminalArray));
    }
    return data;
  }
}
