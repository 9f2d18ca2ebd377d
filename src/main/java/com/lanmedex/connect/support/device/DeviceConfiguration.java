/*
 * Holds a fixed-length byte block of device settings and exposes each setting through getters and
 * setters that read or write a fixed offset in one array. Two-byte numbers are split into hundreds
 * and remainder rather than binary high and low bytes. The date is kept only to the minute, with
 * the year stored as an offset from 2000. The whole array can be swapped in, read out raw, turned
 * into a JSON object, or sent through an Android Parcel as a length-prefixed byte array.
 */
package com.lanmedex.connect.support.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanmedex.connect.BleUtil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfiguration implements Parcelable {

    static final String TAG = DeviceConfiguration.class.getSimpleName();

    /**
     * Byte offsets into rawData; each HIGH/LOW pair holds value / 100 and value % 100, and indices
     * 0 to 18 match the 19 bytes of the default block.
     */
    private static final int CONFIG_WEIGHT_UNIT = 0;
    private static final int CONFIG_WEIGHT_HIGH = 1;
    private static final int CONFIG_WEIGHT_LOW = 2;
    private static final int CONFIG_STRIDE_UNIT = 3;
    private static final int CONFIG_STRIDE_VALUE = 4;
    private static final int CONFIG_STRIDE_EXTENDER = 5;
    private static final int CONFIG_DATE_YEAR = 6;
    private static final int CONFIG_DATE_MONTH = 7;
    private static final int CONFIG_DATE_DAY = 8;
    private static final int CONFIG_DATE_HOUR = 9;
    private static final int CONFIG_DATE_MINUTE = 10;
    private static final int CONFIG_BEACON_FLAG = 11;
    private static final int CONFIG_BEACON_VALUE = 12;
    private static final int CONFIG_AUTO_OFF_HIGH = 13;
    private static final int CONFIG_AUTO_OFF_LOW = 14;
    private static final int CONFIG_TARGET_AERO_HIGH = 15;
    private static final int CONFIG_TARGET_AERO_LOW = 16;
    private static final int CONFIG_AERO_MIN_VALUE = 17;
    private static final int CONFIG_AERO_STEP_MIN_VALUE = 18;

    /**
     * Used only for the "time" field in toJSONObject, so the seconds shown are always 00, because
     * getDeviceTime sets them to zero.
     */
    private static final DateTimeFormatter sDateFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");

    /**
     * Starting values for a configuration made with the no-argument constructor; its length also
     * fixes how many bytes the parcel constructor expects.
     */
    private static final byte[] DEFAULT_CONFIGURATION = new byte[]{
            0x00,
            0x00, 0x45,
            0x00,
            0x63,
            0x01,
            0x00, 0x01, 0x01, 0x00,
            0x00, 0x01, 0x1e,
            0x0a, 0x00, // 1000 steps
            0x08, 0x00, // 800 steps
            0x0a, 0x3c // 10 mins
    };
    // Each instance gets its own copy so the shared default is never modified
    private byte[] rawData = DEFAULT_CONFIGURATION.clone();

    DeviceConfiguration() {
    }

    /**
     * The parcel must hold a byte array of exactly the same length as rawData, because
     * Parcel.readByteArray fills the existing array and rejects a different length.
     */
    private DeviceConfiguration(Parcel in) {
        Log.d(TAG, String.format("Unparcelling configuration [%s]", BleUtil.toHexString(rawData)));
        in.readByteArray(rawData);
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show up here and
     * the reverse; it must be at least 19 bytes or the accessors throw
     * ArrayIndexOutOfBoundsException.
     */
    public DeviceConfiguration(byte[] configuration) {
        rawData = configuration;
    }

    public int getWeightUnit() {
        return rawData[CONFIG_WEIGHT_UNIT];
    }

    public void setWeightUnit(int unit) {
        rawData[CONFIG_WEIGHT_UNIT] = (byte)unit;
    }

    /**
     * Bytes are signed, so each part reads back correctly only from 0 to 127; for example
     * setWeight(165) stores 1 and 65, and 1 * 100 + 65 gives back 165.
     */
    public int getWeight() {
        return rawData[CONFIG_WEIGHT_HIGH] * 100 + rawData[CONFIG_WEIGHT_LOW];
    }

    public void setWeight(int weight) {
        rawData[CONFIG_WEIGHT_HIGH] = (byte)(weight / 100);
        rawData[CONFIG_WEIGHT_LOW] = (byte)(weight % 100);
    }

    public int getStrideUnit() {
        return rawData[CONFIG_STRIDE_UNIT];
    }

    public void setStrideUnit(int unit) {
        rawData[CONFIG_STRIDE_UNIT] = (byte)unit;
    }

    public int getStrideValue() {
        return rawData[CONFIG_STRIDE_VALUE];
    }

    public void setStrideValue(int value) {
        rawData[CONFIG_STRIDE_VALUE] = (byte)value;
    }

    public int getStrideExtender() {
        return rawData[CONFIG_STRIDE_EXTENDER];
    }

    public void setStrideExtender(int value) {
        rawData[CONFIG_STRIDE_EXTENDER] = (byte)value;
    }

    /**
     * Same hundreds-and-remainder scheme as weight: 1000 steps is stored as 10 and 0.
     */
    public int getAutoOffSteps() {
        return rawData[CONFIG_AUTO_OFF_HIGH] * 100 + rawData[CONFIG_AUTO_OFF_LOW];
    }

    public void setAutoOffSteps(int value) {
        rawData[CONFIG_AUTO_OFF_HIGH] = (byte) (value / 100);
        rawData[CONFIG_AUTO_OFF_LOW] = (byte) (value % 100);
    }

    public int getAerobicStepsTarget() {
        return rawData[CONFIG_TARGET_AERO_HIGH] * 100 + rawData[CONFIG_TARGET_AERO_LOW];
    }

    public void setAerobicStepsTarget(int target) {
        rawData[CONFIG_TARGET_AERO_HIGH] = (byte)(target / 100);
        rawData[CONFIG_TARGET_AERO_LOW] = (byte)(target % 100);
    }

	public int getAerobicMinutes() {
		return rawData[CONFIG_AERO_MIN_VALUE];
	}

	public void setAerobicMinutes(int value) {
		rawData[CONFIG_AERO_MIN_VALUE] = (byte)value;
	}

    public int getAerobicStepsPerMinute() {
        return rawData[CONFIG_AERO_STEP_MIN_VALUE];
    }

    public void setAerobicStepsPerMinute(int value) {
        rawData[CONFIG_AERO_STEP_MIN_VALUE] = (byte)value;
    }

    /**
     * Stores the year minus 2000 and drops seconds, so with signed bytes the year round-trips only
     * for 2000 to 2127.
     */
    public void setDeviceTime(DateTime date) {
        rawData[CONFIG_DATE_YEAR] = (byte)(date.getYear() - 2000);
        rawData[CONFIG_DATE_MONTH] = (byte)date.getMonthOfYear();
        rawData[CONFIG_DATE_DAY] = (byte)date.getDayOfMonth();
        rawData[CONFIG_DATE_HOUR] = (byte)date.getHourOfDay();
        rawData[CONFIG_DATE_MINUTE] = (byte)date.getMinuteOfHour();
    }

    /**
     * The fields are applied to a new DateTime in the default time zone; Joda throws
     * IllegalFieldValueException if the stored bytes do not form a valid date or time, such as
     * month 0.
     */
    public DateTime getDeviceTime() {
        return (new DateTime())
                .withDate(2000 + rawData[CONFIG_DATE_YEAR], rawData[CONFIG_DATE_MONTH], rawData[CONFIG_DATE_DAY])
                .withTime(rawData[CONFIG_DATE_HOUR], rawData[CONFIG_DATE_MINUTE], 0, 0);
    }

    /**
     * Both sides are cut to whole minutes, so this is true whenever the device minute differs from
     * the current minute, even by one.
     */
    public boolean isDateOutOfSync() {
        DateTime currentTime = DateTime.now()
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);

        return !this.getDeviceTime().isEqual(currentTime);
    }


    public boolean isBeaconEnabled() {
        return rawData[CONFIG_BEACON_FLAG] != 0;
    }

    public void setBeaconEnabled(boolean enable) {
        rawData[CONFIG_BEACON_FLAG] = (byte) (enable ? 1 : 0);
    }

    public int getBeaconPeriod() {
        return ((int)rawData[CONFIG_BEACON_VALUE]);
    }

    public void setBeaconPeriod(int value) {
        rawData[CONFIG_BEACON_VALUE] = (byte)value;
    }

    /**
     * Returns the live array, so writes to it change this configuration directly.
     */
    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] value) {
        rawData = value;
    }

    /**
     * Every field is read through its getter, so the values appear decoded rather than as raw
     * bytes.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject deviceConfigurationJSON = new JSONObject();
        deviceConfigurationJSON
                .put("time", this.getDeviceTime().toString(sDateFormatter))
                .put("weight_unit", this.getWeightUnit())
                .put("weight", this.getWeight())
                .put("beacon_enabled", this.isBeaconEnabled())
                .put("beacon_period", this.getBeaconPeriod())
                .put("stride_unit", this.getStrideUnit())
                .put("stride_value", this.getStrideValue())
                .put("stride_extender", this.getStrideExtender())
                .put("auto_off_steps", this.getAutoOffSteps())
                .put("aerobic_steps_target", this.getAerobicStepsTarget())
                .put("aerobic_minutes", this.getAerobicMinutes())
                .put("aerobic_steps_per_min", this.getAerobicStepsPerMinute());
        return deviceConfigurationJSON;
    }

    /**
     * On a JSONException the exception message is returned in place of JSON, so callers cannot
     * tell the two apart by type.
     */
    public String toJSONString() {
        String json = null;
        try {
            json = this.toJSONObject().toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            json = e.getMessage();
        }

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the array with its length first; createFromParcel reads it back through the private
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.d(TAG, String.format("Parcelling configuration [%s]", BleUtil.toHexString(rawData)));
        dest.writeByteArray(rawData);
    }

    public static final Parcelable.Creator<DeviceConfiguration> CREATOR = new Parcelable.Creator<DeviceConfiguration>() {
        public DeviceConfiguration createFromParcel(Parcel in) {
            return new DeviceConfiguration(in);
        }

        public DeviceConfiguration[] newArray(int size) {
            return new DeviceConfiguration[size];
        }
    };
}
