/*
 * Callbacks for network changes: Wi-Fi connected, mobile data connected, connection lost.
 */
package com.oblatix.fileupdate.util;

public interface NetChangeInterface {
    public void wifiConnected();

    public void mobileNetConnected();

    public void connectLost();
}
