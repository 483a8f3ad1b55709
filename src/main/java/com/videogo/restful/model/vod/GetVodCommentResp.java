/*
 * Parses a video comment page into a total count and a list of VodCommentInfo, storing both on
 * this instance and returning the instance itself, so callers read the results through the
 * getters.
 */
package com.videogo.restful.model.vod;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodCommentInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVodCommentResp extends BaseResponse {
	
	/**
	 * 返回字段
	 * */
	public static final String TOTAL_COUNT = "totalCount"; 
	public static final String COMMENT_LIST = "commentList"; 
	
	/**评论总数*/
	private int totalCount;
	/**评论列表*/
	private List<VodCommentInfo> commentInfos;
	
	public GetVodCommentResp() {
		this.mobileStatKey = 4566;
	}

	@Override
	public Object paser(String response) throws VideoGoNetSDKException, JSONException {
		if (paserCode(response))
		{
			JSONObject json = new JSONObject(response);
			this.totalCount = json.optInt(TOTAL_COUNT);
			JSONArray commentList = json.optJSONArray(COMMENT_LIST);
			// A fresh list on every accepted response, empty when commentList is absent, so
			// results from earlier calls are not kept.
			this.commentInfos = new ArrayList<VodCommentInfo>();
			if (commentList != null)
			{
				for (int i = 0; i < commentList.length(); i++)
				{
					JSONObject obj = commentList.getJSONObject(i);
					VodCommentInfo info = new VodCommentInfo();
					ReflectionUtils.fillFromJson(obj, info);
					commentInfos.add(info);
				}
			}
			return this;	
		}
		else
		{
			// On rejection the fields keep their earlier values, which are 0 and null on a new
			// instance.
			return null;	
		}
					
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<VodCommentInfo> getCommentInfos() {
		return commentInfos;
	}

}
