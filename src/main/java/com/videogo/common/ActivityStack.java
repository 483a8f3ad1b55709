/*
 * Records open activities in push order, with the top as the last list element. A separate
 * name-to-activity map finishes the previous holder of a name when a new activity is registered
 * under it. The finish methods call finish() but never remove entries; activities leave the list
 * only through removeActivity. The singleton is created without locking, and only finishAboveName
 * is synchronized.
 */
package com.videogo.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Registry keyed by caller-chosen names, independent of the activities list.
     */
    private final HashMap<String, Activity> namedActivities = new HashMap<>();
    /**
     * Static and never written by any method here; getActivityName simply returns it.
     */
    public static String activityName;
    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public final void push(Activity activity) {
        activities.add(activity);
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public final int getActivityCount() {
        return activities.size();
    }

    /**
     * Matches the exact runtime class with ==, so subclasses do not match. Every matching instance
     * is finished but stays in the list.
     */
    public final void finishActivitiesOfClass(Class<? extends Activity> activityClass) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    /**
     * The scan runs from the top down to index 1 and the last match wins, so index ends at the
     * lowest match above the bottom. For example, with [A,B,C,B,D] and target B, index is 1 and D,
     * B and C are finished. Index 0 is never checked. With no match, index stays 0 and nothing is
     * finished.
     */
    public final synchronized void finishAboveName(String targetName) {
        int index = 0;
        for (int i = activities.size() - 1; i > 0; i--) {
            if (activities.get(i).getClass().getName().equals(targetName)) {
                index = i;
            }
        }
        if (index > 0) {
            for (int i = activities.size() - 1; i > index; i--) {
                activities.get(i).finish();
            }
        }
    }

    /**
     * Same lowest-match rule as finishAboveName, but compares Class objects instead of class
     * names.
     */
    public final void finishAboveClass(Class<? extends Activity> activityClass) {
        int index = 0;
        for (int i = activities.size() - 1; i > 0; i--) {
            if (activities.get(i).getClass().equals(activityClass)) {
                index = i;
            }
        }
        if (index > 0) {
            for (int i = activities.size() - 1; i > index; i--) {
                activities.get(i).finish();
            }
        }
    }

    /**
     * Returns null when the list is empty.
     */
    public final Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * A null name is ignored. Whatever is already stored under the name is finished before the new
     * activity is stored, even when it is the same instance.
     */
    public final void putNamedActivity(String name, Activity activity) {
        if (name == null) {
            return;
        }
        Activity existingActivity = namedActivities.get(name);
        if (existingActivity != null) {
            namedActivities.remove(name);
            existingActivity.finish();
        }
        namedActivities.put(name, activity);
    }

    /**
     * Finds the entry by identity and removes only the first key found, so an activity stored
     * under two names keeps its other entry.
     */
    public final void removeNamedActivity(Activity activity) {
        String activityName = null;
        Iterator<Map.Entry<String, Activity>> iterator = namedActivities.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Map.Entry<String, Activity> entry = iterator.next();
                if (activity == entry.getValue()) {
                    activityName = entry.getKey();
                    break;
                }
            }
        }
        if (activityName != null) {
            namedActivities.remove(activityName);
        }
    }

    /**
     * Every stored activity is finished before the map is emptied.
     */
    public final void finishAllNamedActivities() {
        Iterator<Map.Entry<String, Activity>> iterator = namedActivities.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Activity activity = iterator.next().getValue();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        namedActivities.clear();
    }

    public static String getActivityName() {
        return activityName;
    }
}
