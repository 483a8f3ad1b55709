package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class AdvertisementRequestInfo extends BaseInfo {
    @HttpParam(a = "adType")
    private int adType;

    @HttpParam(a = "andid")
    private String andid;

    @HttpParam(a = "brd")
    private int brd;

    @HttpParam(a = "h")
    private int h;

    @HttpParam(a = "myFeatureCode")
    private String myFeatureCode;

    @HttpParam(a = "nop")
    private int nop;

    @HttpParam(a = "pt")
    private int pt;

    @HttpParam(a = "sh")
    private int sh;

    @HttpParam(a = "sn")
    private int sn;

    @HttpParam(a = "sw")
    private int sw;

    @HttpParam(a = "tm")
    private int tm;

    @HttpParam(a = "tp")
    private int tp;

    @HttpParam(a = "w")
    private int w;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAndid() {
        return andid;
    }

    public void setAndid(String andid) {
        this.andid = andid;
    }

    public int getBrd() {
        return brd;
    }

    public void setBrd(int brd) {
        this.brd = brd;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getMyFeatureCode() {
        return myFeatureCode;
    }

    public void setMyFeatureCode(String myFeatureCode) {
        this.myFeatureCode = myFeatureCode;
    }

    public int getNop() {
        return nop;
    }

    public void setNop(int nop) {
        this.nop = nop;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getTm() {
        return tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
