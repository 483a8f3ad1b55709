package com.videogo.log.scene;

public class OblatixSceneLog {
}
