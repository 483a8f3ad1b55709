package com.videogo.pre.biz;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the business objects by interface. The implementation of a.b.IXxxBiz is the class
 * a.b.impl.XxxBiz; one instance of each is made and shared.
 */
public class BizFactory {
    private static final Map<Class<?>, Object> sBizs = new HashMap<>();

    public static synchronized <T> T create(Class<T> bizInterface) {
        Object biz = sBizs.get(bizInterface);
        if (biz == null) {
            String implName = bizInterface.getPackage().getName() + ".impl." + bizInterface.getSimpleName().substring(1);
            try {
                Constructor<?> constructor = Class.forName(implName).getDeclaredConstructor();
                constructor.setAccessible(true);
                biz = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No implementation of " + bizInterface.getName(), e);
            }
            sBizs.put(bizInterface, biz);
        }
        return bizInterface.cast(biz);
    }
}
