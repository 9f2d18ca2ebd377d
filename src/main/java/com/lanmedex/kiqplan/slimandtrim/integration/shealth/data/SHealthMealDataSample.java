/*
 * Turns one S Health v1 meal record into the shared meal sample. populate maps the record's
 * one-letter type to a MealType, converts the meal time from the record's time zone to the device
 * default zone, and copies its total calories with a fixed user source.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth.data;

import com.lanmedex.kiqplan.slimandtrim.integration.data.MealDataSample;
import com.lanmedex.kiqplan.slimandtrim.integration.shealth.SHealthUtil;
import com.samsung.android.sdk.health.service.ShealthServiceManager;

import org.joda.time.DateTime;

/**
 * A class representing meal data from the S Health (v1) platform
 */
public class SHealthMealDataSample extends MealDataSample<SHealthMealDataSample, ShealthServiceManager.MealInfo> {

    static final String TAG = SHealthMealDataSample.class.getSimpleName();
    private static final String TYPE_BREAKFAST = "B";
    private static final String TYPE_LUNCH = "L";
    private static final String TYPE_DINNER = "D";
    private static final String TYPE_SNACK = "S";
    private static final String SOURCE_USER = "user";

    public SHealthMealDataSample(ShealthServiceManager.MealInfo mealInfo) {
        super(mealInfo);
    }

    @Override
    public String getServiceId() {
        return "shealth";
    }

    @Override
    public void populate(ShealthServiceManager.MealInfo sample) {
        String tz = sample.getTimeZone();
        // Only "B", "L", "D" and "S" set a meal type. Any other value, null included, leaves the
        // meal type as the base class holds it, because equals is called on the constants rather
        // than on the type.
        String type = sample.getType();
        if (TYPE_BREAKFAST.equals(type)) {
            this.setMealType(MealType.B);
        } else if (TYPE_LUNCH.equals(type)) {
            this.setMealType(MealType.L);
        } else if (TYPE_DINNER.equals(type)) {
            this.setMealType(MealType.D);
        } else if (TYPE_SNACK.equals(type)) {
            this.setMealType(MealType.S);
        }
        this.setMealTime(SHealthUtil.convertToLocalDateTime(sample.getMealTime(), tz));
        this.setCalories((float) sample.getTotalKiloCalorie());
        // Every v1 meal is tagged as user-entered, with no device id lookup as in the activity and
        // sleep samples.
        this.setSourceId(SOURCE_USER);
    }

    @Override
    public String formatToLocalDateTime(DateTime dateTime) {
        return SHealthUtil.formatToLocalDateTime(dateTime);
    }
}
