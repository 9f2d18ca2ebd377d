/*
 * Schedules the background beaconing service on a repeating wall-clock grid using exact wake-up
 * alarms. It acts on three broadcasts: boot completion, an explicit schedule request and the alarm
 * itself. Boot and schedule requests only set the next alarm. The alarm broadcast starts
 * LanmedexBeaconingService under a wake lock, unless the foreground app is bound to
 * LanmedexBleService, and then always books the following run. Each onReceive rebuilds the alarm
 * manager and PendingIntent before scheduleNextServiceRun reads them, so that call must come after
 * them.
 */
package com.lanmedex.connect.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.service.LanmedexBeaconingService;
import com.lanmedex.connect.service.LanmedexBleService;

import org.joda.time.DateTime;

public class LanmedexBeaconServiceReceiver extends WakefulBroadcastReceiver {

    static final String TAG = LanmedexBeaconServiceReceiver.class.getSimpleName();

    private Context mContext;
    private PendingIntent mAlarmIntent;
    private AlarmManager mAlarmManager;
    private Intent mStartServiceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, String.format("Schedule receiver invoked with action [%s]", intent.getAction()));

        // These fields are refilled on every broadcast, because a receiver instance lives only for
        // one onReceive.
        mContext = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mStartServiceIntent = new Intent(LanmedexBleService.ACTION_START_BEACON_SERVICE);
        // Every call builds the same action and request code 0, so this PendingIntent matches the
        // one already held by any pending alarm. That lets the code below replace the alarm or
        // cancel it.
        mAlarmIntent = PendingIntent.getBroadcast(mContext, 0, mStartServiceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Log.i(TAG, "Scheduling beaconing service on boot...");
            scheduleNextServiceRun(false);
        } else if (LanmedexBleService.ACTION_SCHEDULE_SERVICE.equals(action)) {
            Log.i(TAG, "Scheduling beaconing service on request...");
            scheduleNextServiceRun(false);
        } else if (LanmedexBleService.ACTION_START_BEACON_SERVICE.equals(action)) {
            // The flag is set while LanmedexBleService has a bound client, so background beaconing
            // is skipped while the app is in use.
            if(!BlePreference.isApplicationRunning(mContext)) {
                Log.i(TAG, "Starting beaconing service from receiver...");
                Intent serviceIntent = new Intent(context, LanmedexBeaconingService.class);
                startWakefulService(context, serviceIntent);
            } else {
                Log.i(TAG, "Beaconing service not required when the application is running...");
            }
            // This passes true so the next slot is taken from two minutes ahead, not from the slot
            // that just fired.
            scheduleNextServiceRun(true);
        }
    }

    private void scheduleNextServiceRun(boolean reschedule) {
        boolean isBeaconingEnabled = BlePreference.isPairedDeviceBeaconEnabled(mContext);
        int beaconingTime = BlePreference.getPairedDeviceBeaconTime(mContext);

        Log.i(TAG, String.format("Beaconing configuration [enabled=%b, time=%d]", isBeaconingEnabled, beaconingTime));

        if(!isBeaconingEnabled) {
            Log.i(TAG, "Cancelling any existing beaconing service run alarms");
            // Cancelling the shared PendingIntent stops any alarm that still holds it from
            // delivering.
            mAlarmIntent.cancel();
        } else {
            // Truncating to whole minutes keeps the minute arithmetic below on exact slot
            // boundaries.
            DateTime now = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
            if (reschedule) {
                // calculate based on two mins ahead of now for service restart
                Log.i(TAG, "Resheduling beaconing service");
                // Example with a 30-minute beacon time: the alarm fires at 10:29 and becomes
                // 10:31, so the next run lands at 10:59. Without this shift, 10:29 would round to
                // 10:30 minus one minute and book the same 10:29 again.
                now = now.plusMinutes(LanmedexBleService.BEACON_SERVICE_START_OFFSET * 2);
            }

            // This rounds up to the next multiple of beaconingTime minutes since midnight and
            // fires one offset early. Example with a 30-minute beacon time at 10:17: minute 617 %
            // 30 = 17, so 13 minutes are added to reach 10:30, minus 1 gives 10:29.
            int timeDiff = (now.getMinuteOfDay() % beaconingTime);
            DateTime nextAlarm = now.plusMinutes(beaconingTime - timeDiff)
                    .minusMinutes(LanmedexBleService.BEACON_SERVICE_START_OFFSET);

            Log.i(TAG, String.format("Scheduling next beaconing service run at %s", nextAlarm.toString()));
            long nextAlarmTime = nextAlarm.getMillis();
            // From KitKat on, set() is inexact and may be batched, so setExact is needed to hit
            // the computed minute.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, mAlarmIntent);
            } else {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime, mAlarmIntent);
            }
        }
    }
}
