/*
 * Maps the hikCloudFiles array into CloudFile beans, each filled by ReflectionUtils.fillFromJson
 * and marked as cloud, in the reverse of server order. Returns null when paserCode rejects the
 * result and throws JSONException when the array key is missing.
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

public class GetCloudFilesResp extends BaseResponse
{
  public static final String HIKCLOUDFILES = "hikCloudFiles";

  public GetCloudFilesResp()
  {
    mobileStatKey = 4600;
  }

  @Override
  public Object paser(String result) throws VideoGoNetSDKException, JSONException
  {
    if (paserCode(result))
    {
      JSONObject json = new JSONObject(result);
      JSONArray initCloudFiles = json.getJSONArray(HIKCLOUDFILES);
      List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
      for(int i=0;i<initCloudFiles.length();i++){
        JSONObject initCloudFile=initCloudFiles.getJSONObject(i);
        CloudFile cloudFile=new CloudFile();
        com.videogo.restful.ReflectionUtils.fillFromJson(initCloudFile, cloudFile);
        cloudFile.setCloud(true);
        // Inserting at index 0 reverses the order: if elements a, b, c arrive, the list becomes c,
        // b, a.
        cloudFileList.add(0,cloudFile);
      }
      return cloudFileList;
    }
    return null;
  }
}
