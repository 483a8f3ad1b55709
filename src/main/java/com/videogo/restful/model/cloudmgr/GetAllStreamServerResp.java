/*
 * Converts a response whose streamServer value is an array of server entries into a list of
 * StreamServer beans. Each bean carries its cloud type, ports, index, loading, type and a nested
 * list of IspInfo beans with external IP and ISP code. paser returns null when paserCode rejects
 * the result. Otherwise each array element becomes one StreamServer in the same order, and a
 * missing required piece surfaces as a JSONException from the org.json calls.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.IspInfo;
import com.videogo.restful.bean.resp.StreamServer;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllStreamServerResp extends BaseResponse {
    public static final String CLOUDTYPE = "cloudType";
    public static final String STREAMSERVERINFO = "streamerServerInfo";
    public static final String EXTERNALIP = "externalIp";
    public static final String EXTERNAL_CMD_PORT = "external_cmd_port";
    public static final String EXTERNAL_DATA_PORT = "external_data_port";
    public static final String INDEX = "index";
    public static final String INTERNAL_CMD_PORT = "internal_cmd_port";
    public static final String INTERNAL_DATA_PORT = "internal_data_port";
    public static final String ISPCODE = "ispcode";
    public static final String ISPINFO = "ispinfo";
    public static final String LOADING = "loading";
    public static final String TYPE = "type";
    public static final String STREAMSERVER = "streamServer";

    public GetAllStreamServerResp(){
        // The constructor sets the inherited mobileStatKey to this response type's own value.
        mobileStatKey = 4607;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (paserCode(result)) {
            JSONObject json = new JSONObject(result);
            // optString turns the value into text, or an empty string if the key is absent, and
            // the JSONArray constructor parses that text again. The array may therefore arrive
            // either as a JSON array or as a string containing one, but an absent key makes the
            // constructor throw JSONException.
            String streamServers = json.optString(STREAMSERVER);
            JSONArray arrayStreamServer = new JSONArray(streamServers);
            List<StreamServer> streamServerList=new ArrayList<StreamServer>();
            for (int i = 0; i < arrayStreamServer.length(); i++) {
                JSONObject streamServerjson=arrayStreamServer.getJSONObject(i);
                StreamServer streamServer=new StreamServer();
                streamServer.setCloudType(streamServerjson.optInt(CLOUDTYPE));
                // Unlike the opt* calls, getJSONObject throws JSONException when
                // streamerServerInfo is missing or not an object, so one bad entry fails the
                // entire list.
                JSONObject  streamerServerInfo=streamServerjson.getJSONObject(STREAMSERVERINFO);
                if (streamerServerInfo != null) {
                    streamServer.setExternalCmdPort(streamerServerInfo.optInt(EXTERNAL_CMD_PORT));
                    streamServer.setExternalDataPort(streamerServerInfo.optInt(EXTERNAL_DATA_PORT));
                    streamServer.setIndex(streamerServerInfo.optString(INDEX));
                    streamServer.setInternalCmdPort(streamerServerInfo.optInt(INTERNAL_CMD_PORT));
                    streamServer.setInternalDataPort(streamerServerInfo.optInt(INTERNAL_DATA_PORT));
                    streamServer.setLoading(streamerServerInfo.optInt(LOADING));
                    streamServer.setType(streamerServerInfo.optInt(TYPE));
                    List<IspInfo> ispInfoList=new ArrayList<IspInfo>();
                    // Same text-then-reparse step as for streamServer: ispinfo may be an array or
                    // a string holding one, and an absent key fails to parse.
                    JSONArray arrayIspInfos=new JSONArray(streamerServerInfo.optString(ISPINFO));
                    for(int j=0;j<arrayIspInfos.length();j++){
                        JSONObject ispInfoJson=arrayIspInfos.getJSONObject(j);
                        IspInfo ispInfo=new IspInfo();
                        ispInfo.setExternalIp(ispInfoJson.optString(EXTERNALIP));
                        // ispcode is read as a long; a missing code becomes 0.
                        ispInfo.setIspcode(ispInfoJson.optLong(ISPCODE));
                        ispInfoList.add(ispInfo);
                    }
                    streamServer.setIspInfos(ispInfoList);
            }
                streamServerList.add(streamServer);
            }
            return streamServerList;
        }
        return null;
    }
}
