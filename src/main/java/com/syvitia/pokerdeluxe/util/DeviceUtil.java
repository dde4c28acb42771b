/*
 * Reads the Wi-Fi MAC address through the WifiManager of the application context, so no activity
 * context is held by the system service.
 */
package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 *  设备信息
 */
public final class DeviceUtil {

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
