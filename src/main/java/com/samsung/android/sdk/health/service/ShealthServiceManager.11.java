package com.samsung.android.sdk.health.service;
import android.content.Context;
import com.samsung.android.sdk.health.common.connectionmanager.IOnResponseListener;
import com.samsung.android.sdk.health.common.connectionmanager.NetException;
import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends workout data to the platform workout endpoints and returns every outcome through the
 * caller's listener as an integer code: 1 for success, 6xx for failures.
 */
public class ShealthServiceManager {
    /** Listener given to updateFitnessInfo */
    public static interface UpdateResponseInfoListener {
        public void onResponse(int errorCode, String subErrorCode, List<ResponseInfo> responseInfo);
    }
    /** Listener given to requestExerciseActivityInfo */
    public static interface ExerciseActivityInfoRequestListener {
        public void onResponse(int errorCode, String subErrorCode, ArrayList<ExerciseActivitySummaryInfo> infoList);
    }

    private Context mContext;
    private String mAppId;
    /**
     * Collects the pages of the current requestExerciseActivityInfo call. It is cleared when a new
     * call starts, so every call on this instance shares it.
     */
    private ArrayList<ExerciseActivitySummaryInfo> arrayExerciseActivitySummaryInfo;

    /**
     * Sends the fitness data of the given summary to the server.
     * 
     * The listener receives 1 on success, 610 with the list of item errors returned by the server,
     * 601 if no context is set and 607 if a parameter is invalid.
     */
    public void updateFitnessInfo(final FitnessExerciseSummaryInfo fitnessExerciseSummaryInfo,
            final UpdateResponseInfoListener listener) {
        ShealthServiceManager manager = this;
        // With no listener there is nowhere to report, so the call returns without sending
        // anything.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }
        if (fitnessExerciseSummaryInfo == null) {
            listener.onResponse(607, null, null);
            return;
        }
        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long arg0, int arg1,
                    NetException netException, Object arg3, Object arg4) {
                String subEvent = exceptionReceived(netException, arg3, arg4);
                // A missing NetException is reported as 600; otherwise the HTTP status code is
                // passed through as the error code.
                int err = Util.isNull(netException)? 600 : netException.getHttpResCode();
                listener.onResponse(err, subEvent, null);
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2,
                    Object arg3) {
                // A cancelled request is reported as 605.
                listener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long reqId, int privateid,
                    Object responseInfo, Object arg3) {
                ArrayList<ResponseInfo> errorInfoList = null;
                String receivedDataStr = (String) responseInfo;
                Log.info("ShealthServiceManager", receivedDataStr);
                try {
                    JSONObject jsonObjectRoot = new JSONObject(receivedDataStr);
                    errorInfoList = new ArrayList<ResponseInfo>();
                    String className = FitnessExerciseSummaryInfo.class.getSimpleName();

                    ResponseInfo errorInfo = makeResponseInfo(className, jsonObjectRoot);
                    if (errorInfo != null) {
                        errorInfoList.add(errorInfo);
                    }
                    // Set fitness list
                    if (jsonObjectRoot.isNull("fitnessList") == false) {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("fitnessList");
                        className = StrengthFitness.class.getSimpleName();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }

                    // Set device accessory
                    if (jsonObjectRoot.isNull("accessaryList") == false) {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("accessaryList");
                        className = DeviceInfo.class.getSimpleName();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }

                    // Set realtime DataInfo
                    if (jsonObjectRoot.isNull("realTimeDataList") == false) {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("realTimeDataList");
                        className = RealTimeDataInfo.class.getSimpleName();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }

                    // Set LocationData
                    if (jsonObjectRoot.isNull("locationDataList") == false) {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("locationDataList");
                        className = LocationInfo.class.getSimpleName();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                }
                
                // Any item error turns the whole update into 610, even if the list is only partly
                // filled because parsing failed midway. If parsing fails before the list exists,
                // or the server reports no item errors, the update counts as success.
                if (errorInfoList != null &&
                        errorInfoList.size() != 0) {
                    listener.onResponse(610, null, errorInfoList);
                } else {
                    // For ids of 21000 and above the listener is handed on and 1 is not sent here,
                    // so the final result for such exercises comes from that call.
                    if (fitnessExerciseSummaryInfo.getExerciseId() >= 21000L) {
                        // Custom exercises need their custom info updated as well
                        updateFitnessCustomInfo(fitnessExerciseSummaryInfo, listener);
                    } else {
                        listener.onResponse(1, null, null);
                    }
                }
            }   
        };

        String requestType = fitnessExerciseSummaryInfo.getRequestType();
        // Request and input types are checked before the body is built, so these rejections change
        // nothing on the summary.
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null, null);
            return;
        }
        String inputType = fitnessExerciseSummaryInfo.getInputSourceType();
        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null, null);
            return;
        }
        // A daylightSaving that is set must be one of the two codes; null passes and is sent as it
        // is below.
        if (fitnessExerciseSummaryInfo.daylightSaving != null
                && isInvalidValue(fitnessExerciseSummaryInfo.daylightSaving, "280001",
                        "280002")) {
            listener.onResponse(607, null, null);
            return;
        }

        HashMap<String, String> header = manager.makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "requestType", requestType,
                "requestType", null));
        body.add(new JsonData(0, "inputType", inputType,
                null));
        body.add(new JsonData(0, "exerciseId",
                fitnessExerciseSummaryInfo.exerciseId, null));
        body.add(new JsonData(0, "exerciseName",
                fitnessExerciseSummaryInfo.getExerciseName(), null));
        body.add(new JsonData(0, "startTime", Util
                .convertGregorianCalendarToString(fitnessExerciseSummaryInfo.getStartTime(),
                        "yyyyMMddHHmmssSSS"), null));
        body.add(new JsonData(0, "endTime", Util
                .convertGregorianCalendarToString(fitnessExerciseSummaryInfo.getEndTime(),
                        "yyyyMMddHHmmssSSS"), null));
        body.add(new JsonData(0, "durationMilli",
                fitnessExerciseSummaryInfo.durationMilliseconds, null));
        if (fitnessExerciseSummaryInfo.durationMilliseconds != null) {
            int minutes = Util.getDuration(fitnessExerciseSummaryInfo.durationMilliseconds);
            body.add(new JsonData(0, "duration", minutes, null));
            // Stores the derived minutes back on the caller's summary before any later check can
            // still reject the request.
            fitnessExerciseSummaryInfo.setDuration(minutes);
        }
        body.add(new JsonData(0, "totalRepetitionCount",
                fitnessExerciseSummaryInfo.totalRepetitionCount, null));
        body.add(new JsonData(0, "calorie", fitnessExerciseSummaryInfo.calorie,
                null));
        if (fitnessExerciseSummaryInfo.getComment() != null) {
            body.add(new JsonData(0, "comment",
                    fitnessExerciseSummaryInfo.getComment(), null));
        }
        body.add(new JsonData(0, "devicePKId",
                fitnessExerciseSummaryInfo.primaryKeyId,
                "primaryKeyId", null));
        if (fitnessExerciseSummaryInfo.appId != null) {
            body.add(new JsonData(0, "appId",
                    fitnessExerciseSummaryInfo.getAppId(), null));
        } else {
            // When the summary has no appId, this manager's own mAppId is used. Entries in
            // fitnessList send appId only when they carry one, with no fallback.
            body.add(new JsonData(0, "appId", mAppId, null));
        }
        body.add(new JsonData(0, "deviceCreateTime",
                Util.convertGregorianCalendarToString(fitnessExerciseSummaryInfo.getCreateTime(),
                        "yyyyMMddHHmmssSSS"),
                "createTime", null));
        body.add(new JsonData(0, "deviceModifyTime",
                Util.convertGregorianCalendarToString(fitnessExerciseSummaryInfo.getUpdateTime(),
                        "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone", Util
                .convertTimeZoneToServer(fitnessExerciseSummaryInfo.getTimeZone()), "timeZone", null));
        if (fitnessExerciseSummaryInfo.level != null) {
            body.add(new JsonData(0, "level", fitnessExerciseSummaryInfo.level, null));
        }
        if (fitnessExerciseSummaryInfo.heartRate != null) {
            body.add(new JsonData(0, "heartRate",
                    fitnessExerciseSummaryInfo.heartRate, null));
        }

        body.add(new JsonData(0, "deviceDaylightSaving",
                fitnessExerciseSummaryInfo.daylightSaving, "daylightSaving", null));
        if (fitnessExerciseSummaryInfo.distanceMeter != null) {
            body.add(new JsonData(0, "totalDistance",
                    fitnessExerciseSummaryInfo.distanceMeter, null));
        }
        if (fitnessExerciseSummaryInfo.hdid != null) {
            body.add(new JsonData(0, "hdid", fitnessExerciseSummaryInfo.hdid,
                    null));
        } else {
            // The generated hdid is stored back on the caller's summary, because the device,
            // real-time and location entries built below use fitnessExerciseSummaryInfo.hdid. A
            // later 607 return still leaves this id on the summary.
            fitnessExerciseSummaryInfo.hdid = UUID.randomUUID().toString();
            body.add(new JsonData(0, "hdid", fitnessExerciseSummaryInfo.hdid, null));
        }

        // make fitness info
        List<StrengthFitness> fitnessInfoList = fitnessExerciseSummaryInfo.getFitnessList();
        // At least one fitness entry is required. Together with the null-entry check below,
        // nothing is sent unless every entry is valid.
        if (fitnessInfoList == null ||
                fitnessInfoList.size() == 0) {
            listener.onResponse(607, null, null);
            return;
        }
        ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
        for (StrengthFitness fitnessInfo : fitnessInfoList) {
            if (fitnessInfo == null) {
                listener.onResponse(607, null, null);
                return;
            }
            String sRequestType = fitnessInfo.getRequestType();
            if (isRequestTypeInValid(sRequestType)) {
                listener.onResponse(607, null, null);
                return;
            }
            // Each entry's daylightSaving follows the same rule as the summary's.
            if (fitnessInfo.daylightSaving != null
                    && isInvalidValue(fitnessInfo.daylightSaving, "280001",
                            "280002")) {
                listener.onResponse(607, null, null);
                return;
            }

            ArrayList<JsonData> subBody = new ArrayList<JsonData>();
            subBody.add(new JsonData(0, "requestType", sRequestType,
                    "requestType", null));
            subBody.add(new JsonData(0, "repetitionCount",
                    fitnessInfo.repetitionCount, null));
            if (fitnessInfo.resistance != null) {
                subBody.add(new JsonData(0, "resistance",
                        fitnessInfo.getResistance(), null));
            }
            if (fitnessInfo.getPosition() != null) {
                subBody.add(new JsonData(0, "position",
                        fitnessInfo.getPosition(), null));
            }
            if (fitnessInfo.getLaterality() != null) {
                subBody.add(new JsonData(0, "laterality",
                        fitnessInfo.getLaterality(), null));
            }
            if (fitnessInfo.getGrip() != null) {
                subBody.add(new JsonData(0, "grip", fitnessInfo.getGrip(), null));
            }
            if (fitnessInfo.getMovement() != null) {
                subBody.add(new JsonData(0, "movement",
                        fitnessInfo.getMovement(), null));
            }
            subBody.add(new JsonData(0, "devicePKId",
                    fitnessInfo.primaryKeyId, "primaryKeyId", null));
            subBody.add(new JsonData(0, "deviceCreateTime",
                    Util.convertGregorianCalendarToString(fitnessInfo.getCreateTime(),
                            "yyyyMMddHHmmssSSS"), "createTime", null));
            subBody.add(new JsonData(0, "deviceModifyTime",
                    Util.convertGregorianCalendarToString(fitnessInfo.getUpdateTime(),
                            "yyyyMMddHHmmssSSS"), "updateTime", null));
            subBody.add(new JsonData(0, "deviceTimeZone",
                    Util.convertTimeZoneToServer(fitnessInfo.getTimeZone()), "timeZone", null));
            if (fitnessInfo.distanceMeter != null) {
                subBody.add(new JsonData(0, "distance",
                        fitnessInfo.distanceMeter, null));
            }
            subBody.add(new JsonData(0, "durationMilli",
                    fitnessInfo.durationMilliseconds, null));
            if (fitnessInfo.durationMilliseconds != null) {
                int minutes = Util.getDuration(fitnessInfo.durationMilliseconds);
                subBody.add(new JsonData(0, "duration", minutes, null));
                fitnessInfo.setDuration(minutes);
            }
            if (fitnessInfo.hdid != null) {
                subBody.add(new JsonData(0, "hdid", fitnessInfo.hdid, null));
            } else {
                // The generated id is sent but not stored on the entry, so calling again sends a
                // different one for the same entry.
                subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(),
                        null));
            }
            subBody.add(new JsonData(0, "deviceDaylightSaving",
                    fitnessInfo.daylightSaving, "daylightSaving", null));
            if (fitnessInfo.appId != null) {
                subBody.add(new JsonData(0, "appId", fitnessInfo.appId, null));
            }
            subBodyList.add(subBody);
        }
        // The nested list is added only after every entry has passed validation.
        body.add(new JsonData(1, "fitnessList", null, subBodyList));

        // make DeviceaccessaryInfo, RealExerciseInfo, LocationInfo
        List<DeviceInfo> deviceInfoList = fitnessExerciseSummaryInfo.getDeviceInfoList();
        // These three builders return false for invalid input, and that is reported as 607. They
        // must run after the hdid has been settled above.
        if (manager.makeServerWorkOutDeviceInfo(fitnessExerciseSummaryInfo.hdid, body,
                deviceInfoList) == false) {
            listener.onResponse(607, null, null);
            return;
        }
        List<RealTimeDataInfo> realTimeDataInfoList = fitnessExerciseSummaryInfo
                .getRealTimeDataInfoList();
        if (manager.makeServerWorkOutRealTimeDataInfo(fitnessExerciseSummaryInfo.hdid, body,
                realTimeDataInfoList) == false) {
            listener.onResponse(607, null, null);
            return;
        }
        List<LocationInfo> locationInfoList = fitnessExerciseSummaryInfo.getLocationInfoList();
        if (manager.makeServerWorkOutLocationDataInfo(fitnessExerciseSummaryInfo.hdid, body,
                locationInfoList) == false) {
            listener.onResponse(607, null, null);
            return;
        }

        // The notification goes out before the request is queued, so it is sent even if the
        // request later fails.
        manager.notificationOfShealth(mContext, "exercise");
        manager.queryUpdateApiResponseInfo("/platform/workout/setFitnessInfo", header, body, responselistener,
                listener);
        return;
        
    }

    /**
     * Requests the exercise activity summaries between startDate and endDate.
     * The summaries are sorted by create time, latest first when sortType is 2,
     * and further pages are requested while the server reports more items.
     * 
     * The listener receives 1 on success, 601 if no context is set and 607 if a parameter is invalid.
     */
    public void requestExerciseActivityInfo(final int sortType, final GregorianCalendar startDate,
            final GregorianCalendar endDate, final ExerciseActivityInfoRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        // An invalid sort type is rejected before anything is sent or the shared list is touched.
        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }
        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onExceptionReceived(long arg0, int arg1,
                    NetException netException, Object arg3, Object arg4) {
                String subEvent = exceptionReceived(netException, arg3, arg4);
                int err = Util.isNull(netException)? 600 : netException.getHttpResCode();
                listener.onResponse(err, subEvent, null);
            }

            @Override
            public void onRequestCancelled(long arg0, int arg1, Object arg2,
                    Object arg3) {
                listener.onResponse(605, null, null);
            }

            @Override
            public void onResponseReceived(long reqId, int arg1,
                    Object receivedData, Object arg3) {
                // An empty reply succeeds with a null list rather than the accumulated one.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }
                try {
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);

                    JSONObject recceivedJsonObj = new JSONObject(receivedDataStr);
                    
                    JSONArray jsonArray = null;
                    int totalCount = 0;
                    int receivedCount = 0;
                    if (recceivedJsonObj.isNull("activityPeriodList") == false) {
                        jsonArray = recceivedJsonObj.getJSONArray("activityPeriodList");
                    }

                    int jsonArrayLength = 0;
                    if (jsonArray != null) {
                        // These counts are read only when the list key is present. If either count
                        // is absent, getInt throws and the result is 603.
                        totalCount = recceivedJsonObj.getInt("totalCount");
                        receivedCount = recceivedJsonObj.getInt("receivedCount");
                        jsonArrayLength = jsonArray.length();
                        if (Log.showLog == true) {
                            Log.debug("ShealthServiceManager", "Total: " + totalCount + " Received: " + receivedCount);
                        }
                    }
                    
                    int errorCode = 1;
                    // An empty page still succeeds, passing whatever earlier pages collected.
                    if (jsonArrayLength > 0) { 
                        ArrayList<ExerciseActivitySummaryInfo> responseInfoList =
                          new ArrayList<ExerciseActivitySummaryInfo>();
                        for (int i = 0; i < jsonArrayLength; i++) {
                            errorCode = 1;
                            JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                            ExerciseActivitySummaryInfo responseInfo = makeActivityPeriodInfo(sortType, singleJsonObject);
                            responseInfoList.add(responseInfo);
                        }
                        // Create times are formatted as fixed-width digit strings, so comparing
                        // the strings puts them in time order.
                        Comparator<ExerciseActivitySummaryInfo> comparator = new Comparator<ExerciseActivitySummaryInfo>() {

                            private final Collator collator = Collator.getInstance();

                            @Override
                            public int compare(ExerciseActivitySummaryInfo object1, ExerciseActivitySummaryInfo object2) {
                                return collator.compare(
                                        Util.convertGregorianCalendarToString(object1.getCreateTime(),
                                                "yyyyMMddHHmmssSSS"),
                                        Util.convertGregorianCalendarToString(object2.getCreateTime(),
                                                "yyyyMMddHHmmssSSS"));
                            }

                        };
                        // Only this page is sorted. Pages are appended in the order they arrive,
                        // so the combined list is ordered within each page only.
                        Collections.sort(responseInfoList, comparator);
                        // Sort type 2 gives latest first; other accepted sort types stay oldest
                        // first.
                        if (sortType == 2) {
                            Collections.reverse(responseInfoList);
                        }
                        arrayExerciseActivitySummaryInfo.addAll(responseInfoList);
                        
                        // While the server reports more items than received, the next page is
                        // requested with the same limit of 10. This callback then returns without
                        // reporting, and the listener goes to that request.
                        if (totalCount > receivedCount) {
                            ShealthServiceManager.this.requestPagedExerciseActivityInfo(sortType, startDate, endDate, 10, listener);
                            return;
                        }
                        listener.onResponse(errorCode, null, arrayExerciseActivitySummaryInfo);
                        return;
                    }
                    listener.onResponse(1, null, arrayExerciseActivitySummaryInfo);
                    return;
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(603, null, null);
                }catch (ParseException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(604, null, null);
                }catch (NumberFormatException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(606, null, null);
                }catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null, null);
                }   

            }
        };

        // This must happen before the request is sent, because the callback appends to this list.
        // Clearing it throws away any results from an earlier call.
        if (arrayExerciseActivitySummaryInfo != null) {
            arrayExerciseActivitySummaryInfo.clear();
        } else {
            arrayExerciseActivitySummaryInfo = new ArrayList<ExerciseActivitySummaryInfo>();
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        
        body.add(new JsonData(0, "startDate",
                Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate",
                Util.convertGregorianCalendarToString(endDate), null));
        // The page size must stay equal to the limit used for later pages.
        body.add(new JsonData(0, "limit",
                10, null));
        notificationOfShealth(mContext, "exercise");
        int result = queryRequestApi("/platform/workout/getExerciseActivity", header, body, responselistener);
        // Results 1, 2 and 3 are reported at once as 603, 602 and 607. For any other result
        // nothing is reported here, and the response callbacks are left to report instead.
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
        return;
    }

}
