/*
 * Checks, under Robolectric, the rules the Bluetooth jobs depend on by driving the real handler,
 * configuration, service and scanner classes against the fake device class. The push-data tests
 * share sync(), which stores a paired serial, makes a fake tracker advertise a prepared byte
 * stream, starts the service's push scanner, and returns the JSON of the first data broadcast. The
 * scanner tests record each listener callback as a word in Events and compare the whole list, so
 * both the order and the count of callbacks are checked. Time moves only on the main looper's
 * shadow clock, so no test really waits.
 */
package com.lanmedex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.lanmedex.connect.handler.PairingHandler;
import com.lanmedex.connect.handler.PushUpdateHandler;
import com.lanmedex.connect.service.LanmedexBleService;
import com.lanmedex.connect.support.device.DeviceConfiguration;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the device jobs rest on: device and serial filters, the configuration block and its
 * clock, push data parsing and the scanner's modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the shadowed main looper's clock by millis and runs every task due by then; delayed
     * scan steps and the fake device's posted notifications only run through this.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pairingFilterMatchesTheWholeSerialOrASuffixAndOnlyDevicesInPairingMode() {
        // Mode letter 'p' and serial 0123456789; the serial filters below are checked against this
        // one device.
        LanmedexDevice device = new LanmedexDevice("orb-p-0123456789");
        // Each case is {filter, expected}: "6789" ends the serial and matches, "5678" sits inside
        // it but not at the end, "1123456789" differs in its first digit, "00123456789" is longer
        // than the serial, and a lone space matches nothing.
        String[][] cases = {{"0123456789", "true"}, {"6789", "true"}, {"5678", "false"}, {"1123456789", "false"},
                {"00123456789", "false"}, {" ", "false"}};
        for (String[] c : cases) {
            // The filter itself is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), new PairingHandler(app, null, null, c[0]).verifyDeviceSerialNumber(device));
        }
        // The same matching suffix is refused here because the device's mode letter is 'o', not
        // the pairing mode.
        assertFalse(new PairingHandler(app, null, null, "6789").verifyDeviceState(new LanmedexDevice("orb-o-0123456789")));

        // The push handler is given no serial; it goes by the paired serial kept in preferences,
        // which is set here first.
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        PushUpdateHandler push = new PushUpdateHandler(app, null, null);
        // Mode 'b' with the full paired serial passes the serial check.
        assertTrue(push.verifyDeviceSerialNumber(new LanmedexDevice("orb-b-0123456789")));
        // "123456789" is a suffix of the paired serial, yet it is refused, so the push check does
        // not accept suffixes the way the pairing filter does.
        assertFalse(push.verifyDeviceSerialNumber(new LanmedexDevice("orb-o-123456789")));
        // A device in pairing mode is refused by the push handler's state check.
        assertFalse(push.verifyDeviceState(device));

        // Accepted names: orb, a mode, and an all-digit serial, or the scale name; a letter in the
        // serial or another prefix is refused.
        assertTrue(LanmedexDevice.isLanmedexDevice("orb-o-42"));
        assertFalse(LanmedexDevice.isLanmedexDevice("orb-o-42a"));
        assertFalse(LanmedexDevice.isLanmedexDevice("band-o-42"));
        assertTrue(LanmedexDevice.isLanmedexDevice("ScaleDevice"));
    }

    @Test
    public void configurationBlockDecodesItsFieldsAndIsInSyncOnlyWithinTheCurrentMinute() {
        DateTime now = DateTime.now();
        // Clock bytes set to now and beacon on, so the period byte 15 is what getBeaconPeriod must
        // return.
        byte[] raw = FakeLanmedexDevice.config(now, true);
        // Bytes 1 and 2 are overwritten; the test expects 72 and 45 to read back as the weight
        // 7245.
        raw[1] = 72;
        raw[2] = 45;
        DeviceConfiguration config = new DeviceConfiguration(raw);
        assertEquals(7245, config.getWeight());
        assertTrue(config.isBeaconEnabled());
        assertEquals(15, config.getBeaconPeriod());
        // The clock bytes were written from now, so the device time is within the current minute.
        assertFalse(config.isDateOutOfSync());

        // One minute behind is already out of sync, and so is a day ahead.
        config.setDeviceTime(now.minusMinutes(1));
        assertTrue(config.isDateOutOfSync());
        config.setDeviceTime(now.plusDays(1));
        assertTrue(config.isDateOutOfSync());
        // setDeviceTime writes into the same array passed to the constructor; the day of month
        // lands at index 8, where config() also puts it.
        assertEquals(now.plusDays(1).getDayOfMonth(), raw[8]);

        // A freshly built device's configuration, not the raw array above, supplies these
        // defaults.
        DeviceConfiguration defaults = new LanmedexDevice("orb-o-42").getConfiguration();
        assertEquals(1000, defaults.getAutoOffSteps());
        assertEquals(800, defaults.getAerobicStepsTarget());
    }

    private JSONObject sync(List<byte[]> stream) throws Exception {
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        // Advertised before the scanner starts, so the scan finds the tracker through the stored
        // scan result.
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-o-0123456789").advertise();
        // The stream goes out when the service first enables the DATA notification.
        tracker.push = stream;
        Robolectric.setupService(LanmedexBleService.class).startPushScanner();
        // Five simulated seconds cover scanning, connecting, enabling the notification and the
        // posted chunks.
        idleFor(5000);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (LanmedexBleService.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                return new JSONObject(intent.getStringExtra(LanmedexBleService.EXTRA_DATA));
            }
        }
        // fail throws; the return only satisfies the method's signature.
        fail("no data available");
        return null;
    }

    @Test
    public void pushDataWithoutSleepDropsEmptyHoursAndCorrectsLowStepCounts() throws Exception {
        // Two 16-byte records plus the FF end byte make 33 bytes, sent as chunks of 20 and 13;
        // with no sleep records there is no F0 marker.
        JSONObject data = sync(FakeLanmedexDevice.stream(new byte[][] {
                FakeLanmedexDevice.record(3, 22, 2500, 300, 1000), FakeLanmedexDevice.record(3, 23, 0, 0, 0)}));

        // The sleep array is still present, just empty.
        assertEquals(0, data.getJSONArray("sleep").length());
        JSONArray activity = data.getJSONArray("activity");
        // The all-zero hour 23 record is dropped, leaving only hour 22.
        assertEquals(1, activity.length());
        assertEquals(22, activity.getJSONObject(0).getInt("hour"));
        // The record carries 2500 steps; the test expects the reported total to be 12500.
        assertEquals(12500, activity.getJSONObject(0).getInt("totalsteps"));
    }

    @Test
    public void pushDataWithASleepRecordCutShortKeepsTheActivity() throws Exception {
        // Second chunk built by hand: the F0 F0 marker, the six 6E bytes that open a sleep record,
        // part of a record, then FF with no closing 7E bytes.
        JSONObject data = sync(Arrays.asList(FakeLanmedexDevice.record(6, 8, 500, 20, 300),
                new byte[] {(byte) 0xF0, (byte) 0xF0, 110, 110, 110, 110, 110, 110, 24, 3, 10, 23, 30, 0, (byte) 0xFF}));

        // The activity record before the unfinished sleep record is still reported.
        assertEquals(1, data.getJSONArray("activity").length());
        assertEquals(0, data.getJSONArray("sleep").length());
    }

    @Test
    public void pushDataCarriesEverySleepRecord() throws Exception {
        // Framed, the two sleep records take 29 and 39 bytes; with the 16-byte activity record,
        // the marker and FF that is 87 bytes, sent as chunks of 20, 20, 20, 20 and 7, so both
        // records cross chunk boundaries.
        byte[] first = {24, 3, 10, 23, 30, 0, 20, 0, 7, 45, 7, 0, 0, 45, 0, 0, 88};
        byte[] second = {24, 3, 11, 22, 0, 0, 5, 2, 8, 0, 7, 30, 0, 30, 0, 0, 91, 1, 0, 10, 1, 0, 2, 0, 20, 4, 30};
        JSONObject data = sync(FakeLanmedexDevice.stream(new byte[][] {FakeLanmedexDevice.record(6, 8, 500, 20, 300)}, first, second));

        JSONArray sleep = data.getJSONArray("sleep");
        assertEquals(2, sleep.length());
        // The first record yields no wake-up events; the second yields two.
        assertEquals(0, sleep.getJSONObject(0).getJSONArray("wake_up_events").length());
        JSONObject night = sleep.getJSONObject(1);
        assertEquals("2024/03/11 22:00:00", night.getString("start"));
        assertEquals("2024/03/12 06:00:00", night.getString("end"));
        assertEquals(91, night.getInt("efficiency"));
        JSONArray events = night.getJSONArray("wake_up_events");
        assertEquals(2, events.length());
        assertEquals(20, events.getJSONObject(1).getInt("duration"));
        assertEquals("04:30", events.getJSONObject(1).getString("time"));
        assertEquals(1, data.getJSONArray("activity").length());
    }

    /** Records the scanner's events; allows the scan to start while allowStart is set. */
    private static class Events implements BluetoothScanner.OnBluetoothScannerListener, BluetoothScanner.OnBluetoothScannerCancelListener {
        /**
         * Callbacks in arrival order; the tests compare the whole list.
         */
        final List<String> seen = new ArrayList<>();
        boolean allowStart = true;

        public void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            seen.add("found");
        }

        public void onBluetoothScanStarted() {
            seen.add("started");
        }

        public void onBluetoothScanPaused() {
            seen.add("paused");
        }

        public void onBluetoothScanCompleted() {
            seen.add("completed");
        }

        /**
         * Returning false makes the scanner skip the start; the last test shows this reported as
         * onBluetoothScanCancelled, recorded as "skipped".
         */
        public boolean onBluetoothBeforeScanStart() {
            return allowStart;
        }

        public void onBluetoothScanCancelled() {
            seen.add("skipped");
        }

        /**
         * Called when cancel(listener) ends a run, as distinct from a skipped start.
         */
        public void onBluetoothScannerCancelled() {
            seen.add("cancelled");
        }
    }

    @Test
    public void onceModeScansOnceAndRefusesContinuousScansMeanwhile() {
        // Advertised before the scan, so the scan's stored result produces the single "found".
        new FakeLanmedexDevice("orb-o-42").advertise();
        Events events = new Events();
        BluetoothScanner scanner = new BluetoothScanner(app, events);

        scanner.scan(1000);
        // This call comes while the once scan runs; the expected list has a single "started", so
        // it starts nothing.
        scanner.scan(1000, 3000);
        idleFor(10000);

        assertEquals(List.of("started", "found", "completed"), events.seen);
        assertFalse(scanner.isScannerStarted());
        // No LE scan callback is left registered, so the scan was stopped at the LE scanner, not
        // only in the scanner's state.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void continuousModeRepeatsUntilItsWatchdogOrACancelOrASkippedStart() {
        // No device advertises in this test, so no "found" appears; only the adapter needs to be
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Events events = new Events();
        BluetoothScanner scanner = new BluetoothScanner(app, events);

        scanner.scan(1000, 3000, 6500);
        // Issued while the continuous run is active; the expected list shows it adds no start.
        scanner.scan(1000);
        idleFor(20000);
        // Three starts with pauses between them, then "completed" when the run ends, as the test
        // name puts it, on its 6500 watchdog.
        assertEquals(List.of("started", "paused", "started", "paused", "started", "completed"), events.seen);

        events.seen.clear();
        scanner.scan(1000, 3000);
        // Cancelling right after the start gives "completed" and then the scanner-cancel callback,
        // with no pause or later start.
        scanner.cancel(events);
        idleFor(20000);
        assertEquals(List.of("started", "completed", "cancelled"), events.seen);

        events.seen.clear();
        events.allowStart = false;
        scanner.scan(1000, 3000, 6500);
        idleFor(20000);
        // With starts refused, the run completes without any "started" and reports the skip.
        assertEquals(List.of("completed", "skipped"), events.seen);
    }
}
