package com.videogo.reactnative;

/**
 * 脚本页面的界面控制模块
 */
public class ImplUIControllerModule {
}
