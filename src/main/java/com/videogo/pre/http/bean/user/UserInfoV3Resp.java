/*
 * BaseRespV3 answer that adds a single public UserInfo field.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class UserInfoV3Resp extends BaseRespV3 {
    public UserInfo userInfo;
}
