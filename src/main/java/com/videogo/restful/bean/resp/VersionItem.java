/*
 * Describes one version entry: description, model, version strings, download URL with its md5 and
 * size, and a second interim set of URL, md5 and version.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class VersionItem {
    @Serializable(key = "desc")
    private String desc;

    /**
     * The interim fields form their own url, md5 and version triple; nothing here links them to
     * url, md5 and version below.
     */
    @Serializable(key = "interimMd5")
    private String interimMd5;

    @Serializable(key = "interimUrl")
    private String interimUrl;

    @Serializable(key = "interimVersion")
    private String interimVersion;

    /**
     * md5 is kept as a string only; no code in this class computes or checks a digest against a
     * download.
     */
    @Serializable(key = "md5")
    private String md5;

    @Serializable(key = "model")
    private String model;

    /**
     * size is an int, so it holds values up to Integer.MAX_VALUE and reads 0 when never set.
     */
    @Serializable(key = "size")
    private int size;

    @Serializable(key = "url")
    private String url;

    @Serializable(key = "version")
    private String version;

    /**
     * version and version17 are independent strings; neither setter touches the other, and no
     * version comparison happens here.
     */
    @Serializable(key = "version17")
    private String version17;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInterimMd5() {
        return interimMd5;
    }

    public void setInterimMd5(String interimMd5) {
        this.interimMd5 = interimMd5;
    }

    public String getInterimUrl() {
        return interimUrl;
    }

    public void setInterimUrl(String interimUrl) {
        this.interimUrl = interimUrl;
    }

    public String getInterimVersion() {
        return interimVersion;
    }

    public void setInterimVersion(String interimVersion) {
        this.interimVersion = interimVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion17() {
        return version17;
    }

    public void setVersion17(String version17) {
        this.version17 = version17;
    }
}
