/*
 * Maps remote-playback client type codes to playback type codes and gives those codes display
 * labels.
 */
package com.videogo.player;

public class RemotePlayBackConstant {
    /**
     * Codes other than 0, 2, 3 and 4 give 0 and so the unknown label. Here 3 gives 2, while in
     * RealPlayConstant 3 gives 4, so the two tables are not interchangeable.
     */
    public static int toRemotePlayBackType(int clientType) {
        switch (clientType) {
            case 0:
                return 5;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    public static String getRemotePlayBackTypeName(int type) {
        switch (type) {
            case 1:
                return "内网直连";
            case 2:
                return "外网直连";
            case 3:
                return "RTSP转发";
            case 4:
                return "云存储";
            case 5:
                return "私有流媒体";
            case 6:
                return "NET内网直连";
            case 7:
                return "NET外网直连";
            default:
                return "未知";
        }
    }
}
