/*
 * Stores the paired device's serial, its beaconing switch and period, and an application-running
 * flag in one private preferences file, through static methods that each take a Context. When a
 * key is absent, each getter returns a default: a null serial, false for both flags and 15 minutes
 * for the period. Each setter writes with apply, so later reads in this process see the change at
 * once while it reaches disk in the background.
 */
package com.lanmedex.connect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent state of the paired device and of the application, kept in the private shared
 * preferences of the package.
 */
public class BlePreference {

    /**
     * All the keys below live in this one file, so renaming it leaves values stored earlier behind
     * in the old file.
     */
    private static final String PREFERENCES_NAME = "lanmedex_ble";

    private static final String KEY_PAIRED_DEVICE_SERIAL = "paired_device_serial";
    private static final String KEY_PAIRED_DEVICE_BEACON_ENABLED = "paired_device_beacon_enabled";
    private static final String KEY_PAIRED_DEVICE_BEACON_TIME = "paired_device_beacon_time";
    private static final String KEY_APPLICATION_RUNNING = "application_running";

    /** Beaconing period in minutes used until a device sets its own. */
    private static final int DEFAULT_BEACON_TIME = 15;

    /**
     * Looked up again on each call. Within a process the platform returns the same instance for
     * the same name, so no field needs to be kept in sync.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null while no device is paired.
     */
    public static String getPairedDeviceSerial(Context context) {
        return getPreferences(context).getString(KEY_PAIRED_DEVICE_SERIAL, null);
    }

    /**
     * A null serial unpairs.
     */
    public static void setPairedDeviceSerial(Context context, String serial) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Removing the key, rather than storing a value, makes getPairedDeviceSerial fall back to
        // its null default again.
        if (serial == null) {
            editor.remove(KEY_PAIRED_DEVICE_SERIAL);
        } else {
            editor.putString(KEY_PAIRED_DEVICE_SERIAL, serial);
        }
        editor.apply();
    }

    public static boolean isPairedDeviceBeaconEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_PAIRED_DEVICE_BEACON_ENABLED, false);
    }

    public static void setPairedDeviceBeaconEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_PAIRED_DEVICE_BEACON_ENABLED, enabled).apply();
    }

    /**
     * Beaconing period in minutes.
     */
    public static int getPairedDeviceBeaconTime(Context context) {
        // A device that never set a period reads as 15. A stored value is returned as it is, with
        // no range check.
        return getPreferences(context).getInt(KEY_PAIRED_DEVICE_BEACON_TIME, DEFAULT_BEACON_TIME);
    }

    public static void setPairedDeviceBeaconTime(Context context, int minutes) {
        getPreferences(context).edit().putInt(KEY_PAIRED_DEVICE_BEACON_TIME, minutes).apply();
    }

    public static boolean isApplicationRunning(Context context) {
        // The value is persisted, so it outlives the process and reads false only until something
        // sets it.
        return getPreferences(context).getBoolean(KEY_APPLICATION_RUNNING, false);
    }

    public static void setApplicationRunning(Context context, boolean running) {
        getPreferences(context).edit().putBoolean(KEY_APPLICATION_RUNNING, running).apply();
    }
}
