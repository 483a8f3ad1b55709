/*
 * Response body holding one FileInfo in its fileInfo field.
 */
package com.videogo.pre.http.bean.file;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.file.FileInfo;

public class FileResp extends BaseRespV3 {
    public FileInfo fileInfo;
}
