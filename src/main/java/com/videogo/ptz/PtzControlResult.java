/*
 * Holds one PTZ outcome: the result code returned to callers, plus the status and HTTP codes
 * written to the report event.
 */
package com.videogo.ptz;

public class PtzControlResult {

    public int resultCode;
    public int statusCode;
    public int httpCode;

    public PtzControlResult() {
    }

    /**
     * Used for P2P outcomes, so the event records brcCode "200".
     */
    public PtzControlResult(int resultCode) {
        this.resultCode = resultCode;
        this.statusCode = 0;
        this.httpCode = 200;
    }
}
