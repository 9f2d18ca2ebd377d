/*
 * Holds one activity reading (time span, steps, calories, distance) for a service-specific raw
 * sample type T, which subclasses unpack in populate. Samples from the same service and source
 * that start in the same hour share an aggregation key. HealthDataAggregator folds such samples
 * together through merge and then serializes each bucket with toJSONObject.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivityDataSample<S extends ActivityDataSample<S, T>, T>
        extends HealthDataSample<S, T> implements TimedDataSample
{
    public static final String KEY_DATE_FORMAT = "yyyyMMdd:HH";

    private DateTime sampleStartTime;
    private DateTime sampleEndTime;
    private int steps;
    private float calories;
    private float distance;
    private String distanceUnit;

    public ActivityDataSample(T dataSample)
    {
        super(dataSample);
    }

    @Override
    public String buildAggregationKey()
    {
        // Strips every non-alphanumeric character from the source id and keeps only the date and
        // hour of the start time. For example, service svc, source a.b-c and a start at 14:37 give
        // svc:abc:<yyyyMMdd>:14. The start time must be set first, or this throws.
        return String.format("%s:%s:%s",
                             getServiceId(),
                             getSourceId().replaceAll("[^0-9a-zA-Z]*", ""),
                             getSampleStartTime().toString(KEY_DATE_FORMAT));
    }

    @Override
    public DateTime getSampleStartTime()
    {
        return sampleStartTime;
    }

    @Override
    public void setSampleStartTime(DateTime sampleStartTime)
    {
        this.sampleStartTime = sampleStartTime;
    }

    @Override
    public DateTime getSampleEndTime()
    {
        return sampleEndTime;
    }

    @Override
    public void setSampleEndTime(DateTime sampleEndTime)
    {
        this.sampleEndTime = sampleEndTime;
    }

    public int getSteps()
    {
        return steps;
    }

    protected void setSteps(int steps)
    {
        this.steps = steps;
    }

    public float getCalories()
    {
        return calories;
    }

    protected void setCalories(float calories)
    {
        this.calories = calories;
    }

    public float getDistance()
    {
        return distance;
    }

    protected void setDistance(float distance)
    {
        this.distance = distance;
    }

    public String getDistanceUnit()
    {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit)
    {
        this.distanceUnit = distanceUnit;
    }

    public void merge(S other)
    {
        // Only the counts are summed; this sample keeps its own times and distance unit, and the
        // other sample's unit is not compared.
        steps += other.getSteps();
        calories += other.getCalories();
        distance += other.getDistance();
    }

    @Override
    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject obj = super.toJSONObject();

        if (getSampleStartTime() != null) {
            obj.putOpt("startTime",
                       formatToLocalDateTime(getSampleStartTime()));
        }
        if (getSampleEndTime() != null) {
            obj.putOpt("endTime",
                       formatToLocalDateTime(getSampleEndTime()));
            // True while the bucket's end lies in the future; for example, a bucket ending at
            // 14:59:59 that is read at 14:30 is marked partial.
            obj.putOpt("partial", getSampleEndTime().isAfterNow());
        }

        obj.putOpt("steps", getSteps());
        obj.putOpt("calories", getCalories());
        obj.putOpt("distance", getDistance());
        obj.putOpt("distance_unit", getDistanceUnit());

        return obj;
    }
}
