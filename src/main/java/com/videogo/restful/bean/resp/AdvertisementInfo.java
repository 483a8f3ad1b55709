/*
 * Response holder with five keyed fields: a string list under adUrl, a string list under ec with a
 * text field ecRaw beside it, and a map of string lists under es with a text field esRaw beside
 * it. Every setter stores the given object directly, without copying.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;
import java.util.Map;

public class AdvertisementInfo {
    @Serializable(key = "adUrl")
    private List<String> adUrl;

    @Serializable(key = "ec")
    private List<String> ec;

    @Serializable(key = "ecRaw")
    private String ecRaw;

    /**
     * Each key of es maps to its own list of strings; getEs returns the stored map itself, so
     * changes made through it show up in this object.
     */
    @Serializable(key = "es")
    private Map<String,List<String>> es;

    @Serializable(key = "esRaw")
    private String esRaw;

    public List<String> getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(List<String> adUrl) {
        this.adUrl = adUrl;
    }

    public List<String> getEc() {
        return ec;
    }

    public void setEc(List<String> ec) {
        this.ec = ec;
    }

    public String getEcRaw() {
        return ecRaw;
    }

    public void setEcRaw(String ecRaw) {
        this.ecRaw = ecRaw;
    }

    public Map<String,List<String>> getEs() {
        return es;
    }

    public void setEs(Map<String,List<String>> es) {
        this.es = es;
    }

    public String getEsRaw() {
        return esRaw;
    }

    public void setEsRaw(String esRaw) {
        this.esRaw = esRaw;
    }
}
