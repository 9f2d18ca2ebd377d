/*
 * Exposes start and end times so HealthDataAggregator can snap a sample to its hour.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import org.joda.time.DateTime;

public interface TimedDataSample
{
    DateTime getSampleStartTime();

    DateTime getSampleEndTime();

    void setSampleStartTime(DateTime sampleStartTime);

    void setSampleEndTime(DateTime sampleEndTime);
}
