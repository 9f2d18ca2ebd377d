/*
 * Acts as a Bluetooth LE peripheral inside Robolectric: advertise() feeds LE scans, and when the
 * app opens GATT to its device, the interceptor onConnect builds the services for its name and
 * puts this object between the shadow GATT and the app's own callback. Every GATT callback then
 * passes through the overrides, which log to trace, forward to the saved app callback, and then
 * react: command writes are answered, and turning on DATA or WEIGHT_FINAL starts sending push
 * chunks or weight readings. Replies go through notify(), which posts to the main looper, so they
 * arrive only when the test idles it, after the callback that caused them. Tests set config, push
 * and weights before connecting and read config and trace afterwards.
 */
package com.lanmedex.connect;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.joda.time.DateTime;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Test stand-in for a device, not project code: plays an activity tracker advertised as
 * orb-&lt;mode&gt;-&lt;serial&gt;, or the scale "ScaleDevice", through Robolectric's Bluetooth
 * shadows. It answers the configuration commands, streams its push data once the data notification
 * is first enabled, sends its weight readings once the indication is enabled, and keeps a trace of
 * what the app did ("W ff08 5301" write, "D ff02 0100" descriptor write, "R 2a19" read).
 */
public class FakeLanmedexDevice extends BluetoothGattCallback {

    /**
     * The tracker's setup service holds CMD and DATA; trace shows only the four hex digits at
     * positions 4 to 7 of each UUID.
     */
    public static final UUID SETUP = UUID.fromString("0724ff01-0159-483b-ba9f-608b716c253e");
    public static final UUID CMD = UUID.fromString("0724ff08-0159-483b-ba9f-608b716c253e");
    public static final UUID DATA = UUID.fromString("0724ff02-0159-483b-ba9f-608b716c253e");
    public static final UUID BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID SCALE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT_FINAL = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    /**
     * The client characteristic configuration descriptor (0x2902) that the app writes to turn
     * notifications or indications on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Static, so the count runs across every instance in the JVM and each device gets its own
     * address.
     */
    private static int sDevices;

    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public final BluetoothDevice device;
    public final List<String> trace = new ArrayList<>();
    /** The 19-byte configuration; the app's writes replace it. */
    public byte[] config;
    /** Chunks streamed when the data notification is enabled the first time; null: nothing to send. */
    public List<byte[]> push;
    /**
     * Readings sent when WEIGHT_FINAL's indication is turned on; a reading whose last byte is
     * negative goes out as final.
     */
    public final List<byte[]> weights = new ArrayList<>();
    /**
     * The connection the app opened, set by onConnect and used for every notification.
     */
    public BluetoothGatt gatt;

    /**
     * Rebuilt on each connect from the device name.
     */
    private final List<BluetoothGattService> mServices = new ArrayList<>();
    /**
     * The app's own callback, taken from the shadow GATT before this object replaces it.
     */
    private BluetoothGattCallback mApp;
    /**
     * Set by the 53 02 13 command so that the next write is taken as the new configuration.
     */
    private boolean mConfigNext;

    public FakeLanmedexDevice(String name) {
        shadowOf(adapter).setEnabled(true);
        // The first instance gets 00:11:22:33:44:01, the second ...:02.
        device = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", ++sDevices));
        shadowOf(device).setName(name);
        // Connecting GATT to this device runs onConnect, which wires this object in.
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        // Starts with a clock at construction time and beacon off.
        config = config(DateTime.now(), false);
    }

    /** A configuration with the clock at time and beaconing every 15 minutes when beacon is set. */
    public static byte[] config(DateTime time, boolean beacon) {
        // Byte 6 is the year minus 2000, bytes 7 to 10 month, day, hour and minute, byte 11 the
        // beacon flag, byte 12 the 15-minute period; the rest are fixed.
        return new byte[] {0, 0, 70, 0, 70, 0, (byte) (time.getYear() - 2000), (byte) time.getMonthOfYear(),
                (byte) time.getDayOfMonth(), (byte) time.getHourOfDay(), (byte) time.getMinuteOfHour(),
                (byte) (beacon ? 1 : 0), 15, 10, 0, 50, 0, 10, 60};
    }

    /** An activity record of the given hour with fixed exercise (1 h 30), aerobic and speed values. */
    public static byte[] record(int day, int hour, int steps, int kcal, int distance) {
        // Counts are split in base 100, low two digits first: 2500 steps become 0, 25 and 20 kcal
        // become 20, 0. The byte cast keeps only the low 8 bits, so a hundreds part above 127
        // turns negative.
        return new byte[] {(byte) day, (byte) hour, (byte) (steps % 100), (byte) (steps / 100), (byte) (kcal % 100), (byte) (kcal / 100),
                30, 1, 20, 3, 15, 0, 4, 0, (byte) (distance % 100), (byte) (distance / 100)};
    }

    /** Activity records, then a repeated F0 and sleep records each framed by 6E and 7E, then FF, in 20-byte chunks. */
    public static List<byte[]> stream(byte[][] activity, byte[]... sleep) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] record : activity) {
            out.write(record, 0, record.length);
        }
        // The F0 F0 marker is written only when there is at least one sleep record.
        if (sleep.length > 0) {
            out.write(new byte[] {(byte) 0xF0, (byte) 0xF0}, 0, 2);
        }
        for (byte[] record : sleep) {
            out.write(new byte[] {110, 110, 110, 110, 110, 110}, 0, 6);
            out.write(record, 0, record.length);
            out.write(new byte[] {126, 126, 126, 126, 126, 126}, 0, 6);
        }
        // FF ends the stream whether or not sleep records were written.
        out.write(0xFF);
        byte[] all = out.toByteArray();
        List<byte[]> chunks = new ArrayList<>();
        // Every chunk is 20 bytes except possibly the last: 33 bytes split into 20 and 13.
        for (int i = 0; i < all.length; i += 20) {
            chunks.add(Arrays.copyOfRange(all, i, Math.min(all.length, i + 20)));
        }
        return chunks;
    }

    /** Makes the running LE scans and the next ones (those without filters) find the device. */
    public FakeLanmedexDevice advertise() {
        // RSSI -50 and no scan record; the app sees only the device and its name.
        ScanResult result = new ScanResult(device, null, -50, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Stored results reach scans started later.
        scanner.addScanResult(result);
        // Walks a copy, so a callback that stops its scan during delivery does not change the list
        // being walked.
        for (ScanCallback scan : new ArrayList<>(scanner.getScanCallbacks())) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return this;
    }

    private void onConnect(BluetoothGatt g) {
        gatt = g;
        // Cleared so a reconnect does not add the services twice.
        mServices.clear();
        if ("ScaleDevice".equals(device.getName())) {
            mServices.add(service(SCALE, characteristic(WEIGHT, BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                    characteristic(WEIGHT_FINAL, BluetoothGattCharacteristic.PROPERTY_INDICATE)));
        } else {
            mServices.add(service(SETUP, characteristic(CMD, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE), characteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
            BluetoothGattCharacteristic level = characteristic(LEVEL, BluetoothGattCharacteristic.PROPERTY_READ);
            // Battery level 80, hex 0x50, which reads back as "50" once hex-encoded.
            level.setValue(new byte[] {80});
            mServices.add(service(BATTERY, level));
        }
        ShadowBluetoothGatt shadow = shadowOf(g);
        for (BluetoothGattService service : mServices) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                // Notification is allowed on every characteristic, including the write-only CMD.
                shadow.allowCharacteristicNotification(c);
            }
        }
        mApp = shadow.getGattCallback();
        // From here every GATT callback passes through this object before mApp.
        shadow.setGattCallback(this);
        // Posted, so the connection is reported only after connectGatt has returned and the looper
        // idles.
        post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            service.addCharacteristic(c);
        }
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            // 00 00: notifications and indications start off.
            cccd.setValue(new byte[] {0, 0});
            c.addDescriptor(cccd);
        }
        return c;
    }

    /**
     * Returns the characteristic from the first service that has it, or null.
     */
    public BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : mServices) {
            if (service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        return null;
    }

    /** Sends value as a notification of the characteristic, after what runs now. */
    public void notify(UUID uuid, byte[] value) {
        // The value is set on the shared characteristic just before the app's callback, so each
        // chunk is read at its own turn.
        post(() -> {
            BluetoothGattCharacteristic c = find(uuid);
            c.setValue(value);
            mApp.onCharacteristicChanged(gatt, c);
        });
    }

    /**
     * Tasks on the main looper run in posting order, so chunks arrive in stream order.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String id(UUID uuid) {
        // "0724ff02-..." gives "ff02" and "00002a19-..." gives "2a19".
        return uuid.toString().substring(4, 8);
    }

    public static String hex(byte[] value) {
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            // The mask stops sign extension: (byte) 0xF0 is -16 and prints as "f0", not
            // "fffffff0".
            text.append(String.format("%02x", b & 0xFF));
        }
        return text.toString();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        mApp.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        mApp.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // Logged before the app sees the read, so trace order follows callback order.
        trace.add("R " + id(c.getUuid()));
        mApp.onCharacteristicRead(g, c, status);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        mApp.onDescriptorRead(g, d, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        UUID uuid = d.getCharacteristic().getUuid();
        // Any nonzero first byte means on: 01 00 for notification, 02 00 for indication; 00 00 is
        // off.
        boolean on = d.getValue()[0] != 0;
        trace.add("D " + id(uuid) + " " + hex(d.getValue()));
        mApp.onDescriptorWrite(g, d, status);
        // push is set to null afterwards, so only the first enable streams; later enables send
        // nothing.
        if (on && uuid.equals(DATA) && push != null) {
            for (byte[] chunk : push) {
                notify(DATA, chunk);
            }
            push = null;
        } else if (on && uuid.equals(WEIGHT_FINAL)) {
            for (byte[] reading : weights) {
                // A last byte of 0x80 or more is negative as a Java byte, marking the reading as
                // final.
                notify(reading[reading.length - 1] < 0 ? WEIGHT_FINAL : WEIGHT, reading);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // Snapshot of the written bytes, so trace and config keep them if the characteristic's
        // value is set again later.
        byte[] value = c.getValue().clone();
        trace.add("W " + id(c.getUuid()) + " " + hex(value));
        mApp.onCharacteristicWrite(g, c, status);
        if (Arrays.equals(value, new byte[] {0x53, 0x01})) {
            // Answers 53 01 with a copy of the configuration on DATA, so whatever receives it
            // cannot change config.
            notify(DATA, config.clone());
        } else if (Arrays.equals(value, new byte[] {0x53, 0x02, 0x13})) {
            mConfigNext = true;
        } else if (mConfigNext) {
            mConfigNext = false;
            config = value;
            notify(DATA, new byte[] {0x53, 0x00});
        }
    }
}
