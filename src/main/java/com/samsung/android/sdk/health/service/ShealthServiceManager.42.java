package com.samsung.android.sdk.health.service;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds login state and the data types exchanged with the health service. Login results arrive
 * asynchronously through SACallback and are passed on to mLoginListener.
 */
public class ShealthServiceManager {
    /**
     * Static, so one value is shared by all instances. It is overwritten on every successful token
     * callback.
     */
    private static String     mExpiredToken = "";
    /**
     * Static, so the partner id used when sign-in is rerun is shared by all instances.
     */
    private static String     mPartnerId = "";
    private LoginRequestListener mLoginListener;
    private ServiceConnection _SAService;
    private ISAService        _ISAService;
    /**
     * Identifies this callback's registration with the service. The same code is used to
     * unregister it when the token result arrives.
     */
    private String            _SACallbackCode;
    private Context           mContext;
    private Context           mLoginContext;
    private String            mAccessToken;
    private String            mCC;
    private String            mMCC;

    /**
     * Static and read in the token callback. A change here affects HttpConnector setup for every
     * instance at the next login.
     */
    protected static boolean isPRD           = true;
    /**
     * Passed to HttpConnector.initialize together with isPRD on each successful login.
     */
    protected static HttpConnector.EndpointAddress endpointAddress = HttpConnector.EndpointAddress.STG2;



    /**
     * AIDL stub registered with the service. It is an inner class because the token result writes
     * straight into the enclosing manager's fields.
     */
    private class SACallback extends ISACallback.Stub {
        /**
         * Only onReceiveAccessToken does any work. This result and the other empty callbacks are
         * received and ignored.
         */
        @Override
        public void onReceiveChecklistValidation(int requestID, boolean success, Bundle result) throws RemoteException {
        }

        @Override
        public void onReceiveAuthCode(int requestID, boolean success, Bundle result) throws RemoteException {
        }

        @Override
        public void onReceiveSCloudAccessToken(int requestID, boolean success, Bundle result) throws RemoteException {
        }

        /**
         * Runs when the service returns an access token result. Incoming binder calls arrive on a
         * binder thread, not the main thread, so every listener call below is made on that thread.
         */
        @Override
        public void onReceiveAccessToken(int requestID, boolean success, Bundle result) throws RemoteException {
            Log.debug("ShealthServiceManager", "SACallback onReceiveAccessToken");
            // The callback is unregistered and the service unbound before the result is looked at.
            // That way every outcome, including the sign-in and checklist paths below, continues
            // without this registration still in place.
            ShealthServiceManager.this._ISAService.unregisterCallback(_SACallbackCode);
            // Unbinding uses mLoginContext, the same context whose ServiceConnection is held in
            // _SAService. Unbinding through any other context would not match that connection.
            ShealthServiceManager.this.mLoginContext.unbindService(_SAService);
            // On success, a missing key in the bundle makes getString return null, so
            // mAccessToken, mCC or mMCC can end up null here.
            if (success) {
                mAccessToken = result.getString("access_token");
                // mExpiredToken is static, so this stores the newest token for every instance of
                // the class, not just this one.
                mExpiredToken = mAccessToken;
                mCC = result.getString("cc");
                mMCC = result.getString("mcc");
                Log.debug("ShealthServiceManager", "Country Code : " + ShealthServiceManager.this.mCC + ", CountryNumberCode : " + ShealthServiceManager.this.mMCC);
                Log.debug("ShealthServiceManager", "Access Token(new) received");
                // The application context is kept instead of mLoginContext. It does not hold on to
                // the caller's component once login has finished.
                mContext = mLoginContext.getApplicationContext();

                try {
                    // The country codes from this same result are passed to HttpConnector before
                    // initialize() runs. A NetException at this point is swallowed, and login
                    // still goes on to report success.
                    HttpConnector.initialize(isPRD, mCC, mMCC, endpointAddress);

                } catch (NetException e) {
                    // ignored
                }

                // The listener is told only after HttpConnector setup and initialize() have both
                // returned. Code that reacts to "Login Success" can therefore rely on that setup
                // having been attempted.
                initialize();
                // -1 is the success code the login listener receives. The failure path below
                // reports 1 instead.
                ShealthServiceManager.this.mLoginListener.onResponse(-1, "Login Success");
            } else {
                // If the bundle has no "error_code", this is null. Each equals check below is
                // called on a string literal, so a null code never throws and falls through to the
                // generic failure report.
                String errorCode = result.getString("error_code");

                // These error codes require the user to sign in again
                if ("SAC_0102".equals(errorCode) || "SAC_0402".equals(errorCode)) {
                    // The stored static partner id is reused for this sign-in. The listener is not
                    // called on this path.
                    runSignin(mPartnerId);

                } else if ("SAC_0204".equals(errorCode)) {
                    // The listener is not called here either. Any later report comes from the
                    // checklist flow.
                    runChecklistValidation();
                } else {
                    // Every other error code reaches the listener as 1, along with the service's
                    // "error_message" text, which may be null.
                    ShealthServiceManager.this.mLoginListener.onResponse(1, result.getString("error_message"));
                }
            }
        }

        @Override
        public void onReceiveDisclaimerAgreement(int requestID, boolean success, Bundle result) throws RemoteException {
        }

        @Override
        public void onReceivePasswordConfirmation(int requestID, boolean success, Bundle result) throws RemoteException {
        }
    }



    /**
     * Listener used to get the response of a pulse oximeter info request.
     */
    public interface PulseOximeterInfoRequestListener {
        /**
         * Called when PulseOximeter info request is processed.
         *
         * @param responseCode     Response code related to PulseOximeterInfoList request.
         * @param responseMsg      Response message related to PulseOximeterInfoList request.
         * @param pulseOximeterInfoList PulseOximeterInfoList object that was requested by the client.
         */
        public void onResponse(int responseCode,
                               String responseMsg,
                               PulseOximeterInfoList pulseOximeterInfoList);
    }



    /**
     * Listener used to get the response of a real time data info request.
     */
    public interface RealTimeDataInfoRequestListener {
        /**
         * Called when RealTimeData info request is processed.
         *
         * @param responseCode         Response code related to RealTimeDataInfo request.
         * @param responseMsg          Response message related to RealTimeDataInfo request.
         * @param realTimeDataInfoList A list of RealTimeDataSummaryInfo objects that was requested by the client.
         */
        public void onResponse(int responseCode,
                               String responseMsg,
                               ArrayList<RealTimeDataSummaryInfo> realTimeDataInfoList);
    }



    /**
     * This object contains the list of PulseOximeterInfo objects and the item count.
     *
     * @see PulseOximeterInfo
     */
    public static class PulseOximeterInfoList implements Cloneable {
        protected List<PulseOximeterInfo> pulseOximeterList;
        /**
         * itemCount is stored separately from the list. setPulseOximeterList does not change it,
         * so the count and the list are set independently.
         */
        protected int itemCount;



        /**
         * Clears the PulseOximeterInfoList object.
         */
        protected void clear() {
            // Clears each element first, then empties the list, then drops the reference. Since
            // the setter stores clones, this does not touch objects the caller passed in.
            this.itemCount = 0;
            if (this.pulseOximeterList != null) {
                for (PulseOximeterInfo pulseOximeterInfo : this.pulseOximeterList) {
                    pulseOximeterInfo.clear();
                }
                this.pulseOximeterList.clear();
            }
            this.pulseOximeterList = null;
        }



        @Override
        protected Object clone() {
            Object result = null;

            try {
                // The class implements Cloneable, so Object.clone does not throw here. The copy is
                // shallow: the clone shares the same list object as the original.
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            // Returns null only if the catch branch ran. Callers cast the result without checking
            // it.
            return result;
        }



        /**
         * Returns the number of items of the PulseOximeter list.
         *
         * @return The number of items of the PulseOximeter list.
         */
        public int getItemCount() {
            return this.itemCount;
        }



        private void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }



        /**
         * Returns a copy of the list of PulseOximeterInfo objects.
         *
         * @return A copy of the list of PulseOximeterInfo objects, or null if no list is set.
         */
        public List<PulseOximeterInfo> getPulseOximeterList() {
            // Returns a new list of element clones. Adding to, removing from or reordering the
            // result never changes this object's list.
            if (Util.isNull(this.pulseOximeterList) == false) {
                List<PulseOximeterInfo> pulseOximeterList = new ArrayList<PulseOximeterInfo>();
                PulseOximeterInfo tempPulseOximeterInfo;
                for (PulseOximeterInfo pulseOximeterInfo : this.pulseOximeterList) {
                    // Null elements are skipped, so the returned list can be shorter than the
                    // stored one.
                    if (Util.isNull(pulseOximeterInfo) == false) {
                        tempPulseOximeterInfo = (PulseOximeterInfo) pulseOximeterInfo.clone();
                        pulseOximeterList.add(tempPulseOximeterInfo);
                    }
                }

                return pulseOximeterList;

            } else {
                // With no list stored, the result is null rather than an empty list. Callers must
                // check for null.
                return null;
            }
        }



        private void setPulseOximeterList(List<PulseOximeterInfo> pulseOximeterList) {
            // A null argument clears the stored list. An empty list instead stores an empty list,
            // and the getter then returns an empty list, not null.
            if (Util.isNull(pulseOximeterList)) {
                this.pulseOximeterList = null;

            } else {
                this.pulseOximeterList = new ArrayList<PulseOximeterInfo>();

                PulseOximeterInfo tempPulseOximeterInfo;
                for (PulseOximeterInfo pulseOximeterInfo : pulseOximeterList) {
                    // Null entries are dropped. For example, an input of [a, null, b] stores
                    // clones of a and b only.
                    if (Util.isNull(pulseOximeterInfo) == false) {
                        tempPulseOximeterInfo = (PulseOximeterInfo) pulseOximeterInfo.clone();
                        this.pulseOximeterList.add(tempPulseOximeterInfo);
                    }
                }
            }
        }

    }



    /**
     * Internal object. This object contains the information of one real time data sample.
     *
     * @see RealTimeDataSummaryInfo
     */
    public static class RealTimeDataInfo implements Cloneable {
        /**
         * Numbers are kept as boxed types so that "not set" is null. The float and long getters
         * turn null into 0, so to a caller an unset value and a stored 0 look the same.
         */
        protected Long primaryKeyId;
        protected Long realTimeDataPKId;
        protected String deviceId;
        protected GregorianCalendar createTime;
        protected String timeZone;
        protected String daylightSaving;
        protected String hdid;



        /** The speed unit. */
        protected String speedUnit;


        /** The speed per hour. */
        protected Float speedPerHour;


        /** The heart rate. */
        protected Float heartRate;


        /** The calorie burn per minute. */
        protected Float calorieBurnPerMin;


        /** The cadence rate per minute. */
        protected Float cadenceRatePerMin;


        /** The incline. */
        protected Float incline;


        /** The stride. */
        protected Float stride;


        /** The resistance. */
        protected Float resistance;


        /** The power watt. */
        protected Float powerWatt;


        /** The metabolic equivalent task. */
        protected Float metabolicEquivalentTask;



        /** The last heart beat time. */
        protected GregorianCalendar lastHeartBeatTime;


        /** The sample time. */
        protected GregorianCalendar sampleTime;


        /** The exercise type. */
        protected String exerciseType;



        /**
         * Clears the RealTimeDataInfo object.
         */
        protected void clear() {
            // Sets every field back to null, the "not set" state. After this the numeric getters
            // return 0 and the calendar getters return null.
            this.exerciseType = null;
            this.realTimeDataPKId = null;
            this.speedUnit = null;
            this.speedPerHour = null;
            this.heartRate = null;
            this.calorieBurnPerMin = null;
            this.cadenceRatePerMin = null;
            this.incline = null;
            this.stride = null;
            this.resistance = null;
            this.powerWatt = null;
            this.metabolicEquivalentTask = null;
            this.deviceId = null;
            this.primaryKeyId = null;
            this.createTime = null;
            this.timeZone = null;
            this.daylightSaving = null;
            this.lastHeartBeatTime = null;
            this.sampleTime = null;
            this.hdid = null;
        }



        @Override
        protected Object clone() {
            Object result = null;

            try {
                // A shallow copy: the clone shares calendar objects with the original. The getters
                // and setters below copy calendars, so code that only uses them never shares one.
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return result;
        }



        /**
         * Returns the exercise type of data.
         *
         * @return The exercise type of data.
         */
        public String getExerciseType() {
            return this.exerciseType;
        }



        /**
         * Sets the exercise type of data.
         *
         * @param exerciseType The exercise type of data.
         */
        public void setExerciseType(String exerciseType) {
            this.exerciseType = exerciseType;
        }



        /**
         * Returns the unique ID of the real time data, or 0 if not set.
         *
         * @return The unique ID of the real time data.
         */
        public long getRealTimeDataPKId() {
            // Returns 0 when unset, so a stored id of 0 cannot be told apart from no id.
            return Util.isNull(this.realTimeDataPKId) ? 0 : this.realTimeDataPKId.longValue();
        }



        /**
         * Sets the unique ID of the real time data.
         *
         * @param realTimeDataId The unique ID of the real time data.
         */
        public void setRealTimeDataPKId(long realTimeDataId) {
            this.realTimeDataPKId = Long.valueOf(realTimeDataId);
        }



        /**
         * Returns the speed value unit.
         *
         * @return The speed value unit.
         */
        public String getSpeedUnit() {
            return this.speedUnit;
        }



        /**
         * Sets the speed unit.
         *
         * @param speedUnit The speed unit.
         */
        public void setSpeedUnit(String speedUnit) {
            this.speedUnit = speedUnit;
        }



        /**
         * Returns the speed per hour, or 0 if not set.
         *
         * @return The speed per hour.
         */
        public float getSpeedPerHour() {
            return Util.isNull(this.speedPerHour) ? 0.0f : this.speedPerHour.floatValue();
        }



        /**
         * Sets the speed value per hour.
         *
         * @param speedPerHour The speed per hour.
         */
        public void setSpeedPerHour(float speedPerHour) {
            this.speedPerHour = Float.valueOf(speedPerHour);
        }




        /**
         * Returns the heart rate, or 0 if not set.
         *
         * @return The heart rate value for this data sample.
         */
        public float getHeartRate() {
            return Util.isNull(this.heartRate) ? 0.0f : this.heartRate.floatValue();
        }



        /**
         * Sets the heart rate.
         *
         * @param heartRate The heart rate.
         */
        public void setHeartRate(float heartRate) {
            this.heartRate = Float.valueOf(heartRate);
        }



        /**
         * Returns the calorie burn value per minute, or 0 if not set.
         *
         * @return The calorie burn value per minute.
         */
        public float getCalorieBurnPerMin() {
            return Util.isNull(this.calorieBurnPerMin) ? 0.0f : this.calorieBurnPerMin.floatValue();
        }



        /**
         * Sets the calorie burn value per minute.
         *
         * @param calorieBurnPerMin The calorie burn value per minute.
         */
        public void setCalorieBurnPerMin(float calorieBurnPerMin) {
            this.calorieBurnPerMin = Float.valueOf(calorieBurnPerMin);
        }



        /**
         * Returns the cadence rate value per minute, or 0 if not set.
         *
         * @return The cadence rate value per minute.
         */
        public float getCadenceRatePerMin() {
            return Util.isNull(this.cadenceRatePerMin) ? 0.0f : this.cadenceRatePerMin.floatValue();
        }



        /**
         * Sets the cadence rate value per minute.
         *
         * @param cadenceRate The cadence rate value per minute.
         */
        public void setCadenceRatePerMin(float cadenceRate) {
            this.cadenceRatePerMin = Float.valueOf(cadenceRate);
        }



        /**
         * Returns the inclination value, or 0 if not set.
         *
         * @return The inclination value.
         */
        public float getIncline() {
            return Util.isNull(this.incline) ? 0.0f : this.incline.floatValue();
        }



        /**
         * Sets the inclination value.
         *
         * @param inclination The inclination value.
         */
        public void setIncline(float inclination) {
            this.incline = Float.valueOf(inclination);
        }



        /**
         * Returns the average stride, or 0 if not set.
         *
         * @return The average stride.
         */
        public float getStride() {
            return Util.isNull(this.stride) ? 0.0f : this.stride.floatValue();
        }



        /**
         * Sets the average stride.
         *
         * @param stride The average stride value.
         */
        public void setStride(float stride) {
            this.stride = Float.valueOf(stride);
        }



        /**
         * Returns the resistance value, or 0 if not set.
         *
         * @return The resistance value.
         */
        public float getResistance() {
            return Util.isNull(this.resistance) ? 0.0f : this.resistance.floatValue();
        }



        /**
         * Sets the resistance value.
         *
         * @param resistance The resistance value.
         */
        public void setResistance(float resistance) {
            this.resistance = Float.valueOf(resistance);
        }



        /**
         * Returns the power watt value, or 0 if not set.
         *
         * @return The power watt value.
         */
        public float getPowerWatt() {
            return Util.isNull(this.powerWatt) ? 0.0f : this.powerWatt.floatValue();
        }



        /**
         * Sets the power watt value.
         *
         * @param powerWatt The power watt value.
         */
        public void setPowerWatt(float powerWatt) {
            this.powerWatt = Float.valueOf(powerWatt);
        }



        /**
         * Returns the metabolic equivalent task, or 0 if not set.
         *
         * @return The metabolic equivalent task.
         */
        public float getMetabolicEquivalentTask() {
            return Util.isNull(this.metabolicEquivalentTask) ? 0.0f : this.metabolicEquivalentTask.floatValue();
        }



        /**
         * Sets the metabolic equivalent task.
         *
         * @param metabolicEquivalentTask The metabolic equivalent task.
         */
        public void setMetabolicEquivalentTask(float metabolicEquivalentTask) {
            this.metabolicEquivalentTask = Float.valueOf(metabolicEquivalentTask);
        }



        /**
         * Returns the device ID that has data. The format is "deviceType_uuid".
         *
         * @return The device ID that has data.
         */
        public String getDeviceId() {
            return this.deviceId;
        }



        /**
         * Sets the device ID in the format "deviceType_uuid".
         *
         * @param deviceType The device type.
         * @param uuid       An unique ID of the device hardware,
         *                   for example "HDID:v1:xxxxxx-yyyyyy" or "MAC:v1:aa:bb:cc:dd:ee:ff".
         */
        public void setDeviceId(int deviceType, String uuid) {
            // Builds "type_uuid". For example, 2 and "HDID:v1:xxxxxx-yyyyyy" give
            // "2_HDID:v1:xxxxxx-yyyyyy". A null uuid gives the text "null" after the underscore.
            this.deviceId = String.valueOf(deviceType) + "_" + uuid;
        }



        /**
         * Sets the value of the unique ID.
         *
         * @param primaryKeyId The value of the unique ID.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }



        /**
         * Returns a copy of the time when this object was created.
         *
         * @return The time when this object was created.
         */
        public GregorianCalendar getCreateTime() {
            // Returns a copy, so changing the returned calendar leaves the stored time as it was.
            // If nothing is stored, null is returned.
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }



        /**
         * Sets the time when this object was created.
         *
         * @param createTime The time when this object was created.
         */
        public void setCreateTime(GregorianCalendar createTime) {
            // Stores a copy, so later changes to the caller's calendar do not affect this object.
            // A null argument clears the field.
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }



        /**
         * Returns the time zone string in Java format (for example Asia/Seoul).
         *
         * @return The time zone string in Java format (for example Asia/Seoul).
         */
        public String getTimeZone() {
            return this.timeZone;
        }



        /**
         * Sets the time zone string in Java format (for example Asia/Seoul).
         *
         * @param timeZone The time zone string value in Java format (for example Asia/Seoul).
         */
        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }



        /**
         * Returns the value of daylight saving.
         *
         * @return The value of daylight saving.
         */
        public String getDaylightSaving() {
            return daylightSaving;
        }



        /**
         * Sets the value of daylight saving.
         *
         * @param daylightSavingOnOffState The daylight saving setting value.
         */
        public void setDaylightSaving(String daylightSavingOnOffState) {
            this.daylightSaving = daylightSavingOnOffState;
        }



        /**
         * Returns the last heart beat time.
         *
         * @return The last heart beat time.
         */
        public GregorianCalendar getLastHeartBeatTime() {
            // Returns a copy, like the other time getters. A null stored value is returned as
            // null.
            return Util.isNull(lastHeartBeatTime) ? null : (GregorianCalendar) lastHeartBeatTime.clone();
        }






        /**
         * Sets the last heart beat time.
         *
         * @param lastBeatTime The last heart beat time.
         */
        public void setLastHeartBeatTime(GregorianCalendar lastBeatTime) {
            this.lastHeartBeatTime = Util.isNull(lastBeatTime) ? null : (GregorianCalendar) lastBeatTime.clone();
        }

        /**
         * Returns the sample time of the real time data object.
         *
         * @return The sample time of the real time data object.
         */
        public GregorianCalendar getSampleTime() {
            return Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }

        /**
         * Sets the sample time of the real time data object.
         *
         * @param sampleTime The sample time of real time data object.
         */
        public void setSampleTime(GregorianCalendar sampleTime) {
            this.sampleTime = Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }







        /**
         * Returns the HDID/MAC address.
         *
         * @return The HDID/MAC address.
         */
        public String getUUID() {
            return this.hdid;
        }



        /**
         * Sets the HDID/MAC address.<br>
         *
         * @param hdid The HDID/MAC address.<br>
         */
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

    }



    /**
     * Internal object. This object contains a list of real time data samples.
     *
     * @see RealTimeDataInfo
     */
    public static class RealTimeDataSummaryInfo implements Cloneable {
        protected String                appId;
        protected GregorianCalendar     createTime;
        /**
         * Elements are clones owned by this object. The getter and setter copy them on the way out
         * and on the way in.
         */
        protected List<RealTimeDataInfo> realTimeDataInfoList;
        protected String                hdid;




        /**
         * Clears the RealTimeDataSummaryInfo object.
         */
        protected void clear() {
            appId = null;
            createTime = null;

            // Each element is cleared before the list is emptied and dropped. Lists already handed
            // out hold separate clones and are not affected.
            if (realTimeDataInfoList != null) {
                for (RealTimeDataInfo realTimeDataInfo : this.realTimeDataInfoList) {
                    realTimeDataInfo.clear();
                }
                realTimeDataInfoList.clear();
            }

            realTimeDataInfoList = null;
            hdid = null;
        }




        @Override
        protected Object clone() {
            Object result = null;

            try {
                // Shallow copy: the clone shares the list and the createTime calendar with the
                // original.
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return result;
        }



        /**
         * Returns the application ID of the application who generated this object.
         *
         * @return The application ID of the application who generated this object.
         */
        public String getAppId() {
            return this.appId;
        }



        /**
         * Sets the application ID of the application who generated this object.
         *
         * @param appId The application ID of the application who generated this object.
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }



        /**
         * Returns a copy of the time when this object was created.
         *
         * @return The time when this object was created.
         */
        public GregorianCalendar getCreateTime() {
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }



        /**
         * Sets the time when this object was created.
         *
         * @param createTime The time when this object was created.
         */
        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }


        /**
         * Returns a copy of the list of RealTimeDataInfo objects.
         *
         * @return A copy of the list of RealTimeDataInfo objects, or null if no list is set.
         */
        public List<RealTimeDataInfo> getRealTimeDataInfoList() {
            // Returns a new list of non-null element clones, or null when no list is stored.
            if (Util.isNull(realTimeDataInfoList) == false) {
                List<RealTimeDataInfo> realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();
                RealTimeDataInfo tempRealTimeDataInfo;
                for (RealTimeDataInfo realTimeDataInfo : this.realTimeDataInfoList) {
                    if (Util.isNull(realTimeDataInfo) == false) {
                        tempRealTimeDataInfo = (RealTimeDataInfo) realTimeDataInfo.clone();
                        realTimeDataInfoList.add(tempRealTimeDataInfo);
                    }
                }

                return realTimeDataInfoList;

            } else {
                return null;
            }
        }



        /**
         * Sets the list of RealTimeDataInfo objects. Copies of the non-null elements are stored.
         *
         * @param realTimeDataInfoList the list of RealTimeDataInfo objects.
         */
        public void setRealTimeDataInfoList(List<RealTimeDataInfo> realTimeDataInfoList) {
            // A null argument clears the list. Null elements in a non-null argument are skipped,
            // so [x, null] stores only a clone of x.
            if (Util.isNull(realTimeDataInfoList)) {
                this.realTimeDataInfoList = null;

            } else {
                this.realTimeDataInfoList = new ArrayList<RealTimeDataInfo>();

                RealTimeDataInfo tempHeartRateInfo;
                for (RealTimeDataInfo heartRateInfo : realTimeDataInfoList) {
                    if (Util.isNull(heartRateInfo) == false) {
                        tempHeartRateInfo = (RealTimeDataInfo) heartRateInfo.clone();
                        this.realTimeDataInfoList.add(tempHeartRateInfo);
                    }
                }
            }
        }


        /**
         * Returns the HDID/MAC address.
         *
         * @return The HDID/MAC address.
         */
        public String getUUID() {
            return this.hdid;
        }



        /**
         * Sets the HDID/MAC address.<br>
         *
         * @param hdid The HDID/MAC address.<br>
         */
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

    }



    /**
     * This object contains the information of a ranker.
     */
    public static class RankerInfo implements Cloneable {
        /**
         * Fields are primitives, so 0 is both the default value and the "not set" value.
         */
        protected int ranking;
        protected String name;
        protected float distanceMeter;
        protected float calorie;
        protected int step;
        protected String imageUrl;
        protected int age;
        protected String gender;

        /**
         * Clears the RankerInfo object.
         */
        protected void clear() {
            // Resets numbers to 0 and strings to null, which matches a newly created instance.
            this.ranking = 0;
            this.name = null;
            this.step = 0;
            this.distanceMeter = 0;
            this.calorie = 0;
            this.imageUrl = null;
            this.age = 0;
            this.gender = null;
        }

        @Override
        protected Object clone() {
            Object result = null;

            try {
                // The class implements Cloneable, so the catch branch is not reached through
                // Object.clone.
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return result;
        }

        /**
         * Returns the ranking.
         *
         * @return The ranking.
         */
        public int getRanking() {
            return this.ranking;
        }

        /**
         * The setters are private, so outside this file the values can only be changed through the
         * protected fields.
         */
        private void setRanking(int ranking) {
            this.ranking = ranking;
        }

        /**
         * Returns name of the account.
         *
         * @return The name of the account.
         */
        public String getName() {
            return this.name;
        }

        private void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the distance for the ranker account.
         *
         * @return The distance of the ranker account.
         */
        public float getDistanceMeter() {
            return this.distanceMeter;
        }

        private void setDistanceMeter(float distance) {
            this.distanceMeter = distance;
        }

        /**
         * Returns the calorie value of the ranker account.
         *
         * @return The calorie value of the ranker account.
         */
        public float getCalorie() {
            return this.calorie;
        }

        private void setCalorie(float calorie) {
            this.calorie = calorie;
        }

        /**
         * Returns the step count of the ranker account.
         *
         * @return The step count of the ranker account.
         */
        public int getStep() {
            return this.step;
        }

        private void setStep(int stepCount) {
            this.step = stepCount;
        }

        /**
         * Returns the image URL of the ranker account.
         *
         * @return The image URL of the ranker account.
         */
        public String getImageUrl() {
            return this.imageUrl;
        }

        private void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns the age of the ranker account.
         *
         * @return The age of the ranker account.
         */
        public int getAge() {
            return this.age;
        }

        private void setAge(int age) {
            this.age = age;
        }

        /**
         * Returns the gender of the ranker account.
         *
         * @return The gender of the ranker account.
         */
        public String getGender() {
            return this.gender;
        }

        private void setGender(String gender) {
            this.gender = gender;
        }

    }



    /**
     * Internal object. This object contains the information of a sleep data sample.
     */

    public static class SleepDataInfo implements Cloneable {
        protected Long            primaryKeyId;
        protected GregorianCalendar sampleTime;
        protected String          sleepStatus;
        protected GregorianCalendar createTime;
        protected GregorianCalendar updateTime;
        protected String          timeZone;
        protected String          daylightSaving;
        /**
         * Integers are kept boxed so that "not set" is null. getMovement and getQuality then
         * report an unset value as 0.
         */
        protected Integer         movement;
        protected String          noise;
        protected Integer         quality;
        protected String          hdid;




        /**
         * Clears the SleepDataInfo object.
         */
        protected void clear() {
            sampleTime = null;
            sleepStatus = null;
            createTime = null;
            updateTime = null;
            timeZone = null;
            primaryKeyId = null;
            movement = null;
            noise = null;
            quality = null;
            daylightSaving = null;
            hdid = null;
        }




        @Override
        protected Object clone() {
            Object result = null;

            try {
                // Shallow copy: the clone shares the sample, create and update calendars with the
                // original.
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return result;
        }





        /**
         * Returns the timestamp of when the sample was taken.
         *
         * @return The timestamp of when the sample was taken.
         */
        public GregorianCalendar getSampleTime() {
            return Util.isNull(sampleTime) ? null : (GregorianCalendar) sampleTime.clone();
        }




        /**
         * Sets the timestamp of when the sample was taken.
         *
         * @param sampleTimestamp The timestamp of when the sample was taken.
         */
        public void setSampleTime(GregorianCalendar sampleTimestamp) {
            this.sampleTime = Util.isNull(sampleTimestamp) ? null : (GregorianCalendar) sampleTimestamp.clone();
        }







        /**
         * Returns the sleep status.
         *
         * @return The sleep status.
         */
        public String getSleepStatus() {
            return sleepStatus;
        }




        /**
         * Sets the sleep status.
         *
         * @param sleepStatus The sleep status.
         */
        public void setSleepStatus(String sleepStatus) {
            this.sleepStatus = sleepStatus;
        }






        /**
         * Returns a copy of the time when this object was created.
         *
         * @return The time when this object was created.
         */
        public GregorianCalendar getCreateTime() {
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }



        /**
         * Sets the time when this object was created.
         *
         * @param createTime The time when this object was created.
         */
        public void setCreateTime(GregorianCalendar createTime) {
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }



        /**
         * Returns a copy of the time when this object was updated.
         *
         * @return The time when this object was updated.
         */
        public GregorianCalendar getUpdateTime() {
            return Util.isNull(this.updateTime) ? null : (GregorianCalendar) this.updateTime.clone();
        }



        /**
         * Sets the time when this object was updated.
         *
         * @param updateTime The time when this object was updated.
         */
        public void setUpdateTime(GregorianCalendar updateTime) {
            this.updateTime = Util.isNull(updateTime) ? null : (GregorianCalendar) updateTime.clone();
        }



        /**
         * Returns the time zone string in Java format (for example Asia/Seoul).
         *
         * @return The time zone string in Java format (for example Asia/Seoul).
         */
        public String getTimeZone() {
            return this.timeZone;
        }



        /**
         * Sets the time zone string in Java format (for example Asia/Seoul).
         *
         * @param timeZone The time zone string value in Java format (for example Asia/Seoul).
         */
        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }




        /**
         * Sets the value of the unique ID.
         *
         * @param primaryKeyId The value of the unique ID.
         */
        public void setPrimaryKeyId(long primaryKeyId) {
            this.primaryKeyId = Long.valueOf(primaryKeyId);
        }



        /**
         * Returns the movement count during sleeping, or 0 if not set.
         *
         * @return The movement count during sleeping.
         */
        public int getMovement() {
            // An unset movement reads as 0, the same as a recorded count of 0.
            return Util.isNull(this.movement) ? 0 : this.movement.intValue();
        }




        /**
         * Sets the movement count of the user during sleeping.
         *
         * @param movement The movement count.
         */
        public void setMovement(int movement) {
            // The int is autoboxed, so after any call to this setter the field is never null again
            // until clear() runs.
            this.movement = movement;
        }






        /**
         * Returns the noise level during sleeping.
         *
         * @return The noise level during sleeping.
         */
        public String getNoise() {
            return this.noise;
        }




        /**
         * Sets the noise level during sleeping.
         *
         * @param decibel The noise level during sleeping.
         */
        public void setNoise(String decibel) {
            this.noise = decibel;
        }









        /**
         * Returns the quality of the sleep sample, or 0 if not set.
         *
         * @return The quality of the sleep sample.
         */
        public int getQuality() {
            // An unset quality reads as 0, the same as a stored quality of 0.
            return Util.isNull(this.quality) ? 0 : this.quality.intValue();
        }



        /**
         * Sets the quality of the sleep sample.
         *
         * @param quality The quality of the sleep sample.
         */
        public void setQuality(int quality) {
            this.quality = quality;
        }



        /**
         * Returns the value of daylight saving time.
         *
         * @return The value of daylight saving time.
         */
        public String getDaylightSaving() {
            return daylightSaving;
        }



        /**
         * Sets the value of daylight saving time.
         *
         * @param daylightSavingOnOffState The daylight saving time setting value.
         */
        public void setDaylightSaving(String daylightSavingOnOffState) {
            this.daylightSaving = daylightSavingOnOffState;
        }








        /**
         * Returns the HDID/MAC address.
         *
         * @return The HDID/MAC address.
         */
        public String getUUID() {
            return this.hdid;
        }



        /**
         * Sets the HDID/MAC address.<br>
         *
         * @param hdid The HDID/MAC address.<br>
         */
        public void setUUID(String hdid) {
            this.hdid = hdid;
        }

    }



    /**
     * This object contains common response information such as the response code.
     */
    public static class ResponseInfo implements Cloneable {
        /**
         * responseCode is a primitive, so it is 0 both before it is set and after clear().
         */
        protected int responseCode;
        protected String subResponseCode;
        protected String className;
        protected GregorianCalendar createTime;




        /**
         * Clears the ResponseInfo object.
         */
        protected void clear() {
            // Restores the same state as a newly created instance.
            this.responseCode = 0;
            this.subResponseCode = null;
            this.className = null;
            this.createTime = null;
        }



        @Override
        protected Object clone() {
            Object result = null;

            try {
                result = super.clone();

            } catch (CloneNotSupportedException cnse) {
                Log.error("ShealthServiceManager", "[" + getClass().getSimpleName() + "] CloneNotSupportedException");
            }

            return result;
        }




        /**
         * Returns the response code.
         *
         * @return The response code.
         */
        public int getResponseCode() {
            return responseCode;
        }



        /**
         * The setters here are private, so callers outside this file only read these values.
         */
        private void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }



        /**
         * Returns the sub response code.
         *
         * @return The sub response code.
         */
        public String getSubResponseCode() {
            return this.subResponseCode;
        }



        private void setSubResponseCode(String subResponseCode) {
            this.subResponseCode = subResponseCode;
        }



        /**
         * Returns the class name.
         *
         * @return The class name.
         */
        public String getClassName() {
            return this.className;
        }



        private void setClassName(String className) {
            this.className = className;
        }



        /**
         * Returns the instance generated time.
         *
         * @return The instance generated time.
         */
        public GregorianCalendar getCreateTime() {
            return Util.isNull(this.createTime) ? null : (GregorianCalendar) this.createTime.clone();
        }



        private void setCreateTime(GregorianCalendar createTime) {
            // A copy is stored, and getCreateTime hands out another copy, so the stored calendar
            // is never exposed.
            this.createTime = Util.isNull(createTime) ? null : (GregorianCalendar) createTime.clone();
        }



    }
}
