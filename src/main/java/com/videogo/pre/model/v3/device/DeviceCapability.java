/*
 * Wraps a device capability JSON string and exposes a few integer flags from it, reading each key
 * from the parsed object on every call instead of copying values into fields. The constructor
 * parses once, and getters and setters share that one JSONObject, so a value set through a setter
 * is what the next get of the same key sees.
 */
package com.videogo.pre.model.v3.device;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapability {

    private JSONObject capability;

    /**
     * Any exception while parsing is caught and replaced by an empty object, so every getter then
     * returns 0 instead of throwing.
     */
    public DeviceCapability(String capability) {
        try {
            this.capability = new JSONObject(capability);
        } catch (Exception e) {
            e.printStackTrace();
            this.capability = new JSONObject();
        }
    }

    public int getSc(){
        if (capability != null) {
            // optInt returns 0 when the key is missing or its value cannot be read as a number.
            return capability.optInt("sc");
        }
        return 0;
    }

    public void setSc(String sc) {
        if (capability != null) {
            try {
                // The value is stored as a string; optInt in getSc converts a numeric string, so
                // "1" reads back as 1, while non-numeric text reads back as 0.
                capability.put("sc", sc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getV3() {
        if (capability != null) {
            return capability.optInt("V3");
        }
        return 0;
    }

    public void setV3(String v3) {
        if (capability != null) {
            try {
                capability.put("V3", v3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getV3Sec() {
        if (capability != null) {
            return capability.optInt("V3Sec");
        }
        return 0;
    }

    public int getV3Playback(){
        if(capability!=null){
            return capability.optInt("V3Playback");
        }
        return 0;
    }

    public int getV3Talk(){
        if(capability!=null){
            return capability.optInt("V3Talk");
        }
        return 0;
    }

    public int getDirectPlaybackEndFlag() {
        if (capability != null) {
            return capability.optInt("DirectPlayback_EndFlag");
        }
        return 0;
    }

}
