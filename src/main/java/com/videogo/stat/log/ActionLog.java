/*
 * Carries one action's name and count and writes them to an Android Parcel, so Detail can keep
 * action counts between runs.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

/** How often an action was done: a is its name, c the count. */
public class ActionLog implements Parcelable {

    public String a;
    public int c;

    public ActionLog(String a, int c) {
        this.a = a;
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(c);
    }

    public static final Creator<ActionLog> CREATOR = new Creator<ActionLog>() {
        @Override
        public ActionLog createFromParcel(Parcel in) {
            // Reads in the same order writeToParcel wrote, the string then the int; changing only
            // one of the two orders breaks saved parcels.
            return new ActionLog(in.readString(), in.readInt());
        }

        @Override
        public ActionLog[] newArray(int size) {
            return new ActionLog[size];
        }
    };
}
