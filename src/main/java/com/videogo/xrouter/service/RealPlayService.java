package com.videogo.xrouter.service;

import android.content.Context;

/** Connects to a camera ahead of its live view; routed at /playerManager/RealPlayService. */
public interface RealPlayService {

    void init(Context context);

    void startPreRealPlay(String deviceSerial);

    void stopPreRealPlay(String deviceSerial);

    boolean isPreRealPlaying(String deviceSerial);
}
