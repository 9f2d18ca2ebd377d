/*
 * Drives BluetoothPlugin actions through AppHost against advertised FakeLanmedexDevice objects,
 * then checks what was written to the device, which values BlePreference holds and what reached
 * the JavaScript callbacks. Each test first registers the callbacks it needs with execute; the
 * returned Replies object gathers the results sent to that callback. It then starts a job and
 * advances Robolectric's main looper, so that scanning, connecting and transfer run to their end
 * without real waiting. Preferences and saved beaconing data live in the application's storage, so
 * tests seed or read them directly through BlePreference and BleUtil.
 */
package com.lanmedex.kiqplan.slimandtrim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.FakeLanmedexDevice;
import com.lanmedex.connect.service.LanmedexBeaconingService;
import com.lanmedex.connect.support.device.DeviceConfiguration;
import com.lanmedex.kiqplan.slimandtrim.AppHost;

import org.apache.cordova.PluginResult;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * BluetoothPlugin's device jobs run against a device stand-in with the real LanmedexBleService.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceJobsTest {

    /**
     * Service name passed to each execute call in this file; it routes the action to the plugin
     * under test.
     */
    private static final String PLUGIN = "BluetoothPlugin";

    /**
     * Robolectric's application, used as the Context for BlePreference reads and writes and for
     * sending broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper tasks that fall due within the given seconds of simulated time, so
     * delayed steps fire at once; the pairing-failure test idles 31 seconds so that an attempt
     * with nothing advertising ends in a failure callback.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pairingSyncsTheClockTurnsBeaconingOnAndReportsTheDevice() throws Exception {
        // The filter "6789" given to pairDevice below is only the trailing part of this serial,
        // yet pairing must succeed.
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-p-0123456789").advertise();
        // The starting configuration holds a device clock far from now with beaconing off, so the
        // assertions below pass only if pairing rewrote both.
        tracker.config = FakeLanmedexDevice.config(new DateTime(2020, 1, 2, 3, 4), false);
        AppHost host = new AppHost();
        // Registered before pairDevice so the success result is captured; the paired-device JSON
        // is read from its last message.
        AppHost.Replies success = host.execute(PLUGIN, "setOnDevicePairSuccessCallback", "[]");

        // The immediate reply is already OK; the pairing itself completes during the idle that
        // follows.
        assertTrue(host.execute(PLUGIN, "pairDevice", "[\"6789\"]").lastOk());
        idleFor(5);

        // Parses the configuration bytes the plugin wrote back to the tracker.
        DeviceConfiguration written = new DeviceConfiguration(tracker.config);
        // The written clock must lie within 120000 ms, two minutes, of the current time.
        assertTrue(Math.abs(written.getDeviceTime().getMillis() - DateTime.now().getMillis()) < 120000);
        assertTrue(written.isBeaconEnabled());
        // 15 is the beacon period written at pairing; the same value is stored below as the paired
        // device's beacon time.
        assertEquals(15, written.getBeaconPeriod());
        // After pairing, the GATT connection must be closed.
        assertFalse(shadowOf(tracker.gatt).isConnected());
        JSONObject paired = new JSONObject(success.lastMessage());
        assertEquals("FB938", paired.getString("model"));
        // The serial equals the advertised name without its "orb-p-" part.
        assertEquals("0123456789", paired.getString("serial"));
        assertEquals("0123456789", paired.getJSONObject("device").getString("serial_number"));
        // Pairing also stores the serial, beacon flag and beacon time; the other tests seed these
        // same preferences directly before scanning.
        assertEquals("0123456789", BlePreference.getPairedDeviceSerial(app));
        assertTrue(BlePreference.isPairedDeviceBeaconEnabled(app));
        assertEquals(15, BlePreference.getPairedDeviceBeaconTime(app));
    }

    @Test
    public void pairingFailsWithoutADeviceOrAMalformedConfigurationAndIsRefusedWithoutFilterOrWhenPaired() throws Exception {
        AppHost host = new AppHost();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppHost.Replies failure = host.execute(PLUGIN, "setOnDevicePairFailureCallback", "[]");
        // A missing filter is refused on the immediate reply and never reaches the failure
        // callback, as the count of 1 below shows.
        assertEquals("Missing parameter: filter", host.execute(PLUGIN, "pairDevice", "[]").last().getStrMessage());

        host.execute(PLUGIN, "pairDevice", "[\"6789\"]");
        // With nothing advertising, 31 seconds of simulated time let the attempt give up and
        // report one failure.
        idleFor(31);
        assertEquals(1, failure.results.size());

        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-p-0123456789").advertise();
        // Configuration bytes the test name calls malformed; pairing with the full serial as
        // filter must fail, disconnect and store no serial.
        tracker.config = new byte[18];
        host.execute(PLUGIN, "pairDevice", "[\"0123456789\"]");
        idleFor(5);
        assertEquals(2, failure.results.size());
        assertFalse(shadowOf(tracker.gatt).isConnected());
        assertNull(BlePreference.getPairedDeviceSerial(app));

        BlePreference.setPairedDeviceSerial(app, "0123456789");
        AppHost.Replies paired = host.execute(PLUGIN, "pairDevice", "[\"6789\"]");
        // Once a serial is stored, pairDevice is refused on its own reply with an ERROR status.
        assertEquals(PluginResult.Status.ERROR.ordinal(), paired.last().getStatus());
        assertEquals("A device is already paired", paired.last().getStrMessage());
    }

    /**
     * Sleep bytes appended after the activity records of each pushed stream; the tests check the
     * resulting sleep entry's start, end, sleep time and wake-up event.
     */
    private static final byte[] SLEEP = {24, 3, 10, 23, 30, 0, 20, 1, 7, 45, 7, 0, 0, 45, 0, 0, 88, 3, 0, 12, 2, 15};

    @Test
    public void startScannerSyncsPushDataAndFlagsItSent() throws Exception {
        // startScanner runs with this serial stored, matching the serial in the advertised
        // tracker's name.
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-o-0123456789").advertise();
        // Two activity records followed by SLEEP; the assertions show record's second argument as
        // the start hour and its last three as steps, calories and distance.
        tracker.push = FakeLanmedexDevice.stream(new byte[][] {
                FakeLanmedexDevice.record(5, 9, 1234, 150, 560), FakeLanmedexDevice.record(6, 8, 500, 20, 300)}, SLEEP);
        AppHost host = new AppHost();
        AppHost.Replies data = host.execute(PLUGIN, "setOnDataAvailableCallback", "[]");

        // Scanning, connecting, writing and reading the pushed stream all happen during the idle
        // below.
        host.execute(PLUGIN, "startScanner", "[]");
        idleFor(5);

        // The tracker's trace records each write; this write must be among them after a sync.
        assertTrue(tracker.trace.contains("W ff08 03013fff"));
        assertFalse(shadowOf(tracker.gatt).isConnected());
        JSONObject synced = new JSONObject(data.lastMessage());
        // Activity entries come newest first: index 0 is today's 08:00 record, index 1 yesterday's
        // 09:00 record.
        JSONObject newest = synced.getJSONArray("activity").getJSONObject(0);
        // Expected times are built from the current day, so the test passes on any date.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        assertEquals(today.withHourOfDay(8).toString("yyyy/MM/dd HH:mm:ss"), newest.getString("starttime"));
        assertEquals(500, newest.getInt("totalsteps"));
        JSONObject older = synced.getJSONArray("activity").getJSONObject(1);
        assertEquals(today.minusDays(1).withHourOfDay(9).toString("yyyy/MM/dd HH:mm:ss"), older.getString("starttime"));
        // An hourly record ends at minute 59, second 59 of its start hour.
        assertEquals(today.minusDays(1).withHourOfDay(9).toString("yyyy/MM/dd HH:59:59"), older.getString("endtime"));
        assertEquals(1234, older.getInt("totalsteps"));
        assertEquals(150, older.getInt("totalcalories"));
        assertEquals(90, older.getInt("totalexcercisetime"));
        assertEquals(560, older.getInt("distance"));
        // Here sleep is an array, whereas pullBeaconingData in the beaconing test returns it as a
        // single object.
        JSONObject night = synced.getJSONArray("sleep").getJSONObject(0);
        assertEquals("2024/03/10 23:30:00", night.getString("start"));
        assertEquals("2024/03/11 07:15:00", night.getString("end"));
        assertEquals(420, night.getInt("sleep_time"));
        assertEquals("02:15", night.getJSONArray("wake_up_events").getJSONObject(0).getString("time"));
    }

    @Test
    public void unpairDeviceForgetsTheSerialAndCallsBack() throws Exception {
        AppHost host = new AppHost();
        // without an unpaired callback the unpair only logs
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        // The serial is cleared even with no unpaired callback registered.
        host.execute(PLUGIN, "unpairDevice", "[]");
        assertNull(BlePreference.getPairedDeviceSerial(app));

        BlePreference.setPairedDeviceSerial(app, "0123456789");
        // Registered only after the first unpair, so the second unpair must answer this callback
        // with OK.
        AppHost.Replies unpaired = host.execute(PLUGIN, "setOnDeviceUnpairedCallback", "[]");

        host.execute(PLUGIN, "unpairDevice", "[]");

        assertTrue(unpaired.lastOk());
        assertNull(BlePreference.getPairedDeviceSerial(app));
    }

    @Test
    public void weightScannerReportsEachReadingUntilTheFinalOne() throws Exception {
        // The scale advertises under a fixed name, and no paired serial is stored for this test.
        FakeLanmedexDevice scale = new FakeLanmedexDevice("ScaleDevice").advertise();
        // Three notifications are queued but only two weight results are expected, after which the
        // scale must be disconnected.
        scale.weights.add(new byte[] {0, (byte) 0xD5, 0x02, 0});
        scale.weights.add(new byte[] {0, 0x01});
        scale.weights.add(new byte[] {0, (byte) 0xFF, 0x03, (byte) 0x80});
        AppHost host = new AppHost();
        AppHost.Replies weights = host.execute(PLUGIN, "setOnWeightDataCallback", "[]");

        host.execute(PLUGIN, "startWeightScanner", "[]");
        idleFor(5);

        assertEquals(2, weights.results.size());
        assertEquals(72.5, new JSONObject(weights.results.get(0).getMessage()).getDouble("weight"), 1e-4);
        assertEquals(102.3, new JSONObject(weights.results.get(1).getMessage()).getDouble("weight"), 1e-4);
        assertFalse(shadowOf(scale.gatt).isConnected());
    }

    @Test
    public void stopScannerEndsTheScan() throws Exception {
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppHost host = new AppHost();
        host.execute(PLUGIN, "startScanner", "[]");
        host.execute(PLUGIN, "stopScanner", "[]");
        // The tracker is advertised only after stopScanner; with the scan ended, 60 seconds of
        // idling must not connect to it, so gatt stays null.
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-o-0123456789").advertise();
        idleFor(60);
        assertNull(tracker.gatt);
    }

    @Test
    public void stopWeightScannerEndsTheScan() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppHost host = new AppHost();
        host.execute(PLUGIN, "startWeightScanner", "[]");
        host.execute(PLUGIN, "stopWeightScanner", "[]");
        // Same check as for the tracker scan: the scale appears only after stopWeightScanner, and
        // a minute of idling must leave it unconnected.
        FakeLanmedexDevice scale = new FakeLanmedexDevice("ScaleDevice").advertise();
        idleFor(60);
        assertNull(scale.gatt);
    }

    @Test
    public void bluetoothTurnedOffWhileScanningAndOnAgainCallsBack() throws Exception {
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        AppHost host = new AppHost();
        AppHost.Replies off = host.execute(PLUGIN, "setOnBluetoothOffCallback", "[]");
        AppHost.Replies on = host.execute(PLUGIN, "setOnBluetoothOnCallback", "[]");
        host.execute(PLUGIN, "startScanner", "[]");

        shadowOf(adapter).setEnabled(false);
        // The adapter shadow is set off and the state broadcast is sent; only the off callback
        // fires, with an empty JSON object as message.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppHost.idle();
        assertEquals("{}", off.lastMessage());
        assertTrue(on.results.isEmpty());

        shadowOf(adapter).setEnabled(true);
        // STATE_ON fires the on callback once and leaves the off callback's count at one.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppHost.idle();
        assertEquals("{}", on.lastMessage());
        assertEquals(1, off.results.size());
    }

    @Test
    public void beaconingServiceStartedByTheAlarmStoresTheDataThatIsThenPulled() throws Exception {
        BlePreference.setPairedDeviceSerial(app, "0123456789");
        // The paired serial and beacon flag are stored up front, as pairing would store them.
        BlePreference.setPairedDeviceBeaconEnabled(app, true);
        FakeLanmedexDevice tracker = new FakeLanmedexDevice("orb-b-0123456789").advertise();
        tracker.push = FakeLanmedexDevice.stream(new byte[][] {FakeLanmedexDevice.record(6, 8, 500, 20, 300)}, SLEEP);
        // Data saved before the run comes back at activity index 0 ahead of the newly synced
        // record at index 1, so the service adds to saved data instead of replacing it.
        BleUtil.saveBeaconingData(app, new JSONObject("{\"activity\":{\"totalsteps\":7}}"));

        // The alarm's action broadcast makes the receiver start the service; Robolectric only
        // records started services, so the recorded Intent is run through create and startCommand
        // here.
        app.sendBroadcast(new Intent("com.lanmedex.connect.action.START_BEACON_SERVICE"));
        AppHost.idle();
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<LanmedexBeaconingService> service = Robolectric.buildService(LanmedexBeaconingService.class, start).create().startCommand(0, 1);
        idleFor(5);
        assertTrue(tracker.trace.contains("W ff08 03013fff"));
        // After syncing, the service must have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // A fresh AppHost reads the data the service saved.
        AppHost.Replies pulled = new AppHost().execute(PLUGIN, "pullBeaconingData", "[]");
        JSONObject data = new JSONObject(pulled.lastMessage());
        assertEquals(7, data.getJSONArray("activity").getJSONObject(0).getInt("totalsteps"));
        assertEquals(500, data.getJSONArray("activity").getJSONObject(1).getInt("totalsteps"));
        // Sleep comes back as one object here, unlike the array startScanner reports.
        assertEquals("2024/03/10 23:30:00", data.getJSONObject("sleep").getString("start"));
    }

    @Test
    public void beaconingServiceStopsAtOnceWithBluetoothOff() {
        // Bluetooth is never enabled in this test and the Intent is empty; the service must stop
        // itself within startCommand without any idling.
        ServiceController<LanmedexBeaconingService> service = Robolectric.buildService(LanmedexBeaconingService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
