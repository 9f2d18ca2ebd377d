package com.samsung.android.sdk.health.service;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds only nested data holders and listener types. There are no instance members at this level.
 */
public class ShealthServiceManager {

    /**
     * Callback for electrocardiogram queries. Read electrocardiogramInfoList together with
     * resultCode and errorMessage.
     */
    public interface ElectrocardiogramInfoRequestListener {
        void onResponse(int resultCode, String errorMessage, List<ElectrocardiogramInfo> electrocardiogramInfoList);
    }

    /**
     * Record for one electrocardiogram measurement. Calendar and analysis-list accessors copy on
     * the way in and out, so callers never hold the stored instances. The other fields are set and
     * returned as given.
     */
    public static class ElectrocardiogramInfo implements Cloneable {

        protected String requestType;
        protected Long primaryKeyId;

        protected String appId;
        protected String deviceId;

        protected Float meanHeartRate;
        protected Float maxHeartRate;
        protected Float minHeartRate;

        protected Integer frequency;
        protected Integer count;

        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;

        protected String filePath;
        protected String URL;

        protected String healthDataId;
        protected String comment;

        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;

        protected String timeZone;
        protected String daylightSaving;

        protected String guid;

        /**
         * Filled only through setElectroCardioGramAnalysisInfoList. Every entry there comes from
         * item.clone(), and null entries never reach this list.
         */
        protected List<ElectrocardiogramAnalysisInfo> electrocardiogramAnalysisInfoList;

        /**
         * Clears each analysis entry before emptying and dropping the list. This works because the
         * list is built by the setter, not handed in by callers. guid is left unchanged.
         */
        protected void clear() {
            this.requestType = null;
            this.primaryKeyId = null;
            this.appId = null;
            this.deviceId = null;
            this.meanHeartRate = null;
            this.maxHeartRate = null;
            this.minHeartRate = null;
            this.frequency = null;
            this.count = null;
            this.startTime = null;
            this.endTime = null;
            this.filePath = null;
            this.URL = null;
            this.healthDataId = null;
            this.comment = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.daylightSaving = null;
            // The list may be null if the setter was never called or was given null. Iterating a
            // null list would throw NullPointerException.
            if (this.electrocardiogramAnalysisInfoList != null) {
                for (ElectrocardiogramAnalysisInfo row : this.electrocardiogramAnalysisInfoList) {
                    row.clear();
                }
                this.electrocardiogramAnalysisInfoList.clear();
            }
            this.electrocardiogramAnalysisInfoList = null;
        }

        /**
         * Object.clone copies field references, so the clone shares this instance's analysis list
         * and calendar objects. A failed clone logs the error and returns null instead of
         * throwing.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return null;
            }
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        /**
         * Stores the category and id joined by an underscore, and getDeviceId returns that
         * combined string. For example, (3, "abc") gives "3_abc". A null deviceId gives "3_null"
         * through string concatenation.
         */
        public void setDeviceId(int deviceCategory, String deviceId) {
            this.deviceId = String.valueOf(deviceCategory) + "_" + deviceId;
        }

        /**
         * A field never set stays null and reads as 0 here. Callers therefore cannot tell "not
         * recorded" from an explicit zero. The other numeric getters in both classes follow the
         * same rule.
         */
        public float getMeanHeartRate() {
            return Util.isNull(this.meanHeartRate) ? 0.0f : this.meanHeartRate.floatValue();
        }

        public void setMeanHeartRate(float meanHeartRate) {
            this.meanHeartRate = Float.valueOf(meanHeartRate);
        }

        public float getMaxHeartRate() {
            return Util.isNull(this.maxHeartRate) ? 0.0f : this.maxHeartRate.floatValue();
        }

        public void setMaxHeartRate(float maxHeartRate) {
            this.maxHeartRate = Float.valueOf(maxHeartRate);
        }

        public float getMinHeartRate() {
            return Util.isNull(this.minHeartRate) ? 0.0f : this.minHeartRate.floatValue();
        }

        public void setMinHeartRate(float minHeartRate) {
            this.minHeartRate = Float.valueOf(minHeartRate);
        }

        public int getFrequency() {
            return Util.isNull(this.frequency) ? 0 : this.frequency.intValue();
        }

        public void setFrequency(int frequency) {
            this.frequency = Integer.valueOf(frequency);
        }

        public int getCount() {
            return Util.isNull(this.count) ? 0 : this.count.intValue();
        }

        public void setCount(int count) {
            this.count = Integer.valueOf(count);
        }

        /**
         * Returns a copy. Changing the returned calendar does not change the stored start time.
         */
        public GregorianCalendar getStartTime() {
            return Util.isNull(this.startTime) ? null : (GregorianCalendar) this.startTime.clone();
        }

        /**
         * Stores a copy, so later changes to the caller's calendar do not leak in. Null clears the
         * field.
         */
        public void setStartTime(GregorianCalendar startTime) {
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public GregorianCalendar getEndTime() {
            return Util.isNull(this.endTime) ? null : (GregorianCalendar) this.endTime.clone();
        }

        public void setEndTime(GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        public String getURL() {
            return this.URL;
        }

        private void setURL(String url) {
            this.URL = url;
        }

        public String getFilePath() {
            return this.filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Reads healthDataId. The UUID accessors share that one field.
         */
        public String getUUID() {
            return this.healthDataId;
        }

        public void setUUID(String uuid) {
            this.healthDataId = uuid;
        }

        public String getComment() {
            return this.comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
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
            return this.timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDaylightSaving() {
            return this.daylightSaving;
        }

        public void setDaylightSaving(String daylightSavings) {
            this.daylightSaving = daylightSavings;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getGuid() {
            return this.guid;
        }

        /**
         * Returns null, not an empty list, when no list was set. Otherwise it builds a new list of
         * clones on every call. Adding or removing entries in the result never changes this
         * record.
         */
        public List<ElectrocardiogramAnalysisInfo> getElectroCardioGramAnalysisInfoList() {
            if (Util.isNull(this.electrocardiogramAnalysisInfoList)) {
                return null;
            }

            List<ElectrocardiogramAnalysisInfo> list = new ArrayList<>();
            for (ElectrocardiogramAnalysisInfo item : this.electrocardiogramAnalysisInfoList) {
                // Null entries are skipped, so the result may be shorter than the stored list.
                if (!Util.isNull(item)) {
                    list.add((ElectrocardiogramAnalysisInfo) item.clone());
                }
            }
            return list;
        }

        /**
         * A null argument clears the field. Otherwise the field gets a fresh list holding clones
         * of the non-null entries. For example, [a, null, b] stores two entries, and later changes
         * to the caller's list are not seen.
         */
        public void setElectroCardioGramAnalysisInfoList(List<ElectrocardiogramAnalysisInfo> list) {
            if (Util.isNull(list)) {
                this.electrocardiogramAnalysisInfoList = null;
                return;
            }

            this.electrocardiogramAnalysisInfoList = new ArrayList<>();
            for (ElectrocardiogramAnalysisInfo item : list) {
                if (!Util.isNull(item)) {
                    this.electrocardiogramAnalysisInfoList.add((ElectrocardiogramAnalysisInfo) item.clone());
                }
            }
        }
    }


    /**
     * The callback delivers ExerciseActivitySummaryInfo items, not ExerciseActivityInfo, and it
     * takes an ArrayList rather than a List.
     */
    public interface ExerciseActivityInfoRequestListener {
        void onResponse(int resultCode, String errorMessage, ArrayList<ExerciseActivitySummaryInfo> exerciseActivitySummaryInfoList);
    }

    /**
     * Record for one exercise activity. Calendars are copied in both directions, like
     * ElectrocardiogramInfo. The numeric getters return 0 for unset fields.
     */
    public static class ExerciseActivityInfo implements Cloneable {

        protected String requestType;

        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        /**
         * Separate from durationMilliseconds. getDurationMilliseconds never reads this field.
         */
        protected Integer duration;

        protected Float calorie;
        protected Float distanceMeter;
        protected Float cadence;
        protected String cadenceType;
        protected Float altitudeGain;
        protected Float altitudeLoss;
        protected Float maxAltitude;
        protected Float minAltitude;
        protected Float strideLength;
        protected Float incline;
        protected Float maxCalorieburnRatePerHour;
        protected Float meanCalorieburnRatePerHour;
        protected Float maxCadenceRatePerMin;
        protected Float meanCadenceRatePerMin;
        protected Float maxSpeedRatePerHour;
        protected Float meanSpeedRatePerHour;
        protected Float maxHeartRatePerMin;
        protected Float meanHeartRatePerMin;
        protected Float powerWatt;

        protected Integer resistance;
        protected Integer samplePosition;

        /**
         * createTime and updateTime are only stored and returned here. Nothing in this class sets
         * them automatically.
         */
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;

        protected Long primaryKeyId;

        protected String speedUnit;
        protected String daylightSaving;

        protected Float inclineDistanceMeter;
        protected Float declineDistanceMeter;

        protected Long durationMilliseconds;

        protected Float meanPaceSecPerKilometer;
        protected Float maxPaceSecPerKilometer;

        protected String appId;

        protected String hdid;

        /**
         * Resets every field to null, after which all numeric getters return 0 and the string and
         * calendar getters return null. No field holds a collection, so nothing nested needs
         * clearing.
         */
        protected void clear() {
            this.requestType = null;
            this.startTime = null;
            this.endTime = null;
            this.duration = null;
            this.calorie = null;
            this.distanceMeter = null;
            this.cadence = null;
            this.cadenceType = null;
            this.altitudeGain = null;
            this.altitudeLoss = null;
            this.maxAltitude = null;
            this.minAltitude = null;
            this.strideLength = null;
            this.incline = null;
            this.maxCalorieburnRatePerHour = null;
            this.meanCalorieburnRatePerHour = null;
            this.maxCadenceRatePerMin = null;
            this.meanCadenceRatePerMin = null;
            this.maxSpeedRatePerHour = null;
            this.meanSpeedRatePerHour = null;
            this.maxHeartRatePerMin = null;
            this.meanHeartRatePerMin = null;
            this.powerWatt = null;
            this.resistance = null;
            this.samplePosition = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.primaryKeyId = null;
            this.speedUnit = null;
            this.daylightSaving = null;
            this.inclineDistanceMeter = null;
            this.declineDistanceMeter = null;
            this.durationMilliseconds = null;
            this.meanPaceSecPerKilometer = null;
            this.maxPaceSecPerKilometer = null;
            this.appId = null;
            this.hdid = null;
        }

        /**
         * Protected, unlike ElectrocardiogramInfo.clone, so only this package and subclasses can
         * copy an instance. The copy is shallow and shares the stored calendars. A failure logs
         * and returns null.
         */
        @Override
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return null;
            }
        }

        private String getRequestType() {
            return this.requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public GregorianCalendar getStartTime() {
            return Util.isNull(this.startTime) ? null : (GregorianCalendar) this.startTime.clone();
        }

        public void setStartTime(GregorianCalendar startTime) {
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public GregorianCalendar getEndTime() {
            return Util.isNull(this.endTime) ? null : (GregorianCalendar) this.endTime.clone();
        }

        public void setEndTime(GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        private void setDuration(int duration) {
            this.duration = Integer.valueOf(duration);
        }

        /**
         * Reads durationMilliseconds only. A value given through setDuration is not reflected
         * here.
         */
        public long getDurationMilliseconds() {
            return Util.isNull(this.durationMilliseconds) ? 0 : this.durationMilliseconds.longValue();
        }

        public void setDurationMilliseconds(long duration) {
            this.durationMilliseconds = Long.valueOf(duration);
        }

        public float getCalorie() {
            return Util.isNull(this.calorie) ? 0.0f : this.calorie.floatValue();
        }

        public void setCalorie(float calorie) {
            this.calorie = Float.valueOf(calorie);
        }

        public float getDistanceMeter() {
            return Util.isNull(this.distanceMeter) ? 0.0f : this.distanceMeter.floatValue();
        }

        public void setDistanceMeter(float distanceMeter) {
            this.distanceMeter = Float.valueOf(distanceMeter);
        }

        public float getCadence() {
            return Util.isNull(this.cadence) ? 0.0f : this.cadence.floatValue();
        }

        public void setCadence(float cadence) {
            this.cadence = Float.valueOf(cadence);
        }

        public String getCadenceType() {
            return this.cadenceType;
        }

        public void setCadenceType(String cadenceType) {
            this.cadenceType = cadenceType;
        }

        public float getAltitudeGain() {
            return Util.isNull(this.altitudeGain) ? 0.0f : this.altitudeGain.floatValue();
        }

        public void setAltitudeGain(float altitudeGain) {
            this.altitudeGain = Float.valueOf(altitudeGain);
        }

        public float getAltitudeLoss() {
            return Util.isNull(this.altitudeLoss) ? 0.0f : this.altitudeLoss.floatValue();
        }

        public void setAltitudeLoss(float altitudeLoss) {
            this.altitudeLoss = Float.valueOf(altitudeLoss);
        }

        public float getMaxAltitude() {
            return Util.isNull(this.maxAltitude) ? 0.0f : this.maxAltitude.floatValue();
        }

        public void setMaxAltitude(float maxAltitude) {
            this.maxAltitude = Float.valueOf(maxAltitude);
        }

        public float getMinAltitude() {
            return Util.isNull(this.minAltitude) ? 0.0f : this.minAltitude.floatValue();
        }

        public void setMinAltitude(float minAltitude) {
            this.minAltitude = Float.valueOf(minAltitude);
        }

        public float getStrideLength() {
            return Util.isNull(this.strideLength) ? 0.0f : this.strideLength.floatValue();
        }

        public void setStrideLength(float strideLength) {
            this.strideLength = Float.valueOf(strideLength);
        }

        public float getIncline() {
            return Util.isNull(this.incline) ? 0.0f : this.incline.floatValue();
        }

        public void setIncline(float inclineMeter) {
            this.incline = Float.valueOf(inclineMeter);
        }

        public float getMaxCalorieburnRatePerHour() {
            return Util.isNull(this.maxCalorieburnRatePerHour) ? 0.0f : this.maxCalorieburnRatePerHour.floatValue();
        }

        public void setMaxCalorieburnRatePerHour(float maxCalorieBurnRatePerHour) {
            this.maxCalorieburnRatePerHour = Float.valueOf(maxCalorieBurnRatePerHour);
        }

        public float getMeanCalorieburnRatePerHour() {
            return Util.isNull(this.meanCalorieburnRatePerHour) ? 0.0f : this.meanCalorieburnRatePerHour.floatValue();
        }

        public void setMeanCalorieburnRatePerHour(float meanCalorieburnRatePerHour) {
            this.meanCalorieburnRatePerHour = Float.valueOf(meanCalorieburnRatePerHour);
        }

        public float getMaxCadenceRatePerMin() {
            return Util.isNull(this.maxCadenceRatePerMin) ? 0.0f : this.maxCadenceRatePerMin.floatValue();
        }

        public void setMaxCadenceRatePerMin(float maxCadenceRatePerMin) {
            this.maxCadenceRatePerMin = Float.valueOf(maxCadenceRatePerMin);
        }

        public float getMeanCadenceRatePerMin() {
            return Util.isNull(this.meanCadenceRatePerMin) ? 0.0f : this.meanCadenceRatePerMin.floatValue();
        }

        public void setMeanCadenceRatePerMin(float meanCadenceRatePerMin) {
            this.meanCadenceRatePerMin = Float.valueOf(meanCadenceRatePerMin);
        }

        public float getMaxSpeedRatePerHour() {
            return Util.isNull(this.maxSpeedRatePerHour) ? 0.0f : this.maxSpeedRatePerHour.floatValue();
        }

        // The speed is stored scaled by 1000; the getter returns the stored value as is.
        public void setMaxSpeedRatePerHour(float maxSpeedRatePerHour) {
            // Example: setMaxSpeedRatePerHour(12.5f) stores 12500.0f, and getMaxSpeedRatePerHour
            // returns 12500.0f. Float inputs above about 3.4e35 become Infinity after scaling.
            this.maxSpeedRatePerHour = Float.valueOf(1000.0F * maxSpeedRatePerHour);
        }

        public float getMeanSpeedRatePerHour() {
            return Util.isNull(this.meanSpeedRatePerHour) ? 0.0f : this.meanSpeedRatePerHour.floatValue();
        }

        // The speed is stored scaled by 1000; the getter returns the stored value as is.
        public void setMeanSpeedRatePerHour(float meanSpeedRatePerHour) {
            // Example: setMeanSpeedRatePerHour(8.2f) makes getMeanSpeedRatePerHour return roughly
            // 8200.0f, with float rounding. Callers comparing against their input must divide by
            // 1000.
            this.meanSpeedRatePerHour = Float.valueOf(1000.0F * meanSpeedRatePerHour);
        }

        public float getMaxHeartRatePerMin() {
            return Util.isNull(this.maxHeartRatePerMin) ? 0.0f : this.maxHeartRatePerMin.floatValue();
        }

        public void setMaxHeartRatePerMin(float maxHeartRatePerMin) {
            this.maxHeartRatePerMin = Float.valueOf(maxHeartRatePerMin);
        }

        public float getMeanHeartRatePerMin() {
            return Util.isNull(this.meanHeartRatePerMin) ? 0.0f : this.meanHeartRatePerMin.floatValue();
        }

        public void setMeanHeartRatePerMin(float meanHeartRatePerMin) {
            this.meanHeartRatePerMin = Float.valueOf(meanHeartRatePerMin);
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
            return this.timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * There is no getter, so the key is only visible to code inside this package or
         * subclasses.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }

        public float getPowerWatt() {
            return Util.isNull(this.powerWatt) ? 0.0f : this.powerWatt.floatValue();
        }

        public void setPowerWatt(float powerWatt) {
            this.powerWatt = Float.valueOf(powerWatt);
        }

        public int getResistance() {
            return Util.isNull(this.resistance) ? 0 : this.resistance.intValue();
        }

        public void setResistance(int resistance) {
            this.resistance = Integer.valueOf(resistance);
        }

        public int getSamplePosition() {
            return Util.isNull(this.samplePosition) ? 0 : this.samplePosition.intValue();
        }

        public void setSamplePosition(int samplePosition) {
            this.samplePosition = Integer.valueOf(samplePosition);
        }

        /**
         * speedUnit is stored as given. It does not change the factor of 1000 that the speed
         * setters apply.
         */
        public String getSpeedUnit() {
            return this.speedUnit;
        }

        public void setSpeedUnit(String speedUnit) {
            this.speedUnit = speedUnit;
        }

        public String getDaylightSaving() {
            return this.daylightSaving;
        }

        public void setDaylightSaving(String daylightSavings) {
            this.daylightSaving = daylightSavings;
        }

        public float getInclineDistanceMeter() {
            return Util.isNull(this.inclineDistanceMeter) ? 0.0f : this.inclineDistanceMeter.floatValue();
        }

        public void setInclineDistanceMeter(float inclineDistanceMeter) {
            this.inclineDistanceMeter = Float.valueOf(inclineDistanceMeter);
        }

        public float getDeclineDistanceMeter() {
            return Util.isNull(this.declineDistanceMeter) ? 0.0f : this.declineDistanceMeter.floatValue();
        }

        public void setDeclineDistanceMeter(float declineDistanceMeter) {
            this.declineDistanceMeter = Float.valueOf(declineDistanceMeter);
        }

        public float getMeanPaceSecPerKilometer() {
            return Util.isNull(this.meanPaceSecPerKilometer) ? 0.0f : this.meanPaceSecPerKilometer.floatValue();
        }

        public void setMeanPaceSecPerKilometer(float meanMeanPaceSecPerKilometer) {
            this.meanPaceSecPerKilometer = Float.valueOf(meanMeanPaceSecPerKilometer);
        }

        public float getMaxPaceSecPerKilometer() {
            return Util.isNull(this.maxPaceSecPerKilometer) ? 0.0f : this.maxPaceSecPerKilometer.floatValue();
        }

        public void setMaxPaceSecPerKilometer(float maxMeanPaceSecPerKilometer) {
            this.maxPaceSecPerKilometer = Float.valueOf(maxMeanPaceSecPerKilometer);
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * Reads hdid, the field that plays the role healthDataId plays in ElectrocardiogramInfo.
         */
        public String getUUID() {
            return this.hdid;
        }

        public void setUUID(String uuid) {
            this.hdid = uuid;
        }
    }
}
