/*
 * Checks the BluetoothPlugin actions that store and read the paired device, the beaconing alarm
 * those preferences schedule, the broadcast receiver that schedules it on boot and starts the
 * beaconing service, and the pull and delete of saved beaconing data. Alarm checks take the next
 * scheduled alarm from Robolectric's AlarmManager shadow and compare its trigger time with the
 * current clock rather than with a fixed time, so the results hold at any hour.
 */
package com.lanmedex.kiqplan.slimandtrim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.service.LanmedexBeaconingService;
import com.lanmedex.kiqplan.slimandtrim.AppHost;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * BluetoothPlugin's preference and beaconing-data jobs, and the beaconing alarm they schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {

    private static final String PLUGIN = "BluetoothPlugin";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shadow of the application's AlarmManager, where alarms set by the plugin and the receiver
     * are recorded.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm fires one minute before a slot of beaconTime minutes counted from midnight. */
    private void assertAlarmBeforeSlot(int beaconTime, int minutesAhead) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        DateTime at = new DateTime(alarm.getTriggerAtMs());
        assertEquals(0, at.getSecondOfMinute());
        // The trigger minute plus one must be a multiple of beaconTime: with beaconTime 15, an
        // alarm at 10:14 is minute 614 of the day, and 615 % 15 is 0.
        assertEquals(0, (at.getMinuteOfDay() + 1) % beaconTime);
        // The lead is measured from the start of the current minute and must lie between
        // minutesAhead-1 and minutesAhead-1+beaconTime minutes; beaconTime 15 with minutesAhead 2
        // allows 1 to 16 minutes.
        long lead = at.getMillis() - DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        assertTrue("alarm at " + at, lead >= (minutesAhead - 1) * 60000L && lead <= (minutesAhead - 1 + beaconTime) * 60000L);
    }

    @Test
    public void pairedDeviceIsStoredAndReadBack() throws Exception {
        AppHost host = new AppHost();
        // With nothing stored, the reply carries only available set to false.
        assertEquals("{\"available\":false}", host.execute(PLUGIN, "getPairedDevice", "[]").lastMessage());

        // Arguments are serial, beacon flag and beacon time in minutes, in that order.
        AppHost.Replies set = host.execute(PLUGIN, "setPairedDevice", "[\"0123456789\", true, 30]");
        assertTrue(set.lastOk());

        JSONObject paired = new JSONObject(host.execute(PLUGIN, "getPairedDevice", "[]").lastMessage());
        assertTrue(paired.getBoolean("available"));
        assertEquals("0123456789", paired.getString("serial"));
        assertTrue(paired.getBoolean("beaconEnabled"));
        assertEquals(30, paired.getInt("beaconTime"));

        // Leaving out the third argument fails with an error naming all three parameters.
        AppHost.Replies missing = host.execute(PLUGIN, "setPairedDevice", "[\"0123456789\", true]");
        assertFalse(missing.lastOk());
        assertEquals("Missing parameter. Expected: serial, beaconEnabled, beaconTime", missing.lastText());
    }

    @Test
    public void setPairedDeviceSchedulesTheBeaconAlarmAndBeaconingOffCancelsIt() throws Exception {
        AppHost host = new AppHost();
        host.execute(PLUGIN, "setPairedDevice", "[\"0123456789\", true, 30]");
        // With beaconing on and a 30-minute time, an RTC_WAKEUP alarm is set one minute before a
        // half-hour slot.
        assertAlarmBeforeSlot(30, 0);

        host.execute(PLUGIN, "setPairedDevice", "[\"0123456789\", false, 30]");
        // Turning beaconing off leaves the alarm recorded in the shadow but cancels its
        // PendingIntent.
        assertTrue(shadowOf(alarms().peekNextScheduledAlarm().operation).isCanceled());
    }

    @Test
    public void receiverSchedulesOnBootAndStartsBeaconingOnlyWhileTheAppIsNotRunning() {
        // Beacon settings are stored directly, so the boot broadcast finds a 15-minute slot to
        // schedule.
        BlePreference.setPairedDeviceBeaconEnabled(app, true);
        BlePreference.setPairedDeviceBeaconTime(app, 15);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        assertAlarmBeforeSlot(15, 0);

        // While the app is flagged as running, the alarm's broadcast starts no service.
        BlePreference.setApplicationRunning(app, true);
        app.sendBroadcast(new Intent("com.lanmedex.connect.action.START_BEACON_SERVICE"));
        AppHost.idle();
        assertEquals(null, shadowOf(app).getNextStartedService());

        BlePreference.setApplicationRunning(app, false);
        app.sendBroadcast(new Intent("com.lanmedex.connect.action.START_BEACON_SERVICE"));
        AppHost.idle();
        // With the app no longer running, the same broadcast starts the beaconing service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LanmedexBeaconingService.class.getName(), started.getComponent().getClassName());
        // rescheduled past the slot the alarm fired for
        assertAlarmBeforeSlot(15, 2);
    }

    @Test
    public void beaconingDataIsPulledOnlyWithActivityAndSleepAndCanBeDeleted() throws Exception {
        AppHost host = new AppHost();
        AppHost.Replies empty = host.execute(PLUGIN, "pullBeaconingData", "[]");
        assertFalse(empty.lastOk());
        // With nothing saved, the pull fails with an empty message.
        assertEquals("", empty.lastText());

        // Saved data with activity but no sleep key is not returned.
        BleUtil.saveBeaconingData(app, new JSONObject("{\"activity\":{\"steps\":12}}"));
        assertFalse(host.execute(PLUGIN, "pullBeaconingData", "[]").lastOk());

        BleUtil.saveBeaconingData(app, new JSONObject("{\"activity\":{\"steps\":12},\"sleep\":[]}"));
        // An empty sleep array is enough for the pull to succeed; the activity object comes back
        // as saved.
        AppHost.Replies pulled = host.execute(PLUGIN, "pullBeaconingData", "[]");
        assertTrue(pulled.lastOk());
        assertEquals(12, new JSONObject(pulled.lastMessage()).getJSONObject("activity").getInt("steps"));

        host.execute(PLUGIN, "deleteBeaconingData", "[]");
        // After deleting, the next pull fails again.
        assertFalse(host.execute(PLUGIN, "pullBeaconingData", "[]").lastOk());
    }
}
