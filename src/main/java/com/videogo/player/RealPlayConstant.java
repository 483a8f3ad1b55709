/*
 * Maps client type codes, as passed to onPreconnectResult, to real-play type codes, and maps those
 * codes to Chinese display labels used in logs.
 */
package com.videogo.player;

public class RealPlayConstant {
    /**
     * Unlisted codes, including 4 and 5, give 0, which has no label and prints as unknown; e.g.
     * client type 1 gives 6, labelled as pre-punched P2P.
     */
    public static int toRealPlayType(int clientType) {
        switch (clientType) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 6:
                return 7;
            default:
                return 0;
        }
    }

    public static String getRealPlayTypeName(int type) {
        switch (type) {
            case 1:
                return "内网直连";
            case 2:
                return "普通P2P";
            case 3:
                return "RTSP转发";
            case 4:
                return "外网直连";
            case 5:
                return "私有流媒体";
            case 6:
                return "预打洞P2P";
            case 7:
                return "反向直连";
            case 8:
                return "NET内网直连";
            case 9:
                return "NET外网直连";
            default:
                return "未知";
        }
    }
}
