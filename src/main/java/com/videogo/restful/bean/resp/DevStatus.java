/*
 * Holds a device's status numbers from a response: defence, disk, online, private and upgrade
 * state, plus upgrade progress. Every field is an int with a matching @Serializable key and a
 * plain getter and setter, and no value is checked or converted here.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DevStatus {
    @Serializable(key = "defence")
    private int defence;

    @Serializable(key = "diskStatus")
    private int diskStatus;

    @Serializable(key = "onlineStatus")
    private int onlineStatus;

    @Serializable(key = "privateStatus")
    private int privateStatus;

    /**
     * As an int field it reads 0 until assigned, so a getter cannot tell a reported 0 from a value
     * that was never set; the same holds for every field in this class.
     */
    @Serializable(key = "upgradeProgress")
    private int upgradeProgress;

    @Serializable(key = "upgradeStatus")
    private int upgradeStatus;

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(int diskStatus) {
        this.diskStatus = diskStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }

    public void setUpgradeProgress(int upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
