/*
 * Describes one stream server: a cloud type, internal and external command and data ports, an
 * index string, a loading figure, a type, and a list of IspInfo entries. The ports come in
 * internal and external pairs kept as separate ints, and nothing here chooses between them or
 * checks their ranges.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class StreamServer {
    @Serializable(key = "cloudType")
    private int cloudType;

    /**
     * Each of the four ports reads 0 when never assigned, so a 0 cannot be told apart from an
     * absent port.
     */
    @Serializable(key = "externalCmdPort")
    private int externalCmdPort;

    @Serializable(key = "externalDataPort")
    private int externalDataPort;

    /**
     * The index is a string while type and cloudType are ints, and none of them is parsed or
     * mapped here.
     */
    @Serializable(key = "index")
    private String index;

    @Serializable(key = "internalCmdPort")
    private int internalCmdPort;

    @Serializable(key = "internalDataPort")
    private int internalDataPort;

    @Serializable(key = "ispInfos")
    private List<IspInfo> ispInfos;

    @Serializable(key = "loading")
    private int loading;

    @Serializable(key = "type")
    private int type;

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getExternalCmdPort() {
        return externalCmdPort;
    }

    public void setExternalCmdPort(int externalCmdPort) {
        this.externalCmdPort = externalCmdPort;
    }

    public int getExternalDataPort() {
        return externalDataPort;
    }

    public void setExternalDataPort(int externalDataPort) {
        this.externalDataPort = externalDataPort;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getInternalCmdPort() {
        return internalCmdPort;
    }

    public void setInternalCmdPort(int internalCmdPort) {
        this.internalCmdPort = internalCmdPort;
    }

    public int getInternalDataPort() {
        return internalDataPort;
    }

    public void setInternalDataPort(int internalDataPort) {
        this.internalDataPort = internalDataPort;
    }

    /**
     * Returns the stored IspInfo list itself, not a copy, and null until a list is set.
     */
    public List<IspInfo> getIspInfos() {
        return ispInfos;
    }

    public void setIspInfos(List<IspInfo> ispInfos) {
        this.ispInfos = ispInfos;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
