package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;

/**
 * failIds: the ids of the files that could not be deleted, comma separated.
 */
public class DeleteCloudFilesResp extends BaseResp {
    public String failIds;
}
