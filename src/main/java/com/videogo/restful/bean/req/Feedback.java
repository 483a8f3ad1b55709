/*
 * Carries user feedback text, a feedback type and a session value as one request.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class Feedback extends BaseInfo {
    /**
     * Stored as given, with no length limit applied.
     */
    @HttpParam(name = "feedbackContent")
    private String feedbackContent;

    /**
     * A String here, not an int like the type codes in other requests.
     */
    @HttpParam(name = "feedbackType")
    private String feedbackType;

    /**
     * Tagged "Session" with an upper-case S, unlike the lower-case tags of the other fields.
     */
    @HttpParam(name = "Session")
    private String session;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
