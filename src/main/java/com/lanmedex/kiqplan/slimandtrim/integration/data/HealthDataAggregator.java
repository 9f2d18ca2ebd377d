/*
 * Groups health samples by their aggregation key and merges each later sample into the first one
 * stored under that key. The map is created on the first put and is a TreeMap, so toJSONArray
 * lists buckets in ascending key-string order. Callers put samples one by one and then read the
 * result once with toJSONArray or toJSON.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

public class HealthDataAggregator<S extends HealthDataSample<S, ?>>
{
    private Map<String, HealthDataSample<S, ?>> sampleMap;

    public HealthDataAggregator()
    {
    }

    public void put(HealthDataSample<S, ?> sample)
    {
        if (sampleMap == null) {
            sampleMap = new TreeMap<>();
        }

        String aggregationKey = sample.buildAggregationKey();
        // When a sample's key is already present, the sample is merged into the stored one through
        // a raw cast and the new object is then discarded.
        HealthDataSample<S, ?> storedSample = sampleMap.get(aggregationKey);

        if (storedSample == null) {
            // store the sample in the first found bucket

            // todo: not sure this has to be overridden here.
            if (sample instanceof TimedDataSample) {
                TimedDataSample timedSample = ((TimedDataSample) sample);
                // Snaps a timed sample to its hour whatever end it had: a start of 14:37:12.500
                // becomes 14:00:00.000 and the end becomes 14:59:59.000. Only the first sample of
                // a bucket is changed. For ActivityDataSample the key, built before this step,
                // already uses only the date and hour, so snapping leaves the key unchanged.
                DateTime sampleStartTime = timedSample.getSampleStartTime().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                DateTime sampleEndTime = sampleStartTime.withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);

                timedSample.setSampleStartTime(sampleStartTime);
                timedSample.setSampleEndTime(sampleEndTime);
            }

            sampleMap.put(aggregationKey, sample);
        } else {
            // aggregate samples
            ((HealthDataSample) storedSample).merge(sample);
        }
    }

    public JSONArray toJSONArray() throws JSONException
    {
        JSONArray itemArray = new JSONArray();

        // Returns an empty array when nothing was put.
        if (sampleMap != null) {
            for (HealthDataSample<S, ?> sample : sampleMap.values()) {
                itemArray.put(sample.toJSONObject());
            }
        }

        return itemArray;
    }

    public String toJSON()
    {
        return toJSON(false);
    }

    public String toJSON(boolean prettyPrint)
    {
        String json = null;
        try {
            JSONArray obj = toJSONArray();

            if (obj != null) {
                json = prettyPrint
                       ? obj.toString(2)
                       : obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static class HealthDataService
    {
        public static final String S_HEALTH = "shealth";
        public static final String S_HEALTH_2 = "shealth2";
        public static final String GOOGLE_FIT = "googlefit";
    }
}
