/*
 * Adds one public boolean, needReview, to the fields of BaseResp.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

public class UserIsNeedReviewResp extends BaseResp {
    public boolean needReview;
}
