/*
 * Lists the gray configuration switches, each bound to a fixed integer key; the keys are sparse
 * (0, 8, 18 up to 1001), so lookups by number must match key, not ordinal().
 */
package com.videogo.pre.model.user;

public enum  GrayConfigType {
    GRAY_ENABLE(0),  // 是否灰度
    YIBING_PROXY(8), // 是否启用yPro代理
    REVERSE_DIRECT(18),  // 反连是否启用直连
    YIBING_FOR_UNENCRYPTED(19), // 非加密协议是否走ypro
    DCLOG_DETAIL(30),
    LOG_ENABLE(52),
    LOG_UPLOAD(53),
    LOG_CACHE(54),
    CLOUD_STORAGE_ENABLE(55), // 云存储是否启用
    QUESTIONNAIRE_ID(57), // 问卷id
    CLOUD_STORAGE_DISPLAY_TYPE(58), // 点播入口类型
    CUSTOMER_SERVICE(59), // 代客开关
    NEW_YIBING_FOR_UNENCRYPTED(1001);

    public int key;

    GrayConfigType(int key) {
        this.key = key;
    }

}
