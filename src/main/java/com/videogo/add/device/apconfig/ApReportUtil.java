/*
 * Keeps one process-wide record of the times and results of a hotspot configuration run. Callers
 * read and write its public fields directly with no locking, and reset zeroes them for the next
 * run.
 */
package com.videogo.add.device.apconfig;

/** Times and results of one hotspot (AP) configuration run, collected for the add-device report. */
public class ApReportUtil {

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final ApReportUtil INSTANCE = new ApReportUtil();

    public long startTime;
    public long wifiConfigStartTime;
    public long sendWifiStartTime;
    public long sendWifiTime;
    public long configStartTime;
    public long registerSuccessTime;
    public long addSuccessTime;
    public int sendWifiResult;
    public int sendWifiErrorCode;
    public int getConfigResult;
    public int configErrorCode;

    public static ApReportUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing else clears the fields, so a run that does not start with reset keeps the values of
     * the previous one.
     */
    public void reset() {
        startTime = wifiConfigStartTime = sendWifiStartTime = sendWifiTime = 0;
        configStartTime = registerSuccessTime = addSuccessTime = 0;
        sendWifiResult = sendWifiErrorCode = getConfigResult = configErrorCode = 0;
    }
}
