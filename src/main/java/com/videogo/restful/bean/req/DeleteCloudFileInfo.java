/*
 * Names the cloud recording segments to delete.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeleteCloudFileInfo extends BaseInfo {
    /**
     * One String sent as "segIds", the same tag CloudDetailInfo uses for its fileIds.
     */
    @HttpParam(name = "segIds")
    private String cloudFiles;

    public String getCloudFiles() {
        return cloudFiles;
    }

    public void setCloudFiles(String cloudFiles) {
        this.cloudFiles = cloudFiles;
    }
}
