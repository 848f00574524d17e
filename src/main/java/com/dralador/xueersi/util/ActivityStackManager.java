/*
 * Process-wide list of activities. Each activity adds itself with pushOneActivity and removes
 * itself with popOneActivity, and finishAllActivity closes every one still open. The list is a
 * plain ArrayList, so every call belongs on the main thread.
 */
package com.dralador.xueersi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers every activity pushed until it pops itself as it is destroyed, so that all of them can
 * be closed at once; finishAllActivity finishes the ones still open and forgets them all. Main
 * thread only.
 */
public class ActivityStackManager {
    private static ActivityStackManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStackManager();
        }
        return sInstance;
    }

    public void pushOneActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popOneActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a popOneActivity during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Activities already finishing are skipped and not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Forgets even the activities that were already finishing, so none is kept after this
        // call.
        mActivities.clear();
    }
}
