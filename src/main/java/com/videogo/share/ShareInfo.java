package com.videogo.share;

/**
 * 我分享出去的一个摄像头（由 MyShareResp 按返回字段填充）
 */
public class ShareInfo {
}
