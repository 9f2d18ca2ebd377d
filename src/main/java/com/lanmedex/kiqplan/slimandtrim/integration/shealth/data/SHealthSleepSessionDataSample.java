package com.lanmedex.kiqplan.slimandtrim.integration.shealth.data;

import com.lanmedex.kiqplan.slimandtrim.integration.data.SleepSessionDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;
import com.samsung.android.sdk.health.service.ShealthServiceManager;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

/**
 * A class representing sleep session data from the S Health (v1) platform
 */
public class SHealthSleepSessionDataSample extends SleepSessionDataSample<SHealthSleepSessionDataSample, ShealthServiceManager.SleepInfo> {

    /**
     * Each sleep-status sample covers this many minutes. It is used both to place awake events and
     * to size their duration.
     */
    private static int SAMPLE_DURATION = 20;

    public SHealthSleepSessionDataSample(ShealthServiceManager.SleepInfo sleepInfo) {
        super(sleepInfo);
    }

    @Override
    public String getServiceId() {
        return "shealth";
    }

    @Override
    public void populate(ShealthServiceManager.SleepInfo sample) {
        String tz = sample.getTimeZone();
        this.setSourceId(SHealthUtil.getAccessoryFromDeviceId(sample.getDeviceId()));
        this.setBedTime(SHealthUtil.convertToLocalDateTime(sample.getBedTime(), tz));
        this.setRiseTime(SHealthUtil.convertToLocalDateTime(sample.getRiseTime(), tz));
        // Joda's Interval throws if the rise time is before the bed time. Seconds beyond whole
        // minutes are truncated.
        Duration timeInBedDelta = new Interval(this.getBedTime(), this.getRiseTime()).toDuration();
        long timeInBed = timeInBedDelta.getStandardMinutes();

        // Each sleep status (0 to 100) is treated as the efficiency of its sample
        int sampleCount = sample.getSleepDataList().size();
        float efficiencySum = 0;
        for (ShealthServiceManager.SleepDataInfo sleepData : sample.getSleepDataList()) {
            // A status that is not numeric throws NumberFormatException out of populate.
            float efficiency = Float.parseFloat(sleepData.getSleepStatus());
            efficiencySum += efficiency;

            // A status of 100 means no wakefulness, so no event is added.
            if (efficiency < 100) {
                // Add an awake event to the list, using a 20-minute window before the
                // given "sample time" as the measurement period for this awake event.
                DateTime sampleTime = SHealthUtil.convertToLocalDateTime(sleepData.getSampleTime(), tz).minusMinutes(SAMPLE_DURATION);
                String eventTime = formatToLocalDateTime(sampleTime);
                // The awake minutes scale with the missing efficiency. For example, 75 gives 25 ×
                // 20 / 100 = 5 minutes. The long cast truncates, so 97 gives 0.6, which becomes 0.
                float duration = ((100 - efficiency) * SAMPLE_DURATION) / 100;
                int amplitude;
                // Lower efficiency gives a stronger amplitude. For example, 95 gives 0, 75 gives
                // 1, 50 gives 2 and 20 gives 3.
                if (efficiency > 90) {
                    amplitude = 0;
                } else if (efficiency > 60) {
                    amplitude = 1;
                } else if (efficiency > 30) {
                    amplitude = 2;
                } else {
                    amplitude = 3;
                }
                addAwakeEvent(new AwakeEvent(eventTime, efficiency, (long)duration, amplitude));
            }
        }
        // With no samples there are no awake events, so the session counts as fully efficient.
        float averageEfficiency = sampleCount > 0 ? efficiencySum / sampleCount : 100;

        // Compute other values based on the average efficiency
        float sleepTime = ((float)timeInBed * averageEfficiency) / 100;
        float awakeTime = timeInBed - sleepTime;

        this.setTimeInBed(timeInBed);
        this.setSleepTime((long)sleepTime);
        this.setAwakeTime((long)awakeTime);
        this.setEfficiency(averageEfficiency);
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
