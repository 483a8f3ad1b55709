/*
 * Listens for incoming SMS broadcasts and rebuilds the message text from its PDU parts. When the
 * text contains a configured marker string, it takes the first run of 4 to 8 digits and passes it
 * to the AutoFill callback given at construction.
 */
package com.oblatix.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.oblatix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:接收短信广播
 */

public class SMSReceiver extends BroadcastReceiver {

    /**
     * 短信的广播Action 是系统的标准手机短信广播,只要收到手机短信都会发送一个此Action
     */
    public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Supplied by the constructor. onReceive calls it without a null check, so it must be
     * non-null.
     */
    private AutoFill autoFill;


    /**
     * 构造时传入 能返回接收到的 短信数字的 回调接口
     * @param autoFill
     */
    public SMSReceiver(AutoFill autoFill) {
        // There is no no-argument constructor, so the receiver cannot be declared in a manifest
        // and must be created and registered in code.
        super();
        this.autoFill = autoFill;
    }


    /**
     * The PDU parts are joined and checked as one message, so fill is called at most once per
     * broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //过滤掉非短信广播
        if(!intent.getAction().equals(ACTION)){
            return;
        }
        // 从intent取出短信对象  短信实际内容包含在pdu(protocol data unit是PDU由一个Byte数组组成，你可以把它想象成一个数组，数组中的每一个Item包含了一个短信部分的信息。)数组中
        Bundle bundle = intent.getExtras();
        if(bundle==null){
            return;
        }
        //通过pdu获得SmsMessage实例,若pdu不存在则跳出
        Object[] pdus = (Object[]) bundle.get("pdus");
        if(pdus==null){
            return;
        }
        //用以保存短信内容
        SmsMessage[] SmsMessages = new SmsMessage[pdus.length];
        StringBuilder body = new StringBuilder();

        //逐个处理每一条短信
        for(int i = 0 ;i<pdus.length;i++){
            //获取短信实例
            SmsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

            // If any PDU fails to parse, or any part has no body, the whole broadcast is
            // abandoned, so partial text is never matched.
            if(SmsMessages[i]==null){
                return;
            }
            //获取短信文本内容
            String part = SmsMessages[i].getMessageBody();
            if(part==null){
                return;
            }
            body.append(part);
            // Matching waits for the last part, so a code split across PDUs is checked once, on
            // the joined text.
            if(i < pdus.length - 1){
                continue;
            }
            String message = body.toString();
            //若短信内容包含指定标识
            if(message.contains(context.getString(R.string.hikvision_sms))){
                //匹配正则拿到短信验证数字
                Pattern pattern = Pattern.compile("\\d{4,8}");
                Matcher matcher = pattern.matcher(message);
                if(matcher.find()){
                    //将获取到的数字 返回至实际操作类
                    autoFill.fill(matcher.group());
                }


            }


        }

    }
    public interface AutoFill{
        void fill(String password);
    }

}
