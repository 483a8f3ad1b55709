/*
 * Parses the square message-list reply into a List of SquareMessage. Each "data" entry is a
 * wrapper object holding a "message" object and an optional "video" object. The message is filled
 * by reflection, and when a video is present it is filled the same way and stored on the message's
 * video field. It returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.square;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareMessage;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSquareMessageListResp extends BaseResponse {
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String VIDEO = "video";
    public static final String TOTAL = "total";

    public GetSquareMessageListResp() {
        mobileStatKey = 5110;
    }

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if (paserCode(content)) {
            JSONObject jsonObject = new JSONObject(content);
            // A missing or non-array "data" leaves the result as an empty list.
            JSONArray dataArray = jsonObject.optJSONArray(DATA);
            List<SquareMessage> squareMessages = new ArrayList<SquareMessage>();
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // optJSONObject returns null for a non-object element, so bad entries are
                    // skipped rather than throwing as getJSONObject does in the other parsers.
                    JSONObject mJSONObject = dataArray.optJSONObject(i);
                    if(mJSONObject!=null){
                        JSONObject messageJsonObject = mJSONObject.optJSONObject(MESSAGE);
                        // Entries without a "message" object are dropped entirely, even if they
                        // carry a video, so the result can be shorter than the array.
                        if(messageJsonObject!=null){
                            SquareMessage squareMessage = new SquareMessage();
                            ReflectionUtils.fillFromJson(messageJsonObject, squareMessage);
                            JSONObject videoJsonObject = mJSONObject.optJSONObject(VIDEO);
                            // A message with no "video" object is still added, with its video
                            // field left unset.
                            if(videoJsonObject!=null){
                                SquareVideoInfo squareVideoInfo =new SquareVideoInfo();
                                ReflectionUtils.fillFromJson(videoJsonObject, squareVideoInfo);
                                squareMessage.video=squareVideoInfo;
                            }
                            squareMessages.add(squareMessage);
                        }
                    }
                }
            }
            return squareMessages;
        }
        return null;
    }


}
