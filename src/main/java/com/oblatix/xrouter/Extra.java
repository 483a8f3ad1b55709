package com.oblatix.xrouter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a navigator parameter: the intent extra key the value is put under.
 * On a field of a routed activity or fragment: the extra that {@link XRouter#inject} reads into it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Extra {
    String value();
}
