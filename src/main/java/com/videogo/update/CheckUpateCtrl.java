package com.videogo.update;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Holds the newest version the server reported, for the "Me" and About pages' update marks.
 */
public class CheckUpateCtrl {

    private static CheckUpateCtrl instance;

    public RemoteVersion remoteVersion;

    public static synchronized CheckUpateCtrl getInstance() {
        if (instance == null) {
            instance = new CheckUpateCtrl();
        }
        return instance;
    }

    /** Makes sure the holder exists before a check runs. */
    public static void init() {
        getInstance();
    }

    public void setRemoteVersion(RemoteVersion remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public void saveRemoteVersion(RemoteVersion remoteVersion) {
        setRemoteVersion(remoteVersion);
    }
}
