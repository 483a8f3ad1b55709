/*
 * Fetches per-key notification data from the news server in the background and announces arrivals
 * on the default EventBus. One NotifyCtrl holds the shared result map and the task currently
 * running. Each RequestNotifyTask requests the notify endpoint and stores the JSON object found
 * under its key in notifyResults. On success it posts a WebNotifyEvent carrying that key, so
 * listeners can read the entry from the map. The running task registers itself in notifyTask
 * before it starts and clears it when it is done.
 */
package com.videogo.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.common.HikAsyncTask;
import com.videogo.constant.UrlManager;
import com.videogo.eventbus.WebNotifyEvent;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NotifyCtrl {
    private static final String TAG;
    /**
     * Results by key. A value is null when the response has no JSON object under that key, and
     * each successful request for a key overwrites the earlier entry.
     */
    public Map<String, JSONObject> notifyResults;
    private UrlManager urlManager;
    private Context context;
    public SharedPreferences preferences;
    private static NotifyCtrl instance;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so it is non-null only while a request is
     * in flight.
     */
    public RequestNotifyTask notifyTask;

    static {
        TAG = NotifyCtrl.class.getSimpleName();
    }

    private NotifyCtrl(Context paramContext) {
        this.notifyResults = new HashMap<String, JSONObject>();
        // The instance is static, so it keeps the application context rather than the caller's
        // context.
        this.context = paramContext.getApplicationContext();
        urlManager = UrlManager.getInstance();
        preferences = paramContext.getSharedPreferences("NotifyPreferences", Context.MODE_PRIVATE);
    }

    public static NotifyCtrl getInstance(Context paramContext) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore the context they pass.
        if (instance == null) {
            instance = new NotifyCtrl(paramContext);
        }
        return instance;
    }

    public class RequestNotifyTask extends HikAsyncTask {
        private String key;

        private RequestNotifyTask() {
        }

        @Override
        public Object doInBackground(Object[] paramArrayOfString) {
            // The cast needs the argument array to be a String[], which is what passing String
            // varargs produces.
            return this.doInBackground((String[]) paramArrayOfString);
        }

        @Override
        public void onPostExecute(Object paramBoolean) {
            this.onPostExecute((Boolean) paramBoolean);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            NotifyCtrl.this.notifyTask = this;
        }

        private Boolean doInBackground(String... paramArrayOfString) {
            // The key comes from the first argument and is read before the try, so a call made
            // without one is not caught here.
            this.key = paramArrayOfString[0];
            try {
                @SuppressWarnings("StringBufferMayBeStringBuilder") StringBuffer localStringBuffer = new StringBuffer(NotifyCtrl.this.urlManager.getUrl(UrlManager.NEWS_SERVER));
                localStringBuffer.append("/news/api/notify.html?token=NOTIFY_TOKEN_PLACEHOLDER");
                String str1 = localStringBuffer.toString();
                URL localURL = new URL(str1);
                HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
                String str2 = Utils.streamToString(localHttpURLConnection.getInputStream());
                // An empty body falls through and returns false, the same result as a failed
                // request.
                if (!TextUtils.isEmpty(str2)) {
                    JSONObject localJSONObject = new JSONObject(str2);
                    JSONObject localJSONObject2 = localJSONObject.optJSONObject(this.key);
                    NotifyCtrl.this.notifyResults.put(this.key, localJSONObject2);
                    return Boolean.valueOf(true);
                }
            } catch (Exception localException) {
                LogUtil.errorLog(NotifyCtrl.TAG, localException.getMessage(), localException);
            }
            return Boolean.valueOf(false);
        }

        protected void onPostExecute(Boolean paramBoolean) {
            super.onPostExecute(paramBoolean);
            // Cleared before any event is posted; on failure no event is posted at all.
            NotifyCtrl.this.notifyTask = null;
            if (paramBoolean.booleanValue()) {
                EventBus.getDefault().post(new WebNotifyEvent(this.key));
            }

        }

        /**
         * Non-private constructor, so subclasses in other files can create the task; the byte
         * argument only selects this overload.
         */
        RequestNotifyTask(byte b) {
            this();
        }
    }

    public interface RequestCallback {
        void onResult();
    }
}
