package com.videogo.reactnative;

/**
 * 脚本页面的通知模块（通知由 OblatixRNManager.sendNotification 交给 RNEventProcessManager）
 */
public class ImplNotificationModule {
}
