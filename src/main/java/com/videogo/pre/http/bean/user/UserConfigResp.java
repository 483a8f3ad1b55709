package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import java.util.Map;

/**
 * Switches of the account, by key (GrayConfigType), 1 for on.
 */
public class UserConfigResp extends BaseResp {
    public Map<String, Integer> config;
}
