/*
 * Shows the text of the first entry in AlarmLogInfoManager's alarmLogList and closes itself when
 * that list is empty. A new intent shows the entry again and replaces the stored intent. Any click
 * closes the page, and a click on notifier_view first opens a message list for the entry's device
 * serial and channel.
 */
package com.oblatix.androidpn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmLogInfoManager;
import com.videogo.main.RootActivity;

/**
 * 应用在前台时收到报警、留言推送的提示页：查看则打开该设备通道的推送消息列表
 */
public class NotifierActivity extends RootActivity implements View.OnClickListener {

    private AlarmLogInfoEx mAlarmLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifier_page);
        findViewById(R.id.notifier_view).setOnClickListener(this);
        findViewById(R.id.notifier_close).setOnClickListener(this);
        showLatest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so onClick reads NOTIFICATION_TYPE from the newest intent, not the first.
        setIntent(intent);
        showLatest();
    }

    /** 最新一条推送在消息列表最前 */
    private void showLatest() {
        AlarmLogInfoManager manager = AlarmLogInfoManager.getInstance();
        mAlarmLog = manager.alarmLogList.isEmpty() ? null : manager.alarmLogList.get(0);
        if (mAlarmLog == null) {
            finish();
            return;
        }
        String text = mAlarmLog.alarmText;
        if (TextUtils.isEmpty(text)) {
            // An entry without text shows the push_event_get string filled with "1".
            text = getString(R.string.push_event_get, "1");
        }
        ((TextView) findViewById(R.id.notifier_text)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notifier_view && mAlarmLog != null) {
            // The intent's NOTIFICATION_TYPE wins; without it, the entry's own messageType is
            // used.
            int type = getIntent().getIntExtra("NOTIFICATION_TYPE", mAlarmLog.messageType);
            // Type 2 opens LeaveMessageListActivity; any other type opens MessageActivity.
            Intent intent = new Intent(this, type == 2 ? LeaveMessageListActivity.class : MessageActivity.class);
            intent.putExtra("deviceSerial", mAlarmLog.deviceSerial);
            intent.putExtra("channelno", mAlarmLog.channelNo);
            startActivity(intent);
        }
        // Both listened views end here, so the close button and notifier_view each finish the
        // page.
        finish();
    }
}
