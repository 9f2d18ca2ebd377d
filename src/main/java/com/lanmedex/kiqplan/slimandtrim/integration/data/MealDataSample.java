/*
 * Describes one meal entry (type, time, name, amount, calories and optional nutrition details)
 * built from a raw record of type T. Entries with the same service, calendar day and meal type
 * share a key, so the aggregator keeps one entry per day and type and adds the calories of later
 * entries to it.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MealDataSample<S extends MealDataSample<S, T>, T> extends HealthDataSample<S, T>
{
    public static final String KEY_DATE_FORMAT = "yyyyMMdd";
    private MealType mealType;
    private DateTime mealTime;
    private String name;
    private float amount;
    private float calories;
    private FoodInfoData<?> foodInfo;

    public MealDataSample(T dataSample)
    {
        super(dataSample);
    }

    public MealDataSample(T dataSample, FoodInfoData<?> foodInfo)
    {
        super(dataSample);
        // Assigned after populate has run, so this value replaces any foodInfo that populate set.
        this.foodInfo = foodInfo;
    }

    @Override
    public String buildAggregationKey()
    {
        // The key is service, day and meal type; for example, type L gives svc:<yyyyMMdd>:L. The
        // meal time must be set, and a missing type is formatted as the text null.
        return String.format("%s:%s:%s",
                             getServiceId(),
                             getMealTime().toString(KEY_DATE_FORMAT),
                             mealType);
    }

    @Override
    public void merge(S sample)
    {
        // Only calories are summed; name, amount, time and foodInfo stay those of the first entry
        // in the bucket.
        calories += sample.getCalories();
    }

    public MealType getMealType()
    {
        return mealType;
    }

    public void setMealType(MealType mealType)
    {
        this.mealType = mealType;
    }

    public DateTime getMealTime()
    {
        return mealTime;
    }

    public void setMealTime(DateTime mealTime)
    {
        this.mealTime = mealTime;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public float getAmount()
    {
        return amount;
    }

    public void setAmount(float amount)
    {
        this.amount = amount;
    }

    public float getCalories()
    {
        return calories;
    }

    protected void setCalories(float calories)
    {
        this.calories = calories;
    }

    public FoodInfoData<?> getFoodInfo()
    {
        return foodInfo;
    }

    public void setFoodInfo(FoodInfoData<?> foodInfo)
    {
        this.foodInfo = foodInfo;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException
    {
        // putOpt skips a null value, so a missing type or formatted time leaves that key out,
        // while amount and calories always appear.
        JSONObject obj = super.toJSONObject()
                              .putOpt("type", getMealType())
                              .putOpt("time",
                                      formatToLocalDateTime(getMealTime()))
                              .putOpt("amount", getAmount())
                              .putOpt("calories", getCalories());

        if (getName() != null) {
            obj.putOpt("itemName", getName());
        }
        if (getFoodInfo() != null) {
            obj.putOpt("foodInfo",
                       getFoodInfo().toJSONObject());
        }

        return obj;
    }

    public enum MealType
    {
        B,

        L,

        D,

        S
    }
}
