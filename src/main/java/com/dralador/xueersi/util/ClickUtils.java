/*
 * Global double-click guard: every caller shares one static timestamp.
 */
package com.dralador.xueersi.util;

import android.os.SystemClock;

/**
 * Click throttle shared by all screens. isClickAllowed returns true when the
 * click may go on: the first click, or one at least MIN_CLICK_DELAY_TIME ms after the last
 * accepted click; it then records that time. A click sooner than that returns false.
 */
public class ClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * -1 marks that no click has happened yet, so the first click always passes.
     */
    private static long sLastClickTime = -1;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // For example, clicks at 1000 ms and 1300 ms: the second is refused. A click at 1500 ms is
        // allowed.
        if (sLastClickTime < 0 || now - sLastClickTime >= MIN_CLICK_DELAY_TIME) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
