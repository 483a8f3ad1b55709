/*
 * Adds nothing to PushResponse; all parsing is inherited from it.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.model.PushResponse;

public class LogoutPushResp extends PushResponse {
}
