/*
 * Carries the fixed client type 358 and the app version name as annotated fields for ReportInfo to
 * turn into JSON.
 */
package com.videogo.report;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;

public class NetCheckPingInfo extends ReportInfo {

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "clnver")
    public String clientVersion = LocalInfo.getInstance().versionName;

}
