/*
 * Holds one page's key, visit count and time spent, and parcels them so Detail can keep page
 * counts between runs.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

/** Visits of a page: p its key, c the count, d the time spent in ms. */
public class PageLog implements Parcelable {

    public int p;
    public int c;
    public long d;

    public PageLog(int p, int c, long d) {
        this.p = p;
        this.c = c;
        this.d = d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(p);
        dest.writeInt(c);
        // d is a long and goes through writeLong; createFromParcel reads int, int, long in this
        // same order.
        dest.writeLong(d);
    }

    public static final Creator<PageLog> CREATOR = new Creator<PageLog>() {
        @Override
        public PageLog createFromParcel(Parcel in) {
            return new PageLog(in.readInt(), in.readInt(), in.readLong());
        }

        @Override
        public PageLog[] newArray(int size) {
            return new PageLog[size];
        }
    };
}
