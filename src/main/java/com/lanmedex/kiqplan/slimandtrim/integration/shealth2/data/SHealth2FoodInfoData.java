/*
 * Copies the nutrition values from the current row of an S Health v2 food cursor into the shared
 * food info: serving units, calories, carbohydrate, protein, total fat and saturated fat, each
 * read by column name.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.shealth2.data;

import android.database.Cursor;

import com.lanmedex.kiqplan.slimandtrim.integration.data.FoodInfoData;

/**
 * A class representing food info data from the S Health v2 platform
 */
public class SHealth2FoodInfoData extends FoodInfoData<Cursor> {

    public SHealth2FoodInfoData(Cursor foodInfo) {
        super(foodInfo);
    }

    @Override
    public void populate(Cursor foodInfo) {
        // Every value is read as a float from the row the cursor is on. Nothing is scaled by the
        // serving unit here.
        float servingUnit = foodInfo.getFloat(foodInfo.getColumnIndex("default_number_of_serving_unit"));
        float carbs = foodInfo.getFloat(foodInfo.getColumnIndex("carbohydrate"));
        float proteins = foodInfo.getFloat(foodInfo.getColumnIndex("protein"));
        float fat = foodInfo.getFloat(foodInfo.getColumnIndex("total_fat"));
        float saturated = foodInfo.getFloat(foodInfo.getColumnIndex("saturated_fat"));
        float calories = foodInfo.getFloat(foodInfo.getColumnIndex("calorie"));
        this.setServingUnit(servingUnit);
        this.setCalories(calories);
        this.setCarbs(carbs);
        this.setProteins(proteins);
        this.setFat(fat);
        this.setSaturated(saturated);
    }
}
