/*
 * Merges two arrays of the response, initCloudFiles and hikCloudFiles, into one list of CloudFile
 * beans filled by reflection and marked as cloud. Both keys are required, since getJSONArray
 * throws JSONException when either is missing. Null is returned when paserCode rejects the result.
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

public class GetCloudPartInfoResp extends BaseResponse
{

  private static final String HIKCLOUDFILES = "hikCloudFiles";
  private static final String INITCLOUDFILES = "initCloudFiles";

  @Override
  public Object paser(String result) throws VideoGoNetSDKException, JSONException
  {
    if (paserCode(result))
    {
        JSONObject json = new JSONObject(result);
        JSONArray hikCloudFiles = json.getJSONArray(HIKCLOUDFILES);
         JSONArray initCloudFiles = json.getJSONArray(INITCLOUDFILES);
        int hikCloudFilesSize=hikCloudFiles.length();
        int initCloudFilesSize=initCloudFiles.length();
        List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
        for(int i=0;i<initCloudFilesSize;i++){
            JSONObject initCloudFile=initCloudFiles.getJSONObject(i);
            CloudFile cloudFile=new CloudFile();
            com.videogo.restful.ReflectionUtils.fillFromJson(initCloudFile, cloudFile);
            cloudFile.setCloud(true);
            cloudFileList.add(cloudFile);
        }
        // initCloudFiles entries always come first, and hikCloudFiles contributes only the entries
        // at indexes past the end of initCloudFiles. With 3 init and 5 hik entries, hik entries 3
        // and 4 are appended, giving 5 in total. If hikCloudFiles is not longer, none of it is
        // used.
        if(initCloudFilesSize<hikCloudFilesSize) {
            for (int i = 0; i < hikCloudFilesSize; i++) {
                if (i>=initCloudFilesSize){//只添加超出initCloudFiles长度的条目

                    JSONObject hikCloudFile=hikCloudFiles.getJSONObject(i);
                    CloudFile cloudFile=new CloudFile();
                    com.videogo.restful.ReflectionUtils.fillFromJson(hikCloudFile, cloudFile);
                    cloudFile.setCloud(true);
                    cloudFileList.add(cloudFile);
                }
            }
        }
        return cloudFileList;
    }
    return null;
  }

}
