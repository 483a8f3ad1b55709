/*
 * Adds nothing to HotChannelInfo and inherits its currentTime and video list.
 */
package com.videogo.restful.bean.resp.square;

public class SquareLikeInfo extends HotChannelInfo {
}
