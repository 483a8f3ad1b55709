/*
 * Adds nothing to HotChannelInfo; it reuses its currentTime and video list fields.
 */
package com.videogo.restful.bean.resp.square;

public class SearchResultInfo extends HotChannelInfo {
}
