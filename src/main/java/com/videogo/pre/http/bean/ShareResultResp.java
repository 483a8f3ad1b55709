/*
 * Body with no fields beyond BaseResp's resultCode and resultDes.
 */
package com.videogo.pre.http.bean;

public class ShareResultResp extends BaseResp {
}
