package com.videogo.log.scene;

public interface SceneInfo {
}
