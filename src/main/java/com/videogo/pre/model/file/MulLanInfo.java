package com.videogo.pre.model.file;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The app's translation and skin package of one version: updateType 0 is no change, 2 is delete,
 * other values an update to download from downloadUrl.
 */
@RealmClass
public class MulLanInfo implements RealmModel {
    @PrimaryKey
    String version;
    int updateType;
    String downloadUrl;
    String fileMd5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
