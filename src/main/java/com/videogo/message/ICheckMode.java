package com.videogo.message;

/**
 * 消息列表的多选（编辑）模式，由消息 Tab 页切换
 */
public interface ICheckMode {
    void setCheckMode(boolean checkMode);
}
