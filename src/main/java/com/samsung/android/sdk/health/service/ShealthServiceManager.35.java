package com.samsung.android.sdk.health.service;

import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ShealthServiceManager {
    /**
     * Static, so one value serves every DeviceInfo filled through setDeviceId(int).
     */
    private static String mDeviceId;

    /**
     * Setters are private, so only ShealthServiceManager assigns these fields; other code reads
     * them.
     */
    public static class CategoryInfo implements Cloneable {
        protected String categoryId;
        protected String categoryName;

        protected void clear() {
            categoryId = null;
            categoryName = null;
        }

        /**
         * Shallow copy. Both fields are immutable Strings, so the copy cannot change when the
         * original does.
         */
        @Override
        protected Object clone() {
            Object ret = null;
            try {
                ret = super.clone();
            } catch (CloneNotSupportedException ce) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return ret;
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

    /**
     * One page of categories. All setters are private, so values are filled inside
     * ShealthServiceManager and only read through the getters.
     */
    public static class CategoryInfoList implements Cloneable {
        protected List<CategoryInfo> categoryInfoList;
        protected String language;
        protected int pageNo;
        protected int pageSize;
        protected int totalCategoryCount;

        /**
         * Items are cleared before the list, and the reference is then nulled. After this call
         * getCategoryInfoList returns null rather than an empty list.
         */
        protected void clear() {
            totalCategoryCount = 0;
            language = null;
            pageNo = 0;
            pageSize = 0;
            if(categoryInfoList != null) {
                for(CategoryInfo item : categoryInfoList) {
                    item.clear();
                }
                categoryInfoList.clear();
            }
            categoryInfoList = null;
        }

        @Override
        protected Object clone() {
            Object ret = null;
            try {
                ret = super.clone();
            } catch (CloneNotSupportedException ce) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return ret;
        }

        public String getLanguage() {
            return language;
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
         * Each call builds a new list of cloned items, so changes made by the caller do not reach
         * this object.
         */
        public List<CategoryInfo> getCategoryInfoList() {
            List<CategoryInfo> ret = null;
            if(Util.isNull(categoryInfoList) == false) {
                ret = new ArrayList<CategoryInfo>();
                for(CategoryInfo item : categoryInfoList) {
                    if(Util.isNull(item) == false) {
                        ret.add((CategoryInfo)item.clone());
                    }
                }
            }
            return ret;
        }

        /**
         * Private, so only code in ShealthServiceManager fills the list. Each non-null item is
         * cloned on the way in.
         */
        private void setCategoryInfoList(List<CategoryInfo> categoryInfoList) {
            if(Util.isNull(categoryInfoList)) {
                this.categoryInfoList = null;
            } else {
                this.categoryInfoList = new ArrayList<CategoryInfo>();
                for (CategoryInfo item : categoryInfoList) {
                    if(Util.isNull(item) == false) {
                        this.categoryInfoList.add((CategoryInfo)item.clone());
                    }
                }
            }
        }

        public int getTotalCategoryCount() {
            return totalCategoryCount;
        }

        private void setTotalCategoryCount(int totalCategoryCount) {
            this.totalCategoryCount = totalCategoryCount;
        }
    }

    public static class DailyWalkSummaryInfo implements Cloneable {
        protected String appId;
        protected Float calorie;
        protected String comment;
        protected GregorianCalendar createTime;
        protected String daylightSaving;
        protected List<DeviceInfo> deviceInfoList;
        protected Float distanceMeter;
        protected Integer duration;
        protected Long durationMilliseconds;
        protected GregorianCalendar endTime;
        protected Long exerciseId;
        protected String exerciseName;
        protected String exerciseType;
        protected String hdid;
        protected Float heartRate;
        protected List<ImageInfo> imageInfoList;
        protected String inputSourceType;
        protected Integer itemCount;
        protected Integer level;
        protected Long primaryKeyId;
        protected String requestType;
        protected Integer runStep;
        protected GregorianCalendar startTime;
        protected String timeZone;
        protected Integer totalStep;
        protected Integer upDownStep;

        protected GregorianCalendar updateTime;
        protected List<WalkInfo> walkInfoList;
        protected Integer walkStep;

        /**
         * Each item is cleared before its list is emptied and dropped. Any other holder of those
         * same item objects sees them cleared too.
         */
        protected void clear() {
            itemCount = null;
            requestType = null;
            exerciseId = null;
            exerciseName = null;
            exerciseType = null;
            startTime = null;
            endTime = null;
            totalStep = null;
            runStep = null;
            walkStep = null;
            upDownStep = null;
            duration = null;
            distanceMeter = null;
            calorie = null;
            comment = null;
            primaryKeyId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            appId = null;
            inputSourceType = null;
            if(walkInfoList != null) {
                for(WalkInfo item : walkInfoList) {
                    item.clear();
                }
                walkInfoList.clear();
            }
            walkInfoList = null;
            if(imageInfoList != null) {
                for(ImageInfo item : imageInfoList) {
                    item.clear();
                }
                imageInfoList.clear();
            }
            imageInfoList = null;
            if(deviceInfoList != null) {
                for(DeviceInfo item : deviceInfoList) {
                    item.clear();
                }
                deviceInfoList.clear();
            }
            deviceInfoList = null;
            level = null;
            heartRate = null;
            daylightSaving = null;
            durationMilliseconds = null;
            hdid = null;
        }

        /**
         * Shallow copy. The clone shares the calendar objects and the three lists with this
         * instance, so clear() on either one empties the lists and items the other sees. Only the
         * getters and setters below make copies.
         */
        @Override
        protected Object clone() {
            Object ret = null;
            try {
                ret = super.clone();
            } catch (CloneNotSupportedException ce) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return ret;
        }

        /**
         * An unset boxed field reads as 0 here and in the other numeric getters, so callers cannot
         * tell "never set" from "set to 0".
         */
        public int getItemCount() {
            return Util.isNull(itemCount) ? 0 : itemCount;
        }

        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * The getter is private while the setter is public, so callers can set the request type
         * but cannot read it back.
         */
        private String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public long getExerciseId() {
            return Util.isNull(exerciseId) ? 0L : exerciseId;
        }

        public void setExerciseId(long exerciseId) {
            this.exerciseId = exerciseId;
        }

        public String getExerciseName() {
            return exerciseName;
        }

        public void setExerciseName(String exerciseName) {
            this.exerciseName = exerciseName;
        }

        public String getExerciseType() {
            return exerciseType;
        }

        private void setExerciseType(String exerciseType) {
            this.exerciseType = exerciseType;
        }

        public GregorianCalendar getStartTime() {
            // Calendars are copied both on the way in and on the way out. Changing a calendar that
            // was passed in or returned never alters this record.
            return Util.isNull(startTime) ? null : (GregorianCalendar)startTime.clone();
        }

        public void setStartTime(GregorianCalendar startTime) {
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar)startTime.clone();
        }

        public GregorianCalendar getEndTime() {
            return Util.isNull(endTime) ? null : (GregorianCalendar)endTime.clone();
        }

        public void setEndTime(GregorianCalendar endTime) {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar)endTime.clone();
        }

        public int getTotalStep() {
            return Util.isNull(totalStep) ? 0 : totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }

        public int getRunStep() {
            return Util.isNull(runStep) ? 0 : runStep;
        }

        public void setRunStep(int runStep) {
            this.runStep = runStep;
        }

        public int getWalkStep() {
            return Util.isNull(walkStep) ? 0 : walkStep;
        }

        public void setWalkStep(int walkStep) {
            this.walkStep = walkStep;
        }

        public int getUpDownStep() {
            return Util.isNull(upDownStep) ? 0 : upDownStep;
        }

        public void setUpDownStep(int upDownStep) {
            this.upDownStep = upDownStep;
        }

        private void setDuration(int duration) {
            this.duration = duration;
        }

        public float getDistanceMeter() {
            return Util.isNull(distanceMeter) ? 0.0f : distanceMeter;
        }

        public void setDistanceMeter(float distanceMeter) {
            this.distanceMeter = distanceMeter;
        }

        public float getCalorie() {
            return Util.isNull(calorie) ? 0.0f : calorie;
        }

        public void setCalorie(float calorie) {
            this.calorie = calorie;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * No getter exists for this key in this class, so it can be written here but not read
         * back.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Returns null when no list is set, not an empty list. Each non-null item is cloned and
         * null items are skipped, so the result can be shorter than the stored list.
         */
        public List<WalkInfo> getWalkInfoList() {
            List<WalkInfo> ret = null;
            if(Util.isNull(walkInfoList) == false) {
                ret = new ArrayList<WalkInfo>();
                for(WalkInfo item : walkInfoList) {
                    if(Util.isNull(item) == false) {
                        ret.add((WalkInfo)item.clone());
                    }
                }
            }
            return ret;
        }

        /**
         * Copies the list and each item, so later changes to the caller's list or items do not
         * reach this record. A null list sets the field to null, and null entries are dropped.
         */
        public void setWalkInfoList(List<WalkInfo> walkInfoList) {
            if(Util.isNull(walkInfoList)) {
                this.walkInfoList = null;
            } else {
                this.walkInfoList = new ArrayList<WalkInfo>();
                for(WalkInfo item : walkInfoList) {
                    if(Util.isNull(item) == false) {
                        this.walkInfoList.add((WalkInfo)item.clone());
                    }
                }
            }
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

        public List<ImageInfo> getImageInfoList() {
            List<ImageInfo> ret = null;
            if(Util.isNull(imageInfoList) == false) {
                ret = new ArrayList<ImageInfo>();
                for(ImageInfo item : imageInfoList) {
                    if(Util.isNull(item) == false) {
                        ret.add((ImageInfo)item.clone());
                    }
                }
            }
            return ret;
        }

        private void setImageInfoList(List<ImageInfo> imageInfoList) {
            if(Util.isNull(imageInfoList)) {
                this.imageInfoList = null;
            } else {
                this.imageInfoList = new ArrayList<ImageInfo>();
                for(ImageInfo item : imageInfoList) {
                    if(Util.isNull(item) == false) {
                        this.imageInfoList.add((ImageInfo)item.clone());
                    }
                }
            }
        }

        /**
         * Same copy rules as getWalkInfoList: null stays null, null items are skipped, and every
         * item returned is a clone.
         */
        public List<DeviceInfo> getDeviceInfoList() {
            List<DeviceInfo> ret = null;
            if(Util.isNull(deviceInfoList) == false) {
                ret = new ArrayList<DeviceInfo>();
                for(DeviceInfo item : deviceInfoList) {
                    if(Util.isNull(item) == false) {
                        ret.add((DeviceInfo)item.clone());
                    }
                }
            }
            return ret;
        }

        /**
         * Same copy rules as setWalkInfoList. The stored list belongs to this record and holds
         * clones of the caller's items.
         */
        public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
            if(Util.isNull(deviceInfoList)) {
                this.deviceInfoList = null;
            } else {
                this.deviceInfoList = new ArrayList<DeviceInfo>();
                for(DeviceInfo item : deviceInfoList) {
                    if(Util.isNull(item) == false) {
                        this.deviceInfoList.add((DeviceInfo)item.clone());
                    }
                }
            }
        }

        public int getLevel() {
            return Util.isNull(level) ? 0 : level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public float getHeartRate() {
            return Util.isNull(heartRate) ? 0.0f : heartRate;
        }

        public void setHeartRate(float heartRate) {
            this.heartRate = heartRate;
        }

        public String getDaylightSaving() {
            return daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        public long getDurationMilliseconds() {
            return Util.isNull(durationMilliseconds) ? 0L : durationMilliseconds;
        }

        public void setDurationMilliseconds(long durationMilliseconds) {
            this.durationMilliseconds = durationMilliseconds;
        }

        /**
         * Returns the hdid field, which setUUID assigns.
         */
        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public interface DeleteListener {
        void onResponse(int result, String attr);
    }

    /**
     * Not static because each callback passes its data to the enclosing manager's
     * exceptionReceived or successReceived before telling the caller. The wrapped listener is
     * called without a null check, so it must not be null.
     */
    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;

        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException netException, Object tag, Object reRequest) {
            String attr = exceptionReceived(netException, tag, reRequest);
            // The result is the HTTP response code taken from the exception, or 600 when no
            // exception object arrived. attr carries whatever exceptionReceived returned for this
            // failure.
            listener.onResponse(Util.isNull(netException) ? 600 : netException.getHttpResCode(), attr);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            // A cancellation is reported as 605 with a null attr, so callers can tell it apart
            // from a failed request.
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            // successReceived runs first, so its work is finished before the caller sees result 1.
            successReceived(response, tag);
            listener.onResponse(1, null);
        }
    }

    public static class DeviceInfo implements Cloneable {
        protected GregorianCalendar createTime;
        protected String daylightSaving;
        protected String deviceId;
        protected String hdid;
        protected Long primaryKeyId;
        protected String timeZone;
        protected GregorianCalendar updateTime;

        protected void clear() {
            deviceId = null;
            primaryKeyId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            daylightSaving = null;
            hdid = null;
        }

        @Override
        protected Object clone() {
            Object ret = null;
            try {
                ret = super.clone();
            } catch (CloneNotSupportedException ce) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return ret;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceType, String deviceId) {
            // The stored form is the type, an underscore, then the id. Type 3 with id "ab12" gives
            // "3_ab12", and getDeviceId returns that combined string, not the id passed in.
            this.deviceId = deviceType + "_" + deviceId;
        }

        public void setDeviceId(int deviceType) {
            // Reads the static mDeviceId, which every instance shares. If it was never set, string
            // concatenation inserts the text "null", so type 3 gives "3_null".
            this.deviceId = deviceType + "_" + mDeviceId;
        }

        /**
         * No getter exists for this key in this class, so it can be written here but not read
         * back.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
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

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }

        /**
         * Returns the hdid field, which setUUID assigns.
         */
        public String getUUID() {
            return hdid;
        }

        public void setUUID(String hdid) {
            this.hdid = hdid;
        }
    }

    public interface DownloadListener {
        void onProgress(long current, long total);

        void onResponse(int result, String attr);
    }

    public static class ElectrocardiogramAnalysisInfo implements Cloneable {
        protected String appId;
        protected GregorianCalendar createTime;
        protected String daylightSaving;
        protected String healthDataId;
        protected Long primaryKeyId;
        protected String resultId;
        protected String resultType;
        protected Integer sourceType;
        protected String timeZone;
        protected GregorianCalendar updateTime;

        protected void clear() {
            primaryKeyId = null;
            resultType = null;
            resultId = null;
            healthDataId = null;
            appId = null;
            sourceType = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            daylightSaving = null;
        }

        /**
         * Public, unlike the other info classes, so code outside can copy a record. The copy is
         * still shallow and shares the calendar objects.
         */
        @Override
        public Object clone() {
            Object ret = null;
            try {
                ret = super.clone();
            } catch (CloneNotSupportedException ce) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }
            return ret;
        }

        /**
         * Returns the boxed value, so null means unset. There is no 0 default as in the numeric
         * getters of the other classes.
         */
        public Long getPrimaryKeyId() {
            return primaryKeyId;
        }

        public void setPrimaryKeyId(Long primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public String getResultType() {
            return resultType;
        }

        public void setResultType(String resultType) {
            this.resultType = resultType;
        }

        public String getResultId() {
            return resultId;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }

        public String getHealthDataId() {
            return healthDataId;
        }

        /**
         * Despite its name, this stores into healthDataId, which is read back through
         * getHealthDataId.
         */
        public void setUUID(String healthDataId) {
            this.healthDataId = healthDataId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getSourceType() {
            return Util.isNull(sourceType) ? 0 : sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public GregorianCalendar getCreateTime() {
            return Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar)createTime.clone();
        }

        public GregorianCalendar getUpdateTime() {
            return Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar)updateTime.clone();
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

        public void setDaylightSaving(String daylightSaving) {
            this.daylightSaving = daylightSaving;
        }
    }

}
