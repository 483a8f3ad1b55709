/*
 * Builds the parameters for removing a square favorite: the public parameters plus the favorite
 * id.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareFavoriteInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DelSquareFavoriteReq extends BaseRequest {
	public static final String URL = "/api/square/favorite/del";
	
	/**
	 * The key sent is "favoritesId", plural, even though the getter is getFavoriteId. Editing this
	 * constant changes the parameter name on the wire.
	 */
	private static final String FAVORITEID = "favoritesId";

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		this.addPublicParams(baseInfo);
		
		SquareFavoriteInfo info = (SquareFavoriteInfo) baseInfo;
		nvps.add(new NameValuePair(FAVORITEID, info.getFavoriteId()));
		return nvps;
	}
}
