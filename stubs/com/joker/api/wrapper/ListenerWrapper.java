// Stand-in for the runtime permission library's listener types.
package com.joker.api.wrapper;

import android.content.Intent;

public class ListenerWrapper {
    public interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }

    /** Told when a permission can only be granted on a settings page, with that page's intent. */
    public interface PermissionPageListener {
        void pageIntent(int requestCode, Intent intent);
    }
}
