/*
 * Reads the music object of an accepted reply into a MusicFile, and returns null when paserCode
 * rejects the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.MusicFile;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmMusicResp extends BaseResponse {
    private static final String MUSIC = "music";

    @Override
    public MusicFile paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (paserCode(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            MusicFile music = new MusicFile();
            // If getJSONObject or fillFromJson throws JSONException, for example because music is
            // missing or is not an object, the exception is caught and a MusicFile with its music
            // id set empty is returned instead of the call failing.
            try {
                jsonObject = jsonObject.getJSONObject(MUSIC);
                ReflectionUtils.fillFromJson(jsonObject, music);
            }catch (JSONException e){
                music.setMusicId("");
            }
            return music;
        }
        return null;
    }
}
