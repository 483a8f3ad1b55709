/*
 * One playback play-info record: jsonText holds caller JSON, to which client type 358 and the app
 * version are added when serialized.
 */
package com.videogo.report.playback;

import com.videogo.report.ReportInfo;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.LocalInfo;

public class PlayBackInfo extends ReportInfo {

    String jsonText;

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "clnver")
    public String clientVersion = LocalInfo.getInstance().versionName;

}
