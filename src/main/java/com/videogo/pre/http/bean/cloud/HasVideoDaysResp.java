/*
 * Response listing the days that have recorded video, plus one long data value.
 */
package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;

import java.util.ArrayList;

public class HasVideoDaysResp extends BaseResp {

	public   ArrayList<String> hasVideoDays;
	public long data;
}
