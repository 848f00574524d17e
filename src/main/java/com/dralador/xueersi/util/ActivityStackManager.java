package com.dralador.xueersi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers every activity pushed, so that all of them can be closed at once. Nothing pops an
 * activity; finishAllActivity finishes the ones still open and forgets them all. Main thread only.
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

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
