/*
 * Handles a tapped push notification by reading id, message and ext from the launch extras,
 * deciding which screen to open, and always finishing itself. Missing extras or an empty ext end
 * it with no navigation. If the alarm cannot be parsed, it opens the main tab when activities are
 * already on the stack, otherwise LoadingActivity. A parsed alarm goes to LoadingActivity with the
 * raw strings when no user is logged in, or is saved and shown in MessageImageActivity otherwise.
 */
package com.oblatix.androidpn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.login.LoadingActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.MessageImageActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 处理推送消息,跳转到对应页面。
 */
public class MessageReceiverActivity extends RootActivity {
    /**
     * The tag is built from MainTabActivity, so this activity's logs appear under that class name.
     */
    private static String TAG = MainTabActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "onCreate");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        String id = bundle.getString("id");
        String message = bundle.getString("message");
        String ext = bundle.getString("ext");

        if (TextUtils.isEmpty(ext)) {
            finish();
            return;
        }
        AlarmLogInfoEx alarmInfo = AnalyzePushMessageManager.parseAlarmInfo(message, ext, -1L);
        if (alarmInfo == null) {
            // A non-zero activity count means the app already has screens open, so the user is
            // sent to the main tab instead of through loading again.
            if (ActivityStack.getInstance().getActivityCount() > 0) {
                ActivityUtils.goToMainTab(this);
            } else {
                Intent intent = new Intent(this, LoadingActivity.class);
                startActivity(intent);
            }
            finish();
            return;
        }

        Intent intent;
        // Without a logged-in user, the unparsed id, message and ext strings are forwarded under
        // NOTIFICATION_* keys instead of the parsed alarm; NEW_TASK is added only in this branch.
        if (LocalInfo.getUserInfo() == null || !LocalInfo.isLoggedIn()) {
            intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("NOTIFICATION_ID", id);
            intent.putExtra("NOTIFICATION_MESSAGE", message);
            intent.putExtra("NOTIFICATION_EXT", ext);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // The alarm is saved before the image screen opens, and the parsed object travels in
            // the extra.
            AnalyzePushMessageManager.saveAlarmInfo(this, alarmInfo, true);
            intent = new Intent(this, MessageImageActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO", alarmInfo);
        }
        startActivity(intent);
        finish();
    }
}
