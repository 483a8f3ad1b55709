/*
 * Checks the reply to a task commit and reports success as a fresh TaskCommitResp, or null when
 * paserCode returns false; the constructor sets mobileStatKey to 4802.
 */
package com.videogo.restful.model.analyze;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 任务提交应答
 */
public class TaskCommitResp extends BaseResponse
{
    public TaskCommitResp()
    {
        this.mobileStatKey = 4802;
    }

    /**
     * 
     * @see com.videogo.restful.model.BaseResponse#paser(String
     *      responseStr)
     */
    @Override
    public Object paser(String responseStr) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(responseStr))
        {
            // The returned object holds nothing read from the body, so callers can only test it
            // against null.
            return new TaskCommitResp();
        }
        return null;
    }
}
