/*
 * An empty subclass, so parsing this answer fills only BaseResp's fields.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

public class CreateIMChatResp extends BaseResp {
}
