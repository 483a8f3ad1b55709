/*
 * Maps the hikCloudFiles array of a response into a list of CloudFile beans in server order, each
 * filled by ReflectionUtils.fillFromJson and marked as cloud. Returns null when paserCode rejects
 * the result. A missing hikCloudFiles key makes getJSONArray throw JSONException, while an empty
 * array yields an empty list.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudDetailInfoResp extends BaseResponse
{

  private static final String INITCLOUDFILES = "hikCloudFiles";

  @Override
  public Object paser(String result) throws VideoGoNetSDKException, JSONException
  {
    if (paserCode(result))
    {
        JSONObject json = new JSONObject(result);
        JSONArray initCloudFiles = json.getJSONArray(INITCLOUDFILES);
        List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
        for(int i=0;i<initCloudFiles.length();i++){
            JSONObject initCloudFile=initCloudFiles.getJSONObject(i);
            CloudFile cloudFile=new CloudFile();
            com.videogo.restful.ReflectionUtils.fillFromJson(initCloudFile, cloudFile);
            cloudFile.setCloud(true);
            cloudFileList.add(cloudFile);
        }
        return cloudFileList;
    }
    return null;
  }

}
