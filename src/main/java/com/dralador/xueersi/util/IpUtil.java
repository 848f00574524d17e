/*
 * Finds a MAC address in text form. macOf formats an interface's hardware bytes, and
 * getIptvMacString tries the named interfaces, then all interfaces, then the Wi-Fi connection
 * info, returning "" when none gives an address. A missing interface, a SocketException or a
 * missing Wi-Fi permission leads to the next source rather than out of the method.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * The box's MAC address as "aa:bb:cc:dd:ee:ff" (the "mac" of the home header call and of the
 * tracker message). Not com.dralador.common.util.IpUtil, which deals with IPv4 addresses.
 */
public class IpUtil {

    /**
     * Looks at the network interfaces eth0, then wlan0, then the first one with a hardware
     * address; else the WifiManager's address (needs ACCESS_WIFI_STATE); else "".
     */
    public static String getIptvMacString(Context context) {
        try {
            // Wired interface first; a missing interface, or one without a hardware address, gives
            // null and the search moves on.
            String mac = macOf(NetworkInterface.getByName("eth0"));
            if (mac == null) {
                mac = macOf(NetworkInterface.getByName("wlan0"));
            }
            // getNetworkInterfaces() gives null when the device has no interface at all.
            Enumeration<NetworkInterface> all = mac == null ? NetworkInterface.getNetworkInterfaces() : null;
            // Stops at the first interface with a non-empty address, in whatever order
            // getNetworkInterfaces returns them.
            while (all != null && all.hasMoreElements() && mac == null) {
                mac = macOf(all.nextElement());
            }
            if (mac != null) {
                return mac;
            }
        } catch (SocketException e) {
            // fall back to the WifiManager
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing service or missing connection info gives null, which leads to the ""
            // result.
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac != null) {
                // Lowercased to match the "%02x" form that macOf produces.
                return mac.toLowerCase(Locale.US);
            }
        } catch (SecurityException e) {
            // no ACCESS_WIFI_STATE
        }
        return "";
    }

    private static String macOf(NetworkInterface ni) throws SocketException {
        if (ni == null) {
            return null;
        }
        byte[] bytes = ni.getHardwareAddress();
        // A null or empty address counts the same as no interface.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Colons go only between bytes, so six bytes give a 17-character string.
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Masking with 0xff makes the byte unsigned, so for example byte -1 prints as "ff",
            // not "ffffffff".
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
