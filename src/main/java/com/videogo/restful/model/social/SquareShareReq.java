/*
 * Builds the form parameters for a square-share request sent to the URL path below. buidParams
 * first lets the base class add its shared parameters to the inherited nvps list, then appends one
 * name/value pair per field read from a SquareShareInfo. Numbers and flags are turned into text
 * before they are added. Any other BaseInfo subtype yields null instead of a list.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class SquareShareReq extends BaseRequest{
    /**
     * Endpoint path for this request; the constants below are the form keys that buidParams
     * writes.
     */
    public static final String URL = "/api/square/share";
    public static final String CAMERA_ID = "cameraId";
    public static final String DEVICE_SERIAL = "deviceSerial";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String TAG = "tag";
    public static final String TYPE = "type";
    public static final String CHANNEL = "channel";
    public static final String IS_OPEN_SOUND = "isOpenSound";
    public static final String TIMER_ENABLED="timerEnabled";
    public static final String TIMER_START="timerStart";
    public static final String TIMER_END="timerEnd";
    public static final String TIMER_PERIOD="timerPeriod";
    public static final String NOW_FLAG="nowFlag";
    public static final String START_TIME="startTime";
    /**
     * The wire key is "shareLength"; the constant name is used as it stands.
     */
    public static final String SHARE_LENTH="shareLength";
    public static final String COVER_URL="coverUrl";
    public static final String LONGITUDE="longitude";
    public static final String LATITUDE="latitude";
    public static final String ADDRESS="address";
    public static final String CHANNEL_NO="channelNo";
    public static final String VALIDATE_CODE="validateCode";

    /**
     * Holds the info from the most recent successful buidParams call, so a reused request object
     * keeps its last input.
     */
    private SquareShareInfo squareShareInfo;

    public SquareShareReq(){

    }
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        // Public parameters go in before the share fields, so they come first in the returned
        // list.
        addPublicParams(baseInfo);
        // Only a SquareShareInfo produces parameters; for any other argument the method returns
        // null after the public parameters have already been added to nvps.
        if (baseInfo instanceof SquareShareInfo){
            squareShareInfo=(SquareShareInfo) baseInfo;
            nvps.add(new NameValuePair(CAMERA_ID,(squareShareInfo.getCameraId())));
            nvps.add(new NameValuePair(DEVICE_SERIAL,(squareShareInfo.getDeviceSerial())));
            // String concatenation renders the channel number as text, for example 1 becomes "1".
            nvps.add(new NameValuePair(CHANNEL_NO,squareShareInfo.getChannelNo()+""));
            nvps.add(new NameValuePair(VALIDATE_CODE,(squareShareInfo.getValidateCode())));
            nvps.add(new NameValuePair(TITLE,(squareShareInfo.getTitle())));
            nvps.add(new NameValuePair(DESCRIPTION,(squareShareInfo.getDescription())));
            nvps.add(new NameValuePair(TAG,(squareShareInfo.getTag())));
            nvps.add(new NameValuePair(CHANNEL,String.valueOf(squareShareInfo.getChannel())));
            nvps.add(new NameValuePair(IS_OPEN_SOUND,squareShareInfo.getIsOpenSound()+""));
            nvps.add(new NameValuePair(TIMER_ENABLED,squareShareInfo.getTimerEnabled()+""));
            nvps.add(new NameValuePair(LONGITUDE,String.valueOf(squareShareInfo.getLongitude())));
            nvps.add(new NameValuePair(LATITUDE,String.valueOf(squareShareInfo.getLatitude())));
            nvps.add(new NameValuePair(ADDRESS,String.valueOf(squareShareInfo.getAddress())));
            nvps.add(new NameValuePair(START_TIME,String.valueOf(squareShareInfo.getStartTime())));
            nvps.add(new NameValuePair(SHARE_LENTH,String.valueOf(squareShareInfo.getShareLength())));
            nvps.add(new NameValuePair(COVER_URL,String.valueOf(squareShareInfo.getCoverUrl())));
            nvps.add(new NameValuePair(CHANNEL,String.valueOf(squareShareInfo.getChannel())));
            // The flag is sent as "1" or "0", not as "true"/"false" like the other boolean-looking
            // values built with concatenation.
            nvps.add(new NameValuePair(NOW_FLAG,squareShareInfo.isNowFlag()?"1":"0"));
            return nvps;
        }
        return null;
    }
}
