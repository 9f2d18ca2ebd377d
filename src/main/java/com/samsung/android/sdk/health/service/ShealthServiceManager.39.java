package com.samsung.android.sdk.health.service;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ShealthServiceManager {

    /**
     * A page of food search results. The setters are private, so only code inside
     * ShealthServiceManager can fill it; outside callers only read it.
     */
    public static class FoodInfoList implements Cloneable {
        protected int totalSearchCount;
        protected int pageNo;
        protected int pageSize;
        protected String language;
        protected ArrayList<FoodInfo> foodInfoList;

        /**
         * Clears each element first, then empties the list, then drops the reference. Elements are
         * safe to clear because the setter stored its own clones, but a shallow clone() of this
         * object still sees the emptied list.
         */
        protected void clear() {
            this.totalSearchCount = 0;
            this.pageNo = 0;
            this.pageSize = 0;
            this.language = null;
            if (this.foodInfoList != null) {
                for(FoodInfo tmp : this.foodInfoList) {
                    tmp.clear();
                }
                this.foodInfoList.clear();
            }
            this.foodInfoList = null;
        }

        /**
         * Shallow copy: the copy shares the foodInfoList object and its elements with this
         * instance, so clear() on either one also empties the list the other sees. The null return
         * on CloneNotSupportedException cannot occur here because the class implements Cloneable.
         */
        @Override
        protected Object clone() {
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch(CloneNotSupportedException ex){
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return cloneObj;
        }

        public String getLanguage() {
            return this.language;
        }
        private void setLanguage(String language) {
            this.language = language;
        }

        public int getPageNo() {
            return pageNo;
        }
        private void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }
        public int getPageSize() {
            return pageSize;
        }
        private void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
        /**
         * Returns null when no list is set. Otherwise it returns a new list of each element's
         * clone(), with entries rejected by Util.isNull left out, so callers cannot change this
         * object through it. Example: [a, null, b] comes back as [clone(a), clone(b)].
         */
        public ArrayList<FoodInfo> getFoodInfoList() {
            ArrayList<FoodInfo> cpy = null;
            if(!Util.isNull(foodInfoList)) {
                cpy = new ArrayList<>();
                for(FoodInfo value : foodInfoList) {
                    if(!Util.isNull(value)) {
                        cpy.add((FoodInfo) value.clone());
                    }
                }
                return cpy;
            }
            return cpy;
        }
        /**
         * Stores clones rather than the caller's list or elements, and drops entries rejected by
         * Util.isNull, so later changes by the caller do not reach this object. A null argument
         * leaves the list null, not empty.
         */
        private void setFoodInfoList(ArrayList<FoodInfo> foodInfoList) {
            if(Util.isNull(foodInfoList)) {
                this.foodInfoList = null;
            } else {
                this.foodInfoList = new ArrayList<>();
                for(FoodInfo value : foodInfoList) {
                    if(!Util.isNull(value)) {
                        this.foodInfoList.add((FoodInfo)value.clone());
                    }
                }
            }
        }
        public int getTotalSearchCount() {
            return totalSearchCount;
        }
        private void setTotalSearchCount(int totalSearchCount) {
            this.totalSearchCount = totalSearchCount;
        }
    }

    public interface FoodInfoListRequestListener {
        /**
         * Receives one page of results together with the status and message it came with.
         */
        void onResponse(int status, String message, FoodInfoList foodInfoList);
    }

    public static class FoodIngestionDeleteInfo implements Cloneable {
        protected String appId;
        protected GregorianCalendar foodCreateTime;

        protected void clear() {
            this.appId = null;
            this.foodCreateTime = null;
        }

        @Override
        protected Object clone(){
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch(CloneNotSupportedException ex){
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return cloneObj;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
        /**
         * Hands out a copy, so callers cannot change the stored time through it.
         */
        private GregorianCalendar getFoodCreateTime() {
            return (Util.isNull(foodCreateTime))? null : (GregorianCalendar) this.foodCreateTime.clone();
        }
        /**
         * Keeps its own copy of the calendar, so later changes to the caller's object do not shift
         * the stored time. Null is stored as null.
         */
        public void setFoodCreateTime(GregorianCalendar _foodCreateTime) {
            this.foodCreateTime = (Util.isNull(_foodCreateTime))? null : (GregorianCalendar) _foodCreateTime.clone();
        }
    }

    public static class FoodIngestionDeleteInfoList implements Cloneable {
        protected String appId;
        protected GregorianCalendar mealCreateTime;
        protected GregorianCalendar mealUpdateTime;
        protected Double totalCalorie;
        protected List<FoodIngestionDeleteInfo> foodIngestionDeleteInfoList;

        /**
         * Resets the nested entries before dropping the list. totalCalorie goes back to null, not
         * 0.
         */
        protected void clear() {
            this.appId = null;
            this.totalCalorie = null;
            this.mealCreateTime = null;
            this.mealUpdateTime = null;
            if (this.foodIngestionDeleteInfoList != null) {
                for (FoodIngestionDeleteInfo tmp : this.foodIngestionDeleteInfoList) {
                    tmp.clear();
                }
                this.foodIngestionDeleteInfoList.clear();
            }
            this.foodIngestionDeleteInfoList = null;
        }

        @Override
        protected Object clone(){
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch(CloneNotSupportedException ex){
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return cloneObj;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * Boxed on store; totalCalorie stays null until this is called.
         */
        public void setTotalCalorie(double calorie) { this.totalCalorie = calorie;}

        private GregorianCalendar getMealCreateTime() {
            return (Util.isNull(mealCreateTime))? null : (GregorianCalendar) this.mealCreateTime.clone();
        }
        public void setMealCreateTime(GregorianCalendar _mealCreateTime) {
            this.mealCreateTime = (Util.isNull(_mealCreateTime))? null : (GregorianCalendar) _mealCreateTime.clone();
        }
        private GregorianCalendar getMealUpdateTime() {
            return (Util.isNull(mealUpdateTime))? null : (GregorianCalendar) this.mealUpdateTime.clone();
        }
        public void setMealUpdateTime(GregorianCalendar _mealUpdateTime) {
            this.mealUpdateTime = (Util.isNull(_mealUpdateTime))? null : (GregorianCalendar) _mealUpdateTime.clone();
        }

        /**
         * Null when unset. Otherwise it returns a fresh list of element clones with null entries
         * skipped.
         */
        private List<FoodIngestionDeleteInfo> getFoodIngestionDeleteInfoList() {
            ArrayList<FoodIngestionDeleteInfo> cpy = null;
            if(!Util.isNull(this.foodIngestionDeleteInfoList)) {
                cpy = new ArrayList<>();
                for(FoodIngestionDeleteInfo value : this.foodIngestionDeleteInfoList) {
                    if(!Util.isNull(value)) {
                        cpy.add((FoodIngestionDeleteInfo)value.clone());
                    }
                }
                return cpy;
            }
            return cpy;
        }
        /**
         * Copies the entries and skips null ones. A null argument clears the list to null, not to
         * an empty list.
         */
        public void setFoodIngestionDeleteInfoList(List<FoodIngestionDeleteInfo> foodIngestionDeleteInfoList) {
            if(Util.isNull(foodIngestionDeleteInfoList)) {
                this.foodIngestionDeleteInfoList = null;
            } else {
                this.foodIngestionDeleteInfoList = new ArrayList<>();
                for (FoodIngestionDeleteInfo value : foodIngestionDeleteInfoList) {
                    if (!Util.isNull(value)) {
                        this.foodIngestionDeleteInfoList.add((FoodIngestionDeleteInfo) value.clone());
                    }
                }
            }
        }

    }

    public static class FoodIngestionInfo implements Cloneable {
        protected String id;
        protected String name;
        protected Double kiloCalorie;
        protected String foodItemUnit;
        protected Double amount;
        protected GregorianCalendar mealCreateTime;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected double carbohydrate;
        protected double protein;
        protected double cholesterol;
        protected double sodium;
        protected double fat;
        protected String appId;
        protected String requestType;
        protected Long primaryKeyId;
        protected String foodDataType;
        protected String daylightSaving;
        protected String hdid;

        /**
         * kiloCalorie and amount return to null, which their getters report as 0. The primitive
         * nutrients are set to 0 directly.
         */
        protected void clear() {
            this.requestType = null;
            this.primaryKeyId = null;
            this.id = null;
            this.name = null;
            this.kiloCalorie = null;
            this.foodItemUnit = null;
            this.amount = null;
            this.mealCreateTime = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.carbohydrate = 0;
            this.protein = 0;
            this.cholesterol = 0;
            this.sodium = 0;
            this.fat = 0;
            this.appId = null;
            this.foodDataType = null;
            this.daylightSaving = null;
            this.hdid = null;
        }

        @Override
        protected Object clone() {
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch(CloneNotSupportedException ex){
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return cloneObj;
        }

        private String getRequestType() {
            return this.requestType;
        }
        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        /**
         * Boxed on store; primaryKeyId stays null until this is called and is reset to null by
         * clear().
         */
        public void setPrimaryKeyId(long _primaryKeyId) {
            this.primaryKeyId = _primaryKeyId;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        /**
         * Returns 0 when the value was never set, so "unset" and "zero" look the same to callers.
         */
        public double getKiloCalorie() {
            return (Util.isNull(kiloCalorie))? 0 : kiloCalorie.doubleValue();
        }
        public void setKiloCalorie(double kiloCalorie) {
            this.kiloCalorie = kiloCalorie;
        }
        public String getFoodItemUnit() {
            return foodItemUnit;
        }
        public void setFoodItemUnit(String foodItemUnit) {
            this.foodItemUnit = foodItemUnit;
        }
        /**
         * As with kilocalories, an unset amount reads as 0.
         */
        public double getAmount() {
            return (Util.isNull(amount))? 0 : amount.doubleValue();
        }
        public void setAmount(double amount) {
            this.amount = amount;
        }
        /**
         * The calendar getters and setters copy in both directions, so a caller can never hold a
         * reference to a stored time.
         */
        public GregorianCalendar getMealCreateTime() {
            return (Util.isNull(mealCreateTime))? null : (GregorianCalendar)this.mealCreateTime.clone();
        }
        /**
         * Private, so mealCreateTime can only be set from inside ShealthServiceManager.
         */
        private void setMealCreateTime(GregorianCalendar mealCreateTime) {
            this.mealCreateTime = (Util.isNull(mealCreateTime))? null : (GregorianCalendar)mealCreateTime.clone();
        }
        public GregorianCalendar getCreateTime() {
            return (Util.isNull(createTime))? null : (GregorianCalendar) this.createTime.clone();
        }
        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = (Util.isNull(createTime))? null : (GregorianCalendar)createTime.clone();
        }
        public GregorianCalendar getUpdateTime() {
            return (Util.isNull(updateTime))? null : (GregorianCalendar) this.updateTime.clone();
        }
        public void setUpdateTime(GregorianCalendar _updateTime) {
            this.updateTime = (Util.isNull(_updateTime))? null : (GregorianCalendar) _updateTime.clone();
        }
        public String getTimeZone() {
            return this.timeZone;
        }
        public void setTimeZone(String _timeZone) {
            this.timeZone = _timeZone;
        }
        public double getCarbohydrate() {
            return carbohydrate;
        }
        public void setCarbohydrate(double carbohydrate) {
            this.carbohydrate = carbohydrate;
        }
        public double getProtein() {
            return protein;
        }
        public void setProtein(double protein) {
            this.protein = protein;
        }
        public double getCholesterol() {
            return cholesterol;
        }
        public void setCholesterol(double cholesterol) {
            this.cholesterol = cholesterol;
        }
        public double getSodium() {
            return sodium;
        }
        public void setSodium(double sodium) {
            this.sodium = sodium;
        }
        public double getFat() {
            return fat;
        }
        public void setFat(double fat) {
            this.fat = fat;
        }

        public String getAppId() {
            return appId;
        }
        public void setAppId(String appId) {
            this.appId = appId;
        }
        public String getFoodDataType() {
            return foodDataType;
        }
        public void setFoodDataType(String foodDataType) {
            this.foodDataType = foodDataType;
        }
        public String getDaylightSaving() {
            return daylightSaving;
        }
        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }
        /**
         * Backed by the hdid field; clear() resets it to null.
         */
        public String getUUID() {
            return hdid;
        }
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public interface FoodIngestionInfoRequestListener {
        void onResponse(int status, String message, ArrayList<FoodIngestionInfo> foodIngestionInfoList);
    }

    public interface FoodSubCategoryInfoRequestListener {
        void onResponse(int status, String message, CategoryInfoList categoryInfoList);
    }

    /**
     * Full nutrient detail for one food. The setters are private, so only code inside
     * ShealthServiceManager fills it.
     */
    public static class FoodNutrientInfo implements Cloneable {
        protected String id;
        protected String name;
        protected double kiloCalorie;
        /**
         * Boxed so that "not provided" (null) can be told apart; the getter still reports it as 0.
         */
        protected Float metricServingAmount;
        protected String metricServingUnit;
        protected String rootCategoryId;
        protected String subCategoryId;
        protected String rootCategoryName;
        protected String subCategoryName;
        protected double totalFat;
        protected double saturatedFat;
        protected double polyUnSaturatedFat;
        protected double monoSaturatedFat;
        protected double transFat;
        protected double carbohydrate;
        protected double dietaryFiber;
        protected double sugar;
        protected double protein;
        protected double cholesterol;
        protected double sodium;
        protected double potassium;
        protected double vitaminA;
        protected double vitaminC;
        protected double calcium;
        protected double iron;

        /**
         * metricServingAmount goes back to null, and the primitive fields to 0.
         */
        protected void clear() {
            this.id = null;
            this.name = null;
            this.kiloCalorie = 0;
            this.metricServingAmount = null;
            this.metricServingUnit = null;
            this.rootCategoryId = null;
            this.subCategoryId = null;
            this.rootCategoryName = null;
            this.subCategoryName = null;
            this.totalFat = 0;
            this.saturatedFat = 0;
            this.polyUnSaturatedFat = 0;
            this.monoSaturatedFat = 0;
            this.transFat = 0;
            this.carbohydrate = 0;
            this.dietaryFiber = 0;
            this.sugar = 0;
            this.protein = 0;
            this.cholesterol = 0;
            this.sodium = 0;
            this.potassium = 0;
            this.vitaminA = 0;
            this.vitaminC = 0;
            this.calcium = 0;
            this.iron = 0;
        }

        public String getId() {
            return id;
        }
        private void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        private void setName(String name) {
            this.name = name;
        }
        public double getKiloCalorie() {
            return kiloCalorie;
        }
        private void setKiloCalorie(double kiloCalorie) {
            this.kiloCalorie = kiloCalorie;
        }
        /**
         * Returns 0 when no serving amount was set.
         */
        public float getMetricServingAmount() {
            return (Util.isNull(metricServingAmount))? 0.f : metricServingAmount.floatValue();
        }
        private void setMetricServingAmount(float metricServingAmount) {
            this.metricServingAmount = metricServingAmount;
        }
        public String getMetricServingUnit() {
            return metricServingUnit;
        }
        private void setMetricServingUnit(String metricServingUnit) {
            this.metricServingUnit = metricServingUnit;
        }
        public String getRootCategoryId() {
            return rootCategoryId;
        }
        private void setRootCategoryId(String rootCategoryId) {
            this.rootCategoryId = rootCategoryId;
        }
        public String getSubCategoryId() {
            return subCategoryId;
        }
        private void setSubCategoryId(String subCategoryId) {
            this.subCategoryId = subCategoryId;
        }
        public String getRootCategoryName() {
            return rootCategoryName;
        }
        private void setRootCategoryName(String rootCategoryName) {
            this.rootCategoryName = rootCategoryName;
        }
        public String getSubCategoryName() {
            return subCategoryName;
        }
        private void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }
        public double getTotalFat() {
            return totalFat;
        }
        private void setTotalFat(double totalFat) {
            this.totalFat = totalFat;
        }
        public double getSaturatedFat() {
            return saturatedFat;
        }
        private void setSaturatedFat(double saturatedFat) {
            this.saturatedFat = saturatedFat;
        }
        public double getPolyUnSaturatedFat() {
            return polyUnSaturatedFat;
        }
        private void setPolyUnSaturatedFat(double polyUnSaturatedFat) {
            this.polyUnSaturatedFat = polyUnSaturatedFat;
        }
        public double getMonoSaturatedFat() {
            return monoSaturatedFat;
        }
        private void setMonoSaturatedFat(double monoSaturatedFat) {
            this.monoSaturatedFat = monoSaturatedFat;
        }
        public double getTransFat() {
            return transFat;
        }
        private void setTransFat(double transFat) {
            this.transFat = transFat;
        }
        public double getCarbohydrate() {
            return carbohydrate;
        }
        private void setCarbohydrate(double carbohydrate) {
            this.carbohydrate = carbohydrate;
        }
        public double getDietaryFiber() {
            return dietaryFiber;
        }
        private void setDietaryFiber(double dietaryFiber) {
            this.dietaryFiber = dietaryFiber;
        }
        public double getSugar() {
            return sugar;
        }
        private void setSugar(double sugar) {
            this.sugar = sugar;
        }
        public double getProtein() {
            return protein;
        }
        private void setProtein(double protein) {
            this.protein = protein;
        }
        public double getCholesterol() {
            return cholesterol;
        }
        private void setCholesterol(double cholesterol) {
            this.cholesterol = cholesterol;
        }
        public double getSodium() {
            return sodium;
        }
        private void setSodium(double sodium) {
            this.sodium = sodium;
        }
        public double getPotassium() {
            return potassium;
        }
        private void setPotassium(double potassium) {
            this.potassium = potassium;
        }
        public double getVitaminA() {
            return vitaminA;
        }
        private void setVitaminA(double vitaminA) {
            this.vitaminA = vitaminA;
        }
        public double getVitaminC() {
            return vitaminC;
        }
        private void setVitaminC(double vitaminC) {
            this.vitaminC = vitaminC;
        }
        public double getCalcium() {
            return calcium;
        }
        private void setCalcium(double calcium) {
            this.calcium = calcium;
        }
        public double getIron() {
            return iron;
        }
        private void setIron(double iron) {
            this.iron = iron;
        }
    }

    public interface FoodNutrientInfoRequestListener {
        void onResponse(int status, String message, FoodNutrientInfo foodNutrientInfo);
    }

    /**
     * The short form of the nutrient data: calories, serving, and the three macronutrients.
     */
    public static class FoodNutrientSummaryInfo implements Cloneable {
        protected String id;
        protected String name;
        protected double kiloCalorie;
        protected Float metricServingAmount;
        protected String metricServingUnit;
        protected double carbohydrate;
        protected double fat;
        protected double protein;

        protected void clear() {
            this.id = null;
            this.name = null;
            this.kiloCalorie = 0;
            this.metricServingAmount = null;
            this.metricServingUnit = null;
            this.carbohydrate = 0;
            this.fat = 0;
            this.protein = 0;
        }

        @Override
        protected Object clone() {
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch(CloneNotSupportedException ex){
                Log.error("ShealthServiceManager", "[" + this.getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return cloneObj;
        }

        public String getId() {
            return id;
        }
        private void setId(String id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        private void setName(String name) {
            this.name = name;
        }
        public double getKiloCalorie() {
            return kiloCalorie;
        }
        private void setKiloCalorie(double kiloCalorie) {
            this.kiloCalorie = kiloCalorie;
        }
        /**
         * Returns 0 when no serving amount was set.
         */
        public float getMetricServingAmount() {
            return (Util.isNull(metricServingAmount))? 0f : metricServingAmount.floatValue();
        }
        private void setMetricServingAmount(float metricServingAmount) {
            this.metricServingAmount = metricServingAmount;
        }
        public String getMetricServingUnit() {
            return metricServingUnit;
        }
        private void setMetricServingUnit(String metricServingUnit) {
            this.metricServingUnit = metricServingUnit;
        }
        public double getCarbohydrate() {
            return carbohydrate;
        }
        private void setCarbohydrate(double carbohydrate) {
            this.carbohydrate = carbohydrate;
        }
        public double getFat() {
            return fat;
        }
        private void setFat(double fat) {
            this.fat = fat;
        }
        public double getProtein() {
            return protein;
        }
        private void setProtein(double protein) {
            this.protein = protein;
        }
    }
}
