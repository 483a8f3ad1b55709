/*
 * Builds the cloud-file deletion request for URL, sending the value of getCloudFiles from a
 * DeleteCloudFileInfo as a single segIds parameter after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteCloudFileInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class DeleteCloudFilesReq extends BaseRequest{


    public final static String URL =  "/api/cloud/files/delete";
    public final static String SEGIDS =  "segIds";
    private  DeleteCloudFileInfo cloudFileInfo ;

    /**
     * Null is returned when info is not a DeleteCloudFileInfo.
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info  instanceof  DeleteCloudFileInfo){
            cloudFileInfo = (DeleteCloudFileInfo) info;
            nvps.add(new NameValuePair(SEGIDS, cloudFileInfo.getCloudFiles()));
            return nvps;
        }
        return null;
    }
}
