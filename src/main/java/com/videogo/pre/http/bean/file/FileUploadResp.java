/*
 * V3 response that adds the URL of an uploaded file.
 */
package com.videogo.pre.http.bean.file;

import com.videogo.pre.http.bean.BaseRespV3;

public class FileUploadResp extends BaseRespV3 {

    public String fileUrl;

}
