/*
 * Base for device-add events. It passes the event name to CommonEvent and adds client fields,
 * which Gson serializes under their SerializedName keys.
 */
package com.videogo.add.log;

import android.os.Build;

import com.oblatix.ezvizlog.CommonEvent;
import com.oblatix.ezvizlog.Utils;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LocalInfo;

@SuppressWarnings("UnusedDeclaration")
public class DeviceAddBaseEvent extends CommonEvent {


    public DeviceAddBaseEvent(String event) {
        super(event);
    }


    @SerializedName("clientType")
    private int clientType = 358;

    @SerializedName("osVer")
    private String osVer = "Android "+ Build.VERSION.RELEASE;

    /**
     * appVer and clientVer get the same version name, read from LocalInfo's context each time an
     * event is constructed. Field initializers run right after super(event).
     */
    @SerializedName("appVer")
    private String appVer = Utils.getVersionName(LocalInfo.getInstance().context);

    @SerializedName("clientVer")
    private String clientVer = Utils.getVersionName(LocalInfo.getInstance().context);
}
