package com.videogo.log.scene;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene logs by name: a scene (such as adding a device) lasts from its first record until
 * endScene, and all its records share its id.
 */
public class OblatixSceneLog {

    private static final Map<String, Scene> SCENES = new HashMap<>();

    public static class Scene {

        public final String sceneId;
        private final SceneLogManager manager;

        Scene(String name) {
            manager = new SceneLogManager();
            manager.businessType = name;
            sceneId = manager.sessionId;
        }

        public void logOperation(SceneOperationLogInfo info) {
            manager.recordOperation(info);
        }

        public void logError(SceneErrorLogInfo info) {
            manager.recordError(info);
        }
    }

    public static synchronized Scene getScene(String name) {
        Scene scene = SCENES.get(name);
        if (scene == null) {
            scene = new Scene(name);
            SCENES.put(name, scene);
        }
        return scene;
    }

    public static synchronized void endScene(String name) {
        SCENES.remove(name);
    }
}
