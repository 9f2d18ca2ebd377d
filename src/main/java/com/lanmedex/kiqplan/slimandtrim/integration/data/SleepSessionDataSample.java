/*
 * Describes one sleep session from bed time to rise time, with efficiency, time in bed, sleep and
 * awake totals and a list of awake events, built from a raw record of type T by the subclass's
 * populate. Sessions are keyed by service plus bed and rise time to the minute, so the aggregator
 * treats two records with identical times as one session. toJSONObject writes the totals and
 * writes each awake event as a nested object.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SleepSessionDataSample<S extends SleepSessionDataSample<S, T>, T>
        extends HealthDataSample<S, T>
{
    public static final String KEY_DATE_FORMAT = "yyyyMMddHHmm";

    private DateTime bedTime;
    private DateTime riseTime;
    private float efficiency;
    /**
     * timeInBed, sleepTime and awakeTime are stored and written out exactly as given; nothing here
     * derives one from another.
     */
    private long timeInBed;
    private long sleepTime;
    private long awakeTime;
    private int awakeCount;
    /**
     * Created on the first addAwakeEvent call, so it is null until then.
     */
    private List<AwakeEvent> awakeEvents;

    public SleepSessionDataSample(T dataSample)
    {
        super(dataSample);
    }

    @Override
    public String buildAggregationKey()
    {
        // Both bed time and rise time must be set, or this throws; for example, a bed time of
        // 23:15 and a rise time of 07:02 give svc:<yyyyMMdd>2315:<yyyyMMdd>0702.
        return String.format("%s:%s:%s",
                             getServiceId(),
                             getBedTime().toString(KEY_DATE_FORMAT),
                             getRiseTime().toString(KEY_DATE_FORMAT));
    }

    @Override
    public void merge(S sample)
    {

    }

    @Override
    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject obj = super.toJSONObject()
                              .putOpt("bedTime",
                                      formatToLocalDateTime(getBedTime()))
                              .putOpt("riseTime",
                                      formatToLocalDateTime(getRiseTime()))
                              .putOpt("efficiency", getEfficiency())
                              .putOpt("timeInBed", getTimeInBed())
                              .putOpt("sleepTime", getSleepTime())
                              .putOpt("awakeTime", getAwakeTime());

        // awakeEvents is always written, as an empty array when there are no events, and
        // awakeCount is taken from the list size rather than from the value passed to
        // setAwakeCount.
        JSONArray events = new JSONArray();

        if (hasAwakeEvents()) {
            obj.putOpt("awakeCount", awakeEvents.size());

            for (AwakeEvent event : awakeEvents) {
                events.put(event.toJSONObject());
            }
        } else {
            obj.putOpt("awakeCount", 0);
        }

        obj.put("awakeEvents", events);

        return obj;
    }

    public void addAwakeEvent(AwakeEvent event)
    {
        if (awakeEvents == null) {
            awakeEvents = new ArrayList<>();
        }

        awakeEvents.add(event);
    }

    public boolean hasAwakeEvents()
    {
        // Treats a null list and an empty list the same way.
        return awakeEvents != null && awakeEvents.size() > 0;
    }

    public DateTime getBedTime()
    {
        return bedTime;
    }

    public void setBedTime(DateTime bedTime)
    {
        this.bedTime = bedTime;
    }

    public DateTime getRiseTime()
    {
        return riseTime;
    }

    public void setRiseTime(DateTime riseTime)
    {
        this.riseTime = riseTime;
    }

    public float getEfficiency()
    {
        return efficiency;
    }

    public void setEfficiency(float efficiency)
    {
        this.efficiency = efficiency;
    }

    public long getTimeInBed()
    {
        return timeInBed;
    }

    public void setTimeInBed(long timeInBed)
    {
        this.timeInBed = timeInBed;
    }

    public long getSleepTime()
    {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime)
    {
        this.sleepTime = sleepTime;
    }

    public long getAwakeTime()
    {
        return awakeTime;
    }

    public void setAwakeTime(long awakeTime)
    {
        this.awakeTime = awakeTime;
    }

    public int getAwakeCount()
    {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount)
    {
        this.awakeCount = awakeCount;
    }

    /**
     * Returns null when no event was ever added.
     */
    public List<AwakeEvent> getAwakeEvents()
    {
        return awakeEvents;
    }

    /**
     * Represents one awake period inside a session. Its values are fixed at construction, and
     * eventTime is kept as the string passed in rather than parsed.
     */
    public static class AwakeEvent
    {
        private String eventTime;
        private float efficiency;
        private long duration;
        private long amplitude;

        public AwakeEvent(String eventTime, float efficiency, long duration, long amplitude)
        {
            super();

            this.eventTime = eventTime;
            this.efficiency = efficiency;
            this.duration = duration;
            this.amplitude = amplitude;
        }

        public JSONObject toJSONObject() throws JSONException
        {
            // eventTime is left out when it is null, because putOpt skips null values.
            JSONObject obj = new JSONObject()
                    .putOpt("eventTime", getEventTime())
                    .putOpt("efficiency", getEfficiency())
                    .putOpt("duration", getDuration())
                    .putOpt("amplitude", getAmplitude());

            return obj;
        }

        public String getEventTime()
        {
            return eventTime;
        }

        public float getEfficiency()
        {
            return efficiency;
        }

        public long getDuration()
        {
            return duration;
        }

        public long getAmplitude()
        {
            return amplitude;
        }
    }
}
