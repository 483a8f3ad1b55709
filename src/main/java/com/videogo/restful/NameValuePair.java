/*
 * Both fields are final and public, so a pair is fixed once constructed; either may be null.
 */
package com.videogo.restful;

/**
 * 表单参数名值对
 */
public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
