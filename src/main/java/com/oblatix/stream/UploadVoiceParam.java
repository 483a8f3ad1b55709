package com.oblatix.stream;

/** A file to send to cloud storage, and the server that takes it. */
public class UploadVoiceParam {
    public String szServerIP;
    public int iServerPort;
    public String szClientSession;
    public String szAuthorization;
    public String szFileID;
    public String szFileName;
    public String szTimestamp;
    public int iFileType;
    public int iFrontType;
}
