/*
 * Runtime retention is what lets ReflectionUtils.getNameObjectParams find this annotation through
 * getAnnotation. It applies to fields only, and name has no default, so it must always be given.
 */
package com.videogo.restful.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段作为请求参数提交时的参数名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpParam {
    String name();
}
