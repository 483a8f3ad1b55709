/*
 * String keys that identify login values: user name, email, password, region, login type and OAuth
 * type.
 */
package com.oblatix.util;

/**
 * 登录相关静态量
 */
public class ConstantLogin {
    public static String KEY_USERNAME = "username";
    public static String KEY_EMAIL = "email";
    public static String KEY_PASSWORD = "password";
    public static String KEY_REGION = "region";
    public static String KEY_LOGINTYPE = "logintype";
    public static String KEY_OAUTHYPE = "oAuthType";
}
