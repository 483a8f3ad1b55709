/*
 * BaseRespV3 answer adding a LoginSession, a LoginArea with its API domain, and a UserInfo.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.user.LoginArea;
import com.videogo.pre.model.user.LoginSession;

public class LoginV3Resp extends BaseRespV3 {
    public LoginSession loginSession;
    public LoginArea loginArea;
    public UserInfo loginUser;
}
