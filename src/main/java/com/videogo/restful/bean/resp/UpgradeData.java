/*
 * Groups an upgrade answer: an FtpInfo, one VersionItem for the upgrade packet and a list of
 * VersionItem entries, each exposed through a plain getter and setter.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

import java.util.List;

public class UpgradeData {
    @Serializable(key = "ftpinfo")
    private FtpInfo ftpinfo;

    @Serializable(key = "upgradePacketInfo")
    private VersionItem upgradePacketInfo;

    /**
     * The list may be null when never set, and getVersionItems returns this same reference, so a
     * caller's edits change it here.
     */
    @Serializable(key = "versionItems")
    private List<VersionItem> versionItems;

    public FtpInfo getFtpinfo() {
        return ftpinfo;
    }

    public void setFtpinfo(FtpInfo ftpinfo) {
        this.ftpinfo = ftpinfo;
    }

    public VersionItem getUpgradePacketInfo() {
        return upgradePacketInfo;
    }

    public void setUpgradePacketInfo(VersionItem upgradePacketInfo) {
        this.upgradePacketInfo = upgradePacketInfo;
    }

    public List<VersionItem> getVersionItems() {
        return versionItems;
    }

    public void setVersionItems(List<VersionItem> versionItems) {
        this.versionItems = versionItems;
    }
}
