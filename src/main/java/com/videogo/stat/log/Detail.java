/*
 * Collects five kinds of log lists for one report. Each list starts empty, so hasData() and the
 * add methods never meet null. Only the action and page lists go into a parcel, so a restored
 * Detail has empty crash, network and core-operation lists.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** What a statistics report carries. Action and page counts are saved between runs as a parcel. */
public class Detail implements Parcelable {

    public List<ActionLog> actionLogs = new ArrayList<>();
    public List<PageLog> pageLogs = new ArrayList<>();
    public List<CrashLog> crashLogs = new ArrayList<>();
    public List<NetOptLog> netOptLogs = new ArrayList<>();
    public List<CoreOptLog> coreOptLogs = new ArrayList<>();

    public Detail() {
    }

    public boolean hasData() {
        return !actionLogs.isEmpty() || !pageLogs.isEmpty() || !crashLogs.isEmpty()
                || !netOptLogs.isEmpty() || !coreOptLogs.isEmpty();
    }

    public void addCrashLogs(List<CrashLog> logs) {
        // ArrayList.addAll throws on a null list, so callers must pass an empty list when there is
        // nothing to add.
        crashLogs.addAll(logs);
    }

    public void addNetOptLogs(List<NetOptLog> logs) {
        netOptLogs.addAll(logs);
    }

    public void addCoreOptLogs(List<CoreOptLog> logs) {
        coreOptLogs.addAll(logs);
    }

    public void addCoreOptLog(CoreOptLog log) {
        coreOptLogs.add(log);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, actions then pages, must match the reads in createFromParcel.
        dest.writeTypedList(actionLogs);
        dest.writeTypedList(pageLogs);
    }

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            Detail detail = new Detail();
            // readTypedList fills the lists the constructor made, in the order they were written.
            in.readTypedList(detail.actionLogs, ActionLog.CREATOR);
            in.readTypedList(detail.pageLogs, PageLog.CREATOR);
            return detail;
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
