package com.videogo.eventbus;

/** The unread message counts: all, alarms and voice messages. */
public class UnreadMessageEvent {

    public int totalCount;
    public int alarmCount;
    public int leaveCount;

    public UnreadMessageEvent(int totalCount, int alarmCount, int leaveCount) {
        this.totalCount = totalCount;
        this.alarmCount = alarmCount;
        this.leaveCount = leaveCount;
    }
}
