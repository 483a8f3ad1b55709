/*
 * Watches incoming SMS and, when a message body contains either of two app string resources, takes
 * the first run of 4 to 8 digits and passes it to the AutoFill callback given to the constructor.
 */
package com.videogo.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.renririx.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMSReceiver sms auto fill receiver class
 *
 */
public class SMSReceiver extends BroadcastReceiver {

    private AutoFill autoFill;

    public interface AutoFill {
        void fill(String verificationCode);
    }

    public SMSReceiver(AutoFill autoFill) {
        this.autoFill = autoFill;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            SmsMessage[] msgs = null;
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Each pdus entry is the raw byte array of one message part.
            Object[] extras = (Object[]) bundle.get("pdus");
            if (extras == null) {
                return;
            }
            msgs = new SmsMessage[extras.length];
            for (int i = 0; i < extras.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) extras[i]);
                // A part that fails to parse or has no body ends processing of every remaining
                // part, not just that one.
                if (msgs[i] == null) {
                    return;
                }
                String body = msgs[i].getMessageBody();
                if (null == body) {
                    return;
                }
                if (body.contains(context.getString(R.string.hikvision_sms))
                        || body.contains(context.getString(R.string.oblatix_sms))) {
                    // Greedy match on the first digit run: "code 123456" gives "123456", and a
                    // 10-digit run gives its first 8 digits.
                    Pattern pattern = Pattern.compile("\\d{4,8}");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        // Called once per matching part, so a multi-part message can call fill
                        // more than once.
                        autoFill.fill(matcher.group());
                    }
                }
            }
        }
    }
}
