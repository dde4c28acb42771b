/*
 * Logs under one fixed tag. A message goes through String.format only when arguments are given, so
 * a lone format string that contains % is logged as written.
 */
package com.syvitia.pokerdeluxe.util;

import android.util.Log;

/**
 *  日志输出
 */
public final class DebugUtil {

    private static final String TAG = "pokerdeluxe";

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
