package com.videogo.register.onestep;

/**
 * 手机号: 输入框中可带空格或横线分组, 发送前只留数字
 */
public class PhoneNoUtil {

    /** The digits of the typed number; "" for null. */
    public static String getRealPhoneNo(String phoneNo) {
        if (phoneNo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNo.length(); i++) {
            char c = phoneNo.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The number to send for a displayed number. */
    public static String toPhoneNum(String displayPhoneNo) {
        return getRealPhoneNo(displayPhoneNo);
    }
}
