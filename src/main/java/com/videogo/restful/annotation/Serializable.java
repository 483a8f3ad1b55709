package com.videogo.restful.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段与 JSON 键的对应 (key 或 name 给出键名, 都为空时用字段名); 用在类上表示该类可按字段名解析
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Serializable {
    String key() default "";

    String name() default "";
}
