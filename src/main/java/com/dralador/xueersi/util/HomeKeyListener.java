/*
 * Turns the system's close-system-dialogs broadcast into Home key callbacks. A receiver is
 * registered on the given context between startWatch and stopWatch; it reads the "reason" extra
 * and calls onHomePressed or onHomeLongPressed. The listener may be set at any time, and
 * broadcasts are ignored while none is set. Pair each startWatch with stopWatch on the same
 * object, or the context keeps the receiver registered.
 */
package com.dralador.xueersi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast between startWatch and stopWatch:
 * reason "homekey" is a Home press, "recentapps" a long Home press (recent apps).
 */
public class HomeKeyListener {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    /**
     * Registration and unregistration both go through this one context.
     */
    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this flag keeps a second stopWatch harmless and lets startWatch register only once.
     */
    private boolean mWatching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A broadcast without a reason is ignored, as is everything while no listener is set.
            if (reason == null || mListener == null) {
                return;
            }
            // Any reason other than the two known ones falls through both checks and is ignored.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeKeyListener(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mWatching) {
            return;
        }
        // The broadcast comes from the system, so the receiver is exported (API 33+ wants a flag).
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, mFilter);
        }
        mWatching = true;
    }

    public void stopWatch() {
        if (mWatching) {
            mContext.unregisterReceiver(mReceiver);
            mWatching = false;
        }
    }
}
