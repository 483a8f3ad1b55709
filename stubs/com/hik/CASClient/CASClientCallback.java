// Stand-in for the device access SDK's session callback.
package com.hik.CASClient;

public interface CASClientCallback {
    void onP2PStatus(int handle, int status);

    void onMessageCallBack(int handle, int iMessageType, int iErrorCode, int iStatusCode, int iBufLen, int iInfoLen);

    void onDataCallBack(int handle, int iChannel, int iDataType, byte[] pBuffer, int iBufferSize);
}
