package com.videogo.pre.http.bean;

/**
 * Body of the older API: resultCode 0 is success, any other code fails with resultDes.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
}
