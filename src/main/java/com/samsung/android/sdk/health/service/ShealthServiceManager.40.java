package com.samsung.android.sdk.health.service;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the service's data classes. Each class is a mutable holder whose boxed and reference
 * fields stay null until set. Each class also copies calendars in its accessors and makes shallow
 * copies in clone().
 */
public class ShealthServiceManager {

    public interface HeartRateInfoRequestListener {
        public void onResponse(final int responseCode, final String responseDesc,
                final ArrayList<HeartRateDataInfoList> arrayList);
    }

    /**
     * One image record. Numbers are boxed so an unset value can be stored as null, and calendars
     * are copied through the accessors.
     */
    public static class ImageInfo implements Cloneable {

        /**
         * Drops every field to null. Afterwards, text and calendar getters return null and numeric
         * getters return 0.
         */
        protected void clear() {
            requestType = null;
            type = null;
            URL = null;
            filePath = null;
            fileName = null;
            foreignKeyId = null;
            activityCreateTime = null;
            latitude = null;
            longitude = null;
            appId = null;
            primaryKeyId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            daylightSaving = null;
            hdid = null;
        }

        /**
         * Object.clone copies field by field, so the copy shares its calendar objects with this
         * instance. The calendar getters and setters copy, so callers using them never see that
         * sharing. Because the class implements Cloneable, Object.clone does not throw here; if
         * the catch branch ran, the method would return null.
         */
        @Override
        protected Object clone() {
            Object info = null;

            try {
                info = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
            }

            return info;
        }

        private String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public String getType() {
            return type;
        }

        private void setType(String imageInfoType) {
            this.type = imageInfoType;
        }

        public String getURL() {
            return URL;
        }

        private void setURL(String URL) {
            this.URL = URL;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        private void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * A missing id reads as 0, so callers cannot tell an unset id from a stored 0.
         */
        public long getForeignKeyId() {
            return Util.isNull(foreignKeyId) ? 0 : foreignKeyId.longValue();
        }

        public void setForeignKeyId(long foreignKeyId) {
            this.foreignKeyId = foreignKeyId;
        }

        public void setActivityCreateTime(GregorianCalendar activityCreateTime) {
            // Stores a copy, so later changes to the caller's calendar do not move the stored
            // time. A null argument clears the field.
            this.activityCreateTime = Util.isNull(activityCreateTime) ? null
                    : (GregorianCalendar) activityCreateTime.clone();
        }

        /**
         * An unset coordinate reads as 0, the same as a real latitude or longitude of 0.
         */
        public float getLatitude() {
            return Util.isNull(latitude) ? 0 : latitude.floatValue();
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public float getLongitude() {
            return Util.isNull(longitude) ? 0 : longitude.floatValue();
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public GregorianCalendar getCreateTime() {
            // Hands out a copy, so the caller cannot change the stored time through the returned
            // object. Returns null when unset.
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String dayLightSaving) {
            this.daylightSaving = dayLightSaving;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

        protected String requestType;
        protected String type;
        protected String URL;
        protected String filePath;
        protected String fileName;
        protected Long foreignKeyId;
        protected GregorianCalendar activityCreateTime;
        protected Float latitude;
        protected Float longitude;
        protected String appId;
        protected Long primaryKeyId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected String daylightSaving;
        protected String hdid;
    }

    /**
     * A group of HeartRateDataInfo entries plus the metadata they share. The list is always held
     * as private clones, never as the caller's list.
     */
    public static class HeartRateDataInfoList implements Cloneable {

        /**
         * Clears each owned entry before dropping the list, so entries that are still referenced
         * elsewhere are emptied too.
         */
        protected void clear() {
            requestType = null;
            primaryKeyId = null;
            startTime = null;
            endTime = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            sampleMethodType = null;
            sampleConditionType = null;
            comment = null;
            appId = null;
            inputSourceType = null;
            deviceId = null;

            // setHeartRateDataList clones every entry it stores, so this object owns the entries
            // and may wipe each one before dropping the list. The exception is a list shared
            // through clone(), which is wiped for both holders.
            if (null != heartRateDataList) {
                for (HeartRateDataInfo heartRateDataInfo : heartRateDataList) {
                    heartRateDataInfo.clear();
                }

                heartRateDataList.clear();
            }
            heartRateDataList = null;
            daylightSaving = null;
            hdid = null;
        }

        /**
         * Object.clone makes a shallow copy, so the copy shares heartRateDataList and the calendar
         * objects with this instance. Calling clear() on either one then empties the shared list
         * and wipes the entries the other still refers to.
         */
        @Override
        protected Object clone() {
            Object arrayList = null;

            try {
                arrayList = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
            }

            return arrayList;
        }

        private String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public void setPrimaryKeyId(long id) {
            this.primaryKeyId = id;
        }

        /**
         * Every calendar accessor in this class copies both ways, so stored times change only
         * through the setters.
         */
        public GregorianCalendar getStartTime() {
            return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public void setStartTime(GregorianCalendar startTime) {
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public GregorianCalendar getEndTime() {
            return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        public void setEndTime(GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getSampleMethodType() {
            return sampleMethodType;
        }

        public void setSampleMethodType(String sampleMethodType) {
            this.sampleMethodType = sampleMethodType;
        }

        public String getSampleConditionType() {
            return sampleConditionType;
        }

        public void setSampleConditionType(String sampleConditionType) {
            this.sampleConditionType = sampleConditionType;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getInputSourceType() {
            return inputSourceType;
        }

        public void setInputSourceType(String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Joins the two parts with an underscore, e.g. deviceType 3 and uuid "abc" give "3_abc".
         * String concatenation turns a null uuid into the text "null", giving "3_null".
         */
        public void setDeviceId(int deviceType, String uuid) {
            deviceId = String.valueOf(deviceType) + "_" + uuid;
        }

        /**
         * Returns null when no list is set. Otherwise it returns a new list of clones, which the
         * caller may change without touching the stored data. Null entries are skipped, so the
         * result can be shorter than the stored list.
         */
        public List<HeartRateDataInfo> getHeartRateDataList() {
            if (Util.isNull(heartRateDataList)) {
                return null;
            }

            ArrayList<HeartRateDataInfo> returnArray = new ArrayList<HeartRateDataInfo>();

            for (HeartRateDataInfo T : heartRateDataList) {
                if (!Util.isNull(T))
                    returnArray.add((HeartRateDataInfo) T.clone());
            }

            return returnArray;
        }

        /**
         * Takes a private copy of the list. Null input stores null, an empty list stores an empty
         * list, and null entries are dropped. Every other entry is cloned, so later edits to the
         * caller's list or its items do not reach this object. The entry clones are shallow, but
         * HeartRateDataInfo copies its calendars in every getter and setter.
         */
        public void setHeartRateDataList(List<HeartRateDataInfo> heartRateDataList) {
            if (Util.isNull(heartRateDataList)) {
                this.heartRateDataList = null;
            } else {
                this.heartRateDataList = new ArrayList<HeartRateDataInfo>();

                for (HeartRateDataInfo T : heartRateDataList) {
                    if (!Util.isNull(T))
                        this.heartRateDataList.add((HeartRateDataInfo) T.clone());
                }
            }
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String dayLightSaving) {
            this.daylightSaving = dayLightSaving;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

        protected String requestType;
        protected Long primaryKeyId;
        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected String sampleMethodType;
        protected String sampleConditionType;
        protected String comment;
        protected String appId;
        protected String inputSourceType;
        protected String deviceId;
        protected List<HeartRateDataInfo> heartRateDataList;
        protected String daylightSaving;
        protected String hdid;
    }

    /**
     * One heart rate sample. Numbers are boxed so an unset value can be stored as null, and their
     * getters report it as 0.
     */
    public static class HeartRateDataInfo implements Cloneable {

        /**
         * Drops every field to null. Afterwards, numeric getters read 0 and calendar getters
         * return null.
         */
        protected void clear() {
            sampleTime = null;
            heartRateId = null;
            heartRate = null;
            heartBeatCount = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            daylightSaving = null;
            hdid = null;
        }

        /**
         * Shallow copy, as in ImageInfo: the calendars are shared, and the accessors copy them on
         * the way in and out. Each entry taken or handed out by HeartRateDataInfoList goes through
         * this method.
         */
        @Override
        protected Object clone() {
            Object info = null;

            try {
                info = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
            }

            return info;
        }

        /**
         * Copies both ways, like the other calendar accessors, so a cloned entry and its source
         * never change each other's times through this API.
         */
        public GregorianCalendar getSampleTime() {
            return Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        public void setSampleTime(GregorianCalendar sampleTime) {
            this.sampleTime = Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        /**
         * An unset id reads as 0, indistinguishable from an id of 0.
         */
        public long getHeartRateId() {
            return Util.isNull(heartRateId) ? 0 : heartRateId.longValue();
        }

        public void setHeartRateId(long heartRateId) {
            this.heartRateId = heartRateId;
        }

        /**
         * An unset heart rate reads as 0, indistinguishable from a measured 0.
         */
        public float getHeartRate() {
            return Util.isNull(heartRate) ? 0 : heartRate.floatValue();
        }

        public void setHeartRate(float heartRate) {
            this.heartRate = heartRate;
        }

        /**
         * An unset count reads as 0, indistinguishable from a counted 0.
         */
        public int getHeartBeatCount() {
            return Util.isNull(heartBeatCount) ? 0 : heartBeatCount.intValue();
        }

        public void setHeartBeatCount(int heartBeatCount) {
            this.heartBeatCount = heartBeatCount;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String dayLightSaving) {
            this.daylightSaving = dayLightSaving;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

        protected GregorianCalendar sampleTime;
        protected Long heartRateId;
        protected Float heartRate;
        protected Integer heartBeatCount;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected String daylightSaving;
        protected String hdid;
    }

    /**
     * One goal record. value is kept as text, while currentValue is a float that reads as 0 when
     * unset.
     */
    public static class GoalInfo implements Cloneable {

        /**
         * Drops every field to null. Afterwards, getCurrentValue reads 0 and the other getters
         * return null.
         */
        protected void clear() {
            goalType = null;
            value = null;
            period = null;
            goalSubType = null;
            deviceId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            primaryKeyId = null;
            appId = null;
            daylightSaving = null;
            sampleTime = null;
            currentValue = null;
            hdid = null;
        }

        /**
         * Shallow copy: the calendar fields are shared with the copy, and the accessors copy them.
         * On the unreachable exception path the method returns null.
         */
        @Override
        protected Object clone() {
            Object info = null;

            try {
                info = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
            }

            return info;
        }

        public String getGoalType() {
            return goalType;
        }

        public void setGoalType(String goalType) {
            this.goalType = goalType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getGoalSubType() {
            return goalSubType;
        }

        public void setGoalSubType(String goalSubType) {
            this.goalSubType = goalSubType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Same format as the heart rate list: deviceType 3 and uuid "abc" give "3_abc", and a null
         * uuid gives "3_null".
         */
        public void setDeviceId(int deviceType, String uuid) {
            deviceId = String.valueOf(deviceType) + "_" + uuid;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setPrimaryKeyId(long id) {
            this.primaryKeyId = id;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String dayLightSaving) {
            this.daylightSaving = dayLightSaving;
        }

        public GregorianCalendar getSampleTime() {
            return Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        public void setSampleTime(GregorianCalendar sampleTime) {
            this.sampleTime = Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        /**
         * An unset current value reads as 0, indistinguishable from a stored 0.
         */
        public float getCurrentValue() {
            return Util.isNull(currentValue) ? 0 : currentValue.floatValue();
        }

        public void setCurrentValue(float currentValue) {
            this.currentValue = currentValue;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

        protected String goalType;
        protected String value;
        protected String period;
        protected String goalSubType;
        protected String deviceId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Long primaryKeyId;
        protected String appId;
        protected String daylightSaving;
        protected GregorianCalendar sampleTime;
        protected Float currentValue;
        protected String hdid;
    }

    /**
     * Unlike the public classes, most numeric fields here are primitives. clear() resets them to
     * 0, and their getters can never report them as unset. primaryKeyId and kiloCalorie stay boxed
     * and read back as null when unset.
     */
    private static class FoodSupplementInfo implements Cloneable {
        /**
         * primaryKeyId, hdid, text and calendar fields go to null, and primitive fields go to 0.
         */
        protected void clear() {
            primaryKeyId = null;
            id = null;
            name = null;
            kiloCalorie = null;
            // A primitive cannot hold null, so clear() resets these fields to zero instead.
            serverSourceType = 0;
            rootCategory = null;
            subCategory = null;
            rootCategoryName = null;
            subCategoryName = null;
            caloriePerUnit = 0.0;
            metricServingAmount = 0.0;
            metricServingUnit = null;
            defaultNumberOfServingUnit = 0;
            carbohydrate = 0.0;
            protein = 0.0;
            cholesterol = 0.0;
            sodium = 0.0;
            fat = 0.0;
            hdid = null;

            createTime = null;
            updateTime = null;
            timeZone = null;
            appId = null;
            daylightSaving = null;
        }

        /**
         * Shallow copy. The primitive fields are duplicated by value, and the calendars are shared
         * with the copy.
         */
        @Override
        protected Object clone() {
            Object info = null;

            try {
                info = super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
            }

            return info;
        }

        protected Long getPrimaryKeyId() {
            return this.primaryKeyId;
        }

        protected void setPrimaryKeyId(Long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        protected void setFoodId(String id) {
            this.id = id;
        }

        protected String getFoodServerId() {
            return this.id;
        }

        protected void setFoodName(String name) {
            this.name = name;
        }

        protected String getFoodName() {
            return this.name;
        }

        protected String getFavorite() {
            return this.favorite;
        }

        protected void setFavorite(String foodFavorite) {
            this.favorite = foodFavorite;
        }

        protected void setKiloCalorie(Double kilocalorie) {
            this.kiloCalorie = kilocalorie;
        }

        protected Double getKiloCalorie() {
            return this.kiloCalorie;
        }

        protected void setSourceType(int sourceType) {
            this.serverSourceType = sourceType;
        }

        protected int getSourceType() {
            return this.serverSourceType;
        }

        protected void setRootCategory(String rootCategory) {
            this.rootCategory = rootCategory;
        }

        protected String getRootCategory() {
            return this.rootCategory;
        }

        protected void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        protected String getSubCategory() {
            return this.subCategory;
        }

        protected void setRootCategoryName(String rootCategoryName) {
            this.rootCategoryName = rootCategoryName;
        }

        protected String getRootCategoryName() {
            return this.rootCategoryName;
        }

        protected void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        protected String getSubCategoryName() {
            return this.subCategoryName;
        }

        /**
         * The Double is unboxed into a primitive field, so passing null throws
         * NullPointerException.
         */
        protected void setCaloriePerUnit(Double caloriePerUnit) {
            this.caloriePerUnit = caloriePerUnit;
        }

        protected Double getCaloriePerUnit() {
            return this.caloriePerUnit;
        }

        /**
         * Unboxed into a primitive double like setCaloriePerUnit, so null input throws
         * NullPointerException.
         */
        protected void setMetricServingAmount(Double metricServingAmout) {
            this.metricServingAmount = metricServingAmout;
        }

        protected Double getMetricServingAmount() {
            return this.metricServingAmount;
        }

        protected void setMetricServingUnit(String metricServingUnit) {
            this.metricServingUnit = metricServingUnit;
        }

        protected String getMetricSerivingUnit() {
            return this.metricServingUnit;
        }

        protected void setDefaultServingUnit(int defaultServingUnit) {
            this.defaultNumberOfServingUnit = defaultServingUnit;
        }

        protected int getDefaultServingUnit() {
            return this.defaultNumberOfServingUnit;
        }

        protected GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        protected void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        protected GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        protected void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        protected String getTimeZone() {
            return timeZone;
        }

        protected void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        protected double getCarbohydrate() {
            return carbohydrate;
        }

        protected void setCarbohydrate(double carbohydrate) {
            this.carbohydrate = carbohydrate;
        }

        protected double getProtein() {
            return protein;
        }

        protected void setProtein(double protein) {
            this.protein = protein;
        }

        protected double getCholesterol() {
            return cholesterol;
        }

        protected void setCholesterol(double cholesterol) {
            this.cholesterol = cholesterol;
        }

        protected double getSodium() {
            return sodium;
        }

        protected void setSodium(double sodium) {
            this.sodium = sodium;
        }

        protected double getFat() {
            return fat;
        }

        protected void setFat(double fat) {
            this.fat = fat;
        }

        protected String getAppId() {
            return appId;
        }

        protected void setAppId(String appId) {
            this.appId = appId;
        }

        protected String getUUID() {
            return hdid;
        }

        protected void setUUID(String hdid) {
            this.hdid = hdid;
        }

        protected void setDaylightSaving(String dayLightSaving) {
            this.daylightSaving = dayLightSaving;
        }

        protected Long primaryKeyId;

        protected String id;
        protected String name;
        protected String favorite;
        protected Double kiloCalorie;

        protected int serverSourceType;

        protected String rootCategory;
        protected String subCategory;
        protected String rootCategoryName;
        protected String subCategoryName;

        protected double caloriePerUnit;
        protected double metricServingAmount;
        protected String metricServingUnit;
        protected int defaultNumberOfServingUnit;

        protected double carbohydrate;
        protected double protein;
        protected double cholesterol;
        protected double sodium;
        protected double fat;

        protected String hdid;

        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected String appId;
        protected String daylightSaving;
    }
}
