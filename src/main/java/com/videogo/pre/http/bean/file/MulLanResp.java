/*
 * Response body holding one MulLanInfo in its mulLanInfo field.
 */
package com.videogo.pre.http.bean.file;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.file.MulLanInfo;

public class MulLanResp extends BaseRespV3 {
    public MulLanInfo mulLanInfo;
}
