/*
 * Builds a file name ending in "realm" from an optional owner prefix and an optional module name,
 * each part followed by a dot.
 */
package com.videogo.pre.data.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.videogo.util.LocalInfo;

public class RealmManager {
    @NonNull
    public static String getRealmName(boolean isGlobal, String moduleName) {
        // For isGlobal false, user name "user1" and module "device", the result is
        // "user1.device.realm"; a global request or an empty user name uses the fixed prefix
        // instead.
        StringBuilder builder = new StringBuilder("");
        if (!isGlobal) {
            String username = LocalInfo.getInstance().getUserName();
            if (!TextUtils.isEmpty(username)) {
                builder.append(username).append('.');
            } else {
                builder.append("oblatix.");
            }
        } else {
            builder.append("oblatix.");
        }
        if (!TextUtils.isEmpty(moduleName)) {
            builder.append(moduleName).append('.');
        }
        builder.append("realm");
        return builder.toString();
    }

    @NonNull
    public static String getRealmName(boolean isGlobal) {
        // A null module is skipped by the isEmpty check, giving just the prefix plus "realm".
        return getRealmName(isGlobal, null);
    }
}
