/*
 * Maps one S Health v1 walk record onto the shared activity sample. populate converts the record's
 * start and end calendars from the record's own time zone into the device's default zone, trims
 * one second off the end, and copies steps, distance in metres and calories. The source id comes
 * from the accessory prefix of the device id.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth.data;

import com.lanmedex.kiqplan.slimandtrim.integration.data.ActivityDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;
import com.samsung.android.sdk.health.service.ShealthServiceManager;

import org.joda.time.DateTime;

/**
 * A class representing activity data from the S Health (v1) platform
 */
public class SHealthActivityDataSample extends ActivityDataSample<SHealthActivityDataSample, ShealthServiceManager.WalkInfo> {

    public SHealthActivityDataSample(ShealthServiceManager.WalkInfo walkInfo) {
        super(walkInfo);
    }

    @Override
    public String getServiceId() {
        return "shealth";
    }

    @Override
    public void populate(ShealthServiceManager.WalkInfo sample) {
        String tz = sample.getTimeZone();
        DateTime sampleFrom = SHealthUtil.convertToLocalDateTime(sample.getStartTime(), tz);
        // Subtract 1 second from the end time so the sample ends before the given end time
        DateTime sampleTo = SHealthUtil.convertToLocalDateTime(sample.getEndTime(), tz).minusSeconds(1);
        this.setSampleStartTime(sampleFrom);
        this.setSampleEndTime(sampleTo);
        this.setSteps(sample.getTotalStep());
        this.setDistance(sample.getDistanceMeter());
        this.setCalories(sample.getCalorie());
        this.setDistanceUnit("m");
        // A device id such as "3_abc" yields the accessory named for code 3. An id with no
        // underscore or with a non-numeric prefix gives "invalid_accessory_id".
        this.setSourceId(SHealthUtil.getAccessoryFromDeviceId(sample.getDeviceId()));
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
