/*
 * Returns a boxed Boolean equal to paserCode's result for the favorite-removal reply. It is
 * declared as Object, so callers must cast it.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class DelSquareFavoriteResp extends BaseResponse {

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		
		if (paserCode(json)) {
			return true;
		}
		
		return false;
	}

}
