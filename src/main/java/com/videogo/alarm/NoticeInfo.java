/*
 * Holds a notice's type, picture address and link, each field tagged with its serialization key.
 */
package com.videogo.alarm;

import com.videogo.restful.annotation.Serializable;

/**
 * 系统公告: 类型、图片地址和点击后打开的地址
 */
public class NoticeInfo extends BaseMessageInfo {

    @Serializable(key = "type")
    public int type;

    @Serializable(key = "picUrl")
    public String picUrl;

    @Serializable(key = "url")
    public String url;
}
