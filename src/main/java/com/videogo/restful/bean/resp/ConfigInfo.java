/*
 * Holds one configuration entry: an int clientType and two text fields, configKey and configValue.
 * Values are stored as given with no parsing or checks, so callers interpret configValue
 * themselves.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class ConfigInfo {
    @Serializable(key = "clientType")
    private int clientType;

    @Serializable(key = "configKey")
    private String configKey;

    @Serializable(key = "configValue")
    private String configValue;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
