package com.samsung.android.sdk.health.service;

import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.IOnUploadListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Groups the health record types, the result listener interfaces, and adapters that turn
 * connection-manager callbacks into those listeners.
 */
public class ShealthServiceManager
{
    /**
     * A mutable sleep record. Every field may be null, and clear() returns it to that all-null
     * state.
     */
    public static class SleepInfo implements Cloneable
    {
        protected String requestType;
        protected GregorianCalendar bedTime;
        protected GregorianCalendar riseTime;
        protected String duration;
        protected String awakeCount;
        protected String quality;
        protected String movement;
        protected String noise;
        protected String comment;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Long primaryKeyId;
        protected String appId;
        protected String inputSourceType;
        protected String deviceId;
        protected String daylightSaving;
        protected String hdid;
        protected List<SleepDataInfo> sleepDataList;

        protected void clear()
        {
            requestType = null;
            bedTime = null;
            riseTime = null;
            duration = null;
            awakeCount = null;
            quality = null;
            movement = null;
            noise = null;
            comment = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            primaryKeyId = null;
            appId = null;
            inputSourceType = null;
            deviceId = null;
            daylightSaving = null;
            hdid = null;

            // Each element is cleared before the list is emptied and the field dropped. Reversing
            // the order would lose the only reference to the elements before they are cleared.
            if (null != sleepDataList)
            {
                for (SleepDataInfo data : sleepDataList)
                {
                    data.clear();
                }

                sleepDataList.clear();
            }

            sleepDataList = null;

        }

        /**
         * Object.clone makes a shallow copy, so the clone shares the GregorianCalendar objects and
         * the sleepDataList instance with this object. Calling clear() on either copy therefore
         * empties the list and clears the elements seen by the other. The getters and setters copy
         * values on the way in and out, but clone() does not.
         */
        @Override
        protected Object clone()
        {
            // The result stays null only if super.clone throws. Callers that cast and use it must
            // allow for a null result.
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return object;
            }

            return object;
        }

        private String getRequestType()
        {
            return requestType;
        }

        public void setRequestType(String requestType)
        {
            this.requestType = requestType;
        }

        public GregorianCalendar getBedTime()
        {
            // Calendars are cloned on read and on write, so callers cannot change the stored time
            // through a shared GregorianCalendar. A null calendar stays null.
            return Util.isNull(bedTime) ? null : (GregorianCalendar) bedTime.clone();
        }

        public void setBedTime(GregorianCalendar bedTime)
        {
            this.bedTime = Util.isNull(bedTime) ? null : (GregorianCalendar) bedTime.clone();
        }

        public GregorianCalendar getRiseTime()
        {
            return Util.isNull(riseTime) ? null : (GregorianCalendar) riseTime.clone();
        }

        public void setRiseTime(GregorianCalendar riseTime)
        {
            this.riseTime = Util.isNull(riseTime) ? null : (GregorianCalendar) riseTime.clone();
        }

        public String getDuration()
        {
            return duration;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }

        public String getAwakeCount()
        {
            return awakeCount;
        }

        public void setAwakeCount(String awakeCount)
        {
            this.awakeCount = awakeCount;
        }

        public String getQuality()
        {
            return quality;
        }

        public void setQuality(String quality)
        {
            this.quality = quality;
        }

        public String getMovement()
        {
            return movement;
        }

        public void setMovement(String movement)
        {
            this.movement = movement;
        }

        public String getNoise()
        {
            return noise;
        }

        public void setNoise(String noise)
        {
            this.noise = noise;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public GregorianCalendar getCreateTime()
        {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime)
        {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime()
        {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime)
        {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone()
        {
            return timeZone;
        }

        public void setTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
        }

        public void setPrimaryKeyId(long primaryKeyId)
        {
            this.primaryKeyId = primaryKeyId;
        }

        public String getAppId()
        {
            return appId;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        public String getInputSourceType()
        {
            return inputSourceType;
        }

        public void setInputSourceType(String inputSourceType)
        {
            this.inputSourceType = inputSourceType;
        }

        public String getDeviceId()
        {
            return deviceId;
        }

        /**
         * Builds the id as deviceType, an underscore, then uniqueId. For example, 3 and "abc" give
         * "3_abc". A null uniqueId gives "3_null", because Java string concatenation renders null
         * as "null".
         */
        public void setDeviceId(int deviceType, String uniqueId)
        {
            this.deviceId = deviceType + "_" + uniqueId;
        }

        public String getDaylightSaving()
        {
            return daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving)
        {
            this.daylightSaving = daylightSaving;
        }

        public List<SleepDataInfo> getSleepDataList()
        {
            if (Util.isNull(sleepDataList))
            {
                return null;
            }

            // The caller gets a new list of element clones, with null entries dropped. Adding to
            // or removing from it never changes this object's list. An unset list comes back as
            // null, not as an empty list.
            List<SleepDataInfo> list = new ArrayList<SleepDataInfo>();
            for (SleepDataInfo sleepData : sleepDataList)
            {
                if (!Util.isNull(sleepData))
                {
                    list.add((SleepDataInfo) sleepData.clone());
                }
            }

            return list;
        }

        public void setSleepDataList(List<SleepDataInfo> sleepDataList)
        {
            if (Util.isNull(sleepDataList))
            {
                this.sleepDataList = null;
            }
            else
            {
                // The caller's list is copied element by element and null entries are skipped. A
                // list of three with one null is stored as two. An empty list is stored as an
                // empty list, not as null.
                this.sleepDataList = new ArrayList<SleepDataInfo>();
                for (SleepDataInfo sleepData : sleepDataList)
                {
                    if (!Util.isNull(sleepData))
                    {
                        this.sleepDataList.add((SleepDataInfo) sleepData.clone());
                    }
                }
            }

        }

        /**
         * The UUID accessors read and write the hdid field. No other getter exposes hdid.
         */
        public String getUUID()
        {
            return hdid;
        }

        public void setUUID(String hdid)
        {
            this.hdid = hdid;
        }
    }

    /**
     * Every setter here is private, so values reach this record only through its protected fields
     * or the private setters. The numeric fields are primitives, so an unset record reads as 0 and
     * cannot be told apart from a real zero.
     */
    public static class StatisticsWalkInfo implements Cloneable
    {
        protected GregorianCalendar createTime;
        protected String ageRange;

        protected int step;
        protected float distanceMeter;
        protected float calorie;
        protected int ranking;
        protected float percentile;
        protected int totalUserCount;
        protected float meanStep;
        protected int maximumStep;

        /**
         * Numbers are reset to zero, not null, because they are primitives. Only createTime and
         * ageRange become null.
         */
        protected void clear()
        {
            createTime = null;
            ageRange = null;
            step = 0;
            distanceMeter = 0.0f;
            calorie = 0.0f;
            ranking = 0;
            percentile = 0.0f;
            totalUserCount = 0;
            meanStep = 0.0f;
            maximumStep = 0;
        }

        /**
         * Only createTime is shared with the clone. The primitive fields are copied by value.
         */
        @Override
        protected Object clone()
        {
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return object;
            }

            return object;
        }

        public GregorianCalendar getCreateTime()
        {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        private void setCreateTime(GregorianCalendar createTime)
        {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public String getAgeRange()
        {
            return ageRange;
        }

        private void setAgeRange(String ageRange)
        {
            this.ageRange = ageRange;
        }

        public int getStep()
        {
            return step;
        }

        private void setStep(int step)
        {
            this.step = step;
        }

        public float getDistanceMeter()
        {
            return distanceMeter;
        }

        private void setDistanceMeter(float distanceMeter)
        {
            this.distanceMeter = distanceMeter;
        }

        public float getCalorie()
        {
            return calorie;
        }

        private void setCalorie(float calorie)
        {
            this.calorie = calorie;
        }

        public int getRanking()
        {
            return ranking;
        }

        private void setRanking(int ranking)
        {
            this.ranking = ranking;
        }

        public float getPercentile()
        {
            return percentile;
        }

        private void setPercentile(float percentile)
        {
            this.percentile = percentile;
        }

        public int getTotalUserCount()
        {
            return totalUserCount;
        }

        private void setTotalUserCount(int totalUserCount)
        {
            this.totalUserCount = totalUserCount;
        }

        public float getMeanStep()
        {
            return meanStep;
        }

        private void setMeanStep(float meanStep)
        {
            this.meanStep = meanStep;
        }

        public int getMaximumStep()
        {
            return maximumStep;
        }

        private void setMaximumStep(int maximumStep)
        {
            this.maximumStep = maximumStep;
        }
    }

    /**
     * The numeric fields are boxed so that "not set" can be stored as null. The setters take
     * primitives, so null only appears after clear() or through direct field access.
     */
    public static class StrengthFitness implements Cloneable
    {
        protected String requestType;
        protected Integer repetitionCount;
        protected Integer resistance;
        protected String position;
        protected String laterality;
        protected String grip;
        protected String movement;
        protected Long primaryKeyId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Float distanceMeter;
        protected Integer duration;
        protected Long durationMilliseconds;
        protected String daylightSaving;
        protected String appId;
        protected String hdid;

        protected void clear()
        {
            requestType = null;
            repetitionCount = null;
            resistance = null;
            position = null;
            laterality = null;
            grip = null;
            movement = null;
            primaryKeyId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            daylightSaving = null;
            distanceMeter = null;
            duration = null;
            durationMilliseconds = null;
            appId = null;
            hdid = null;
        }

        /**
         * This is a shallow copy, as in SleepInfo. createTime and updateTime are shared with the
         * clone.
         */
        @Override
        protected Object clone()
        {
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return object;
            }

            return object;
        }

        private String getRequestType()
        {
            return requestType;
        }

        public void setRequestType(String requestType)
        {
            this.requestType = requestType;
        }

        /**
         * A null count reads as 0, so callers cannot tell an unset count from a stored 0.
         * getResistance, getDistanceMeter and getDurationMilliseconds follow the same rule.
         */
        public int getRepetitionCount()
        {
            return Util.isNull(repetitionCount) ? 0 : repetitionCount;
        }

        public void setRepetitionCount(int repetitionCount)
        {
            this.repetitionCount = repetitionCount;
        }

        public int getResistance()
        {
            return Util.isNull(resistance) ? 0 : resistance;
        }

        public void setResistance(int resistance)
        {
            this.resistance = resistance;
        }

        public String getPosition()
        {
            return position;
        }

        public void setPosition(String position)
        {
            this.position = position;
        }

        public String getLaterality()
        {
            return laterality;
        }

        public void setLaterality(String laterality)
        {
            this.laterality = laterality;
        }

        public String getGrip()
        {
            return grip;
        }

        public void setGrip(String grip)
        {
            this.grip = grip;
        }

        public String getMovement()
        {
            return movement;
        }

        public void setMovement(String movement)
        {
            this.movement = movement;
        }

        public void setPrimaryKeyId(long primaryKeyId)
        {
            this.primaryKeyId = primaryKeyId;
        }

        public GregorianCalendar getCreateTime()
        {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime)
        {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime()
        {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime)
        {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone()
        {
            return timeZone;
        }

        public void setTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
        }

        public float getDistanceMeter()
        {
            return Util.isNull(distanceMeter) ? 0.0f : distanceMeter;
        }

        public void setDistanceMeter(float distanceMeter)
        {
            this.distanceMeter = distanceMeter;
        }

        private void setDuration(int duration)
        {
            this.duration = duration;
        }

        public long getDurationMilliseconds()
        {
            return Util.isNull(durationMilliseconds) ? 0 : durationMilliseconds;
        }

        public void setDurationMilliseconds(long durationMilliseconds)
        {
            this.durationMilliseconds = durationMilliseconds;
        }

        public String getDaylightSaving()
        {
            return daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving)
        {
            this.daylightSaving = daylightSaving;
        }

        public String getAppId()
        {
            return appId;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        public String getUUID()
        {
            return hdid;
        }

        public void setUUID(String hdid)
        {
            this.hdid = hdid;
        }
    }

    /**
     * A mutable stress record with the same defensive calendar copying and shallow clone() as
     * SleepInfo.
     */
    public static class StressInfo implements Cloneable
    {
        protected String requestType;
        protected GregorianCalendar startTime;
        protected GregorianCalendar endTime;
        protected String appId;
        protected Float score;
        protected String inputSourceType;
        protected String deviceId;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String timeZone;
        protected Long primaryKeyId;
        protected String stressLogId;
        protected String daylightSaving;
        protected String comment;
        protected String hdid;

        protected void clear()
        {
            requestType = null;
            startTime = null;
            endTime = null;
            appId = null;
            score = null;
            inputSourceType = null;
            deviceId = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            primaryKeyId = null;
            stressLogId = null;
            daylightSaving = null;
            comment = null;
            hdid = null;
        }

        @Override
        protected Object clone()
        {
            Object object = null;
            try
            {
                object = super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
                return object;
            }

            return object;
        }

        private String getRequestType()
        {
            return requestType;
        }

        public void setRequestType(String requestType)
        {
            this.requestType = requestType;
        }

        public GregorianCalendar getStartTime()
        {
            return Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public void setStartTime(GregorianCalendar startTime)
        {
            this.startTime = Util.isNull(startTime) ? null : (GregorianCalendar) startTime.clone();
        }

        public GregorianCalendar getEndTime()
        {
            return Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        public void setEndTime(GregorianCalendar endTime)
        {
            this.endTime = Util.isNull(endTime) ? null : (GregorianCalendar) endTime.clone();
        }

        public String getAppId()
        {
            return appId;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        /**
         * A null score reads as 0.0f, so an unset score looks the same as a stored zero.
         */
        public float getScore()
        {
            return Util.isNull(score) ? 0.0f : score;
        }

        public void setScore(float score)
        {
            this.score = score;
        }

        public String getInputSourceType()
        {
            return inputSourceType;
        }

        public void setInputSourceType(String inputSourceType)
        {
            this.inputSourceType = inputSourceType;
        }

        public String getDeviceId()
        {
            return deviceId;
        }

        /**
         * The same format as SleepInfo.setDeviceId. For example, deviceType 7 and "x1" give
         * "7_x1".
         */
        public void setDeviceId(int deviceType, String uniqueId)
        {
            this.deviceId = deviceType + "_" + uniqueId;
        }

        public GregorianCalendar getCreateTime()
        {
            return Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public void setCreateTime(GregorianCalendar createTime)
        {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }

        public GregorianCalendar getUpdateTime()
        {
            return Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public void setUpdateTime(GregorianCalendar updateTime)
        {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }

        public String getTimeZone()
        {
            return timeZone;
        }

        public void setTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
        }

        public void setPrimaryKeyId(long primaryKeyId)
        {
            this.primaryKeyId = primaryKeyId;
        }

        private void setStressLogId(String stressLogId)
        {
            this.stressLogId = stressLogId;
        }

        public String getDaylightSaving()
        {
            return daylightSaving;
        }

        public void setDaylightSaving(String daylightSaving)
        {
            this.daylightSaving = daylightSaving;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public String getUUID()
        {
            return hdid;
        }

        public void setUUID(String hdid)
        {
            this.hdid = hdid;
        }
    }

    /**
     * res is the result code and subEvent an optional detail string. The list argument carries the
     * returned sleep records.
     */
    public interface SleepInfoRequestListener
    {
        public void onResponse(int res, String subEvent, List<SleepInfo> sleepInfoRet);
    }

    public interface StressInfoRequestListener
    {
        public void onResponse(int res, String subEvent, ArrayList<StressInfo> stressInfoRet);
    }

    public interface UserApplicationListRequestListener
    {
        public void onResponse(int res, String subEvent, ArrayList<String> applicationRet);
    }

    public interface UpdateResponseInfoListener
    {
        public void onResponse(int res, String subEvent, List<ResponseInfo> responseRet);
    }

    /**
     * When called through UpdateResponseListener, res is 1 on success, 605 on cancellation, or an
     * HTTP or fallback code on error.
     */
    public interface UpdateListener
    {
        public void onResponse(int res, String subEvent);
    }

    /**
     * now and total are byte counts as reported by the upload callback. total is the value
     * captured at IDLE or STARTED.
     */
    public interface UploadListener
    {
        public void onProgress(long now, long total);

        public void onResponse(int res, String subEvent);
    }

    public interface SyncYNRequestListener
    {
        public void onResponse(int res, String subEvent, String syncYNRet);
    }

    /**
     * Adapts connection-manager callbacks to an UpdateListener. res is 1 on success and 605 on
     * cancellation. On an exception, res is the exception's HTTP code. subEvent is null except on
     * the exception path. The listener is dereferenced in every callback, so it must not be null.
     */
    private class UpdateResponseListener implements IOnResponseListener
    {
        UpdateListener listener = null;

        UpdateResponseListener(UpdateListener listener)
        {
            this.listener = listener;
        }

        public void onResponseReceived(long requestId, int requestTypeId, Object data, Object ReReq)
        {
            // The outer bookkeeping runs before the caller is told of success. A listener that
            // reads state in onResponse sees it after successReceived has run.
            successReceived(data, ReReq);
            listener.onResponse(1, null);
        }

        public void onExceptionReceived(long requestId, int requestTypeId, NetException e, Object data, Object ReReq)
        {
            // exceptionReceived supplies the subEvent string passed to the listener.
            String event = exceptionReceived(e, data, ReReq);
            // 600 stands in for a missing exception
            listener.onResponse(Util.isNull(e) ? 600 : e.getHttpResCode(), event);
        }

        public void onRequestCancelled(long requestId, int requestTypeId, Object data, Object ReReq)
        {
            // A cancelled request reports 605 and no subEvent. It never calls exceptionReceived.
            listener.onResponse(605, null);
        }
    }

    /**
     * Adapts upload callbacks to an UploadListener. The instance keeps totalSize between calls, so
     * each upload needs its own instance.
     */
    private class UploadResponseListener implements IOnUploadListener
    {
        UploadListener listener = null;
        /**
         * This stays 0 until an IDLE or STARTED status arrives. Progress reported before that
         * would show a total of 0.
         */
        long totalSize = 0;

        UploadResponseListener(UploadListener listener)
        {
            this.listener = listener;
        }

        public void onUpload(long requestId, int requestTypeId, Status status, long now, NetException e, Object data,
                Object res)
        {
            // Both IDLE and STARTED reset the total and report zero progress. A repeated start
            // notice restarts the progress count from 0.
            if (status == Status.IDLE || status == Status.STARTED)
            {
                // the size reported before the upload starts is the total size
                totalSize = now;
                listener.onProgress(0, totalSize);
            }
            else if (status == Status.ONGOING)
            {
                // Progress uses the total captured at start, not a value from this call.
                listener.onProgress(now, totalSize);
            }
            else if (status == Status.DONE)
            {
                // The final progress is reported before the success response, so listeners see the
                // last byte count before completion. Success is always res 1 with no subEvent.
                listener.onProgress(now, totalSize);
                listener.onResponse(1, null);
            }
            else if (status == Status.STOPPED)
            {
                // The STOPPED path wraps the HTTP code and message in a new NetException before
                // handing it to exceptionReceived. Statuses other than the four handled here
                // produce no callback.
                String event = exceptionReceived(
                        new NetException(e.getHttpResCode(), -1, null, new Exception(e.getMessage())), data, null);
                listener.onResponse(Util.isNull(e) ? 600 : e.getHttpResCode(), event);
            }
        }
    }
}
