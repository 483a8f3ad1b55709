package com.oblatix.stream;

/** A file to fetch from cloud storage, and the server that holds it. */
public class DownloadCloudParam {
    public String szServerIP;
    public int iServerPort;
    public String szClientSession;
    public String szAuthorization;
    public String szTicketToken;
    public String szFileID;
    public String szCamera;
    public String szBeginTime;
    public String szEndTime;
    public int iFileType;
    public int iFrontType;
    public int iStreamType;
    public int iStreamTimeOut;
}
