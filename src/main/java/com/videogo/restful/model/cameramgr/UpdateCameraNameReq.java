/*
 * Builds the form parameters for renaming a camera from an UpdateCameraName bean, adding cameraId
 * and name after the public parameters.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class UpdateCameraNameReq extends BaseRequest {

    public static final String URL = "/api/camera/updateName";
    public static final String CAMERA_ID = "cameraId";
    public static final String NAME = "name";

    private UpdateCameraName updateCameraNamep;

    /**
     * 
     * @see com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful.bean.BaseInfo)
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // For a bean of any other type, buidParams returns null, although addPublicParams has
        // already run.
        if (baseInfo instanceof UpdateCameraName) {
            updateCameraNamep = (UpdateCameraName) baseInfo;
            nvps.add(new NameValuePair(CAMERA_ID, updateCameraNamep.getCameraID()));
            nvps.add(new NameValuePair(NAME, updateCameraNamep.getName()));

            return nvps;
        }
        return null;
    }
}
