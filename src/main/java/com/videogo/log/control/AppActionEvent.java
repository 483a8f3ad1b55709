/*
 * Builds a user-action event named "app_user_action". The int constructor turns the action code
 * into a string and delegates to the private constructor, which also forwards the action through
 * AppManager.sendActionEvent, takes the user id from VideoGoNetSDK, and fixes category at 1 with
 * no payload. Gson writes the fields under the short keys uid, k, c and obj.
 */
package com.videogo.log.control;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;

/**
 * 本文件中定义特定事件的事件类
 *
 */
public class AppActionEvent extends CommonEvent {

    private AppActionEvent(String action) {
        super("app_user_action");
        // The forwarding runs as a side effect of construction, so each new instance sends its
        // action once, before its own fields are set.
        AppManager.sendActionEvent("app_user_action", action);
        userId = VideoGoNetSDK.getInstance().getUserId();

        this.action = action;
        this.category = 1;
        this.payload = null;
    }

    /**
     * 用户ID
     */
    @SerializedName("uid")
    public String userId;
    /**
     * 事件
     */
    @SerializedName("k")
    public String action;
    /**
     * 事件类型
     */
    @SerializedName("c")
    public int category;
    /**
     * 事件负载
     */
    @SerializedName("obj")
    public Object payload;

    /**
     * int类型action
     */
    public AppActionEvent(int action) {
        this(String.valueOf(action));
    }
}
