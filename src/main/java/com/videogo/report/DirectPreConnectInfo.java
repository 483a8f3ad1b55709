/*
 * Report payload whose only serialized fields are client type 358 and the app version name, read
 * when the object is created.
 */
package com.videogo.report;

import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;

public class DirectPreConnectInfo extends ReportInfo {

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "clnver")
    public String clientVersion = LocalInfo.getInstance().versionName;
    
}
