/*
 * Builds a byte packet that describes the current Wi-Fi for a device. It is one security-type
 * byte, then six MAC address bytes, then the raw password bytes.
 */
package com.videogo.add.device;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.add.device.wificonnecter.WiFi;
import com.videogo.util.ConnectionDetector;

public class WifiConfigHelper {

    /**
     * Seven header bytes: one for security type and six for the MAC address.
     */
    private static final int CONFIG_PACKET_FIXED_LENGTH = 7;

    public static byte[] buildConfigPacket(Context context, String wifiSsid , String wifiPwd) {
        byte[] pswBytes = null;
        byte[] bytes = null;
        if (!TextUtils.isEmpty(wifiPwd)) {
            // getBytes with no argument uses the platform default charset.
            pswBytes = wifiPwd.getBytes();
        }
        // A password "abcd" gives an 11-byte packet. An empty or null password gives just the 7
        // header bytes.
        bytes = new byte[CONFIG_PACKET_FIXED_LENGTH + (pswBytes == null ? 0 : pswBytes.length)];
        try {
            String security = WiFi.getSecurityType(context, wifiSsid);
            if (!TextUtils.isEmpty(security)) {
                if (security.equals("Open")) {
                    bytes[0] = 0x0;
                } else if (security.equals("WEP")) {
                    bytes[0] = 0x1;
                } else if (security.equals("WPA") || security.equals("WPA2")) {
                    bytes[0] = 0x02;
                } else {
                    // 0x80 marks any security type other than the three known ones, and also an
                    // empty one.
                    bytes[0] = (byte) 0x80;
                }
            } else {
                bytes[0] = (byte) 0x80;
            }
            String mac = ConnectionDetector.getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                String[] tt = mac.split(":");
                // At most six colon groups are parsed, into bytes 1 to 6. If the MAC is empty
                // those bytes stay zero. A parse error is caught, and the partly filled array is
                // returned.
                for (int i = 0; i < tt.length && i < 6; i++) {
                    bytes[i + 1] = (byte) Integer.parseInt(tt[i], 16);
                }
            }
            if (pswBytes != null) {
                System.arraycopy(pswBytes, 0, bytes, 7, pswBytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
