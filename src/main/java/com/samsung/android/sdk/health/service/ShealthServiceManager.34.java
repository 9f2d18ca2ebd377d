package com.samsung.android.sdk.health.service;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Groups the record types, their list holders and the request listeners. Every holder relies on
 * the shallow Object.clone and is reset through clear().
 */
public class ShealthServiceManager {
    /**
     * Holds only Strings, so the shallow clone already gives a fully separate copy.
     */
    public static class ApplicationPermissionInfo implements Cloneable {
        protected String type = null;                    //string
        protected String readPermission = null;          //string
        protected String writePermission = null;         //string

        protected void clear() {
            this.type = null;
            this.readPermission = null;
            this.writePermission = null;
        }

        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public String getType() {
            return type;
        }

        private void setType(String type) {
            this.type = type;
        }

        public String getReadPermission() {
            return readPermission;
        }

        private void setReadPermission(String readPermission) {
            this.readPermission = readPermission;
        }

        public String getWritePermission() {
            return writePermission;
        }

        private void setWritePermission(String writePermission) {
            this.writePermission = writePermission;
        }
    }

    public static class ApplicationPermissionSummaryInfo implements Cloneable {
        protected Integer itemCount = null;                                                    //int
        protected String isAccessingPRD = null;                                                //string
        protected List<ApplicationPermissionInfo> permissionList = null;                 //list<ApplicationPermissionInfo>

        /**
         * Each entry is cleared before the list is emptied, because once the list is emptied the
         * entries can no longer be reached. A clone of this holder shares the same list, so this
         * also wipes the clone's data.
         */
        protected void clear() {
            this.itemCount = null;
            this.isAccessingPRD = null;
            if(this.permissionList != null) {
                for(ApplicationPermissionInfo info : this.permissionList) {
                    info.clear();
                }
                this.permissionList.clear();
            }
            this.permissionList = null;
        }

        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        /**
         * An unset count reads as 0, so an explicit 0 and an unset count look the same to callers.
         * itemCount is set on its own and is not derived from the list size. Because null entries
         * are dropped from the list, the two can differ.
         */
        public int getItemCount() {
            return Util.isNull(itemCount) ? 0 : itemCount.intValue();
        }

        /**
         * The setters are private, so only code inside ShealthServiceManager can fill these
         * holders, and callers see them as read-only.
         */
        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public String getIsAccessingPRD() {
            return isAccessingPRD;
        }

        private void setIsAccessingPRD(String isAccessingPRD) {
            this.isAccessingPRD = isAccessingPRD;
        }

        /**
         * Returns a new list of copies on each call, so callers may change it freely without
         * touching the stored data. Null entries never appear in it. Returns null, not an empty
         * list, when no list is set.
         */
        public List<ApplicationPermissionInfo> getPermissionList() {
            List<ApplicationPermissionInfo> permissionList = null;
            if(!Util.isNull(this.permissionList)) {
                permissionList = new ArrayList<ApplicationPermissionInfo>();
                for(ApplicationPermissionInfo v : this.permissionList) {
                    if(!Util.isNull(v)) {
                        // The cast holds because Object.clone returns an object of the same
                        // runtime class as the original.
                        permissionList.add((ApplicationPermissionInfo)v.clone());
                    }
                }
            }
            return permissionList;
        }

        /**
         * Stores a new list of copies, so later changes to the caller's list or its entries do not
         * reach this object. Null entries are dropped, so the stored list never holds null, and
         * clear() relies on this when it calls clear() on every entry. A null argument stores
         * null, not an empty list.
         */
        private void setPermissionList(List<ApplicationPermissionInfo> permissionList) {
            if(Util.isNull(permissionList)) {
                this.permissionList = null;
            } else {
                this.permissionList = new ArrayList<ApplicationPermissionInfo>();
                for(ApplicationPermissionInfo v : permissionList) {
                    if(!Util.isNull(v)) {
                        this.permissionList.add((ApplicationPermissionInfo)v.clone());
                    }
                }
            }
        }
    }

    /**
     * This is the base record for the bio types. Boxed fields and null calendars mean "not set",
     * and subclasses inherit its clone().
     */
    public static class BaseBioInfo implements Cloneable {
        protected String requestType = null;          //String
        protected GregorianCalendar sampleTime = null;      //GregorianCalendar
        protected String comment = null;             //String
        protected Long primaryKeyId = null;           //long
        protected GregorianCalendar createTime = null;      //GregorianCalendar
        protected GregorianCalendar updateTime = null;      //GregorianCalendar
        protected String timeZone = null;             //String
        protected String appId = null;                //String
        protected String inputSourceType = null;      //String
        protected String deviceId = null;             //String
        protected String daylightSaving = null;       //String

        protected void clear() {
            this.requestType = null;
            this.sampleTime = null;
            this.comment = null;
            this.primaryKeyId = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.appId = null;
            this.inputSourceType = null;
            this.deviceId = null;
            this.daylightSaving = null;
        }

        /**
         * Object.clone copies every field of the runtime subclass as well, so a BloodGlucoseInfo
         * copy keeps its own glucose and unit values. The calendar fields, however, still point at
         * the same GregorianCalendar instances as the original. This is harmless only as long as
         * stored calendars are never changed in place, and the accessors here ensure that by
         * cloning on every set and get.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        /**
         * Only the package and subclasses can read this value, while any caller may set it.
         */
        protected String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public GregorianCalendar getSampleTime() {
            // Returns a copy, so calling, for example, add(Calendar.HOUR, 1) on the result does
            // not move the stored sample time. An unset time stays null.
            return Util.isNull(this.sampleTime) ? null : (GregorianCalendar) this.sampleTime.clone();
        }

        public void setSampleTime(GregorianCalendar sampleTime) {
            // Stores a copy, so later changes to the caller's calendar do not alter this record. A
            // null argument clears the value.
            this.sampleTime = Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * An unset key reads as 0, so 0 cannot be told apart from "no key". Only the package and
         * subclasses can read this value, while the setter is public.
         */
        protected long getPrimaryKeyId() {
            return Util.isNull(primaryKeyId) ? 0 : primaryKeyId.longValue();
        }

        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(this.updateTime) ? null : (GregorianCalendar) this.updateTime.clone();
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

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getInputSourceType() {
            return inputSourceType;
        }

        public void setInputSourceType(String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        // The device id is stored as "<deviceType>_<uniqueId>".
        public void setDeviceId(int deviceType, String uniqueId) {
            // deviceType is written in decimal. For example, deviceType 3 and uniqueId "abc" give
            // "3_abc", and a null uniqueId gives "3_null" through Java string concatenation. No
            // setter takes the composed string, so getDeviceId only returns values built here or
            // null.
            this.deviceId = String.valueOf(deviceType) + "_" + uniqueId;
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }
    }


    public static class BloodGlucoseInfo extends BaseBioInfo {
        protected String sampleType = null;                     //string
        protected Long samplePositionType = null;               //long
        protected Float glucose = null;                         //float
        protected String glucoseUnit = null;                    //string
        protected Float Hba1c = null;                           //float
        protected GregorianCalendar mealTime = null;            //GregorianCalendar
        protected String mealTimeType = null;                   //string
        protected String hdid = null;                           //string

        /**
         * super.clear() resets the BaseBioInfo fields first, so each subclass only needs to reset
         * the fields it adds.
         */
        protected void clear() {
            super.clear();
            this.sampleType = null;
            this.samplePositionType = null;
            this.glucose = null;
            this.glucoseUnit = null;
            this.Hba1c = null;
            this.mealTime = null;
            this.mealTimeType = null;
            this.hdid = null;
        }

        public String getSampleType() {
            return sampleType;
        }

        public void setSampleType(String sampleType) {
            this.sampleType = sampleType;
        }

        /**
         * Boxed fields use null to mean "not set". The primitive getters turn null into 0, so a
         * stored 0 and an unset value read the same.
         */
        public long getSamplePositionType() {
            return Util.isNull(samplePositionType) ? 0 : samplePositionType.longValue();
        }

        public void setSamplePositionType(long samplePositionType) {
            this.samplePositionType = samplePositionType;
        }

        public float getGlucose() {
            return Util.isNull(glucose) ? 0 : glucose.floatValue();
        }

        public void setGlucose(float glucose) {
            this.glucose = glucose;
        }

        public String getGlucoseUnit() {
            return glucoseUnit;
        }

        public void setGlucoseUnit(String glucoseUnit) {
            this.glucoseUnit = glucoseUnit;
        }

        public float getHba1c() {
            return Util.isNull(Hba1c) ? 0 : Hba1c.floatValue();
        }

        public void setHba1c(float hba1c) {
            this.Hba1c = hba1c;
        }

        /**
         * mealTime is copied in and out like the BaseBioInfo calendars. A clone of the record
         * still shares the stored instance.
         */
        public GregorianCalendar getMealTime() {
            return Util.isNull(this.mealTime) ? null : (GregorianCalendar) this.mealTime.clone();
        }

        public void setMealTime(GregorianCalendar mealTime) {
            this.mealTime = Util.isNull(mealTime) ? null : (GregorianCalendar) mealTime.clone();
        }

        public String getMealTimeType() {
            return mealTimeType;
        }

        public void setMealTimeType(String mealTimeType) {
            this.mealTimeType = mealTimeType;
        }

        /**
         * The UUID accessors read and write the hdid field.
         */
        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public static class BloodGlucoseInfoList implements Cloneable {
        /**
         * These are primitive fields. Unlike the boxed fields of the record types, they start at 0
         * and are reset to 0 instead of null.
         */
        protected int itemCount;
        protected List<BloodGlucoseInfo> bloodGlucoseInfoList;

        protected void clear() {
            this.itemCount = 0;
            if(this.bloodGlucoseInfoList != null) {
                for(BloodGlucoseInfo info : this.bloodGlucoseInfoList) {
                    info.clear();
                }
                this.bloodGlucoseInfoList.clear();
            }
            this.bloodGlucoseInfoList = null;
        }

        /**
         * The copy is shallow. It shares the same list object with the original, so calling
         * clear() on either one clears the entries and empties the list that both see. Only the
         * list getter and setter below hand out or take in separate lists.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public int getItemCount() {
            return itemCount;
        }

        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * Returns a new list of cloned records on each call, or null when none is set.
         */
        public List<BloodGlucoseInfo> getBloodGlucoseInfoList() {
            List<BloodGlucoseInfo> bloodGlucoseInfoList = null;
            if(!Util.isNull(this.bloodGlucoseInfoList)) {
                bloodGlucoseInfoList = new ArrayList<BloodGlucoseInfo>();
                for(BloodGlucoseInfo v : this.bloodGlucoseInfoList) {
                    if(!Util.isNull(v)) {
                        bloodGlucoseInfoList.add((BloodGlucoseInfo)v.clone());
                    }
                }
            }
            return bloodGlucoseInfoList;
        }

        /**
         * Copies each record in and drops null entries, so the caller keeps ownership of its own
         * list.
         */
        private void setBloodGlucoseInfoList(List<BloodGlucoseInfo> bloodGlucoseInfoList) {
            if(Util.isNull(bloodGlucoseInfoList)) {
                this.bloodGlucoseInfoList = null;
            } else {
                this.bloodGlucoseInfoList = new ArrayList<BloodGlucoseInfo>();
                for(BloodGlucoseInfo v : bloodGlucoseInfoList) {
                    if(!Util.isNull(v)) {
                        this.bloodGlucoseInfoList.add((BloodGlucoseInfo)v.clone());
                    }
                }
            }
        }
    }

    /**
     * resultData is a list holder whose getter returns copies, so a listener may keep or change
     * the returned records without affecting the holder.
     */
    public static interface BloodGlucoseInfoRequestListener {
        public void onResponse(int result, String requestId, BloodGlucoseInfoList resultData);
    }

    public static class BloodPressureInfo extends BaseBioInfo {
        protected Integer systolic = null;               //int
        protected Integer diastolic = null;              //int
        protected Float mean = null;                     //float
        protected Long pulse = null;                     //long
        protected String hdid = null;                    //string

        protected void clear() {
            super.clear();
            this.systolic = null;
            this.diastolic = null;
            this.mean = null;
            this.pulse = null;
            this.hdid = null;
        }

        public int getSystolic() {
            return Util.isNull(systolic) ? 0 : systolic.intValue();
        }

        public void setSystolic(int systolic) {
            this.systolic = systolic;
        }

        public int getDiastolic() {
            return Util.isNull(diastolic) ? 0 : diastolic.intValue();
        }

        public void setDiastolic(int diastolic) {
            this.diastolic = diastolic;
        }

        public float getMean() {
            return Util.isNull(mean) ? 0 : mean.floatValue();
        }

        public void setMean(float mean) {
            this.mean = mean;
        }

        public long getPulse() {
            return Util.isNull(pulse) ? 0 : pulse.longValue();
        }

        public void setPulse(long pulse) {
            this.pulse = pulse;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public static class BloodPressureInfoList implements Cloneable {
        protected int itemCount;
        protected List<BloodPressureInfo> bloodPressureInfoList;

        protected void clear() {
            this.itemCount = 0;
            if(this.bloodPressureInfoList != null) {
                for(BloodPressureInfo info : this.bloodPressureInfoList) {
                    info.clear();
                }
                this.bloodPressureInfoList.clear();
            }
            this.bloodPressureInfoList = null;
        }

        /**
         * This is a shallow copy that shares the list object, so clear() on either the original or
         * the copy affects both.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public int getItemCount() {
            return itemCount;
        }

        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * Returns a new list of cloned records on each call, or null when none is set.
         */
        public List<BloodPressureInfo> getBloodPressureInfoList() {
            List<BloodPressureInfo> bloodPressureInfoList = null;
            if(!Util.isNull(this.bloodPressureInfoList)) {
                bloodPressureInfoList = new ArrayList<BloodPressureInfo>();
                for(BloodPressureInfo v : this.bloodPressureInfoList) {
                    if(!Util.isNull(v)) {
                        bloodPressureInfoList.add((BloodPressureInfo)v.clone());
                    }
                }
            }
            return bloodPressureInfoList;
        }

        /**
         * Copies each record in and drops null entries, so the caller keeps ownership of its own
         * list.
         */
        private void setBloodPressureInfoList(List<BloodPressureInfo> bloodPressureInfoList) {
            if(Util.isNull(bloodPressureInfoList)) {
                this.bloodPressureInfoList = null;
            } else {
                this.bloodPressureInfoList = new ArrayList<BloodPressureInfo>();
                for(BloodPressureInfo v : bloodPressureInfoList) {
                    if(!Util.isNull(v)) {
                        this.bloodPressureInfoList.add((BloodPressureInfo)v.clone());
                    }
                }
            }
        }
    }

    public static interface BloodPressureInfoRequestListener {
        public void onResponse(int result, String requestId, BloodPressureInfoList resultData);
    }

    /**
     * Has no fields of its own, so clear() only resets the BaseBioInfo fields.
     */
    private static class BodyMassIndexInfo extends BaseBioInfo {
        protected void clear() {
            super.clear();
        }
    }

    /**
     * Has no item count and no accessors. Its clear() and clone() follow the same rules as the
     * other list holders.
     */
    private static class BodyMassIndexInfoList implements Cloneable {
        protected List<BodyMassIndexInfo> bodyMassIndexInfoList;

        protected void clear() {
            if(this.bodyMassIndexInfoList != null) {
                for(BodyMassIndexInfo info : this.bodyMassIndexInfoList) {
                    info.clear();
                }
                this.bodyMassIndexInfoList.clear();
            }
            this.bodyMassIndexInfoList = null;
        }

        /**
         * This is a shallow copy that shares the list object, so clear() on either the original or
         * the copy affects both.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }
    }

    public static class BodyTemperatureInfo extends BaseBioInfo {
        protected Float temperature = null;               //float
        protected String temperatureUnit = null;          //string
        protected String temperatureType = null;          //string
        protected String hdid = null;                     //string

        protected void clear() {
            super.clear();
            this.temperature = null;
            this.temperatureUnit = null;
            this.temperatureType = null;
            this.hdid = null;
        }

        public float getTemperature() {
            return Util.isNull(temperature) ? 0 : temperature.floatValue();
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public String getTemperatureUnit() {
            return temperatureUnit;
        }

        public void setTemperatureUnit(String temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }

        public String getTemperatureType() {
            return temperatureType;
        }

        public void setTemperatureType(String temperatureType) {
            this.temperatureType = temperatureType;
        }

        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public static class BodyTemperatureInfoList implements Cloneable {
        protected int itemCount;
        protected List<BodyTemperatureInfo> bodyTemperatureInfoList;

        protected void clear() {
            this.itemCount = 0;
            if(this.bodyTemperatureInfoList != null) {
                for(BodyTemperatureInfo info : this.bodyTemperatureInfoList) {
                    info.clear();
                }
                this.bodyTemperatureInfoList.clear();
            }
            this.bodyTemperatureInfoList = null;
        }

        /**
         * This is a shallow copy that shares the list object, so clear() on either the original or
         * the copy affects both.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public int getItemCount() {
            return itemCount;
        }

        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * Returns a new list of cloned records on each call, or null when none is set.
         */
        public List<BodyTemperatureInfo> getBodyTemperatureInfoList() {
            List<BodyTemperatureInfo> bodyTemperatureInfoList = null;
            if(!Util.isNull(this.bodyTemperatureInfoList)) {
                bodyTemperatureInfoList = new ArrayList<BodyTemperatureInfo>();
                for(BodyTemperatureInfo v : this.bodyTemperatureInfoList) {
                    if(!Util.isNull(v)) {
                        bodyTemperatureInfoList.add((BodyTemperatureInfo)v.clone());
                    }
                }
            }
            return bodyTemperatureInfoList;
        }

        /**
         * Copies each record in and drops null entries, so the caller keeps ownership of its own
         * list.
         */
        private void setBodyTemperatureInfoList(List<BodyTemperatureInfo> bodyTemperatureInfoList) {
            if(Util.isNull(bodyTemperatureInfoList)) {
                this.bodyTemperatureInfoList = null;
            } else {
                this.bodyTemperatureInfoList = new ArrayList<BodyTemperatureInfo>();
                for(BodyTemperatureInfo v : bodyTemperatureInfoList) {
                    if(!Util.isNull(v)) {
                        this.bodyTemperatureInfoList.add((BodyTemperatureInfo)v.clone());
                    }
                }
            }
        }
    }

    public static interface BodyTemperatureInfoRequestListener {
        public void onResponse(int result, String requestId, BodyTemperatureInfoList resultData);
    }



    /**
     * The paging fields are plain ints, so an unset page number, page size or total all read as 0.
     * totalItemCount is stored separately from the list and is never checked against its size.
     */
    public static class CategoryFoodNutrientInfoList implements Cloneable {
        protected String categoryId;                                                //string
        protected int pageNo;                                                       //int
        protected int pageSize;                                                     //int
        protected List<FoodNutrientSummaryInfo> foodNutrientSummaryInfoList;        //list<FoodNutrientSummaryInfo>
        protected int totalItemCount;                                               //int

        protected void clear() {
            this.categoryId = null;
            this.pageNo = 0;
            this.pageSize = 0;
            this.totalItemCount = 0;
            if(this.foodNutrientSummaryInfoList != null) {
                for(FoodNutrientSummaryInfo info : this.foodNutrientSummaryInfoList) {
                    info.clear();
                }
                this.foodNutrientSummaryInfoList.clear();
            }
            this.foodNutrientSummaryInfoList = null;
        }

        /**
         * This is a shallow copy that shares the list object, so clear() on either the original or
         * the copy affects both.
         */
        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public String getCategoryId() {
            return categoryId;
        }

        private void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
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
         * Follows the same copy rules as the other holders: a new list on each call, null entries
         * skipped, and null when no list is set.
         */
        public List<FoodNutrientSummaryInfo> getFoodNutrientSummaryInfoList() {
            List<FoodNutrientSummaryInfo> foodNutrientSummaryInfoList = null;
            if(!Util.isNull(this.foodNutrientSummaryInfoList)) {
                foodNutrientSummaryInfoList = new ArrayList<FoodNutrientSummaryInfo>();
                for(FoodNutrientSummaryInfo v : this.foodNutrientSummaryInfoList) {
                    if(!Util.isNull(v)) {
                        foodNutrientSummaryInfoList.add((FoodNutrientSummaryInfo)v.clone());
                    }
                }
            }
            return foodNutrientSummaryInfoList;
        }

        private void setFoodNutrientSummaryInfoList(List<FoodNutrientSummaryInfo> foodNutrientSummaryInfoList) {
            if(Util.isNull(foodNutrientSummaryInfoList)) {
                this.foodNutrientSummaryInfoList = null;
            } else {
                this.foodNutrientSummaryInfoList = new ArrayList<FoodNutrientSummaryInfo>();
                for(FoodNutrientSummaryInfo v : foodNutrientSummaryInfoList) {
                    if(!Util.isNull(v)) {
                        this.foodNutrientSummaryInfoList.add((FoodNutrientSummaryInfo)v.clone());
                    }
                }
            }
        }

        public int getTotalItemCount() {
            return totalItemCount;
        }

        private void setTotalItemCount(int totalItemCount) {
            this.totalItemCount = totalItemCount;
        }
    }

    public static interface CategoryFoodNutrientInfoListRequestListener {
        public void onResponse(int result, String requestId, CategoryFoodNutrientInfoList resultData);
    }

    public static class CategoryInfo implements Cloneable {
        protected String categoryId = null;             //string
        protected String categoryName = null;           //string

        protected void clear() {
            this.categoryId = null;
            this.categoryName = null;
        }

        protected Object clone() {
            Object objectCopy = null;
            try {
                objectCopy = super.clone();
            } catch(CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return objectCopy;
        }

        public String getCategoryId() {
            return categoryId;
        }

        private void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        private void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }


}
