/*
 * Adds nothing to GetSquareVideoInfoPageDataResp; all parsing is inherited from it.
 */
package com.videogo.restful.model.square;

public class GetSquareTrailerListResp extends GetSquareVideoInfoPageDataResp {
}
