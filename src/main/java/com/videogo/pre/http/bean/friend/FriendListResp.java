/*
 * Body with no fields beyond BaseResp's resultCode and resultDes.
 */
package com.videogo.pre.http.bean.friend;

import com.videogo.pre.http.bean.BaseResp;

public class FriendListResp extends BaseResp {
}
