/*
 * Tracks whether any activity of the app is started by counting onActivityStarted against
 * onActivityStopped through the Application's lifecycle callbacks. When the count rises to 1,
 * onBecameForeground fires once. When it drops to 0, except for a configuration change,
 * onBecameBackground fires once. init must run before getInstance returns anything. Listeners sit
 * in a copy-on-write list, so adding one during a dispatch is harmless.
 */
package com.dralador.xueersi.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the app. When the last one stops (and not only for a
 * configuration change) the app is in the background and the listeners hear onBecameBackground
 * at once; when one starts again they hear onBecameForeground.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks sInstance;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities between onStart and onStop; it never goes below 0.
     */
    private int mStartedCount;
    /**
     * Kept separately from the count so each transition is announced only once; for example, two
     * activities starting in a row fire one onBecameForeground.
     */
    private boolean mForeground;

    /**
     * Registers the callbacks with the application; App calls it once as the process starts.
     */
    public static ForegroundCallbacks init(Application application) {
        // Calling init again registers a second instance, and getInstance then returns only the
        // newest one.
        sInstance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(sInstance);
        return sInstance;
    }

    /**
     * Null until init has run.
     */
    public static ForegroundCallbacks getInstance() {
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (!mForeground) {
            mForeground = true;
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Guards against a stop without a matching start, such as an activity started before init
        // registered the callbacks.
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        // A rotation stops the activity and starts its new instance right after: not background.
        if (mStartedCount == 0 && mForeground && !activity.isChangingConfigurations()) {
            // After a rotation the flag stays true, so the new instance's start only raises the
            // count back to 1 and fires nothing.
            mForeground = false;
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    /**
     * The remaining lifecycle events do not affect the foreground state.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
