/*
 * Keeps per-user feature switches as ints, where -1 means no value was received. Eight setters
 * ignore -1, so copy can merge another config into this one without wiping switches the other left
 * unset. yibingNewUnencryptEnable and questionnaireEnable take any value, -1 included, and
 * cloudStorageDisplayType changes only through its own setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

/**
 * 用户的业务配置
 */
public class UserConfig {
    /**
     * Every switch starts at -1, the unset marker that the guarded setters and copy rely on.
     */
    @Serializable(key = "p2pEnable")
    private int p2pEnable = -1;
    
    @Serializable(key = "udpEnable")
    private int udpEnable = -1;
    
    @Serializable(key = "spEnable")
    private int spEnable = -1;

    @Serializable(key = "updateTipEnable")
    private int updateTipEnable = -1;

    @Serializable(key = "safeExponentEnable")
    private int safeExponentEnable = -1;

    private int yibingProxyEnable = -1;

    private int yibingUnencryptEnable = -1;

    private int reverseDirectEnable = -1;

    private int yibingNewUnencryptEnable = -1;

    private int questionnaireEnable = -1;

    private int cloudStorageDisplayType = -1;

    public int getP2pEnable() {
        return p2pEnable;
    }

    /**
     * Passing -1 keeps the current value; any other int, including 0 or another negative, replaces
     * it. The setters down to setReverseDirectEnable use the same guard.
     */
    public void setP2pEnable(int p2pEnable) {
        if (p2pEnable == -1)
            return;
        this.p2pEnable = p2pEnable;
    }

    public int getUdpEnable() {
        return udpEnable;
    }
    
    public void setUdpEnable(int udpEnable) {
        if (udpEnable == -1)
            return;
        this.udpEnable = udpEnable;
    }
    
    public int getSpEnable() {
        return spEnable;
    }
    
    public void setSpEnable(int spEnable) {
        if (spEnable == -1)
            return;
        this.spEnable = spEnable;
    }

    public int getUpdateTipEnable() {
        return updateTipEnable;
    }

    public void setUpdateTipEnable(int updateTipEnable) {
        if(updateTipEnable == -1)
            return;
        this.updateTipEnable = updateTipEnable;
    }

    public int getSafeExponentEnable() {
        return safeExponentEnable;
    }

    public void setSafeExponentEnable(int safeExponentEnable) {
        if(safeExponentEnable == -1)
            return;
        this.safeExponentEnable = safeExponentEnable;
    }

    public int getYibingProxyEnable() {
        return yibingProxyEnable;
    }

    public void setYibingProxyEnable(int yibingProxyEnable) {
        if(yibingProxyEnable == -1)
            return;
        this.yibingProxyEnable = yibingProxyEnable;
    }

    public int getYibingUnencryptEnable() {
        return yibingUnencryptEnable;
    }

    public void setYibingUnencryptEnable(int yibingUnencryptEnable) {
        if(yibingUnencryptEnable == -1)
            return;
        this.yibingUnencryptEnable = yibingUnencryptEnable;
    }

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }

    public void setReverseDirectEnable(int reverseDirectEnable) {
        if (reverseDirectEnable == -1)
            return;
        this.reverseDirectEnable = reverseDirectEnable;
    }

    public int getYibingNewUnencryptEnable() {
        return yibingNewUnencryptEnable;
    }

    /**
     * Has no -1 guard, so copy can reset this switch to unset.
     */
    public void setYibingNewUnencryptEnable(int value) {
        this.yibingNewUnencryptEnable = value;
    }

    public int getQuestionnaireEnable() {
        return questionnaireEnable;
    }

    public void setQuestionnaireEnable(int value) {
        this.questionnaireEnable = value;
    }

    public int getCloudStorageDisplayType() {
        return cloudStorageDisplayType;
    }

    public void setCloudStorageDisplayType(int cloudStorageDisplayType) {
        this.cloudStorageDisplayType = cloudStorageDisplayType;
    }

    /**
     * True only for 1; the default -1 and any other value give false.
     */
    public boolean isCloudStorageDisplayByRN() {
        return cloudStorageDisplayType == 1;
    }

    /**
     * Null input does nothing. Each value goes through its setter, so the guards apply. With
     * this.p2pEnable = 1 and in.p2pEnable = -1, the result stays 1. With in.questionnaireEnable =
     * -1, this.questionnaireEnable becomes -1. Values are read from in's fields directly, not
     * through its getters.
     */
    public void copy(UserConfig in) {
        if (in == null)
            return;
        this.setP2pEnable(in.p2pEnable);
        this.setSpEnable(in.spEnable);
        this.setUdpEnable(in.udpEnable);
        this.setUpdateTipEnable(in.updateTipEnable);
        this.setSafeExponentEnable(in.safeExponentEnable);
        this.setYibingProxyEnable(in.yibingProxyEnable);
        this.setYibingUnencryptEnable(in.yibingUnencryptEnable);
        this.setReverseDirectEnable(in.reverseDirectEnable);
        this.setYibingNewUnencryptEnable(in.yibingNewUnencryptEnable);
        this.setQuestionnaireEnable(in.questionnaireEnable);
    }
}
