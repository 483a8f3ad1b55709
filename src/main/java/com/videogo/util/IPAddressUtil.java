/*
 * Tells whether a string is an IPv6 address. Strings without a colon are rejected before any name
 * lookup.
 */
package com.videogo.util;

public class IPAddressUtil {

    public static boolean isIPv6Address(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        try {
            return java.net.InetAddress.getByName(address) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
