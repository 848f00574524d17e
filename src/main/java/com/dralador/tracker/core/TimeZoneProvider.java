/*
 * Returns the local offset from UTC in whole hours. An offset of -330 minutes gives 5.5, which
 * rounds to 6.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.util.TrackerLog;

import java.util.Date;

public class TimeZoneProvider {
    public static int getTimeZone() {
        Date now = new Date();
        TrackerLog.i("Info", "now.getTimezoneOffset() = " + now.getTimezoneOffset());
        return (int) Math.round(-now.getTimezoneOffset() / 60.0); // 返回小时级时区
    }
}
