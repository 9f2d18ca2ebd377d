/*
 * Represents one BLE device, found by scanning or named by an id string, and splits its advertised
 * name into product, mode and serial. It also carries the device's battery level and a
 * DeviceConfiguration. A static table maps numeric attribute ids to service and characteristic
 * UUIDs, so BLE code can look them up by id through findService, findCharacteristic and
 * isDeviceAttribute. The device can be written to JSON or passed between Android components as a
 * Parcel, with the configuration nested as its own Parcelable.
 */
package com.lanmedex.connect.support.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanmedex.connect.support.BleAttributeHolder;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class LanmedexDevice implements Parcelable {
    static final String TAG = LanmedexDevice.class.getSimpleName();

    /**
     * Model numbers returned by getDeviceModel; the scale value is both a model and the exact
     * advertised name a scale must have.
     */
    private static final String MODEL_NUMBER_AIR = "FB928";
    private static final String MODEL_NUMBER_ORB = "FB938";
    private static final String MODEL_SCALE_DEVICE = "ScaleDevice";

    /**
     * Single-letter mode codes as they appear in the middle part of the device name.
     */
    private static final String MODE_PAIRING = "p";
    private static final String MODE_ON_DEMAND = "o";
    private static final String MODE_STREAMING = "s";
    private static final String MODE_BEACONING = "b";

    /**
     * Matches names such as "orb-o-123": group 1 is the product, group 2 the mode code (may be
     * empty), group 3 the serial digits (may be empty).
     */
    private static final Pattern LANMEDEX_DEVICE_PATTERN = Pattern.compile("^(orb)-([^-]*)-([0-9]*)$");

    /**
     * Filled once by the static block below, before any lookup can run.
     */
    private static final BleAttributeHolder sAttributeHolder;

    // BLE SERVICES
    public static final int SETUP_SERVICE = 0x100;
    public static final int SETUP_SERVICE_CMD = 0x101;
    public static final int SETUP_SERVICE_DATA = 0x102;

    public static final int BATTERY_SERVICE = 0x200;
    public static final int BATTERY_SERVICE_DATA = 0x201;

    public static final int PUSH_SERVICE = 0x300;
    public static final int PUSH_SERVICE_CMD = 0x301;
    public static final int PUSH_SERVICE_DATA = 0x302;

    public static final int STREAMING_SERVICE = 0x400;
    public static final int STREAMING_SERVICE_DATA = 0x401;

    public static final int SCALE_SERVICE = 0x500;
    public static final int SCALE_DATA_READ = 0x501;
    public static final int SCALE_DATA_NOTIFY = 0x502;
    public static final int SCALE_DATA_INDICATE = 0x503;

    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor, written to turn on
     * notifications or indications for a characteristic.
     */
    public static final UUID NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static {
        // Each id gets one or two UUIDs; the SETUP and PUSH ids share the same UUID pairs,
        // SCALE_SERVICE and STREAMING_SERVICE share one service UUID, and SCALE_DATA_INDICATE and
        // STREAMING_SERVICE_DATA share one characteristic UUID, so both ids of each pair are
        // registered with identical UUIDs.
        sAttributeHolder = new BleAttributeHolder();

        sAttributeHolder.registerAttribute(SETUP_SERVICE,
                UUID.fromString("0724ff01-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff01-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(SETUP_SERVICE_CMD,
                UUID.fromString("0724ff08-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff08-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(SETUP_SERVICE_DATA,
                UUID.fromString("0724ff02-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff02-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(BATTERY_SERVICE,
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(BATTERY_SERVICE_DATA,
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(PUSH_SERVICE,
                UUID.fromString("0724ff01-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff01-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(PUSH_SERVICE_CMD,
                UUID.fromString("0724ff08-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff08-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(PUSH_SERVICE_DATA,
                UUID.fromString("0724ff02-0159-483b-ba9f-608b716c253e"),
                UUID.fromString("c231ff02-8d74-4fa9-a7dd-13abdfe5cbff"));

        sAttributeHolder.registerAttribute(STREAMING_SERVICE,
                UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(STREAMING_SERVICE_DATA,
                UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(SCALE_SERVICE,
                UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(SCALE_DATA_READ,
                UUID.fromString("00002a49-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(SCALE_DATA_INDICATE,
                UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"));

        sAttributeHolder.registerAttribute(SCALE_DATA_NOTIFY,
                UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb"));
    }

    /**
     * A null name is rejected before matching, since the pattern cannot run on null; scales are
     * recognised only by the exact name ScaleDevice.
     */
    public static boolean isLanmedexDevice(String name) {
        return name != null &&
                (LANMEDEX_DEVICE_PATTERN.matcher(name).matches() || LanmedexDevice.MODEL_SCALE_DEVICE.equals(name));
    }

    public static BluetoothGattService findService(int service, BluetoothGatt gatt) {
        return sAttributeHolder.findService(service, gatt);
    }

    public static BluetoothGattCharacteristic findCharacteristic(int characteristic, BluetoothGattService gattService) {
        return sAttributeHolder.findCharacteristic(characteristic, gattService);
    }

    public static boolean isDeviceAttribute(UUID uuid, int attribute) {
        return sAttributeHolder.isAttribute(uuid, attribute);
    }

    private String deviceId;
    private String address;

    private byte[] scanRecord;

    private String name;
    private String mode;

    private String serialNumber;

    private int batteryLevel;
    private DeviceConfiguration mConfiguration = new DeviceConfiguration();

    /**
     * Takes the advertised name as the device id; parsing needs it non-null, so the name is
     * expected to pass isLanmedexDevice first.
     */
    public LanmedexDevice(BluetoothDevice device, byte[] scanRecord) {
        this.deviceId = device.getName();
        this.address = device.getAddress();
        this.scanRecord = scanRecord;

        parseDeviceId();
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; scanRecord and batteryLevel are not
     * in the parcel, so they come back null and 0.
     */
    private LanmedexDevice(Parcel in) {
        deviceId = in.readString();
        address = in.readString();
        name = in.readString();
        mode = in.readString();
        serialNumber = in.readString();
        mConfiguration = (DeviceConfiguration) in.readParcelable(DeviceConfiguration.class.getClassLoader());
    }

    public LanmedexDevice(String deviceId) {
        this.deviceId = deviceId;

        parseDeviceId();
    }

    /**
     * A missing configuration counts as out of sync.
     */
    public boolean isDateOutOfSync() {
        return (getConfiguration() == null || getConfiguration().isDateOutOfSync());
    }

    /**
     * Writes into the current configuration's bytes, so the change shows in getRawConfig.
     */
    public void setDeviceTime(DateTime date) {
        getConfiguration().setDeviceTime(date);
    }

    /**
     * Returns the configuration's live array, not a copy.
     */
    public byte[] getRawConfig() {
        return getConfiguration().getRawData();
    }


    /**
     * On a name that does not match, name, mode and serialNumber are left as they were, which is
     * null for a new object; for "orb-s-42" this sets name "orb", mode "s" and serial "42".
     */
    private void parseDeviceId() {
        Matcher m = LANMEDEX_DEVICE_PATTERN.matcher(deviceId);
        if (m.matches()) {
            name = m.group(1);
            mode = m.group(2);
            serialNumber = m.group(3);
        } else {
            Log.e(TAG, "Error parsing device id");
        }
    }

    /**
     * Maps the parsed product to a display label; any other or blank value gives null.
     */
    public String getDeviceName() {
        if (name != null && name.trim().length() > 0) {
            if ("orb".equals(name)) {
                return "Orb";
            } else if ("air".equals(name)) {
                return "Air";
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The scale check comes first because ScaleDevice does not match the name pattern, so name
     * stays null for a scale and the later branches would return null.
     */
    public String getDeviceModel() {
        if (isScale()) {
            return MODEL_SCALE_DEVICE;
        }
        if (name != null && name.trim().length() > 0) {
            if ("orb".equals(name)) {
                return MODEL_NUMBER_ORB;
            } else if ("air".equals(name)) {
                return MODEL_NUMBER_AIR;
            } else if (MODEL_SCALE_DEVICE.equals(name)) {
                return MODEL_SCALE_DEVICE;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getDeviceSerial() {
        return serialNumber;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAddress() {
        return address;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Uses the raw device id, so it works even though parsing fails for a scale name.
     */
    public boolean isScale() {
        return LanmedexDevice.MODEL_SCALE_DEVICE.equals(deviceId);
    }

    /**
     * True when the id has the orb-mode-serial form, whatever the mode.
     */
    public boolean isBug() {
        return LANMEDEX_DEVICE_PATTERN.matcher(deviceId).matches();
    }

    /**
     * Each mode test compares the parsed code exactly; all of them are false when parsing did not
     * match.
     */
    public boolean isModeOnDemand() {
        return mode != null && LanmedexDevice.MODE_ON_DEMAND.equals(mode);
    }

    public boolean isModeStreaming() {
        return mode != null && LanmedexDevice.MODE_STREAMING.equals(mode);
    }

    public boolean isModeBeaconing() {
        return mode != null && LanmedexDevice.MODE_BEACONING.equals(mode);
    }

    public boolean isModePairing() {
        return mode != null && LanmedexDevice.MODE_PAIRING.equals(mode);
    }

    public DeviceConfiguration getConfiguration() {
        return mConfiguration;
    }

    public void setConfiguration(DeviceConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Wraps the given array without copying, so the caller must not reuse it for other data.
     */
    public void setConfiguration(byte[] rawData) {
        mConfiguration = new DeviceConfiguration(rawData);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    /**
     * An absent configuration is written as an empty object instead of null; address, scan record
     * and model are not included.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject deviceJSON = new JSONObject();
        deviceJSON.put("device_id", this.getDeviceId())
                .put("product_name", this.getDeviceName())
                .put("serial_number", this.getDeviceSerial())
                .put("mode", this.getMode())
                .put("battery_level", this.getBatteryLevel())
                .put("configuration",
                        this.getConfiguration() != null
                                ? this.getConfiguration().toJSONObject()
                                : new JSONObject());
        return deviceJSON;
    }

    /**
     * On a JSONException the message string is returned in place of JSON.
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
     * The field order here must match the parcel constructor; changing one without the other
     * misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(mode);
        dest.writeString(serialNumber);
        // The configuration is written with its class name, so readParcelable can rebuild it using
        // DeviceConfiguration's class loader.
        dest.writeParcelable(mConfiguration, 0);
    }

    public static final Parcelable.Creator<LanmedexDevice> CREATOR = new Parcelable.Creator<LanmedexDevice>() {
        public LanmedexDevice createFromParcel(Parcel in) {
            return new LanmedexDevice(in);
        }

        public LanmedexDevice[] newArray(int size) {
            return new LanmedexDevice[size];
        }
    };
}
