/*
 * Builds an activity sample from the current row of an S Health v2 cursor, so the caller must
 * position the cursor first. populate reads start, end, offset, step count, calories and distance
 * by column name. It shifts both times by the offset and stores distance in metres under a fixed
 * "S Health V2" source.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data;

import android.database.Cursor;

import com.lanmedex.kiqplan.slimandtrim.integration.data.ActivityDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;

import org.joda.time.DateTime;

/**
 * A class representing activity data from the S Health v2 platform
 */
public class SHealth2ActivityDataSample extends ActivityDataSample<SHealth2ActivityDataSample, Cursor> {

    public SHealth2ActivityDataSample(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getServiceId() {
        return "shealth2";
    }

    @Override
    public void populate(Cursor sample) {
        long startTime = sample.getLong(sample.getColumnIndex("start_time"));
        long endTime = sample.getLong(sample.getColumnIndex("end_time"));
        long timeOffset = sample.getLong(sample.getColumnIndex("time_offset"));
        int steps = sample.getInt(sample.getColumnIndex("count"));
        float calories = sample.getFloat(sample.getColumnIndex("calorie"));
        float distance = sample.getFloat(sample.getColumnIndex("distance"));

        // Both instants are moved by time_offset milliseconds, read in the device default zone,
        // then cut to whole seconds. A start_time of 1000500 with an offset of 3600000 gives
        // 4600000.
        DateTime sampleFrom = new DateTime(startTime + timeOffset).withMillisOfSecond(0);
        DateTime sampleTo = new DateTime(endTime + timeOffset).withMillisOfSecond(0);
        this.setSourceId("S Health V2");
        this.setSampleStartTime(sampleFrom);
        this.setSampleEndTime(sampleTo);
        this.setSteps(steps);
        this.setDistance(distance);
        this.setCalories(calories);
        this.setDistanceUnit("m");
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
