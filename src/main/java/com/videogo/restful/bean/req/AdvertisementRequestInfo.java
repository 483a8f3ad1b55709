/*
 * A bean holding thirteen request parameters. Each is sent under exactly its field name and
 * reached through a matching getter and setter. Eleven are ints, and two, andid and myFeatureCode,
 * are strings. There is no constructor, so callers fill it with setters. getNameObjectParams
 * applies no filter, so an int that is never set is sent as 0 and an unset string is listed as
 * null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class AdvertisementRequestInfo extends BaseInfo {
    @HttpParam(name = "adType")
    private int adType;

    @HttpParam(name = "andid")
    private String andid;

    @HttpParam(name = "brd")
    private int brd;

    @HttpParam(name = "h")
    private int h;

    /**
     * Must be set by the caller; unlike DeleteUserTerminalRequest, nothing here reads it from the
     * sdk's local info.
     */
    @HttpParam(name = "myFeatureCode")
    private String myFeatureCode;

    @HttpParam(name = "nop")
    private int nop;

    @HttpParam(name = "pt")
    private int pt;

    @HttpParam(name = "sh")
    private int sh;

    @HttpParam(name = "sn")
    private int sn;

    @HttpParam(name = "sw")
    private int sw;

    @HttpParam(name = "tm")
    private int tm;

    @HttpParam(name = "tp")
    private int tp;

    @HttpParam(name = "w")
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
