/*
 * Wraps one shared Gson instance: toJson serialises any object, and fromJson parses text into a
 * class, logging the error and returning null on any failure.
 */
package com.videogo.util;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.errorLog("JsonUtils", "fromJson " + cls.getSimpleName(), e);
            return null;
        }
    }
}
