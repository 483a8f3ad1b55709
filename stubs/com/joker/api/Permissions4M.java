// Stand-in for the runtime permission library: asks Android for the permissions and tells the
// listener the result of each one by its request code.
package com.joker.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.wrapper.ListenerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Permissions4M {
    /** Requests waiting for their result, by activity and request code. */
    private static final Map<Activity, Map<Integer, Request>> PENDING = new HashMap<>();

    public static Request get(Activity activity) {
        return new Request(activity);
    }

    /** Hands a permission result to the request that asked; code -1 drops the host's requests. */
    public static void onRequestPermissionsResult(Object host, int requestCode, int[] grantResults) {
        Activity activity = host instanceof Activity ? (Activity) host
                : host instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) host).getActivity()
                : host instanceof Fragment ? ((Fragment) host).getActivity() : null;
        Request request;
        synchronized (PENDING) {
            Map<Integer, Request> requests = PENDING.get(activity);
            if (requestCode == -1) {
                PENDING.remove(activity);
                return;
            }
            request = requests == null ? null : requests.remove(requestCode);
        }
        if (request != null) {
            request.result(grantResults);
        }
    }

    /** Tells the listener of a request what became of each permission. */
    public interface Proxy {
        void granted(Object host, int requestCode);

        void denied(Object host, int requestCode);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int[] codes = new int[0];
        private ListenerWrapper.PermissionRequestListener listener;
        private ListenerWrapper.PermissionPageListener pageListener;
        private boolean nonShowRationale;
        private List<String> asked = new ArrayList<>();

        Request(Activity activity) {
            this.activity = activity;
        }

        /** Below Android 6 permissions are granted at install, so nothing changes here. */
        public Request requestUnderM(boolean underM) {
            return this;
        }

        public Request requestPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request requestCodes(int... codes) {
            this.codes = codes;
            return this;
        }

        public Request requestListener(ListenerWrapper.PermissionRequestListener listener) {
            this.listener = listener;
            return this;
        }

        /** Kind of settings page a page intent opens; this stand-in opens the app's details page. */
        public Request requestPageType(int pageType) {
            return this;
        }

        /** When set, a permission denied for good goes to the page listener instead. */
        public Request requestNonShowRationale(boolean nonShowRationale) {
            this.nonShowRationale = nonShowRationale;
            return this;
        }

        public Request requestPage(ListenerWrapper.PermissionPageListener pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public Proxy getProxy(String className) {
            return new Proxy() {
                @Override
                public void granted(Object host, int requestCode) {
                    if (listener != null) {
                        listener.permissionGranted(requestCode);
                    }
                }

                @Override
                public void denied(Object host, int requestCode) {
                    if (listener != null) {
                        listener.permissionDenied(requestCode);
                    }
                }
            };
        }

        private int code(int index) {
            return codes.length == 0 ? 0 : codes[Math.min(index, codes.length - 1)];
        }

        public void request() {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        listener.permissionGranted(code(i));
                    }
                } else {
                    if (listener != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        listener.permissionRationale(code(i));
                    }
                    asked.add(permissions[i]);
                }
            }
            if (asked.isEmpty()) {
                return;
            }
            int requestCode = code(0) & 0xFFFF;
            synchronized (PENDING) {
                Map<Integer, Request> requests = PENDING.get(activity);
                if (requests == null) {
                    requests = new HashMap<>();
                    PENDING.put(activity, requests);
                }
                requests.put(requestCode, this);
            }
            ActivityCompat.requestPermissions(activity, asked.toArray(new String[0]), requestCode);
        }

        void result(int[] grantResults) {
            for (int i = 0; i < asked.size(); i++) {
                String permission = asked.get(i);
                int requestCode = code(indexOf(permission));
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    if (listener != null) {
                        listener.permissionGranted(requestCode);
                    }
                } else if (nonShowRationale && pageListener != null
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    pageListener.pageIntent(requestCode, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                } else if (listener != null) {
                    listener.permissionDenied(requestCode);
                }
            }
        }

        private int indexOf(String permission) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(permission)) {
                    return i;
                }
            }
            return 0;
        }
    }
}
