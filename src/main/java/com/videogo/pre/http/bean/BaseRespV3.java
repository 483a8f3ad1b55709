/*
 * Base for V3 HTTP response beans: callers read httpCode, the meta result code and message,
 * optional paging and an index value, and take API-specific extras out of meta.moreInfo as strings
 * or ints.
 */
package com.videogo.pre.http.bean;

import android.text.TextUtils;

import java.util.Map;

public class BaseRespV3 {

    /**
     * Stays -1 until something assigns the real HTTP status.
     */
    public int            httpCode  = -1;


    public Meta           meta;                  // 结果标记

    public Page           page;                  // 分页信息

    public String         valueInfo;             // 索引值信息


    public static class Meta {
        public int                code;               // 请求结果码
        public String             message;            // 文字描述

        public Map<String, String> moreInfo; // 补充返回信息，根据不同API而异

        public String getMoreInfoString(String key) {
            if (null == moreInfo) {
                return null;
            }
            return moreInfo.get(key);
        }

        /**
         * Returns 0 when moreInfo or the key is missing, when the value is empty, or when it does
         * not parse; for example "12" gives 12, while "abc" prints a stack trace and gives 0.
         */
        public int getMoreInfoInt(String key) {
            String value = getMoreInfoString(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }
    }

    public static class Page {
        public int     offset;

        public int     limit;

        public int     totalResults;

        public boolean hasNext;

    }
}
