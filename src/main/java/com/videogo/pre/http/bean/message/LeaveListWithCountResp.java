/*
 * Declares no fields; everything this answer carries comes from BaseResp.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseResp;

public class LeaveListWithCountResp extends BaseResp {
}
