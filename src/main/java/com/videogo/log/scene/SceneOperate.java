package com.videogo.log.scene;

/** The status an operation record carries. */
public enum SceneOperate {
    START("start"), COMMAND("command"), FAIL("fail");

    public final String operate;

    SceneOperate(String operate) {
        this.operate = operate;
    }
}
