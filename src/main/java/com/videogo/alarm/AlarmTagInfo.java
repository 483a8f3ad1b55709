/*
 * Holds one alarm tag's display and feedback values, and the @Parcel annotation lets the Parceler
 * wrapper read and write its package-private fields directly. getExtendInfo decodes the Base64
 * text in extendInfo into a map of FaceRect lists, but only when the tag code is "100001". It
 * caches the result in extendInfoAnalysis, which the wrapper also carries across parcels.
 */
package com.videogo.alarm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.util.Base64;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class AlarmTagInfo {

    /**
     * 标签code
     */
    String tagCode;

    /**
     * 列表展示信息
     */
    String showInfo;

    /**
     * 是否提交反馈
     */
    int isSubmit;
    /**
     * 附加信息
     */
    String extendInfo;
    /**
     * Cache filled by getExtendInfo. Once non-null, it is returned whatever the tag code is, and
     * setExtendInfo does not clear it.
     */
    Map<String, List<FaceRect>> extendInfoAnalysis;
    /**
     * 详情页面展示信息
     */
    String detailPageShowInfo;

    /**
     * 详情页面展示背景颜色
     */
    String detailPageShowColor;

    /**
     * 是否在列表页反馈
     */
    int feedBackMessageShowType;

    /**
     * Returns null when extendInfo is empty or the tag code differs. A parse failure, or a missing
     * or empty "humanResult", also gives null, and because nothing is cached the next call parses
     * again.
     */
    public Map<String, List<FaceRect>> getExtendInfo() {
        if (extendInfoAnalysis != null) {
            return extendInfoAnalysis;
        }
        if (!TextUtils.isEmpty(extendInfo) && "100001".equals(tagCode)) {
            try {
                // extendInfo is decoded with Base64.decode and read as a JSON object. The String
                // constructor uses the platform default charset.
                final JSONObject json = new JSONObject(new String(Base64.decode(extendInfo)));
                final String humanResultStr = json.optString("humanResult");
                if (!TextUtils.isEmpty(humanResultStr)) {
                    // The anonymous TypeToken subclass keeps the full generic type Map<String,
                    // List<FaceRect>> available to Gson at runtime.
                    final Type typeToken = new TypeToken<Map<String, List<FaceRect>>>() {
                    }.getType();
                    extendInfoAnalysis = new Gson().fromJson(humanResultStr, typeToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return extendInfoAnalysis;
        }
        return null;
    }


    /**
     * Returns the raw encoded text, unlike getExtendInfo, which returns the parsed map.
     */
    public String getExtendInfoOrigin() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }


    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }


    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String serviceCode) {
        this.tagCode = serviceCode;
    }

    public int getFeedBackMessageShowType() {
        return feedBackMessageShowType;
    }

    public void setFeedBackMessageShowType(int feedBackMessageShowType) {
        this.feedBackMessageShowType = feedBackMessageShowType;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getDetailPageShowInfo() {
        return detailPageShowInfo;
    }

    public void setDetailPageShowInfo(String detailPageShowInfo) {
        this.detailPageShowInfo = detailPageShowInfo;
    }


    public String getDetailPageShowColor() {
        return detailPageShowColor;
    }

    public void setDetailPageShowColor(String detailPageShowColor) {
        this.detailPageShowColor = detailPageShowColor;
    }
}
