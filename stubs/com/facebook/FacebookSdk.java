// Stand-in for the social network SDK's set-up call; sharing goes to the network's own app
// (see share.widget.ShareDialog), so there is nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
