package com.samsung.android.sdk.health.service;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ShealthServiceManager {
    /**
     *Exercise custom item information
     */
    public static class ExerciseCustomItem implements Cloneable {
        /**
         * Defaults to "N". clear() restores this same value, so a cleared item matches a newly
         * built one.
         */
        protected String     favoriteYN = "N";

        protected int        repetitionCount = 0;
        protected int        number = 0;
        protected int        serverSourceType = 0;
        protected double     metabolic = 0.0;
        protected double     metabolicHigh = 0.0;
        protected String     partsOfBody;
        protected String     hdid;

        /**
         * Resets the fields to their default values.
         */
        protected void clear() {
            // These values match the field initializers, so a cleared item is indistinguishable
            // from a new one.
            favoriteYN = "N";
            repetitionCount = 0;
            number = 0;
            serverSourceType = 0;
            metabolic = 0.0;
            metabolicHigh = 0.0;
            partsOfBody = null;
            hdid = null;
        }

        @Override
        protected Object clone() {
            Object object = null;
            try {
                // Object.clone copies fields shallowly. A clone of ExerciseActivitySummaryInfo
                // shares the same list objects, list elements and calendar objects with the
                // original. Calling clear() on either one therefore empties the shared lists and
                // resets the shared elements for both.
                object = super.clone();
            } catch (CloneNotSupportedException e) {
                // Every class here implements Cloneable through ExerciseCustomItem, so
                // super.clone() is not expected to throw. If it ever did, the error is only logged
                // and this method returns null.
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return object;
        }

        /**
         * Sets Favorite YN value
         *
         * @param favoriteYN
         */
        public void setFavoriteYN(String favoriteYN) {
            // The value is stored as given, with no check, so null or any other string is kept.
            this.favoriteYN = favoriteYN;
        }

        /**
         * @params repetitionCount Repetition Count
         */
        public void setRepetitionCount(int repetitionCount) {
            this.repetitionCount = repetitionCount;
        }

        /**
         * @params number
         */
        public void setNumber(int number) {
            this.number = number;
        }

        /**
         * @params serverSourceType
         */
        public void setServerSourceType(int serverSourceType) {
            this.serverSourceType = serverSourceType;
        }

        /**
         * @params metabolic
         */
        public void setMetabolic(double metabolic) {
            this.metabolic = metabolic;
        }

        /**
         * @params metabolicHigh
         */
        public void setMetabolicHigh(double metabolicHigh) {
            this.metabolicHigh = metabolicHigh;
        }

        /**
         * @params partsOfBody
         */
        public void setPartsOfBody(String partsOfBody) {
            this.partsOfBody = partsOfBody;
        }

        /**
         * Gets unique ID from exercise
         *
         * @return UUID
         */
        public String getUUID() {
            return hdid;
        }

        /**
         * Sets unique id for each data
         *
         * @param hdid
         */
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    /**
     * Exercise manual information
     */
    public static class ExerciseManualInfo extends ExerciseCustomItem {
        /**
         * The boxed fields stay null until set. Their setters take primitives, so once a number
         * has been set, only clear() can make it null again.
         */
        protected String           requestType;
        protected String           inputSourceType;
        protected Long             exerciseId;
        protected String           exerciseName;
        protected String           exerciseType;
        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        protected Float            distanceMeter;
        /**
         * totalDuration and totalDurationMilliseconds are independent fields. Neither setter
         * converts or fills in the other.
         */
        protected Integer          totalDuration;
        protected Long             totalDurationMilliseconds;
        protected Float            totalCadence;
        protected Float            totalCalorie;
        protected Integer          totalRunStep;
        protected Integer          totalWalkStep;
        protected Integer          totalUpDownStep;
        protected String           comment;
        protected Long             primaryKeyId;
        protected String           appId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String           timeZone;
        protected Integer          level;
        protected Float            heartRate;
        protected String           daylightSaving;
        /**
         * This field hides the hdid inherited from ExerciseCustomItem. getUUID and setUUID in this
         * class read and write this copy, while code in ExerciseCustomItem uses its own. clear()
         * resets both, the inherited one through super.clear().
         */
        protected String           hdid;

        /**
         * Resets all fields, including the inherited ones.
         */
        protected void clear() {
            // Resets the inherited fields first, including the hdid declared in
            // ExerciseCustomItem, then the fields of this class.
            super.clear();

            requestType = null;
            inputSourceType = null;

            exerciseId = null;
            exerciseName = null;
            exerciseType = null;
            startTime = null;
            endTime = null;
            distanceMeter = null;
            totalDuration = null;
            totalCadence = null;
            totalCalorie = null;
            totalRunStep = null;
            totalWalkStep = null;
            totalUpDownStep = null;
            comment = null;
            primaryKeyId = null;
            appId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            level = null;
            heartRate = null;
            daylightSaving = null;
            // totalDurationMilliseconds is reset here as well, so no duration from an earlier use
            // survives clear().
            totalDurationMilliseconds = null;
            hdid = null;
        }

        /**
         * The request type of the inserted data.
         * @params requestType
         */
        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }


        /**
         * An input source type
         * @param inputSourceType
         *            String
         */
        public void setInputSourceType(final String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        /**
         * Exercise ID
         * @return exerciseId
         */
        private long getExerciseId() {
            // Returns 0 when the id was never set, so an unset id and an id of 0 cannot be told
            // apart.
            return Util.isNull(exerciseId) ? 0 : exerciseId;
        }

        /**
         * Sets Exercise Id
         *
         * @param exerciseId
         */
        public void setExerciseId(final long exerciseId) {
            this.exerciseId = exerciseId;
        }

        /**
         * Exercise Name
         * @return exerciseName
         */
        private String getExerciseName() {
            return exerciseName;
        }

        /**
         * Sets Exercise Name
         *
         * @param exerciseName
         */
        public void setExerciseName(final String exerciseName) {
            this.exerciseName = exerciseName;
        }

        /**
         * Exercise Type
         * @param exerciseType
         */
        public void setExerciseType(final String exerciseType) {
            this.exerciseType = exerciseType;
        }

        /**
         * DateTime when the exercise was started.
         * @return startTime
         */
        private GregorianCalendar getStartTime() {
            // Returns a copy so callers cannot change the stored start time through it. Returns
            // null when unset.
            return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        /**
         * Sets Start Time
         *
         * @param startTime
         */
        public void setStartTime(final GregorianCalendar startTime) {
            // GregorianCalendar is mutable, so the argument is copied. Later changes the caller
            // makes to its calendar do not move the stored time. Null clears the field.
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        /**
         * DateTime when the exercise was ended.
         * @return endTime
         */
        private GregorianCalendar getEndTime() {
            return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        /**
         * Sets End Time
         *
         * @param endTime
         */
        public void setEndTime(final GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        /**
         * Exercise distance
         * @param distanceMeter
         */
        public void setDistanceMeter(final float distanceMeter) {
            this.distanceMeter = distanceMeter;
        }

        /**
         * Exercise total duration
         * @param totalDuration
         */
        private void setTotalDuration(final int totalDuration) {
            this.totalDuration = totalDuration;
        }

        /**
         * Exercise total duration in milliseconds
         * @return totalDurationMilliseconds
         */
        public long getTotalDurationMilliseconds() {
            // Returns 0 when unset. This value is stored apart from totalDuration, and setting one
            // never updates the other.
            return Util.isNull(totalDurationMilliseconds) ? 0 : totalDurationMilliseconds;
        }

        /**
         * Sets the exercise total duration in milliseconds unit.
         * @param totalDurationMilliseconds
         *            the exercise total duration in milliseconds unit.
         */
        public void setTotalDurationMilliseconds(final long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
        }

        /**
         * Exercise total cadence
         * @param totalCadence
         */
        public void setTotalCadence(final float totalCadence) {
            this.totalCadence = totalCadence;
        }

        /**
         * Exercise total calorie
         * @param totalCalorie
         */
        public void setTotalCalorie(final float totalCalorie) {
            this.totalCalorie = totalCalorie;
        }

        /**
         * Exercise total run step
         * @param totalRunStep
         */
        public void setTotalRunStep(final int totalRunStep) {
            this.totalRunStep = totalRunStep;
        }

        /**
         * Exercise total walk step
         * @param totalWalkStep
         */
        public void setTotalWalkStep(final int totalWalkStep) {
            this.totalWalkStep = totalWalkStep;
        }

        /**
         * Exercise total up and down step
         * @param totalUpDownStep
         */
        public void setTotalUpDownStep(final int totalUpDownStep) {
            this.totalUpDownStep = totalUpDownStep;
        }

        /**
         * Comment data
         * @param comment
         *            String
         */
        public void setComment(final String comment) {
            this.comment = comment;
        }

        /**
         * Sets the primary key id
         *
         * @param primaryKeyId
         */
        public void setPrimaryKeyId(final long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        /**
         * Application ID of the inserted app.
         * @return appId
         */
        private String getAppId() {
            return appId;
        }

        /**
         * Sets Application Id
         *
         * @param appId
         */
        public void setAppId(final String appId) {
            this.appId = appId;
        }

        /**
         * Time when the data was inserted.
         * @return createTime
         */
        private GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        /**
         * Sets Date Time
         * Time when the data was inserted.
         *
         * @param createTime
         */
        public void setCreateTime(final GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        /**
         * Time when the data was last updated.
         * @return updateTime
         */
        private GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        /**
         * Sets Update Time
         * Time when the data was updated.
         *
         * @param updateTime
         */
        public void setUpdateTime(final GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        /**
         * Exercise timezone
         * @return timeZone
         */
        private String getTimeZone() {
            return timeZone;
        }

        /**
         * Sets Time Zone
         *
         * @param timeZone
         */
        public void setTimeZone(final String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Exercise level.
         * @param level
         */
        public void setLevel(final int level) {
            this.level = level;
        }

        /**
         * Heart rate.
         * @param heartRate
         */
        public void setHeartRate(final float heartRate) {
            this.heartRate = heartRate;
        }

        /**
         * Store daylight saving time information.
         * @params daylightSaving
         */
        public void setDaylightSaving(final String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        /**
         * Gets unique ID from exercise
         *
         * @return UUID
         */
        public String getUUID() {
            return hdid;
        }

        /**
         * Sets UUID
         *
         * @param hdid
         */
        public void setUUID(final String hdid) {
            this.hdid = hdid;
        }
    }

    /**
     * Exercise summary information
     */
    public static class ExerciseActivitySummaryInfo extends ExerciseCustomItem {
        /**
         * The boxed fields stay null until set, and their getters report null as zero. The setters
         * take primitives, so only clear() returns a number to null.
         */
        protected String           requestType;
        protected Integer          itemCount;
        protected Long             exerciseId;
        protected String           exerciseName;
        protected String           exerciseType;
        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        protected Float            distanceMeter;
        /**
         * duration and durationMilliseconds are independent fields. Neither setter converts or
         * fills in the other.
         */
        protected Integer          duration;
        protected Long             durationMilliseconds;
        protected Float            cadence;
        protected Float            calorie;
        protected String           comment;
        protected Long             primaryKeyId;
        protected String           appId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String           timeZone;
        /**
         * Null means no list was set. When present, each list holds clones owned by this object,
         * built by the setters, and never contains null entries.
         */
        protected List<ExerciseActivityInfo> exerciseActivityInfoList;
        protected List<ImageInfo>            imageInfoList;
        protected List<DeviceInfo>           deviceInfoList;
        protected List<RealTimeDataInfo>     realTimeDataInfoList;
        protected List<LocationInfo>         locationInfoList;
        protected List<FirstbeatResultInfo>  firstbeatResultInfoList;
        protected String           inputSourceType;
        protected Integer          level;
        protected Float            heartRate;
        protected String           daylightSaving;
        /**
         * This field hides the hdid inherited from ExerciseCustomItem. getUUID and setUUID in this
         * class read and write this copy, while code in ExerciseCustomItem uses its own. clear()
         * resets both, the inherited one through super.clear().
         */
        protected String           hdid;

        /**
         * Resets all fields, clearing and dropping the contained info lists.
         */
        protected void clear() {
            // Resets the inherited fields first, then this class's own, including its separate
            // hdid.
            super.clear();

            itemCount = null;
            requestType = null;
            inputSourceType = null;

            exerciseId = null;
            exerciseName = null;
            exerciseType = null;
            startTime = null;
            endTime = null;
            distanceMeter = null;
            duration = null;
            cadence = null;
            calorie = null;
            comment = null;
            primaryKeyId = null;
            appId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;

            // Each element is reset before the list is emptied and the reference dropped. The
            // setters store clones, so the caller's original objects are untouched. Lists shared
            // with a shallow clone of this object are still affected.
            if (exerciseActivityInfoList != null) {
                for (ExerciseActivityInfo info : exerciseActivityInfoList) {
                    info.clear();
                }
                exerciseActivityInfoList.clear();
            }
            exerciseActivityInfoList = null;

            if (imageInfoList != null) {
                for (ImageInfo info : imageInfoList) {
                    info.clear();
                }
                imageInfoList.clear();
            }
            imageInfoList = null;

            if (deviceInfoList != null) {
                for (DeviceInfo info : deviceInfoList) {
                    info.clear();
                }
                deviceInfoList.clear();
            }
            deviceInfoList = null;

            if (realTimeDataInfoList != null) {
                for (RealTimeDataInfo info : realTimeDataInfoList) {
                    info.clear();
                }
                realTimeDataInfoList.clear();
            }
            realTimeDataInfoList = null;

            if (locationInfoList != null) {
                for (LocationInfo info : locationInfoList) {
                    info.clear();
                }
                locationInfoList.clear();
            }
            locationInfoList = null;

            if (firstbeatResultInfoList != null) {
                for (FirstbeatResultInfo info : firstbeatResultInfoList) {
                    info.clear();
                }
                firstbeatResultInfoList.clear();
            }
            firstbeatResultInfoList = null;

            // These fields are reset after the lists. Together with the fields above, every field
            // of this class ends up null.
            this.level = null;
            this.heartRate = null;
            this.daylightSaving = null;
            this.durationMilliseconds = null;
            this.hdid = null;
        }

        /**
         * The request type of the inserted data.
         * @return requestType
         */
        private String getRequestType() {
            return requestType;
        }

        /**
         * The request type of the inserted data.
         * @params requestType
         */
        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        /**
         * Item count of exercise information
         * @return itemCount
         */
        public int getItemCount() {
            // Returns the stored itemCount, or 0 when unset, so an unset count and a count of zero
            // look the same. The value is not derived from the size of any list.
            return Util.isNull(itemCount) ? 0 : itemCount;
        }

        private void setItemCount(final int itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * Exercise ID
         * @return exerciseId
         */
        public long getExerciseId() {
            return Util.isNull(exerciseId) ? 0 : exerciseId;
        }

        /**
         * Sets Exercise Id
         *
         * @param exerciseId
         */
        public void setExerciseId(final long exerciseId) {
            this.exerciseId = exerciseId;
        }

        /**
         * Exercise Name
         * @return exerciseName
         */
        public String getExerciseName() {
            return exerciseName;
        }

        /**
         * Sets Exercise Name
         *
         * @param exerciseName
         */
        public void setExerciseName(final String exerciseName) {
            this.exerciseName = exerciseName;
        }

        /**
         * Exercise Type
         * @return exerciseType
         */
        public String getExerciseType() {
            return exerciseType;
        }

        private void setExerciseType(final String exerciseType) {
            this.exerciseType = exerciseType;
        }

        /**
         * DateTime when the exercise was started.
         * @return {@code startTime}
         */
        public GregorianCalendar getStartTime() {
            // Returns a copy of the stored calendar. Mutating the result leaves this object
            // unchanged. Returns null when no start time is set.
            return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        /**
         * Sets Start Time
         *
         * @param startTime
         */
        public void setStartTime(final GregorianCalendar startTime) {
            // Stores a copy of the argument, so the caller's calendar and this field change
            // independently. Null clears the field.
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        /**
         * DateTime when the exercise was ended.
         * @return endTime
         */
        public GregorianCalendar getEndTime() {
            return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        /**
         * Sets End Time
         *
         * @param endTime
         */
        public void setEndTime(final GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        /**
         * Exercise distance
         * @return distanceMeter
         */
        public float getDistanceMeter() {
            // Returns 0.0f when unset, so a missing distance reads the same as zero distance.
            return Util.isNull(distanceMeter) ? 0.0f : distanceMeter;
        }

        /**
         * @param distanceMeter
         */
        public void setDistanceMeter(final float distanceMeter) {
            this.distanceMeter = distanceMeter;
        }

        /**
         * Exercise duration
         *
         * @param duration
         */
        private void setDuration(final int duration) {
            this.duration = duration;
        }

        /**
         * Exercise duration in milliseconds(ms) unit.
         * @return durationMilliseconds
         */
        public long getDurationMilliseconds() {
            // Returns 0 when unset. It is not computed from startTime and endTime.
            return Util.isNull(durationMilliseconds) ? 0 : this.durationMilliseconds;
        }

        /**
         * @params durationMilliseconds Duration in milliseconds(ms) unit.
         */
        public void setDurationMilliseconds(final long durationMilliseconds) {
            this.durationMilliseconds = durationMilliseconds;
        }

        /**
         * Exercise cadence
         *
         * @return cadence
         */
        public float getCadence() {
            // Returns 0.0f when unset.
            return Util.isNull(cadence) ? 0.0f : cadence;
        }

        /**
         * @param cadence
         */
        public void setCadence(final float cadence) {
            this.cadence = cadence;
        }

        /**
         * Exercise calorie
         *
         * @return calorie
         */
        public float getCalorie() {
            // Returns 0.0f when unset.
            return Util.isNull(calorie) ? 0.0f : calorie;
        }

        /**
         * Sets Calorie
         *
         * @param calorie
         */
        public void setCalorie(final float calorie) {
            this.calorie = calorie;
        }

        /**
         * Comment data
         *
         * @return comment
         */
        public String getComment() {
            return comment;
        }

        /**
         * Comment data
         * @param comment
         *            String
         */
        public void setComment(final String comment) {
            this.comment = comment;
        }

        /**
         * Time when the data was inserted.
         *
         * @return createTime
         */
        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        /**
         * Sets Date Time
         * Time when the data was inserted.
         *
         * @param createTime
         */
        public void setCreateTime(final GregorianCalendar createTime) {
            // Stores a copy of the argument. Null clears the creation time.
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        /**
         * Time when the data was last updated.
         *
         * @return updateTime
         */
        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        /**
         * Sets Update Time
         * Time when the data was updated.
         *
         * @param updateTime
         */
        public void setUpdateTime(final GregorianCalendar updateTime) {
            // Stores a copy of the argument. Null clears the update time.
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        /**
         * Exercise timezone
         *
         * @return timeZone
         */
        public String getTimeZone() {
            return timeZone;
        }

        /**
         * Sets Time Zone
         *
         * @param timeZone
         */
        public void setTimeZone(final String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Sets the primary key id
         *
         * @param primaryKeyId
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        /**
         * Application ID of the inserted app.
         *
         * @return appId
         */
        public String getAppId() {
            return appId;
        }

        /**
         * Sets Application Id
         *
         * @param appId
         */
        public void setAppId(final String appId) {
            this.appId = appId;
        }

        /**
         * An input source type
         * @return inputSourceType
         */
        public String getInputSourceType() {
            return inputSourceType;
        }

        /**
         * Set Input Source Type
         *
         * @param inputSourceType
         */
        public void setInputSourceType(final String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        /**
         * Exercise Activity information list
         * @return exerciseActivityInfoList
         */
        public List<ExerciseActivityInfo> getExerciseActivityInfoList() {
            // Returns null when no list is stored. Otherwise it returns a new list of element
            // clones, so changes the caller makes to the list or its elements never reach the
            // stored data. A stored empty list comes back as an empty list, not null.
            List<ExerciseActivityInfo> exerciseActivityInfoList = null;

            if (!Util.isNull(this.exerciseActivityInfoList)) {
                exerciseActivityInfoList = new ArrayList<ExerciseActivityInfo>();
                for (final ExerciseActivityInfo v : this.exerciseActivityInfoList) {
                    if (!Util.isNull(v)) {
                        exerciseActivityInfoList.add((ExerciseActivityInfo) v.clone());
                    }
                }
            }

            return exerciseActivityInfoList;
        }

        /**
         * Sets Exercise Activity Info List
         *
         * @param exerciseActivityInfoList
         */
        public void setExerciseActivityInfoList(final List<ExerciseActivityInfo> exerciseActivityInfoList) {
            // Null clears the stored list. Otherwise the list and each element are copied, and
            // null entries are dropped. For example, [a, null, b] is stored as two clones, so the
            // stored size can be smaller than the argument's. An empty argument is stored as an
            // empty list, not null.
            if (Util.isNull(exerciseActivityInfoList)) {
                this.exerciseActivityInfoList = null;
            } else {
                this.exerciseActivityInfoList = new ArrayList<ExerciseActivityInfo>();
                for (final ExerciseActivityInfo v : exerciseActivityInfoList) {
                    if (!Util.isNull(v)) {
                        this.exerciseActivityInfoList.add((ExerciseActivityInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Gets Image Info
         *
         * @return imageInfoList
         */
        public List<ImageInfo> getImageInfoList() {
            // Follows the same copy rules as getExerciseActivityInfoList: null when unset,
            // otherwise a new list of clones with null entries skipped.
            List<ImageInfo> imageInfoList = null;

            if (!Util.isNull(this.imageInfoList)) {
                imageInfoList = new ArrayList<ImageInfo>();
                for (final ImageInfo v : this.imageInfoList) {
                    if (!Util.isNull(v)) {
                        imageInfoList.add((ImageInfo) v.clone());
                    }
                }
            }

            return imageInfoList;
        }

        /**
         * Follows the same copy rules as setExerciseActivityInfoList: null clears the list, null
         * entries are dropped, and the stored elements are clones.
         */
        private void setImageInfoList(final List<ImageInfo> imageInfoList) {
            if (Util.isNull(imageInfoList)) {
                this.imageInfoList = null;
            } else {
                this.imageInfoList = new ArrayList<ImageInfo>();
                for (final ImageInfo v : imageInfoList) {
                    if (!Util.isNull(v)) {
                        this.imageInfoList.add((ImageInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Gets device info
         *
         * @return deviceInfoList
         */
        public List<DeviceInfo> getDeviceInfoList() {
            // Returns copies of the stored devices, so callers cannot change them through the
            // returned list. Returns null when no list is stored.
            List<DeviceInfo> deviceInfoList = null;

            if (!Util.isNull(this.deviceInfoList)) {
                deviceInfoList = new ArrayList<DeviceInfo>();
                for (final DeviceInfo v : this.deviceInfoList) {
                    if (!Util.isNull(v)) {
                        deviceInfoList.add((DeviceInfo) v.clone());
                    }
                }
            }

            return deviceInfoList;
        }

        /**
         * Sets Device Info
         *
         * @param deviceInfoList
         */
        public void setDeviceInfoList(final List<DeviceInfo> deviceInfoList) {
            // Null entries are dropped and each device is cloned, so later edits to the caller's
            // objects are not seen here.
            if (Util.isNull(deviceInfoList)) {
                this.deviceInfoList = null;
            } else {
                this.deviceInfoList = new ArrayList<DeviceInfo>();
                for (final DeviceInfo v : deviceInfoList) {
                    if (!Util.isNull(v)) {
                        this.deviceInfoList.add((DeviceInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Gets Exercise realtime Info
         *
         * @return realTimeDataInfoList
         */
        private List<RealTimeDataInfo> getRealTimeDataInfoList() {
            List<RealTimeDataInfo> realTimeDataInfoList = null;

            if (!Util.isNull(this.realTimeDataInfoList)) {
                realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();
                for (final RealTimeDataInfo v : this.realTimeDataInfoList) {
                    if (!Util.isNull(v)) {
                        realTimeDataInfoList.add((RealTimeDataInfo) v.clone());
                    }
                }
            }

            return realTimeDataInfoList;
        }

        /**
         * Sets Exercise realtime Info
         *
         * @param realTimeDataInfoList
         */
        public void setRealTimeDataInfoList(final List<RealTimeDataInfo> realTimeDataInfoList) {
            // Null entries are dropped and each element is cloned, so the stored list is
            // independent of the argument.
            if (Util.isNull(realTimeDataInfoList)) {
                this.realTimeDataInfoList = null;
            } else {
                this.realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();
                for (final RealTimeDataInfo v : realTimeDataInfoList) {
                    if (!Util.isNull(v)) {
                        this.realTimeDataInfoList.add((RealTimeDataInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Gets Location Info
         *
         * @return locationInfoList
         */
        private List<LocationInfo> getLocationInfoList() {
            List<LocationInfo> locationInfoList = null;

            if (!Util.isNull(this.locationInfoList)) {
                locationInfoList = new ArrayList<LocationInfo>();
                for (final LocationInfo v : this.locationInfoList) {
                    if (!Util.isNull(v)) {
                        locationInfoList.add((LocationInfo) v.clone());
                    }
                }
            }

            return locationInfoList;
        }

        /**
         * Sets Location Info
         *
         * @param locationInfoList
         */
        public void setLocationInfoList(final List<LocationInfo> locationInfoList) {
            // Null entries are dropped and each element is cloned, so the stored list is
            // independent of the argument.
            if (Util.isNull(locationInfoList)) {
                this.locationInfoList = null;
            } else {
                this.locationInfoList = new ArrayList<LocationInfo>();
                for (final LocationInfo v : locationInfoList) {
                    if (!Util.isNull(v)) {
                        this.locationInfoList.add((LocationInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Gets Firstbeat Result Info
         *
         * @return firstbeatResultInfoList {@link FirstbeatResultInfo}
         */
        private List<FirstbeatResultInfo> getFirstbeatResultInfoList() {
            List<FirstbeatResultInfo> firstbeatResultInfoList = null;

            if (!Util.isNull(this.firstbeatResultInfoList)) {
                firstbeatResultInfoList = new ArrayList<FirstbeatResultInfo>();
                for (final FirstbeatResultInfo v : this.firstbeatResultInfoList) {
                    if (!Util.isNull(v)) {
                        firstbeatResultInfoList.add((FirstbeatResultInfo) v.clone());
                    }
                }
            }

            return firstbeatResultInfoList;
        }

        /**
         * Sets Firstbeat Result Info
         *
         * @param firstbeatResultInfoList
         */
        private void setFirstbeatResultInfoList(final List<FirstbeatResultInfo> firstbeatResultInfoList) {
            // Null entries are dropped and each element is cloned, so the stored list is
            // independent of the argument.
            if (Util.isNull(firstbeatResultInfoList)) {
                this.firstbeatResultInfoList = null;
            } else {
                this.firstbeatResultInfoList = new ArrayList<FirstbeatResultInfo>();
                for (final FirstbeatResultInfo v : firstbeatResultInfoList) {
                    if (!Util.isNull(v)) {
                        this.firstbeatResultInfoList.add((FirstbeatResultInfo) v.clone());
                    }
                }
            }
        }

        /**
         * Exercise level.
         * @return level
         */
        public int getLevel() {
            // Returns 0 when unset, so an unset level reads the same as level 0.
            return Util.isNull(level) ? 0 : level;
        }

        /**
         * @param level
         */
        public void setLevel(final int level) {
            this.level = level;
        }

        /**
         * Heart rate.
         * @return heartRate
         */
        public float getHeartRate() {
            // Returns 0.0f when unset, so a missing heart rate looks the same as zero.
            return Util.isNull(heartRate) ? 0.0f : heartRate;
        }

        /**
         * Sets Heart Rate
         *
         * @param heartRate
         */
        public void setHeartRate(final float heartRate) {
            this.heartRate = heartRate;
        }

        /**
         * Daylight Saving Time Info
         * @return daylightSaving
         */
        public String getDaylightSaving() {
            return daylightSaving;
        }

        /**
         * Sets Daylight Saving Info
         *
         * @param daylightSaving
         */
        public void setDaylightSaving(final String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        /**
         * Gets unique ID from exercise
         *
         * @return UUID
         */
        public String getUUID() {
            return hdid;
        }

        /**
         * Sets UUID
         *
         * @param hdid
         */
        public void setUUID(final String hdid) {
            this.hdid = hdid;
        }
    }

}
