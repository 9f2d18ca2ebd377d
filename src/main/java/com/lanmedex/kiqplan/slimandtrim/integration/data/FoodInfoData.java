/*
 * Carries nutrition values for a food item, filled from a source object of type T by the
 * subclass's populate, and renders them as JSON for a meal sample's foodInfo field.
 */
package com.lanmedex.kiqplan.slimandtrim.integration.data;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FoodInfoData<T>
{
    private float servingUnit;
    private float calories;
    private float carbs;
    private float proteins;
    private float fat;
    private float saturated;

    public FoodInfoData(T source)
    {
        // populate runs before any subclass constructor body, so it cannot rely on subclass
        // fields, and subclass field initializers run afterwards and would overwrite what it set.
        populate(source);
    }

    public float getServingUnit()
    {
        return servingUnit;
    }

    public void setServingUnit(float servingUnit)
    {
        this.servingUnit = servingUnit;
    }

    public float getCalories()
    {
        return calories;
    }

    public void setCalories(float calories)
    {
        this.calories = calories;
    }

    public float getCarbs()
    {
        return carbs;
    }

    public void setCarbs(float carbs)
    {
        this.carbs = carbs;
    }

    public float getProteins()
    {
        return proteins;
    }

    public void setProteins(float proteins)
    {
        this.proteins = proteins;
    }

    public float getFat()
    {
        return fat;
    }

    public void setFat(float fat)
    {
        this.fat = fat;
    }

    public float getSaturated()
    {
        return saturated;
    }

    public void setSaturated(float saturated)
    {
        this.saturated = saturated;
    }

    public abstract void populate(T source);

    public JSONObject toJSONObject() throws JSONException
    {
        final JSONObject obj = new JSONObject();

        obj.putOpt("servingUnit", getServingUnit());
        obj.putOpt("calories", getCalories());
        // The JSON names differ from the field names here and for proteins; unset values are
        // written as 0 because the fields are primitive floats.
        obj.putOpt("carbohydrate", getCarbs());
        obj.putOpt("protein", getProteins());
        obj.putOpt("fat", getFat());
        obj.putOpt("saturated", getSaturated());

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
            // On a JSON error the stack trace is printed and null is returned instead of a string.
            e.printStackTrace();
        }

        return json;
    }
}
