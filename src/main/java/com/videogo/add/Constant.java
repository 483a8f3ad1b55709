package com.videogo.add;

public class Constant {

    /** Wi-Fi encryption kinds in the order the settings dialog offers them. */
    public enum PASSWORD_ENCRYPTION_TYPE_INDEX {
        WEP, WPA, NONE
    }

    /** Values of the T field of a "WIFI:" QR payload, indexed by PASSWORD_ENCRYPTION_TYPE_INDEX ordinal. */
    public static final String[] encryptionTypes = {"WEP", "WPA", "nopass"};
}
