package com.samsung.android.sdk.health.service;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ShealthServiceManager {

    /**
     * Mutable values such as calendars are copied on every get and set, so callers never hold this
     * object's own instances. Fields are boxed or String so that an unset value can stay null.
     */
    public static class UserDeviceInfo implements Cloneable {
        protected String uniqueDeviceId;
        protected String requestType;
        protected String type;
        protected String name;
        protected String serialNumber;
        protected String modelId;
        protected String manufactureName;
        protected String connectivityType;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Long primaryKeyId;
        protected String appId;
        protected String daylightSaving;
        protected String hdid;

        /**
         * Resets every field to null, so the numeric getters fall back to 0 afterwards.
         */
        protected void clear() {
            this.uniqueDeviceId = null;
            this.requestType = null;
            this.type = null;
            this.name = null;
            this.serialNumber = null;
            this.modelId = null;
            this.manufactureName = null;
            this.connectivityType = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.primaryKeyId = null;
            this.appId = null;
            this.daylightSaving = null;
            this.hdid = null;
        }

        /**
         * The copy is shallow: it shares the calendar instances with the original. That stays
         * harmless only while the calendars are reached through the copying accessors.
         */
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Not reached, because this class implements Cloneable. The catch exists only for
                // the checked exception, and a caller casting the result would get null.
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        public String getUniqueDeviceId() {
            return this.uniqueDeviceId;
        }

        public void setUniqueDeviceId(String uniqueDeviceId) {
            this.uniqueDeviceId = uniqueDeviceId;
        }

        private String getRequestType() {
            return this.requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        /**
         * The type is held as text but exposed as an int. An unset value reads as 0. Text that is
         * not a decimal integer makes Integer.valueOf throw NumberFormatException.
         */
        public int getType() {
            return Util.isNull(this.type) ? 0 : Integer.valueOf(this.type).intValue();
        }

        /**
         * Stored as decimal text, so setType(3) keeps "3" and getType() returns 3 again.
         */
        public void setType(int type) {
            this.type = String.valueOf(type);
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSerialNumber() {
            return this.serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getModelId() {
            return this.modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getManufactureName() {
            return this.manufactureName;
        }

        public void setManufactureName(String manufactureName) {
            this.manufactureName = manufactureName;
        }

        public String getConnectivityType() {
            return this.connectivityType;
        }

        public void setConnectivityType(String connectivityType) {
            this.connectivityType = connectivityType;
        }

        /**
         * Returns a copy, so changing the returned calendar does not alter this record.
         */
        public GregorianCalendar getCreateTime() {
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }

        /**
         * Keeps a private copy, so later changes to the caller's calendar are not seen here. Null
         * stays null.
         */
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
         * Held boxed so that clear() can return it to null.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDaylightSaving() {
            return this.daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        /**
         * The UUID accessors read and write the hdid field; no separate UUID field exists.
         */
        public String getUUID() {
            return this.hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public interface UserDeviceInfoRequestListener {
        void onResponse(int result, String message, ArrayList<UserDeviceInfo> deviceList);
    }

    public interface UserGoalInfoRequestListener {
        void onResponse(int result, String message, ArrayList<GoalInfo> goalList);
    }

    /**
     * Profile values for one user. Height and weight are boxed so that unset is null, and their
     * getters report unset as 0. Unlike birthDate, updateTime is stored and returned without
     * copying.
     */
    public static class UserProfileInfo implements Cloneable {
        protected String discloseYN;
        protected String distanceUnit;
        protected String syncYN;
        protected String activityType;
        protected GregorianCalendar birthDate;
        protected Float weight;
        protected String weightUnit;
        protected Float height;
        protected String heightUnit;
        protected String gender;
        protected String name;
        protected String country;
        protected GregorianCalendar updateTime;
        protected String appId;
        protected String profileImageURL;

        protected void clear() {
            this.country = null;
            this.name = null;
            this.gender = null;
            this.height = null;
            this.heightUnit = null;
            this.weight = null;
            this.weightUnit = null;
            this.birthDate = null;
            this.activityType = null;
            this.syncYN = null;
            this.discloseYN = null;
            this.distanceUnit = null;
            this.updateTime = null;
            this.appId = null;
            this.profileImageURL = null;
        }

        /**
         * The copy is shallow: both objects share the same birthDate and updateTime instances. The
         * getters never copy updateTime, so changing it through one object shows in the other.
         */
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        public String getCountry() {
            return this.country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return this.gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * An unset height reads as 0.0f, the same as an explicit zero.
         */
        public float getHeight() {
            return Util.isNull(this.height) ? 0.0f : this.height.floatValue();
        }

        public void setHeight(float height) {
            this.height = Float.valueOf(height);
        }

        public String getHeightUnit() {
            return this.heightUnit;
        }

        public void setHeightUnit(String heightUnit) {
            this.heightUnit = heightUnit;
        }

        /**
         * An unset weight reads as 0.0f, the same as an explicit zero.
         */
        public float getWeight() {
            return Util.isNull(this.weight) ? 0.0f : this.weight.floatValue();
        }

        public void setWeight(float weight) {
            this.weight = Float.valueOf(weight);
        }

        public String getWeightUnit() {
            return this.weightUnit;
        }

        public void setWeightUnit(String weightUnit) {
            this.weightUnit = weightUnit;
        }

        /**
         * Returns a copy of the stored calendar, unlike getUpdateTime below.
         */
        public GregorianCalendar getBirthDate() {
            return Util.isNull(this.birthDate) ? null : (GregorianCalendar) this.birthDate.clone();
        }

        public void setBirthDate(GregorianCalendar birthDate) {
            this.birthDate = Util.isNull(birthDate) ? null : (GregorianCalendar) birthDate.clone();
        }

        public String getActivityType() {
            return this.activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getSyncYN() {
            return this.syncYN;
        }

        public void setSyncYN(String syncYN) {
            this.syncYN = syncYN;
        }

        public String getDiscloseYN() {
            return this.discloseYN;
        }

        private void setDiscloseYN(String discloseYN) {
            this.discloseYN = discloseYN;
        }

        public String getDistanceUnit() {
            return this.distanceUnit;
        }

        public void setDistanceUnit(String distanceUnit) {
            this.distanceUnit = distanceUnit;
        }

        /**
         * Returns the stored instance itself. Changing the returned calendar changes this profile.
         */
        public GregorianCalendar getUpdateTime() {
            return this.updateTime;
        }

        /**
         * Keeps the caller's instance, so later changes the caller makes show here too.
         */
        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = updateTime;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getProfileImageURL() {
            return this.profileImageURL;
        }

        private void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }
    }

    public interface UserProfileInfoRequestListener {
        void onResponse(int result, String message, UserProfileInfo userProfileInfo);
    }

    public interface UserPrivacyPolicyRequestListener {
        void onResponse(int result, String message, String privacyPolicy);
    }

    /**
     * One walking record. The counters and measures are boxed so that unset is null, and their
     * getters report unset as 0. Calendars are copied on every get and set.
     */
    public static class WalkInfo implements Cloneable {
        protected String requestType;
        protected String appId;
        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        protected Float distanceMeter;
        protected Float calorie;
        protected Integer totalStep;
        protected Integer runStep;
        protected Integer walkStep;
        protected Integer upDownStep;
        protected Float speed;
        protected String speedUnit;
        protected Integer samplePosition;
        protected String deviceId;
        protected Long primaryKeyId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected String daylightSaving;
        protected String hdid;

        protected void clear() {
            this.requestType = null;
            this.startTime = null;
            this.endTime = null;
            this.distanceMeter = null;
            this.calorie = null;
            this.totalStep = null;
            this.runStep = null;
            this.walkStep = null;
            this.upDownStep = null;
            this.speed = null;
            this.speedUnit = null;
            this.samplePosition = null;
            this.deviceId = null;
            this.primaryKeyId = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.daylightSaving = null;
            this.appId = null;
            this.hdid = null;
        }

        /**
         * Shallow copy. The calendars are shared with the original, but the copying accessors keep
         * callers from reaching them.
         */
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        private String getRequestType() {
            return this.requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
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

        /**
         * An unset distance reads as 0.0f, so a record with no distance looks the same as one with
         * zero metres.
         */
        public float getDistanceMeter() {
            return Util.isNull(this.distanceMeter) ? 0.0f : this.distanceMeter.floatValue();
        }

        public void setDistanceMeter(float distanceMeter) {
            this.distanceMeter = Float.valueOf(distanceMeter);
        }

        public float getCalorie() {
            return Util.isNull(this.calorie) ? 0.0f : this.calorie.floatValue();
        }

        public void setCalorie(float calorie) {
            this.calorie = Float.valueOf(calorie);
        }

        /**
         * Every step counter here reads 0 when unset. The four counters are stored on their own;
         * nothing ties the total to the other three.
         */
        public int getTotalStep() {
            return Util.isNull(this.totalStep) ? 0 : this.totalStep.intValue();
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = Integer.valueOf(totalStep);
        }

        public int getRunStep() {
            return Util.isNull(this.runStep) ? 0 : this.runStep.intValue();
        }

        public void setRunStep(int runStep) {
            this.runStep = Integer.valueOf(runStep);
        }

        public int getWalkStep() {
            return Util.isNull(this.walkStep) ? 0 : this.walkStep.intValue();
        }

        public void setWalkStep(int walkStep) {
            this.walkStep = Integer.valueOf(walkStep);
        }

        public int getUpDownStep() {
            return Util.isNull(this.upDownStep) ? 0 : this.upDownStep.intValue();
        }

        public void setUpDownStep(int upDownStep) {
            this.upDownStep = Integer.valueOf(upDownStep);
        }

        public float getSpeed() {
            return Util.isNull(this.speed) ? 0.0f : this.speed.floatValue();
        }

        public void setSpeed(float speed) {
            this.speed = Float.valueOf(speed);
        }

        public String getSpeedUnit() {
            return this.speedUnit;
        }

        public void setSpeedUnit(String speedUnit) {
            this.speedUnit = speedUnit;
        }

        public int getSamplePosition() {
            return Util.isNull(this.samplePosition) ? 0 : this.samplePosition.intValue();
        }

        public void setSamplePosition(int samplePosition) {
            this.samplePosition = Integer.valueOf(samplePosition);
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        // Device id is composed as "<deviceType>_<uniqueId>"
        public void setDeviceId(int type, String uniqueDeviceId) {
            // For example, type 3 and id "abc" give "3_abc". A null id yields "3_null", because
            // string concatenation turns null into "null".
            this.deviceId = type + "_" + uniqueDeviceId;
        }

        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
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

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        public String getUUID() {
            return this.hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public interface WalkInfoRequestListener {
        void onResponse(int result, String message, ArrayList<DailyWalkSummaryInfo> walkSummaryList);
    }

    /**
     * One page of ranking results. The stored ranker list and myRanking are this object's own
     * copies, taken when they are set.
     */
    public static class WalkRankingInfoList implements Cloneable {
        protected int pageNo;
        protected int pageSize;
        protected RankerInfo myRanking;
        protected List<RankerInfo> rankerList;

        /**
         * Calls clear() on each ranker and on myRanking before dropping the references. This
         * clears the entries themselves, not only this object's hold on them.
         */
        protected void clear() {
            this.pageNo = 0;
            this.pageSize = 0;
            if (this.myRanking != null) {
                this.myRanking.clear();
            }
            this.myRanking = null;
            if (this.rankerList != null) {
                for (RankerInfo item : this.rankerList) {
                    item.clear();
                }
                this.rankerList.clear();
            }
            this.rankerList = null;
        }

        /**
         * Shallow copy: the clone shares myRanking and the same list object. Calling clear() on
         * either one empties the list for both.
         */
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        public int getPageNo() {
            return this.pageNo;
        }

        private void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        private void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns a copy, so changing the result does not alter the stored ranking.
         */
        public RankerInfo getMyRanking() {
            return Util.isNull(this.myRanking) ? null : (RankerInfo) this.myRanking.clone();
        }

        private void setMyRanking(RankerInfo myRanking) {
            this.myRanking = Util.isNull(myRanking) ? null : (RankerInfo) myRanking.clone();
        }

        /**
         * Builds a new list of copied rankers each call. Null means no list was set, while an
         * empty list means one was set with no usable entries.
         */
        public List<RankerInfo> getRankerList() {
            if (Util.isNull(this.rankerList)) {
                return null;
            }
            List<RankerInfo> list = new ArrayList<>();
            for (RankerInfo item : this.rankerList) {
                // Null entries are skipped, so the returned list can be shorter than the stored
                // one.
                if (!Util.isNull(item)) {
                    list.add((RankerInfo) item.clone());
                }
            }
            return list;
        }

        /**
         * Copies the entries, so later changes to the caller's list or rankers do not show here. A
         * null argument clears the list.
         */
        private void setRankerList(List<RankerInfo> rankerList) {
            if (Util.isNull(rankerList)) {
                this.rankerList = null;
                return;
            }
            this.rankerList = new ArrayList<>();
            for (RankerInfo item : rankerList) {
                // Null entries are dropped, so [a, null, b] is stored as two rankers and b moves
                // to index 1.
                if (!Util.isNull(item)) {
                    this.rankerList.add((RankerInfo) item.clone());
                }
            }
        }
    }

    public interface WalkRankingInfoListRequestListener {
        void onResponse(int result, String message, WalkRankingInfoList walkRankingInfoList);
    }

    /**
     * One water intake record. The amount is boxed so that unset is null, and getAmount reports
     * unset as 0. The amount is stored as given, with its unit kept separately.
     */
    public static class WaterIngestionInfo implements Cloneable {
        protected String requestType;
        protected String comment;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Long primaryKeyId;
        protected GregorianCalendar time;
        protected Integer amount;
        protected String amountUnit;
        protected String appId;
        protected String inputSourceType;
        protected String daylightSaving;
        protected String hdid;

        protected void clear() {
            this.requestType = null;
            this.comment = null;
            this.createTime = null;
            this.updateTime = null;
            this.timeZone = null;
            this.primaryKeyId = null;
            this.time = null;
            this.amount = null;
            this.amountUnit = null;
            this.appId = null;
            this.inputSourceType = null;
            this.daylightSaving = null;
            this.hdid = null;
        }

        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        private String getRequestType() {
            return this.requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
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

        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }

        public GregorianCalendar getTime() {
            return Util.isNull(this.time) ? null : (GregorianCalendar) this.time.clone();
        }

        public void setTime(GregorianCalendar time) {
            this.time = Util.isNull(time) ? null : (GregorianCalendar) time.clone();
        }

        /**
         * An unset amount reads as 0, the same as an explicit zero.
         */
        public int getAmount() {
            return Util.isNull(this.amount) ? 0 : this.amount.intValue();
        }

        public void setAmount(int amount) {
            this.amount = Integer.valueOf(amount);
        }

        public String getAmountUnit() {
            return this.amountUnit;
        }

        public void setAmountUnit(String amountUnit) {
            this.amountUnit = amountUnit;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getInputSourceType() {
            return this.inputSourceType;
        }

        public void setInputSourceType(String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        public String getDaylightSaving() {
            return this.daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        public String getUUID() {
            return this.hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    /**
     * A day's water intake entries together with the day's total. The entry list is a private copy
     * taken on set. The total is stored as given, not computed from the entries.
     */
    public static class WaterIngestionInfoList implements Cloneable {
        protected String inputSourceType;
        protected GregorianCalendar ingestionDate;
        /**
         * A primitive, so it reads 0 until set and cannot be told apart from an explicit zero.
         */
        protected int totalIngestionVolumePerDay;
        protected List<WaterIngestionInfo> waterIngestionInfoList;

        /**
         * Calls clear() on each entry before emptying the list. This wipes the entry objects
         * themselves.
         */
        protected void clear() {
            this.inputSourceType = null;
            this.ingestionDate = null;
            this.totalIngestionVolumePerDay = 0;
            if (this.waterIngestionInfoList != null) {
                for (WaterIngestionInfo item : this.waterIngestionInfoList) {
                    item.clear();
                }
                this.waterIngestionInfoList.clear();
            }
            this.waterIngestionInfoList = null;
        }

        /**
         * Shallow copy: the clone shares ingestionDate and the same entry list. Calling clear() on
         * one empties the entries for both.
         */
        protected Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] " + "CloneNotSupportedException");
                return null;
            }
        }

        private String getInputSourceType() {
            return this.inputSourceType;
        }

        public void setInputSourceType(String inputSourceType) {
            this.inputSourceType = inputSourceType;
        }

        public GregorianCalendar getIngestionDate() {
            return Util.isNull(this.ingestionDate) ? null : (GregorianCalendar) this.ingestionDate.clone();
        }

        private void setIngestionDate(GregorianCalendar ingestionDate) {
            this.ingestionDate = Util.isNull(ingestionDate) ? null : (GregorianCalendar) ingestionDate.clone();
        }

        public int getTotalIngestionVolumePerDay() {
            return this.totalIngestionVolumePerDay;
        }

        private void setTotalIngestionVolumePerDay(int totalIngestionVolumePerDay) {
            this.totalIngestionVolumePerDay = totalIngestionVolumePerDay;
        }

        /**
         * Returns a new list of copied entries each call. Null means no list was set, and null
         * entries are left out.
         */
        public List<WaterIngestionInfo> getWaterIngestionInfoList() {
            if (Util.isNull(this.waterIngestionInfoList)) {
                return null;
            }
            List<WaterIngestionInfo> list = new ArrayList<>();
            for (WaterIngestionInfo item : this.waterIngestionInfoList) {
                if (!Util.isNull(item)) {
                    list.add((WaterIngestionInfo) item.clone());
                }
            }
            return list;
        }

        /**
         * Copies the entries, dropping null ones, so [a, null, b] is stored as two entries. A null
         * argument clears the list.
         */
        public void setWaterIngestionInfoList(List<WaterIngestionInfo> waterIngestionInfoList) {
            if (Util.isNull(waterIngestionInfoList)) {
                this.waterIngestionInfoList = null;
                return;
            }
            this.waterIngestionInfoList = new ArrayList<>();
            for (WaterIngestionInfo item : waterIngestionInfoList) {
                if (!Util.isNull(item)) {
                    this.waterIngestionInfoList.add((WaterIngestionInfo) item.clone());
                }
            }
        }
    }

    public interface WaterIngestionInfoListRequestListener {
        void onResponse(int result, String message, ArrayList<WaterIngestionInfoList> waterIngestionInfoLists);
    }

}
