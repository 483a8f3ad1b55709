package com.videogo.restful;

import org.json.JSONObject;

/**
 * 请求对象转为 JSON (按 {@link com.videogo.restful.annotation.Serializable} 标注的键名)
 */
public class BeanConverter {

    public static JSONObject convert(Object bean) {
        return ReflectionUtils.toJsonObject(bean);
    }
}
