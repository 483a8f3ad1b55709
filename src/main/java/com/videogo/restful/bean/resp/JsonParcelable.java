/*
 * Lets a subclass travel in a Parcel as one JSON string: writeToParcel serializes its fields
 * through ReflectionUtils, and a Creator from creator() rebuilds a new instance from that string.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.ReflectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * 按 JSON 内容打包, 以便放入 Intent
 */
public abstract class JsonParcelable implements Parcelable {

    /**
     * Subclasses keep the result as their CREATOR, as RemoteVersion does. The type needs a
     * no-argument constructor, or reading fails with IllegalStateException.
     */
    static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                T info;
                try {
                    info = type.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                try {
                    ReflectionUtils.fillFromJson(new JSONObject(in.readString()), info);
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the reader gets back an unfilled
                    // instance.
                    e.printStackTrace();
                }
                return info;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance builds a real T[], which plain generic code cannot create.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReflectionUtils.toJsonObject(this).toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
