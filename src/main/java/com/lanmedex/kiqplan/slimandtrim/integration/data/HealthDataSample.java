/*
 * Base for every health sample. A subclass turns a raw record of type T into fields in populate
 * and supplies the service id, the key and the date formatting, while this base adds the shared
 * id, serviceId and sourceId JSON fields.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthDataSample<S extends HealthDataSample<S, T>, T>
{
    private String sourceId;

    public HealthDataSample(T dataSample)
    {
        // Runs the subclass's populate before the subclass's own field initializers and
        // constructor body.
        populate(dataSample);
    }

    public abstract String getServiceId();

    public abstract String formatToLocalDateTime(DateTime dateTime);

    public abstract void merge(S sample);

    public abstract String buildAggregationKey();

    public abstract void populate(T source);

    public void setSourceId(String sourceId)
    {
        this.sourceId = sourceId;
    }

    public String getSourceId()
    {
        return this.sourceId;
    }

    public JSONObject toJSONObject() throws JSONException
    {
        final JSONObject obj = new JSONObject();

        // The JSON id is the aggregation key, so samples merged into one bucket share it.
        obj.putOpt("id", buildAggregationKey());

        if (getServiceId() != null) {
            obj.putOpt("serviceId", getServiceId());
        }
        if (getSourceId() != null) {
            obj.putOpt("sourceId", getSourceId());
        }

        return obj;
    }

    public String toJSON(boolean prettyPrint)
    {
        String json = null;

        try {
            JSONObject obj = toJSONObject();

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
}
