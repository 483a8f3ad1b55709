/*
 * Holds one face-detection record read from a response: a checksum, an int crypt value, a face
 * token, an image URL and the matched member. Each field carries a @Serializable key equal to its
 * name and has a plain getter and setter pair.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DetectionRecordInfo {
    @Serializable(key = "checkSum")
    private String checkSum;

    @Serializable(key = "crypt")
    private int crypt;

    @Serializable(key = "faceToken")
    private String faceToken;

    @Serializable(key = "faceUrl")
    private String faceUrl;

    @Serializable(key = "memberData")
    private MemberData memberData;

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public MemberData getMemberData() {
        return memberData;
    }

    public void setMemberData(MemberData memberData) {
        this.memberData = memberData;
    }

    /** The family member the detected face was matched to. */
    public static class MemberData {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
