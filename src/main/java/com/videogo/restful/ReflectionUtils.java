/*
 * Moves data between annotated beans and their wire form in both directions. getNameObjectParams
 * walks a request object's class chain from the topmost superclass down and collects every
 * @HttpParam field as a name plus a raw value. fillFromJson and toJsonObject instead walk upward
 * from the concrete class. For each class, useFieldNames and keyOf decide which fields map to
 * which JSON keys. convert coerces each JSON value to the field's type, recursing into arrays,
 * lists and nested objects, and toJsonValue does the reverse. No state is kept between calls.
 */
package com.videogo.restful;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.annotation.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 按字段注解在 JSON 与对象之间转换, 以及取出请求参数.<br>
 * JSON 键: 字段上 {@link Serializable} 的 key 或 name; 类上标有 {@link Serializable} 或类中没有任何标注字段时用字段名.
 */
public class ReflectionUtils {

    /** 请求参数名与原始值 */
    public static class NameObjectParam {
        /**
         * The parameter name comes from the HttpParam annotation, not from the field name.
         */
        public final String name;
        /**
         * The raw field value: primitives arrive boxed, and null stays null.
         */
        public final Object value;

        public NameObjectParam(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * 取出 {@link HttpParam} 标注的字段, 父类字段在前
     */
    public static List<NameObjectParam> getNameObjectParams(Object info) {
        List<NameObjectParam> params = new ArrayList<NameObjectParam>();
        // Classes are inserted at index 0 while climbing, so the list ends up root-first. For
        // AddIpc it reads BaseInfo, BaseCameraInfo, AddIpc, which puts the common parameters
        // first.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // info must not be null, since getClass() is called on it unchecked; Object itself is
        // never visited.
        for (Class<?> c = info.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            // getDeclaredFields includes private fields but not inherited ones, which is why each
            // class in the chain is visited. The order within one class is whatever the JVM
            // returns.
            for (Field field : c.getDeclaredFields()) {
                HttpParam param = field.getAnnotation(HttpParam.class);
                // Unannotated fields, such as sdk and the *Value copies in the request classes,
                // are skipped here.
                if (param == null) {
                    continue;
                }
                // Required because the annotated fields are private.
                field.setAccessible(true);
                try {
                    // There is no null filter and no de-duplication: a null field is listed with a
                    // null value, and two fields with the same name both appear.
                    params.add(new NameObjectParam(param.name(), field.get(info)));
                } catch (IllegalAccessException e) {
                    // An access failure drops only this one parameter; the rest are still
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * populate, jsonToObject and fromJson all hand their arguments unchanged to fillFromJson.
     */
    public static void populate(JSONObject json, Object obj) throws JSONException {
        fillFromJson(json, obj);
    }

    public static void jsonToObject(JSONObject json, Object obj) throws JSONException {
        fillFromJson(json, obj);
    }

    public static void fromJson(JSONObject json, Object obj) throws JSONException {
        fillFromJson(json, obj);
    }

    /** JSON 内容填入对象 */
    public static void fillFromJson(JSONObject json, Object obj) throws JSONException {
        // A null on either side is a silent no-op.
        if (json == null || obj == null) {
            return;
        }
        // Climbs from the concrete class upward and decides the key mode separately for each
        // class. A superclass without @Serializable fields, such as BaseInfo, is therefore matched
        // by field name even when the subclass uses annotated keys.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            boolean byName = useFieldNames(c);
            for (Field field : c.getDeclaredFields()) {
                String key = keyOf(field, byName);
                // A missing key or an explicit JSON null leaves the field at its current value
                // rather than clearing it.
                if (key == null || !json.has(key) || json.isNull(key)) {
                    continue;
                }
                // The generic type is passed along so that List fields can learn their element
                // type.
                Object value = convert(json.get(key), field.getType(), field.getGenericType());
                // Values that cannot be converted, for example "abc" for an int field, are
                // skipped, again leaving the old value.
                if (value == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(obj, value);
                } catch (IllegalAccessException e) {
                    // Wrapped so that callers only have to handle JSONException.
                    throw new JSONException(e.toString());
                }
            }
        }
    }

    /** 对象转为 JSON, 空值字段不写 */
    public static JSONObject toJsonObject(Object obj) {
        // A null input yields an empty object, never null.
        JSONObject json = new JSONObject();
        if (obj == null) {
            return json;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            boolean byName = useFieldNames(c);
            for (Field field : c.getDeclaredFields()) {
                String key = keyOf(field, byName);
                if (key == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = toJsonValue(field.get(obj));
                    // has(key) makes the first writer win. Since subclasses are visited first, a
                    // subclass field hides a superclass field mapped to the same key.
                    if (value != null && !json.has(key)) {
                        json.put(key, value);
                    }
                } catch (Exception e) {
                    // A failure while reading or converting one field is printed, and that key is
                    // left out; the remaining fields are still written.
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Turns one field value into something JSONObject accepts. Strings, numbers, booleans and JSON
     * types pass through unchanged, and Character and enums become their toString text.
     * Collections and arrays become JSONArrays with each element converted recursively, and any
     * other object becomes a nested JSONObject built by toJsonObject.
     */
    private static Object toJsonValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        return toJsonObject(value);
    }

    private static boolean useFieldNames(Class<?> c) {
        if (c.isAnnotationPresent(Serializable.class)) {
            return true;
        }
        for (Field field : c.getDeclaredFields()) {
            if (field.isAnnotationPresent(Serializable.class)) {
                return false;
            }
        }
        return true;
    }

    private static String keyOf(Field field, boolean byName) {
        int modifiers = field.getModifiers();
        // Static, transient and compiler-generated fields never map to a key, whatever their
        // annotations.
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return null;
        }
        Serializable serializable = field.getAnnotation(Serializable.class);
        if (serializable != null) {
            // key wins over name: @Serializable(key = "id", name = "x") maps to "id", and when
            // both are empty the field name is used.
            if (serializable.key().length() > 0) {
                return serializable.key();
            }
            if (serializable.name().length() > 0) {
                return serializable.name();
            }
            return field.getName();
        }
        return byName ? field.getName() : null;
    }

    /**
     * Coerces one JSON value to a field type, returning null whenever it can't; callers treat that
     * null as "skip this field".
     */
    private static Object convert(Object value, Class<?> type, Type genericType) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // A value already of the target type is returned as is. Primitive classes never pass
        // isInstance, so int, long and the like always reach the parsing branches. A JSONArray
        // bound for a List is also kept out here so that its elements get converted.
        if (type.isInstance(value) && !(value instanceof JSONArray && List.class.isAssignableFrom(type))) {
            return value;
        }
        // Non-string values are turned into text for the string-based parses. A String field
        // receives this text directly, so the number 12 becomes "12" and a JSONObject becomes its
        // JSON text.
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            }
            if (type == int.class || type == Integer.class) {
                // Numbers are truncated toward zero, so 12.7 gives 12. Text goes through double
                // first, so "12.7" also gives 12, and text out of range such as "1e10" saturates
                // at Integer.MAX_VALUE.
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
            }
            if (type == long.class || type == Long.class) {
                // Long values try an exact integer parse first, so text like "9007199254740993"
                // keeps every digit, while "1.5e3" still gives 1500 through the double fallback.
                return value instanceof Number ? ((Number) value).longValue() : parseLongText(text);
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
            }
            if (type == short.class || type == Short.class) {
                // A Number is narrowed with wrap-around (70000 becomes 4464), but text outside the
                // short range throws and yields null.
                return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(text);
            }
            if (type == boolean.class || type == Boolean.class) {
                if (value instanceof Number) {
                    return ((Number) value).intValue() != 0;
                }
                // Numbers use intValue, so 0.5 counts as false. Text is true only for "true" in
                // any case or for "1"; anything else, "yes" included, gives false rather than
                // null.
                return "true".equalsIgnoreCase(text) || "1".equals(text);
            }
        } catch (NumberFormatException e) {
            // Any unparseable number text ends with null, including a failure in the double
            // fallback of parseLongText.
            return null;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (type.isArray()) {
                Class<?> itemType = type.getComponentType();
                // Creates a fresh array sized to the JSON array. Elements are converted with the
                // component type as both class and generic type, so generic information below this
                // level is lost.
                Object result = Array.newInstance(itemType, array.length());
                for (int i = 0; i < array.length(); i++) {
                    Object item = convert(array.get(i), itemType, itemType);
                    // A null result is stored only for reference component types. Primitive slots
                    // keep their default, because Array.set rejects null for a primitive array.
                    if (item != null || !itemType.isPrimitive()) {
                        Array.set(result, i, item);
                    }
                }
                return result;
            }
            if (List.class.isAssignableFrom(type)) {
                Class<?> itemType = Object.class;
                // The element type comes from the first type argument: List<Foo> gives Foo, and
                // List<List<String>> gives the raw List. A wildcard, a type variable or a raw List
                // leaves Object.
                if (genericType instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        itemType = (Class<?>) arg;
                    } else if (arg instanceof ParameterizedType) {
                        itemType = (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    // With an Object element type the raw JSON item is stored. Otherwise each item
                    // is converted, and items that fail are added as null, so the list length
                    // always equals the JSON array length.
                    list.add(itemType == Object.class ? array.get(i) : convert(array.get(i), itemType, itemType));
                }
                return list;
            }
            // A JSON array bound for any other type cannot be used.
            return null;
        }
        // A JSON object becomes a new instance of the field's class, filled recursively by
        // fillFromJson. Primitives and interfaces are excluded because they cannot be instantiated
        // this way.
        if (value instanceof JSONObject && !type.isPrimitive() && !type.isInterface()) {
            Object bean = newInstance(type);
            if (bean != null) {
                fillFromJson((JSONObject) value, bean);
            }
            return bean;
        }
        // Any remaining combination, such as a number for a Byte or char field, gives null.
        return null;
    }

    /**
     * Falls back to double when the text is not a plain integer. A value beyond the long range,
     * such as "1e30", ends up at Long.MAX_VALUE or Long.MIN_VALUE through the cast.
     */
    private static long parseLongText(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(text);
        }
    }

    /**
     * Needs a no-argument constructor, which is made accessible so that private ones work too. Any
     * failure gives null, whether no such constructor exists, the class is abstract or the
     * constructor throws; convert then returns null as well.
     */
    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
