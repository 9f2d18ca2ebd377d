package com.samsung.android.sdk.health.service;
import java.util.ArrayList;
import java.util.List;

public class ShealthServiceManager {

    /**
     * Body-measurement record. Each value is boxed, so null means "not set" and clear() can return
     * a value to that state.
     */
    public static class WeightInfo extends BaseBioInfo {

        protected Float weight;
        protected String weightUnit;

        protected Float height;
        protected String heightUnit;

        protected Float bodyMassIndex;

        protected Float bodyFat;
        protected String bodyFatUnit;

        protected Long bodyAge;

        protected Float bodyWater;
        protected String bodyWaterUnit;

        protected Float skeletalMuscle;
        protected String skeletalMuscleUnit;

        protected Float visceralFat;
        protected String visceralFatUnit;

        protected Float basalMetabolicRate;

        protected Float muscleMass;
        protected String muscleMassUnit;

        protected Float boneMass;
        protected String boneMassUnit;

        protected Float activityMetabolicRate;

        protected String hdid;

        @Override
        protected void clear() {
            // Resets the BaseBioInfo state first, then nulls every field here so that all getters
            // report 0 or null again.
            super.clear();

            weight = null;
            weightUnit = null;
            height = null;
            heightUnit = null;
            bodyMassIndex = null;
            bodyFat = null;
            bodyFatUnit = null;
            bodyAge = null;
            bodyWater = null;
            bodyWaterUnit = null;
            skeletalMuscle = null;
            skeletalMuscleUnit = null;
            visceralFat = null;
            visceralFatUnit = null;
            basalMetabolicRate = null;
            muscleMass = null;
            muscleMassUnit = null;
            boneMass = null;
            boneMassUnit = null;
            activityMetabolicRate = null;

            hdid = null;

        }

        /**
         * Returns 0 while the value is unset, so a caller cannot tell an unset weight from a
         * stored 0. The float getters below follow the same rule, and getBodyAge returns 0L. Unit
         * getters return null instead.
         */
        public float getWeight() {
            return ((Util.isNull(weight)) ? 0.0f : weight);
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public String getWeightUnit() {
            return weightUnit;
        }

        public void setWeightUnit(String weightUnit) {
            this.weightUnit = weightUnit;
        }

        public float getHeight() {
            return ((Util.isNull(height)) ? 0.0f : height);
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getHeightUnit() {
            return heightUnit;
        }

        public void setHeightUnit(String heightUnit) {
            this.heightUnit = heightUnit;
        }

        public float getBodyMassIndex() {
            return ((Util.isNull(bodyMassIndex)) ? 0.0f : bodyMassIndex);
        }

        public void setBodyMassIndex(float bodyMassIndex) {
            this.bodyMassIndex = bodyMassIndex;
        }

        public float getBodyFat() {
            return ((Util.isNull(bodyFat)) ? 0.0f : bodyFat);
        }

        public void setBodyFat(float bodyFat) {
            this.bodyFat = bodyFat;
        }

        public String getBodyFatUnit() {
            return bodyFatUnit;
        }

        public void setBodyFatUnit(String bodyFatUnit) {
            this.bodyFatUnit = bodyFatUnit;
        }

        public long getBodyAge() {
            return ((Util.isNull(bodyAge)) ? 0L : bodyAge);
        }

        public void setBodyAge(long bodyAge) {
            this.bodyAge = bodyAge;
        }

        public float getBodyWater() {
            return ((Util.isNull(bodyWater)) ? 0.0f : bodyWater);
        }

        public void setBodyWater(float bodyWater) {
            this.bodyWater = bodyWater;
        }

        public String getBodyWaterUnit() {
            return bodyWaterUnit;
        }

        public void setBodyWaterUnit(String bodyWaterUnit) {
            this.bodyWaterUnit = bodyWaterUnit;
        }

        public float getSkeletalMuscle() {
            return ((Util.isNull(skeletalMuscle)) ? 0.0f : skeletalMuscle);
        }

        public void setSkeletalMuscle(float skeletalMuscle) {
            this.skeletalMuscle = skeletalMuscle;
        }

        public String getSkeletalMuscleUnit() {
            return skeletalMuscleUnit;
        }

        public void setSkeletalMuscleUnit(String skeletalMuscleUnit) {
            this.skeletalMuscleUnit = skeletalMuscleUnit;
        }

        public float getVisceralFat() {
            return ((Util.isNull(visceralFat)) ? 0.0f : visceralFat);
        }

        public void setVisceralFat(float visceralFat) {
            this.visceralFat = visceralFat;
        }

        public String getVisceralFatUnit() {
            return visceralFatUnit;
        }

        public void setVisceralFatUnit(String visceralFatUnit) {
            this.visceralFatUnit = visceralFatUnit;
        }

        public float getBasalMetabolicRate() {
            return ((Util.isNull(basalMetabolicRate)) ? 0.0f : basalMetabolicRate);
        }

        public void setBasalMetabolicRate(float basalMetabolicRate) {
            this.basalMetabolicRate = basalMetabolicRate;
        }

        public float getMuscleMass() {
            return ((Util.isNull(muscleMass)) ? 0.0f : muscleMass);
        }

        public void setMuscleMass(float muscleMass) {
            this.muscleMass = muscleMass;
        }

        public String getMuscleMassUnit() {
            return muscleMassUnit;
        }

        public void setMuscleMassUnit(String muscleMassUnit) {
            this.muscleMassUnit = muscleMassUnit;
        }

        public float getBoneMass() {
            return ((Util.isNull(boneMass)) ? 0.0f : boneMass);
        }

        public void setBoneMass(float boneMass) {
            this.boneMass = boneMass;
        }

        public String getBoneMassUnit() {
            return boneMassUnit;
        }

        public void setBoneMassUnit(String boneMassUnit) {
            this.boneMassUnit = boneMassUnit;
        }

        public float getActivityMetabolicRate() {
            return ((Util.isNull(activityMetabolicRate)) ? 0.0f : activityMetabolicRate);
        }

        public void setActivityMetabolicRate(float activityMetabolicRate) {
            this.activityMetabolicRate = activityMetabolicRate;
        }

        /**
         * Reads and writes the hdid field.
         */
        public String getUUID() {
            return hdid;
        }
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

    }

    /**
     * Holds a count and a list of records. The count is stored separately from the list's size.
     */
    public static class WeightInfoList implements Cloneable {

        protected int itemCount;
        protected List<WeightInfo> weightInfoList;

        /**
         * Clears each record before emptying the list, so record objects still held elsewhere are
         * reset too. Afterwards getItemCount returns 0 and getWeightInfoList returns null.
         */
        protected void clear() {
            itemCount = 0;

            if (weightInfoList != null) {
                for (WeightInfo weightInfo : weightInfoList) {
                    weightInfo.clear();
                }
                weightInfoList.clear();
            }

            weightInfoList = null;
        }

        /**
         * Object.clone copies the fields only, so the clone shares the same list object with this
         * instance. Calling clear() on either one empties that shared list.
         */
        @Override
        protected Object clone() {
            Object object = null;

            try {
                object = super.clone();
            } catch (CloneNotSupportedException e) {
                // Logs the failure, and the method then returns null.
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return object;
        }

        public int getItemCount() {
            return itemCount;
        }

        private void setItemCount(int count) {
            itemCount = count;
        }

        /**
         * Returns a new list, so adding or removing entries does not affect this instance. Each
         * non-null entry is passed through its own clone() and null entries are dropped, so the
         * size can be smaller than getItemCount. Returns null when no list is set.
         */
        public List<WeightInfo> getWeightInfoList() {
            List<WeightInfo> clonedList = null;

            if(!Util.isNull(weightInfoList)) {
                clonedList = new ArrayList<WeightInfo>();

                for(WeightInfo ii : weightInfoList) {
                    if(!Util.isNull(ii)) {
                        clonedList.add((WeightInfo)ii.clone());
                    }
                }
            }

            return clonedList;
        }

        /**
         * A null argument leaves the list unset rather than empty. Null entries are skipped and
         * itemCount is not changed here.
         */
        private void setWeightInfoList(List<WeightInfo> copiedList) {
            if(Util.isNull(copiedList)) {
                weightInfoList = null;
            } else {
                weightInfoList = new ArrayList<WeightInfo>();
                for(WeightInfo ii : copiedList) {
                    if(!Util.isNull(ii)) {
                        weightInfoList.add((WeightInfo)ii.clone());
                    }
                }
            }
        }
    }

    /**
     * Delivers a request result. The list argument carries the records along with responseCode and
     * responseMessage.
     */
    public interface WeightInfoRequestListener {
        void onResponse(int responseCode, String responseMessage, WeightInfoList weightInfoList);
    }

}
