package com.videogo.log.scene;

/** A step of a scene (a user flow) that the scene log records. */
public interface SceneInfo {

    String getSceneName();

    /** Whether the log makes the operation and trace ids itself. */
    boolean isAutoGenerateId();
}
