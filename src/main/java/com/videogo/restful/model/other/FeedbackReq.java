/*
 * Builds the feedback parameters: after the public parameters it adds a Session pair plus the
 * feedback type and content, all three read from a Feedback bean. The session value here comes
 * from the bean itself under the key "Session", alongside whatever addPublicParams added.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class FeedbackReq extends BaseRequest{
	
	public static final String URL = "/feedback";
	public static final String SESSION = "Session";
	public static final String FEEDBACKTYPE = "feedbackType";
	public static final String FEEDBACKCONTENT = "feedbackContent";
	private Feedback feedback;

	@Override
	public List<NameValuePair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		if(baseInfo instanceof Feedback){
			this.feedback = (Feedback) baseInfo;
			
			nvps.add(new NameValuePair(SESSION, feedback.getSession()));
			nvps.add(new NameValuePair(FEEDBACKTYPE, feedback.getFeedbackType()));
			nvps.add(new NameValuePair(FEEDBACKCONTENT, feedback.getFeedbackContent()));
			
			return nvps;
		}
		
		return null;
	}

}
