package com.samsung.android.sdk.health.service;

/**
 * Log of the SDK, on the platform log. Errors are always written; the other levels only while
 * showLog is set (Util.showLog).
 */
class Log {
    static boolean showLog = false;

    static void verbose(String tag, String message) {
        if (showLog) {
            android.util.Log.v(tag, message);
        }
    }

    static void debug(String tag, String message) {
        if (showLog) {
            android.util.Log.d(tag, message);
        }
    }

    static void info(String tag, String message) {
        if (showLog) {
            android.util.Log.i(tag, message);
        }
    }

    static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
