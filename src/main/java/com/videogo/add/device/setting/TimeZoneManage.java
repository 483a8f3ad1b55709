/*
 * Loads the list of time zone entries from a JSON raw resource chosen by the device's current
 * language, and caches it in a lazily created singleton. getTimeZoneList checks the locale
 * language on each call and re-parses a resource when the language differs from the one the cache
 * was built for. Both lookup methods loop over getTimeZoneList, so they search the list for the
 * current language. Parsing reads the whole stream into bytes and then builds one TimeZoneData per
 * JSON array element.
 */
package com.videogo.add.device.setting;

import android.content.Context;

import com.videogo.add.R;
import com.videogo.util.LocalInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeZoneManage {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TimeZoneManage instance;
    private List<TimeZoneData> timeZones;
    private Context context;
    /**
     * Language code the cached list was built for, compared on each getTimeZoneList call.
     */
    private String language;

    private TimeZoneManage() {
        context = LocalInfo.getInstance().context;
    }

    public static TimeZoneManage getInstance() {
        if (instance == null) {
            instance = new TimeZoneManage();
        }
        return instance;
    }

    public final List<TimeZoneData> getTimeZoneList() {
        String lan = LocalInfo.getInstance().context.getResources().getConfiguration()
                .locale.getLanguage();
        // Reload the list whenever the system language changes
        if (timeZones == null || !lan.equals(language)) {
            language = lan;
            // Matches any language code ending in "zh"; for example "zh" picks the simplified
            // Chinese file, while "en" or "fr" fall through to the English file.
            if (language.endsWith("zh")) {
                timeZones = parseTimeZones(context.getResources()
                        .openRawResource(R.raw.timezone_simpcn));
            } else if(language.endsWith("it")){
                timeZones = parseTimeZones(context.getResources()
                        .openRawResource(R.raw.timezone_italy));
            } else {
                timeZones = parseTimeZones(context.getResources()
                        .openRawResource(R.raw.timezone_english));
            }
        }
        return timeZones;
    }

    private static List<TimeZoneData> parseTimeZones(InputStream input) {
        List<TimeZoneData> zoneDatas = new ArrayList<TimeZoneData>();
        byte[] buffer = readStream(input);
        String json = new String(buffer);
        try {
            // The resource must be a JSON array of objects, each with the keys tzCode, tzValue,
            // disPlayName and enable.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                int tzCode = data.getInt("tzCode");
                String tzValue = data.getString("tzValue");
                String displayName = data.getString("disPlayName");
                int enable=data.getInt("enable");
                
                // An enable value of 1 gives true; any other value, such as 0 or 2, gives false.
                zoneDatas.add(new TimeZoneData(tzCode, tzValue, displayName,enable==1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zoneDatas;
    }

    private static byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended in
            // order.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outStream.toByteArray();
    }

    /**
     * Returns the time zone with the given code, or null if none matches.
     */
    public final TimeZoneData findTimeZone(int timeZoneId) {
        for (TimeZoneData datum : getTimeZoneList()) {
            if (datum.getTzCode() == timeZoneId) {
                return datum;
            }
        }
        return null;
    }

    /**
     * Returns the time zone with the given code, or the first entry if none matches.
     */
    public final TimeZoneData getTimeZone(int timeZoneId) {
        if (timeZones == null) {
            getTimeZoneList();
        }
        for (TimeZoneData datum : getTimeZoneList()) {
            if (datum.getTzCode() == timeZoneId) {
                return datum;
            }
        }
        // Falls back to the first entry when no code matches; for example, code 999 with no such
        // entry returns element 0.
        return timeZones == null ? null : timeZones.get(0);
    }
}
