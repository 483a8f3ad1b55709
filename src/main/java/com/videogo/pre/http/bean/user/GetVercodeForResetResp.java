/*
 * Empty subclass: the answer holds only what BaseResp declares.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

public class GetVercodeForResetResp extends BaseResp {
}
