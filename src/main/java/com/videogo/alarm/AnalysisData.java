/*
 * Holds face-analysis results for a doorbell picture. The face box and face token can only be read
 * here, while the member id, member name, avatar and blName can be set after the object is built.
 */
package com.videogo.alarm;

/**
 * 门铃图片的人脸分析结果: 人脸位置、识别出的成员和头像
 */
public class AnalysisData {

    private FaceRect faceRect;
    private String faceToken;
    private String memberId;
    private String memberName;
    private String avatar;
    private String blName;

    public FaceRect getFaceRect() {
        return faceRect;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** 可能的人(名单里相似的人)的名字 */
    public String getBlName() {
        return blName;
    }

    public void setBlName(String blName) {
        this.blName = blName;
    }
}
