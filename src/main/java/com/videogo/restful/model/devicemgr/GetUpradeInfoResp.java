/*
 * Turns an upgrade-info JSON reply into an UpgradeData that holds per-model version items, FTP
 * connection fields and one upgrade packet description. paser first lets the inherited paserCode
 * judge the reply, and only then parses the raw text again as a JSON object. The deviceVersions
 * array and the upgradePacketInfo object behave as optional, because their JSONExceptions are
 * caught and printed. ftpInfo is required: a reply without it makes paser throw. The string
 * constants are the JSON keys read from the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUpradeInfoResp extends BaseResponse{
    public static final String ISNEEDUPGRADE = "isNeedUpgrade";
    public static final String DEVICEVERSIONS = "deviceVersions";
    public static final String UPGRADEPACKETINFO = "upgradePacketInfo";
    public static final String FTPINFO = "ftpInfo";
    
    public static final String VERSION = "version"; 
    public static final String VERSION17 = "version17";
    public static final String SIZE = "size";
    public static final String MD5 = "md5";
    public static final String URL = "url";
    public static final String DESC = "desc";
    public static final String INTERIMVERSION = "interimVersion";
    public static final String INTERIMMD5 = "interimMd5";
    public static final String INTERIMURL = "interimUrl";
    public static final String MODEL = "model";
    
    
    public static final String ADDR = "addr";
    public static final String DOMAIN = "domain";
    public static final String PORT = "port";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String PATH = "path";
    
    public GetUpradeInfoResp()
    {
        // mobileStatKey is inherited from BaseResponse, and every instance of this class sets it
        // to 4211.
        mobileStatKey = 4211;
    }
    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        // When paserCode returns false, paser returns null, and the raw text is not parsed
        // further.
        if (paserCode(raw)) {
            JSONObject root = new JSONObject(raw);
            UpgradeData data = new UpgradeData();

            // 版本相关
            try
            {
                // getJSONArray throws if deviceVersions is missing or not an array. The catch
                // below then leaves versionItems unset on data, and parsing goes on to ftpInfo.
                // setVersionItems runs only after the loop, so one bad element drops the whole
                // list as well.
                JSONArray array = root.getJSONArray(DEVICEVERSIONS);

                List<VersionItem> versionItems = new ArrayList<VersionItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject version = array.getJSONObject(i);
                    VersionItem item = new VersionItem();
                    // Every field is read with opt*, so a missing key gives an empty string, or 0
                    // for size, instead of an exception.
                    item.setDesc(version.optString(DESC));
                    item.setInterimMd5(version.optString(INTERIMMD5));
                    item.setInterimUrl(version.optString(INTERIMURL));
                    item.setInterimVersion(version.optString(INTERIMVERSION));
                    item.setMd5(version.optString(MD5));
                    item.setModel(version.optString(MODEL));
                    item.setSize(version.optInt(SIZE));
                    item.setUrl(version.optString(URL));
                    item.setVersion(version.optString(VERSION));
                    item.setVersion17(version.optString(VERSION17));
                    versionItems.add(item);
                }
                data.setVersionItems(versionItems);
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }

            // ftp相关
            JSONObject ftpJson = root.getJSONObject(FTPINFO);
            FtpInfo ftpInfo = new FtpInfo();
            ftpInfo.setAddr(ftpJson.optString(ADDR));
            ftpInfo.setDomain(ftpJson.optString(DOMAIN));
            ftpInfo.setPassword(ftpJson.optString(PASSWORD));
            ftpInfo.setPath(ftpJson.optString(PATH));
            // optInt turns a missing or non-numeric port into 0.
            ftpInfo.setPort(ftpJson.optInt(PORT));
            ftpInfo.setUserName(ftpJson.optString(USERNAME));
            data.setFtpinfo(ftpInfo);
            
            try
            {
                JSONObject upgradePktJson = root.getJSONObject(UPGRADEPACKETINFO);
                
                VersionItem versionItem = new VersionItem();
                // This VersionItem is filled by reflection from the object's keys, not by the
                // explicit setters used for deviceVersions. If the object is missing, the catch
                // leaves upgradePacketInfo unset.
                ReflectionUtils.fillFromJson(upgradePktJson, versionItem);
                
                data.setUpgradePacketInfo(versionItem);
            }
            catch (JSONException e)
            {
               e.printStackTrace();
            }
            
            return data;
        }
        return null;
    }

}
