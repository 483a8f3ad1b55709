package com.videogo.alarm;

/**
 * 消息列表里各种消息的基类, infoType 区分消息种类(如 4 为公告, 14 为门铃呼叫)
 */
public class BaseMessageInfo {

    public int infoType;
}
