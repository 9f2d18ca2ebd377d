package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the Shealth server asynchronously.
 * The result is reported to the caller's listener as a response code, with details of failed records where available.
 */
public class ShealthServiceManager {
    private Context mContext;
    private String mAppId = null;

    /**
     * This interface is used to receive the response from shealth server after deleting the data.
     */
    public interface DeleteListener {
        /**
         * The result is 1 on success, 600 or an HTTP status on failure, 601 without a context, 605
         * on cancel, and 607 for rejected input.
         */
        void onResponse(int result, String errorInfo);
    }

    /**
     * Forwards the server response of a delete request to a {@link DeleteListener}.
     */
    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;

        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException netException, Object tag, Object reRequest) {
            String errInfo = exceptionReceived(netException, tag, reRequest);
            int result;
            // A failure with no NetException is reported as 600. Otherwise the HTTP status from
            // the exception is passed on as the result.
            if (Util.isNull(netException)) {
                result = 600;
            } else {
                result = netException.getHttpResCode();
            }
            listener.onResponse(result, errInfo);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            // Cancellation is reported as 605, with no error text.
            listener.onResponse(605, null);
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            successReceived(response, tag);
            // Code 1 means success. It is reported only after successReceived has handled the
            // response.
            listener.onResponse(1, null);
        }
    }

    /**
     * This interface is used to receive the response from shealth server after Store/Updating the data.
     */
    public interface UpdateResponseInfoListener {
        /**
         * This method will be called after storing the data to shealth server.
         *
         * @param result : result of storing the data to shealth server.
         * @param errorInfo : error details, if any.
         * @param responseInfos : records the server reported problems for, if any.
         */
        void onResponse(int result, String errorInfo, List<ResponseInfo> responseInfos);
    }

    /**
     * This method will send exercise activity data to the server.
     *
     * @param summaryInfo : Instance of ExerciseActivitySummaryInfo
     * @param listener : receives the result.
     *
     * @return nothing.
     */
    public void updateExerciseActivityInfo(final ExerciseActivitySummaryInfo summaryInfo, final UpdateResponseInfoListener listener) {
        // Without a listener there is nowhere to report a result, so the call returns silently and
        // sends nothing.
        if (listener == null)
        {
            return;
        }
        // Code 601 means no context is available. No request is attempted.
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // Code 607 is used for every locally rejected input, including a missing summary.
        if (summaryInfo == null) {
            listener.onResponse(607, null, null);
            return;
        }

        // Built before validation, but only handed to the query at the end. If validation fails,
        // it is never used.
        IOnResponseListener responsel = new IOnResponseListener() {
            @Override
            public void onExceptionReceived(long requestId, int responseCode,
                                            NetException mNetException, Object tag,
                                            Object stateMachineTag) {

                String errInfo;
                int result;
                errInfo = exceptionReceived(mNetException, tag, stateMachineTag);
                // Same mapping as for deletes: 600 without a NetException, otherwise the HTTP
                // status.
                if (Util.isNull(mNetException)) {
                    result = 600;
                } else {
                    result = mNetException.getHttpResCode();
                }
                listener.onResponse(result, errInfo, null);
            }

            @Override
            public void onResponseReceived(long requestId, int responseCode, Object parsedResponse, Object tag) {
                // The response is expected to arrive as the raw JSON text of the reply.
                String response = (String) parsedResponse;
                Log.info("ShealthServiceManager", response);

                List<ResponseInfo> responseInfos = null;
                try {
                    JSONObject jObj = new JSONObject(response);
                    String className = null;
                    JSONArray jArrayDetails = null;

                    responseInfos = new ArrayList<>();
                    ResponseInfo responseInfo = null;

                    // The top-level object carries the summary's own status, so it is checked
                    // first, before the per-item lists.
                    JSONObject jObjDetails = jObj;
                    className = "ExerciseActivitySummaryInfo";
                    responseInfo = makeResponseInfo(className, jObjDetails);
                    if (responseInfo != null) {
                        responseInfos.add(responseInfo);
                    }

                    // isNull is true both for a missing key and for a JSON null, so a response
                    // without this list is skipped rather than throwing.
                    if (!jObj.isNull("exerciseList")) {
                        jArrayDetails = jObj.getJSONArray("exerciseList");
                        className = "ExerciseActivityInfo";
                        for (int i = 0; i < jArrayDetails.length(); i++) {
                            jObjDetails = jArrayDetails.getJSONObject(i);
                            responseInfo = makeResponseInfo(className, jObjDetails);
                            if (responseInfo != null) {
                                responseInfos.add(responseInfo);
                            }
                        }
                    }

                    if (!jObj.isNull("accessaryList")) {
                        jArrayDetails = jObj.getJSONArray("accessaryList");
                        className = "DeviceInfo";
                        for (int i = 0; i < jArrayDetails.length(); i++) {
                            jObjDetails = jArrayDetails.getJSONObject(i);
                            responseInfo = makeResponseInfo(className, jObjDetails);
                            if (responseInfo != null) {
                                responseInfos.add(responseInfo);
                            }
                        }
                    }

                    if (!jObj.isNull("realTimeDataList")) {
                        jArrayDetails = jObj.getJSONArray("realTimeDataList");
                        className = "RealTimeDataInfo";
                        for (int i = 0; i < jArrayDetails.length(); i++) {
                            jObjDetails = jArrayDetails.getJSONObject(i);
                            responseInfo = makeResponseInfo(className, jObjDetails);
                            if (responseInfo != null) {
                                responseInfos.add(responseInfo);
                            }
                        }
                    }

                    if (!jObj.isNull("locationDataList")) {
                        jArrayDetails = jObj.getJSONArray("locationDataList");
                        className = "LocationInfo";
                        for (int i = 0; i < jArrayDetails.length(); i++) {
                            jObjDetails = jArrayDetails.getJSONObject(i);
                            responseInfo = makeResponseInfo(className, jObjDetails);
                            if (responseInfo != null) {
                                responseInfos.add(responseInfo);
                            }
                        }
                    }

                    if (!jObj.isNull("firstBeatResultList")) {
                        jArrayDetails = jObj.getJSONArray("firstBeatResultList");
                        className = "FirstbeatResultInfo";
                        for (int i = 0; i < jArrayDetails.length(); i++) {
                            jObjDetails = jArrayDetails.getJSONObject(i);
                            responseInfo = makeResponseInfo(className, jObjDetails);
                            if (responseInfo != null) {
                                responseInfos.add(responseInfo);
                            }
                        }
                    }


                } catch (JSONException e) {
                    // Parse failures are only logged. Any records collected before the failure are
                    // still reported below.
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                }
                catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                }

                // An empty list means the server flagged no record. A response that failed to
                // parse also lands here, because the list is then null or empty, so it is treated
                // as success.
                if ((responseInfos == null) || (responseInfos.size() == 0)) {
                    //exerciseId >= 21000 is custom ExerciseActivity
                    if (summaryInfo.getExerciseId() >= 21000L) {
                        // For custom exercises the listener is not called here. The follow-up call
                        // receives the same listener and reports the final result itself.
                        updateExerciseActivityCustomInfo(summaryInfo, listener);
                    }
                    else {
                        listener.onResponse(1, null, null);
                    }
                } else {
                    // Code 610 means the request reached the server but some records came back
                    // with problems. Every flagged record, from the summary and from every
                    // sub-list, is passed in one list.
                    listener.onResponse(610, null, responseInfos);
                }
            }

            @Override
            public void onRequestCancelled(long requestId, int responseCode, Object tag, Object stateMachineTag) {
                // Cancellation is reported as 605, with no error text and no record list.
                listener.onResponse(605, null, null);
            }
        };

        // Request and input types are validated before any part of the body is built.
        String requestType = summaryInfo.getRequestType();
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null, null);
            return ;
        }

        String inputType = summaryInfo.getInputSourceType();
        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null, null);
            return ;
        }

        // daylightSaving is optional. When it is set, it must be one of the two accepted codes,
        // otherwise the request is rejected with 607.
        if (summaryInfo.daylightSaving != null) {
            if(isInvalidValue(summaryInfo.daylightSaving, "280001", "280002")) {
                listener.onResponse(607, null, null);
                return ;
            }
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "requestType", requestType, "requestType", null));
        body.add(new JsonData(0, "inputType", inputType, null));
        body.add(new JsonData(0, "exerciseId", summaryInfo.exerciseId, null));
        body.add(new JsonData(0, "exerciseName", summaryInfo.getExerciseName(), null));
        // All timestamps use a 17-digit pattern running from a 4-digit year down to 3-digit
        // milliseconds, so millisecond precision is kept.
        body.add(new JsonData(0, "startTime", Util.convertGregorianCalendarToString(summaryInfo.getStartTime(), "yyyyMMddHHmmssSSS"), null));
        body.add(new JsonData(0, "endTime", Util.convertGregorianCalendarToString(summaryInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));
        if (summaryInfo.distanceMeter != null) {
            body.add(new JsonData(0, "totalDistance", summaryInfo.distanceMeter, null));
        }
        // durationMilli is always added, even when null. The derived totalDuration is added only
        // when the millisecond value is present.
        body.add(new JsonData(0, "durationMilli", summaryInfo.durationMilliseconds, null));

        if (summaryInfo.durationMilliseconds != null) {
            int duration = Util.getDuration(summaryInfo.durationMilliseconds);
            body.add(new JsonData(0, "totalDuration", Integer.valueOf(duration), null));
            // This updates the caller's summaryInfo with the derived duration, so the caller sees
            // the value that was sent as totalDuration.
            summaryInfo.setDuration(duration);
        }
        if (summaryInfo.cadence != null) {
            body.add(new JsonData(0, "totalCadence", Float.valueOf(summaryInfo.getCadence()), null));
        }
        if (summaryInfo.calorie != null) {
            body.add(new JsonData(0, "totalCalorie", Float.valueOf(summaryInfo.getCalorie()), null));
        }
        if (summaryInfo.getComment() != null) {
            body.add(new JsonData(0, "comment", summaryInfo.getComment(), null));
        }
        body.add(new JsonData(0, "devicePKId", summaryInfo.primaryKeyId, "primaryKeyId", null));
        // app id is also added in exercise activity
        if (summaryInfo.getAppId() != null) {
            body.add(new JsonData(0, "appId", summaryInfo.getAppId(), null));
        } else {
            body.add(new JsonData(0, "appId", mAppId, null));
        }
        body.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(summaryInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
        body.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(summaryInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(summaryInfo.getTimeZone()), "timeZone", null));
        if (summaryInfo.level != null) {
            body.add(new JsonData(0, "level", summaryInfo.level, null));
        }
        if (summaryInfo.heartRate != null) {
            body.add(new JsonData(0, "heartRate", summaryInfo.heartRate, null));
        }
        // Added even when daylightSaving is null, which the check above allows.
        body.add(new JsonData(0, "deviceDaylightSaving", summaryInfo.daylightSaving, "daylightSaving", null));
        if (summaryInfo.hdid != null) {
            body.add(new JsonData(0, "hdid", summaryInfo.hdid, null));
        } else {
            // The generated hdid is written back into summaryInfo before the device, real-time,
            // location and Firstbeat builders run. They all read summaryInfo.hdid, so this must
            // stay ahead of those calls for the whole workout to share one hdid.
            summaryInfo.hdid = UUID.randomUUID().toString();
            body.add(new JsonData(0, "hdid", summaryInfo.hdid, null));
        }

        /* Start EXD Data */
        ArrayList<JsonData> subBody = null;
        String sRequestType = null;
        ArrayList<ArrayList<JsonData>> subBodyList = null;
        List<ExerciseActivityInfo> exerciseInfoList = summaryInfo.getExerciseActivityInfoList();
        // Both a null list and an empty list skip this section without error.
        if (exerciseInfoList != null && exerciseInfoList.size() > 0) {
            subBodyList = new ArrayList<>();
            for (ExerciseActivityInfo exerciseInfo: exerciseInfoList) {
                // A single null item rejects the whole request with 607. Because body is local and
                // nothing has been sent yet, no partial workout reaches the server.
                if (exerciseInfo == null) {
                    listener.onResponse(607, null, null);
                    return ;
                }

                // Each exercise item gets the same optional daylightSaving check as the summary.
                if (exerciseInfo.daylightSaving != null) {
                    if(isInvalidValue(exerciseInfo.daylightSaving, "280001", "280002")) {
                        listener.onResponse(607, null, null);
                        return ;
                    }
                }

                // Every exercise item must carry its own valid request type, which is checked
                // independently of the summary's.
                sRequestType = exerciseInfo.getRequestType();
                if (isRequestTypeInValid(sRequestType)) {
                    listener.onResponse(607, null, null);
                    return ;
                }

                subBody = new ArrayList<>();
                subBody.add(new JsonData(0, "requestType", sRequestType, "requestType", null));
                subBody.add(new JsonData(0, "startTime", Util.convertGregorianCalendarToString(exerciseInfo.getStartTime(), "yyyyMMddHHmmssSSS"), null));
                subBody.add(new JsonData(0, "endTime", Util.convertGregorianCalendarToString(exerciseInfo.getEndTime(), "yyyyMMddHHmmssSSS"), null));
                subBody.add(new JsonData(0, "durationMilli", exerciseInfo.durationMilliseconds, null));
                if (exerciseInfo.durationMilliseconds != null) {
                    int duration = Util.getDuration(exerciseInfo.durationMilliseconds);
                    subBody.add(new JsonData(0, "duration", Integer.valueOf(duration), null));
                    // Same as the summary: the derived duration is stored back on the caller's
                    // exerciseInfo.
                    exerciseInfo.setDuration(duration);
                }
                if (exerciseInfo.calorie != null) {
                    subBody.add(new JsonData(0, "calorie", Float.valueOf(exerciseInfo.getCalorie()), null));
                }
                if (exerciseInfo.distanceMeter != null) {
                    subBody.add(new JsonData(0, "distance", exerciseInfo.distanceMeter, null));
                }
                if (exerciseInfo.cadence != null) {
                    subBody.add(new JsonData(0, "cadence", Float.valueOf(exerciseInfo.getCadence()), null));
                }
                if (exerciseInfo.getCadenceType() != null) {
                    subBody.add(new JsonData(0, "cadenceTypeCode", exerciseInfo.getCadenceType(), null));
                }
                if (exerciseInfo.altitudeGain != null) {
                    subBody.add(new JsonData(0, "altitudeGain", Float.valueOf(exerciseInfo.getAltitudeGain()), null));
                }
                if(exerciseInfo.altitudeLoss != null){
                    subBody.add(new JsonData(0, "altitudeLoss", Float.valueOf(exerciseInfo.getAltitudeLoss()), null));
                }
                if(exerciseInfo.maxAltitude != null){
                    subBody.add(new JsonData(0, "maxAltitude", Float.valueOf(exerciseInfo.getMaxAltitude()), null));
                }
                if(exerciseInfo.minAltitude != null){
                    subBody.add(new JsonData(0, "minAltitude", Float.valueOf(exerciseInfo.getMinAltitude()), null));
                }
                if(exerciseInfo.strideLength != null){
                    subBody.add(new JsonData(0, "strideLength", Float.valueOf(exerciseInfo.getStrideLength()), null));
                }
                if(exerciseInfo.incline != null){
                    subBody.add(new JsonData(0, "incline", Float.valueOf(exerciseInfo.getIncline()), null));
                }
                if(exerciseInfo.maxCalorieburnRatePerHour != null){
                    subBody.add(new JsonData(0, "maxCalorieburnRate", Float.valueOf(exerciseInfo.getMaxCalorieburnRatePerHour()), null));
                }
                if(exerciseInfo.meanCalorieburnRatePerHour != null){
                    subBody.add(new JsonData(0, "meanCalorieburnRate", Float.valueOf(exerciseInfo.getMeanCalorieburnRatePerHour()), null));
                }
                if(exerciseInfo.maxCadenceRatePerMin != null){
                    subBody.add(new JsonData(0, "maxCadenceRate", Float.valueOf(exerciseInfo.getMaxCadenceRatePerMin()), null));
                }
                if(exerciseInfo.meanCadenceRatePerMin != null){
                    subBody.add(new JsonData(0, "meanCadenceRate", Float.valueOf(exerciseInfo.getMeanCadenceRatePerMin()), null));
                }
                if(exerciseInfo.maxSpeedRatePerHour != null){
                    subBody.add(new JsonData(0, "maxSpeedRate", Float.valueOf(exerciseInfo.getMaxSpeedRatePerHour()), null));
                }
                if(exerciseInfo.meanSpeedRatePerHour != null){
                    subBody.add(new JsonData(0, "meanSpeedRate", Float.valueOf(exerciseInfo.getMeanSpeedRatePerHour()), null));
                }
                if(exerciseInfo.maxHeartRatePerMin != null){
                    subBody.add(new JsonData(0, "maxHeartRate", Float.valueOf(exerciseInfo.getMaxHeartRatePerMin()), null));
                }
                if(exerciseInfo.meanHeartRatePerMin != null){
                    subBody.add(new JsonData(0, "meanHeartRate", Float.valueOf(exerciseInfo.getMeanHeartRatePerMin()), null));
                }
                if(exerciseInfo.powerWatt != null){
                    subBody.add(new JsonData(0, "powerWatt", Float.valueOf(exerciseInfo.getPowerWatt()), null));
                }
                if(exerciseInfo.resistance != null){
                    subBody.add(new JsonData(0, "resistance", Integer.valueOf(exerciseInfo.getResistance()), null));
                }
                if(exerciseInfo.samplePosition != null){
                    subBody.add(new JsonData(0, "samplePosition", Integer.valueOf(exerciseInfo.getSamplePosition()), null));
                }

                subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(exerciseInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
                subBody.add(new JsonData(0, "deviceModifyTime", Util.convertGregorianCalendarToString(exerciseInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
                subBody.add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(exerciseInfo.getTimeZone()), "timeZone", null));
                subBody.add(new JsonData(0, "devicePKId", exerciseInfo.primaryKeyId, "primaryKeyId", null));

                if (exerciseInfo.speedUnit != null) {
                    subBody.add(new JsonData(0, "speedUnit", exerciseInfo.getSpeedUnit(), null));
                }

                if (exerciseInfo.inclineDistanceMeter != null) {
                    subBody.add(new JsonData(0, "inclineDistance", exerciseInfo.inclineDistanceMeter, null));
                }

                if (exerciseInfo.declineDistanceMeter != null) {
                    subBody.add(new JsonData(0, "declineDistance", exerciseInfo.declineDistanceMeter, null));
                }

                subBody.add(new JsonData(0, "deviceDaylightSaving", exerciseInfo.daylightSaving, "daylightSaving", null));

                if (exerciseInfo.meanPaceSecPerKilometer != null) {
                    subBody.add(new JsonData(0, "meanPace", exerciseInfo.meanPaceSecPerKilometer, null));
                }
                if (exerciseInfo.maxPaceSecPerKilometer != null) {
                    subBody.add(new JsonData(0, "maxPace", exerciseInfo.maxPaceSecPerKilometer, null));
                }
                if (exerciseInfo.hdid != null) {
                    subBody.add(new JsonData(0, "hdid", exerciseInfo.hdid, null));
                } else {
                    // Unlike the summary, the generated hdid is not stored on exerciseInfo. Each
                    // call therefore sends a fresh value for an item that has none.
                    subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
                }

                // Same precedence as the summary: the item's own appId first, then the manager's
                // mAppId.
                if (exerciseInfo.appId != null) {
                    subBody.add(new JsonData(0, "appId", exerciseInfo.appId, null));
                } else {
                    subBody.add(new JsonData(0, "appId", mAppId, null));
                }
                subBodyList.add(subBody);
            }
            // Type 1 marks a nested list of sub-objects. The exerciseList key is added only when
            // at least one item exists, so a null or empty list omits it entirely.
            body.add(new JsonData(1, "exerciseList", null, subBodyList));
        }
        /* End EXD Data */

        /* Start DeviceInfo Data */
        boolean ret = false;
        List<DeviceInfo> deviceInfoList = summaryInfo.getDeviceInfoList();
        // Each builder appends its own section to body and returns false on invalid input. A false
        // result aborts with 607 before anything is sent, so the sections before it are simply
        // discarded.
        ret = makeServerWorkOutDeviceInfo(summaryInfo.hdid, body, deviceInfoList);
        if (ret == false)
        {
            listener.onResponse(607, null, null);
            return;
        }
        /* End DeviceInfo Data */

        /* Start RealTimeData Data */
        List<RealTimeDataInfo> realTimeDataInfoList = summaryInfo.getRealTimeDataInfoList();
        ret = makeServerWorkOutRealTimeDataInfo(summaryInfo.hdid, body, realTimeDataInfoList);
        if (ret == false)
        {
            listener.onResponse(607, null, null);
            return;
        }
        /* End RealTimeData Data */

        /* Start LocationData Data */
        List<LocationInfo> locationInfoList = summaryInfo.getLocationInfoList();
        ret = makeServerWorkOutLocationDataInfo(summaryInfo.hdid, body, locationInfoList);
        if (ret == false)
        {
            listener.onResponse(607, null, null);
            return;
        }
        /* End LocationData Data */

        /* Start FirstBeat Data */
        List<FirstbeatResultInfo> firstBeatResultInfo = summaryInfo.getFirstbeatResultInfoList();
        ret = makeServerWorkOutFirstbeatResultInfo(summaryInfo.hdid, body, firstBeatResultInfo);
        if (ret == false)
        {
            listener.onResponse(607, null, null);
            return;
        }
        /* End FirstBeat Data */


        notificationOfShealth(mContext, "exercise");

        queryUpdateApiResponseInfo("/platform/workout/setExerciseActivity", header, body, responsel, listener);
    }

    /**
     * This method will delete workout data in Shealth server for the particular app.
     *
     * @param deleteExerciseType : exercise type sent to the server ("W" : Walk).
     * @param appId : id of the application whose data is deleted.
     * @param deviceCreateTimeList : creation times of the records to delete; sent in "yyyyMMddHHmmssSSS" format.
     * @param listener : {@link DeleteListener}.
     *
     * @return nothing.
     */
    private void deleteWorkOutInfo(final String deleteExerciseType, final String appId, final List<GregorianCalendar> deviceCreateTimeList, final DeleteListener listener){
        if (listener == null)
        {
            return;
        }
        if(null == mContext) {
            listener.onResponse(601, null);
            return;
        }

        // At least one creation time is required. A null or empty list is rejected with 607 before
        // anything is sent.
        if (deviceCreateTimeList == null || deviceCreateTimeList.size() == 0) {
            listener.onResponse(607, null);
            return;
        }


        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "deleteExerciseType", deleteExerciseType, null));
        body.add(new JsonData(0, "appId", appId, null));

        ArrayList<JsonData> subBody;
        ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<>();

        // One sub-object is sent per creation time, in list order. Duplicates are sent as given.
        for (GregorianCalendar deviceCreateTime: deviceCreateTimeList) {
            subBody = new ArrayList<>();
            subBody.add(new JsonData(0, "deviceCreateTime", Util.convertGregorianCalendarToString(deviceCreateTime, "yyyyMMddHHmmssSSS"), null));
            subBodyList.add(subBody);
        }

        // Type 1 marks the nested list of creation-time sub-objects.
        body.add(new JsonData(1, "deviceCreateTimeList", null, subBodyList));

        // Sent only after the input checks above have passed.
        notificationOfShealth(mContext, "exercise");

        queryDeleteApi("/platform/workout/deleteWorkOutInfo", header, body, new DeleteResponseListener(listener), listener);
    }

    /**
     * This method will delete the walk data in Shealth server for the particular app.
     *
     * @param appId : id of the application whose data is deleted.
     * @param deviceCreateTimeList : creation times of the records to delete; sent in "yyyyMMddHHmmssSSS" format.
     * @param listener : {@link DeleteListener}.
     *
     * @return nothing.
     */
    public void deleteWalkInfo(final String appId, final List<GregorianCalendar> deviceCreateTimeList, final DeleteListener listener){
        // "W" selects walk data as the exercise type to delete.
        deleteWorkOutInfo("W", appId, deviceCreateTimeList, listener);
    }
}
