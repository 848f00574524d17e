/*
 * Static accessors for android.os.Build fields: the model, manufacturer and release version
 * strings, read without any permission.
 */
package com.dralador.xueersi.util;

import android.os.Build;

/**
 * Device facts for the page-access report: model, maker, Android version.
 */
public class DeviceUtils {

    /** Device model, e.g. "MiBOX3". */
    public static String getModel() {
        return Build.MODEL;
    }

    /** Maker of the device, e.g. "Xiaomi". */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Android version name, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
