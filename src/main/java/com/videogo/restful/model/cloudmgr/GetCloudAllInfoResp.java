/*
 * Parses a response whose cloudFiles array holds one group per day into HistoryCloudFile beans.
 * Each bean has its date in milliseconds, a yyyy-MM-dd label and a merged list of CloudFile
 * records. Within a group, the nested cloudFiles entries are filled by reflection and come first,
 * and cloudFileVOs entries are used only for indexes beyond that list. Every key is read with
 * get*, so a missing date or either nested array throws JSONException. Returns null when paserCode
 * rejects the result.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudAllInfoResp extends BaseResponse
{

  private static final String CLOUD_FILES = "cloudFiles";
  private static final String CLOUD_FILE_VOS = "cloudFileVOs";
  private static  final String DATE="date";

  @Override
  public Object paser(String result) throws VideoGoNetSDKException, JSONException
  {
    if (paserCode(result))
    {
        JSONObject json = new JSONObject(result);
        JSONArray cloudFiles = json.getJSONArray(CLOUD_FILES);
        int length=cloudFiles.length();
        List<HistoryCloudFile> historyClouds=new ArrayList<HistoryCloudFile>();
        for(int pos=0;pos<length;pos++){
            HistoryCloudFile historyCloudFile=new HistoryCloudFile();
            /*
            获取头部的时间，以及日期
             */
            long startTimeInMillis=cloudFiles.getJSONObject(pos).getLong(DATE);
            historyCloudFile.setHeadTime(startTimeInMillis);
            Calendar calendar= Calendar.getInstance();
            calendar.setTimeInMillis(startTimeInMillis);
            // Calendar and SimpleDateFormat use the default time zone and locale, so the same
            // millisecond value can give a different day on devices set to different zones.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            historyCloudFile.setHeadDate(simpleDateFormat.format(calendar.getTime()));
             //获取服务器信息
          JSONArray historyjsonArr=cloudFiles.getJSONObject(pos).getJSONArray(CLOUD_FILES);
          JSONArray cloudjsonArr=cloudFiles.getJSONObject(pos).getJSONArray(CLOUD_FILE_VOS);
          int cloudHistorySize=historyjsonArr.length();
          int cloudSize=cloudjsonArr.length();

            List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
            for(int i=0;i<cloudHistorySize;i++){
                CloudFile cloudFile = new CloudFile();
                com.videogo.restful.ReflectionUtils.fillFromJson(historyjsonArr.getJSONObject(i), cloudFile);
                cloudFile.setCloud(true);
                // The flag is the group's millisecond value followed by the index as decimal text;
                // for example, date 86400000 and index 2 give "864000002".
                cloudFile.setPositionFlag(new StringBuffer().append(startTimeInMillis).append(i).toString());
                cloudFileList.add(cloudFile);
            }
            // The merged list has as many entries as the longer array. With 2 nested cloudFiles
            // and 5 cloudFileVOs, entries 0 and 1 come from cloudFiles and VO entries 2, 3 and 4
            // are appended. If cloudFileVOs is not longer, it is ignored.
            if(cloudHistorySize<cloudSize) {
                for (int i = 0; i < cloudSize; i++) {
                    if (i>=cloudHistorySize){//只添加超出cloudHistory长度的条目
                        CloudFile cloudFile = new CloudFile();
                        // Only fileId, startTime and stopTime are copied for these extra entries,
                        // each read with getString, so any of them missing throws JSONException.
                        cloudFile.setFileId(cloudjsonArr.getJSONObject(i).getString("fileId"));
                        cloudFile.setStartTime(cloudjsonArr.getJSONObject(i).getString("startTime"));
                        cloudFile.setStopTime(cloudjsonArr.getJSONObject(i).getString("stopTime"));
                        cloudFile.setCloud(true);
                        // Here i only takes values at or past cloudHistorySize, so the flags in
                        // one group do not repeat between the two sources.
                        cloudFile.setPositionFlag(new StringBuffer().append(startTimeInMillis).append(i).toString());
                        cloudFileList.add(cloudFile);
                    }
                }
            }
            historyCloudFile.setCloudFileList(cloudFileList);
            historyClouds.add(historyCloudFile);
        }
        return historyClouds;
    }
    return null;
  }

}
