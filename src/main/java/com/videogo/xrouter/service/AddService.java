package com.videogo.xrouter.service;

import android.content.Context;

/** What the add-device module offers other modules; routed at /adddevice/AddService. */
public interface AddService {

    void init(Context context);

    /** Sends a mail from the user's mail app. */
    void senEamil(String address, String title, String body);
}
