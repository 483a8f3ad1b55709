/*
 * Turns a report object into a JSON string by reading, through reflection, the fields that carry a
 * Serializable annotation with a non-empty key and merging them into a starting JSON object.
 * toReportJson uses the object's runtime class, while serializeFields takes the class explicitly.
 * Both end in putAnnotatedFields, which caches each class's declared field list in a static map
 * keyed by class name.
 */
package com.videogo.report;

import android.text.TextUtils;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportInfo {

    private final static String TAG = ReportInfo.class.getSimpleName();

    public final String serializeFields(String json, Class<?> c) {

        JSONObject jsonObject = new JSONObject();

        // Null or empty input, or text that fails to parse, leaves the empty object, so the output
        // then holds only the annotated fields.
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return putAnnotatedFields(jsonObject, c);
    }

    private String putAnnotatedFields(JSONObject jsonObject, Class<?> c) {

        // getDeclaredFields covers only c itself, so annotated fields inherited from a superclass
        // are not written.
        ClassInfo classInfo = classInfoCache.get(c.getName());

        if (classInfo == null) {

            classInfo = new ClassInfo();

            List<Field> fields = new ArrayList<Field>();

            Field[] declaredFields = c.getDeclaredFields();

            for (Field field : declaredFields) {
                fields.add(field);
            }

            classInfo.fields = fields;

            classInfoCache.put(c.getName(), classInfo);

        }

        for (Field field : classInfo.fields) {

            Serializable serializable = field.getAnnotation(Serializable.class);

            if (serializable != null) {

                String key = serializable.key();

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                field.setAccessible(true);

                try {
                    // This object must be an instance of c; otherwise get throws, and the catch
                    // below logs and skips that field.
                    Object value = field.get(this);

                    if (value != null) {

                        // put replaces any same-named key from the input, so {"clientType":1}
                        // comes out with clientType 358; primitive fields box to non-null values,
                        // so only null references are dropped.
                        jsonObject.put(key, value);

                    }

                } catch (Exception e) {
                    LogUtil.d(TAG, e.getMessage(), e);
                }

            }

        }

        return jsonObject.toString();
    }

    public final String toReportJson(String json) {

        return serializeFields(json, this.getClass());
    }

    private static Map<String, ClassInfo> classInfoCache = new HashMap<String, ClassInfo>();

    static class ClassInfo {
        public List<Field> fields;
    }

}
