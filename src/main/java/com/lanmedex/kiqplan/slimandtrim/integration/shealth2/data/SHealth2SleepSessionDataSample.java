/*
 * Builds a sleep session from the current row of an S Health v2 sleep cursor. populate reads
 * start, end and offset and shifts both times by the offset to get bed and rise times. It fills
 * the minute totals from the difference between them alone, since no per-sample sleep data is
 * read.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data;

import android.database.Cursor;

import com.lanmedex.kiqplan.slimandtrim.integration.data.SleepSessionDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

/**
 * A class representing sleep session data from the S Health v2 platform
 */
public class SHealth2SleepSessionDataSample extends SleepSessionDataSample<SHealth2SleepSessionDataSample, Cursor> {

    public SHealth2SleepSessionDataSample(Cursor sample) {
        super(sample);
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

        // Millisecond parts are zeroed so that bed and rise times both fall on whole seconds
        // before the interval is measured.
        DateTime bedTime = new DateTime(startTime + timeOffset).withMillisOfSecond(0);
        DateTime riseTime = new DateTime(endTime + timeOffset).withMillisOfSecond(0);

        this.setSourceId("S Health V2");
        this.setBedTime(bedTime);
        this.setRiseTime(riseTime);

        // The whole time in bed counts as sleep time, with 50% as the default sleep efficiency
        Duration timeInBedDelta = new Interval(this.getBedTime(), this.getRiseTime()).toDuration();
        // getStandardMinutes drops any partial minute, so a bed time of 23:00:00 and a rise time
        // of 06:30:45 give 450. A rise time before the bed time makes the Interval constructor
        // throw.
        long timeInBed = timeInBedDelta.getStandardMinutes();

        this.setTimeInBed(timeInBed);
        this.setSleepTime(timeInBed);
        this.setAwakeTime(0L);
        this.setEfficiency(50f);
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
