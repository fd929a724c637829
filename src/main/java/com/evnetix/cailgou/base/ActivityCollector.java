/*
 * Holds a static list of activities registered through addActivity and removeActivity, so the app
 * can finish all of them at once or all but one class.
 */
package com.evnetix.cailgou.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        // Iterating over a copy stops finish callbacks that call removeActivity from changing the
        // list mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 关闭除 keep 类以外的所有Activity
     */
    public static void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class match is exact, so subclasses of keep are finished too, and kept
            // activities stay in the list.
            if (activity.getClass() != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
