/*
 * Builds a meal sample from the current row of an S Health v2 meal cursor together with its food
 * info. populate reads name, start time, offset, numeric meal type, calories and amount.
 * buildAggregationKey groups meals by service, meal type, simplified name and calendar day.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data;

import android.database.Cursor;

import com.lanmedex.kiqplan.slimandtrim.integration.data.MealDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;

import org.joda.time.DateTime;

/**
 * A class representing meal data from the S Health v2 platform
 */
public class SHealth2MealDataSample extends MealDataSample<SHealth2MealDataSample, Cursor> {

    static final String TAG = SHealth2MealDataSample.class.getSimpleName();

    public SHealth2MealDataSample(Cursor mealInfo, SHealth2FoodInfoData foodInfo) {
        super(mealInfo, foodInfo);
    }

    @Override
    public String getServiceId() {
        return "shealth2";
    }

    @Override
    public String buildAggregationKey() {
        // The regex strips every character that is not an ASCII letter or digit, so a meal named
        // "Apple pie, 2%" contributes "Applepie2". The day part formats the meal time as yyyyMMdd,
        // so two entries with the same meal type, simplified name and day share one key.
        return String.format("%s:%s:%s:%s", getServiceId(), getMealType(),
                getName().replaceAll("[^0-9a-zA-Z]*", ""),
                getMealTime().toString("yyyyMMdd"));
    }

    @Override
    public void populate(Cursor sample) {
        String name = sample.getString(sample.getColumnIndex("name"));
        long startTime = sample.getLong(sample.getColumnIndex("start_time"));
        long timeOffset = sample.getLong(sample.getColumnIndex("time_offset"));
        int mealType = sample.getInt(sample.getColumnIndex("meal_type"));
        float calories = sample.getFloat(sample.getColumnIndex("calorie"));
        float amount = sample.getFloat(sample.getColumnIndex("amount"));

        // The meal time is start_time shifted by time_offset milliseconds with the millisecond
        // part zeroed, the same rule the v2 activity and sleep samples use.
        DateTime mealTime = new DateTime(startTime + timeOffset).withMillisOfSecond(0);
        this.setSourceId("S Health V2");
        this.setName(name);
        this.setMealTime(mealTime);
        this.setAmount(amount);
        this.setCalories(calories);

        // Codes 100001, 100002 and 100003 map to breakfast, lunch and dinner. Codes 100004 to
        // 100006 all fall through to snack, and any other code leaves the meal type unset.
        switch (mealType) {
            case 100001:
                this.setMealType(MealType.B);
                break;
            case 100002:
                this.setMealType(MealType.L);
                break;
            case 100003:
                this.setMealType(MealType.D);
                break;
            case 100004:
                // snack
            case 100005:
                // snack
            case 100006:
                // snack
                this.setMealType(MealType.S);
            default:
                break;
        }
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
