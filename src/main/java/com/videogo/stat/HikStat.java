/*
 * Action counts and page visit counts and durations live in static insertion-ordered maps, guarded
 * by the class lock through its static synchronized methods. Operation and request results instead
 * go into MobileStatManager's coreOptLogs and netOptLogs under the manager's own monitor. Most
 * public methods are aliases that delegate to one of two onEvent forms. A page duration is added
 * only when onPageStart for that key came before onPageEnd. The get methods return snapshot lists,
 * and the set methods replace the map contents.
 */
package com.videogo.stat;

import android.content.Context;

import com.videogo.stat.log.ActionLog;
import com.videogo.stat.log.CoreOptLog;
import com.videogo.stat.log.NetOptLog;
import com.videogo.stat.log.PageLog;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics: counts actions and page visits in memory and hands operation and request
 * results to MobileStatManager, which saves and reports them.
 */
public class HikStat {

    /**
     * Keys are either a HikAction name or an int key as a decimal string. Enum constant names
     * can't begin with a digit, so the two kinds of key never collide.
     */
    private static final Map<String, ActionLog> ACTIONS = new LinkedHashMap<>();
    private static final Map<Integer, PageLog> PAGES = new LinkedHashMap<>();
    /**
     * Holds the pending start time in milliseconds for each page key, from onPageStart until
     * onPageEnd removes it.
     */
    private static final Map<Integer, Long> PAGE_STARTS = new LinkedHashMap<>();

    /**
     * Creates an ActionLog with 0 the first time an action is seen, then increments its c field.
     * Two onEvent(5) calls leave the entry for "5" incremented twice from 0.
     */
    private static synchronized void count(String action) {
        ActionLog log = ACTIONS.get(action);
        if (log == null) {
            log = new ActionLog(action, 0);
            ACTIONS.put(action, log);
        }
        log.c++;
    }

    public static void onEvent(HikAction action) {
        // A null action is ignored rather than counted.
        if (action != null) {
            count(action.name());
        }
    }

    public static void onEvent(Context context, HikAction action) {
        onEvent(action);
    }

    public static void onEvent(int key) {
        // The int key is counted under its decimal string, so onEvent(7) updates the entry "7".
        count(String.valueOf(key));
    }

    /**
     * This method and the four single-int methods after it only forward to onEvent(int).
     */
    public static void logEvent(int key) {
        onEvent(key);
    }

    public static void onEventCode(int key) {
        onEvent(key);
    }

    public static void onClickEvent(int key) {
        onEvent(key);
    }

    public static void reportEvent(int key) {
        onEvent(key);
    }

    public static void recordEvent(int key) {
        onEvent(key);
    }

    /** An operation result: key, error code (0 success), time and a code the operation gives. */
    public static void onEvent(int key, int error, long time, int code) {
        // Start and end are both time, so the recorded duration is 0. The code becomes the info
        // string, so code 3 gives "3".
        onEvent(key, error, time, time, String.valueOf(code));
    }

    public static void onEvent(int key, int error, long start, long end, String info) {
        MobileStatManager manager = MobileStatManager.getInstance();
        // Without a manager the event is dropped silently.
        if (manager == null) {
            return;
        }
        // Takes the manager's monitor, the same one reportStat holds while adding to netOptLogs.
        synchronized (manager) {
            // The start time is formatted as "yyyy-MM-dd HH:mm:ss", and the duration is end minus
            // start cast to int, so start 1000 and end 3500 record 2500.
            manager.coreOptLogs.add(new CoreOptLog(key, error,
                    DateTimeUtil.formatDate(new Date(start), "yyyy-MM-dd HH:mm:ss"), (int) (end - start), info));
        }
    }

    /**
     * This method and the four after it forward all four arguments unchanged to onEvent(key,
     * error, time, code).
     */
    public static void reportEvent(int key, int error, long time, int code) {
        onEvent(key, error, time, code);
    }

    public static void recordEvent(int key, int error, long time, int code) {
        onEvent(key, error, time, code);
    }

    public static void reportEventWithTime(int key, int error, long time, int code) {
        onEvent(key, error, time, code);
    }

    public static void reportErrorCode(int key, int error, long time, int code) {
        onEvent(key, error, time, code);
    }

    public static void onStatEvent(int key, int error, long time, int code) {
        onEvent(key, error, time, code);
    }

    /** A server request: its key, result code and start and end time. */
    public static void reportStat(int key, int resultCode, long start, long end) {
        MobileStatManager manager = MobileStatManager.getInstance();
        // A missing manager or a key of 0 drops the request record.
        if (manager == null || key == 0) {
            return;
        }
        // The network type is read before the manager lock is taken, so the lookup doesn't run
        // while the lock is held.
        int netType = ConnectionDetector.getConnectionType(LocalInfo.getInstance().context);
        synchronized (manager) {
            // Same time format and int duration as operation logs, plus the network type and an
            // empty last field.
            manager.netOptLogs.add(new NetOptLog(key, resultCode,
                    DateTimeUtil.formatDate(new Date(start), "yyyy-MM-dd HH:mm:ss"), (int) (end - start), netType, ""));
        }
    }

    public static synchronized void onPageStart(int pageKey) {
        // A second start for the same page before its end overwrites the earlier start time.
        PAGE_STARTS.put(pageKey, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(int pageKey) {
        // Removing the start means each start is used by one end at most. An end with no start
        // still increments c but adds nothing to d.
        Long start = PAGE_STARTS.remove(pageKey);
        PageLog log = PAGES.get(pageKey);
        if (log == null) {
            log = new PageLog(pageKey, 0, 0);
            PAGES.put(pageKey, log);
        }
        log.c++;
        if (start != null) {
            // A page started at 10000 ms and ended at 13000 ms adds 3000 to d.
            log.d += System.currentTimeMillis() - start;
        }
    }

    public static synchronized List<ActionLog> getActionLogs() {
        // A new list in first-seen order, holding the same ActionLog objects as the map, so later
        // counting changes them too.
        return new ArrayList<>(ACTIONS.values());
    }

    public static synchronized List<PageLog> getPageLogs() {
        return new ArrayList<>(PAGES.values());
    }

    /**
     * Clears before refilling, so a null list leaves no actions. Entries are keyed by their a
     * field, and a later entry with the same a replaces an earlier one.
     */
    public static synchronized void setActionLogs(List<ActionLog> logs) {
        ACTIONS.clear();
        if (logs != null) {
            for (ActionLog log : logs) {
                ACTIONS.put(log.a, log);
            }
        }
    }

    /**
     * Same replace rule for pages, keyed by each log's p field; a null list leaves the map empty.
     */
    public static synchronized void setPageLogs(List<PageLog> logs) {
        PAGES.clear();
        if (logs != null) {
            for (PageLog log : logs) {
                PAGES.put(log.p, log);
            }
        }
    }

    public static synchronized void clearLogs() {
        // PAGE_STARTS is not cleared, so a page started before this call can still add its
        // duration when it ends.
        ACTIONS.clear();
        PAGES.clear();
    }
}
