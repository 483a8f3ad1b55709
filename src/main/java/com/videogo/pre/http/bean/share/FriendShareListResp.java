/*
 * Holds no members; all parsed data lands in the inherited BaseResp fields.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

public class FriendShareListResp extends BaseResp {
}
