package com.lanmedex.kiqplan.slimandtrim.integration.shealth;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import com.samsung.android.sdk.health.service.ShealthServiceManager;

/**
 * A utility class containing helper functions specifically for S Health
 */
public class SHealthUtil {

    private static final String MANUFACTURER = "samsung";

    /**
     * Checks if the device is a Samsung device.
     *
     * @param context the current Android {@link Context}
     * @return <code>true</code> if the device is a Samsung device or
     * <code>false</code> otherwise.
     */
    public static boolean isSamsungDevice(Context context) {
        boolean isSamsungDevice = false;

        String manufacturer = Build.MANUFACTURER;
        // The check ignores case and matches "samsung" anywhere in the manufacturer string. A null
        // manufacturer counts as not Samsung.
        if (manufacturer != null && manufacturer.toLowerCase().contains(MANUFACTURER)) {
            isSamsungDevice = true;
        }
        return isSamsungDevice;
    }

    /**
     * Parses a device id and returns the accessory for the device.
     *
     * @param deviceId the device id to parse
     * @return the accessory associated with this device id
     */
    public static String getAccessoryFromDeviceId(String deviceId) {
        // This value is returned for a null id, an id with no "_", or a prefix that is not a
        // number. All of these throw inside the try block.
        String accessory = "invalid_accessory_id";
        try {
            // Only the part before the first "_" is parsed. For example, "10019_xyz" gives 10019,
            // which maps to "Gear Fit".
            String idString = deviceId.substring(0, deviceId.indexOf("_"));
            int accessoryId = Integer.parseInt(idString);
            switch (accessoryId) {
                case ShealthServiceManager.ACCESSARY_TYPE_WEIGHT_SCALE:
                    accessory = "Weight Scale";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_PEDOMETER:
                    accessory = "Pedometer";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_WATCH:
                    accessory = "Watch";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_GEARFIT:
                    accessory = "Gear Fit";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_ACTIVITY_TRACKER:
                    accessory = "Activity Tracker";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_ALL:
                    accessory = "all";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_BLOOD_PRESSURE:
                    accessory = "blood_pressure";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_BLOOD_GLUCOSE:
                    accessory = "blood_glucose";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_PULSE_OXIMETER:
                    accessory = "pulse_oximeter";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_BODY_TEMPERATURE:
                    accessory = "body_temperature";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_ELECTROCARDIOGRAM:
                    accessory = "electrocardiogram";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_HEART_RATE_MONITOR:
                    accessory = "hearth_rate_monitor";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_SDM:
                    accessory = "sdm";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_FITNESS_EQUIPMENT:
                    accessory = "fitness_equipment";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_GPS:
                    accessory = "gps";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_DUMMY:
                    accessory = "dummy";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_BIKE_SPEED_CADENCE:
                    accessory = "bike_speed_cadence";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_BIKE_POWER:
                    accessory = "bike_power";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_HUMIDITY:
                    accessory = "humididy";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_TEMPERATURE:
                    accessory = "temperature";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_GEAR:
                    accessory = "Gear";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_HEALTH_COVER:
                    accessory = "health_cover";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_GEAR2:
                    accessory = "Gear2";
                    break;
                case ShealthServiceManager.ACCESSARY_TYPE_TIZEN_GEAR:
                    accessory = "Tizen Gear";
                    break;
                default:
                    // Numbers that are not listed are kept visible. For example, "10030_a" gives
                    // "unknown_accessory_id_10030".
                    accessory = "unknown_accessory_id_" + accessoryId;
                    break;
            }
        } catch(Exception e) {
            // Return default accessory to use the default string
        }
        return accessory;
    }

    /**
     * Computes a local date/time from a {@link Calendar} object.
     *
     * @param calendar the calendar instance
     * @param localTimeZone the local time zone associated with the calendar
     * @return a {@link DateTime} representing the calendar and local timezone
     */
    public static DateTime convertToLocalDateTime(Calendar calendar, String localTimeZone) {
        // Reads the calendar's wall-clock fields, ignoring the calendar's own zone, and treats
        // them as a time in localTimeZone. The result is then shifted to the device's default
        // zone. Java's TimeZone falls back to GMT for an unrecognised zone id. Milliseconds are
        // dropped.
        DateTimeZone dateTimeZoneLocal = DateTimeZone.forTimeZone(TimeZone.getTimeZone(localTimeZone));
        // The month needs +1 because Calendar months start at 0 and Joda months start at 1.
        DateTime dateTimeLocal = new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), dateTimeZoneLocal);
        return dateTimeLocal.toDateTime(DateTimeZone.getDefault());
    }

    /**
     * Formats a {@link Calendar} to ISO-8601 for the given local time zone
     *
     * @param calendar the calendar object to format
     * @param localTimeZone the corresponding local time zone for the given calendar
     * @return the formatted date and time in local ISO-8601 format
     */
    public static String formatToLocalDateTime(Calendar calendar, String localTimeZone) {
        DateTime dateTimeLocal = convertToLocalDateTime(calendar, localTimeZone);
        return formatToLocalDateTime(dateTimeLocal);
    }

    /**
     * Formats a {@link org.joda.time.DateTime} to ISO-8601
     *
     * @param dateTime the date time to format
     * @return the date and in ISO-8601 format
     */
    public static String formatToLocalDateTime(DateTime dateTime) {
        // The output includes milliseconds and the zone offset, in the form
        // yyyy-MM-ddTHH:mm:ss.SSS+HH:MM.
        return dateTime.toString(ISODateTimeFormat.dateTime());
    }
}
