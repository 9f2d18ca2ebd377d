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
 * Builds request bodies from local health records, sends them to the workout endpoints and reports
 * through listener result codes. The shown code uses 1 for success, 601 when there is no context,
 * 607 for rejected input, 605 for a cancelled request and 600 for an exception with no detail.
 */
public class ShealthServiceManager {
    private Context mContext;
    private String mAppId;

    /**
     * Pages of a fitness request are appended here, so each new requestFitnessInfo call clears it
     * before sending.
     */
    private ArrayList<FitnessExerciseSummaryInfo> arrayFitnessExerciseSummaryInfo;

    /**
     * Adds a "firstBeatResultList" array to body. A null or empty list adds nothing and still
     * returns true. Any entry that fails validation returns false at once, and body is left
     * unchanged.
     */
    private boolean makeServerWorkOutFirstbeatResultInfo(String pHdid, ArrayList<JsonData> body,
            List<FirstbeatResultInfo> firstbeatList) {
        if (firstbeatList != null && firstbeatList.size() > 0) {
            ArrayList<ArrayList<JsonData>> list = new ArrayList<>();
            for (FirstbeatResultInfo resultInfo : firstbeatList) {
                // A null entry is rejected. A null daylightSaving skips its check, so null is
                // allowed through, but a non-null value must pass isInvalidValue.
                if (resultInfo == null || isRequestTypeInValid(resultInfo.requestType)
                        || isInputTypeInvalid(resultInfo.inputSourceType)
                        || resultInfo.daylightSaving != null
                                && isInvalidValue(resultInfo.daylightSaving, "280001", "280002")) {
                    return false;
                }

                ArrayList<JsonData> bodyFirstbeat = new ArrayList<>();

                bodyFirstbeat.add(new JsonData(0, "requestType", resultInfo.requestType, "requestType", null));//request type
                bodyFirstbeat.add(new JsonData(0, "inputType", resultInfo.inputSourceType, null));//input type
                bodyFirstbeat.add(new JsonData(0, "deviceFirstBeatPKId", resultInfo.firstbeatPKId, null));//firstbeat pk id
                bodyFirstbeat.add(
                        new JsonData(0, "deviceLogPKId", resultInfo.primaryKeyId, "primaryKeyId", null));//exercise record pk id

                // Optional metrics are only sent when set. The record keys and timestamps below
                // are always sent.
                if (resultInfo.endTime != null) {
                    bodyFirstbeat.add(new JsonData(0, "endTime",
                            Util.convertGregorianCalendarToString(resultInfo.getEndTime(), "yyyyMMddHHmmssSSS"),
                            null));//exercise endtime
                }
                if (resultInfo.distanceMeter != null) {
                    bodyFirstbeat.add(new JsonData(0, "distance", resultInfo.distanceMeter, null));// exercise distance
                }
                if (resultInfo.trainingLoadPeak != null) {
                    bodyFirstbeat.add(new JsonData(0, "trainingLoadPeak", resultInfo.trainingLoadPeak, null));//exercise TrainingLoadPeak
                }
                if (resultInfo.maximalMetabolicEquivalent != null) {
                    bodyFirstbeat
                            .add(new JsonData(0, "maximalMet", resultInfo.maximalMetabolicEquivalent, null));//exercise MaximalMetabolicEquivalent
                }
                if (resultInfo.resourceRecovery != null) {
                    bodyFirstbeat
                            .add(new JsonData(0, "resourceRecovery", resultInfo.resourceRecovery, null));//exercise ResourceRecovery
                }

                bodyFirstbeat.add(new JsonData(0, "deviceCreateTime",
                        Util.convertGregorianCalendarToString(resultInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                        "createTime", null));//create time
                bodyFirstbeat.add(new JsonData(0, "deviceModifyTime",
                        Util.convertGregorianCalendarToString(resultInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                        "updateTime", null));//last update(modify) time
                bodyFirstbeat.add(new JsonData(0, "deviceTimeZone",
                        Util.convertTimeZoneToServer(resultInfo.getTimeZone()), "timeZone", null));// device timezone
                bodyFirstbeat.add(new JsonData(0, "deviceDaylightSaving", resultInfo.daylightSaving, "daylightSaving",
                        null));// device daylight saving

                list.add(bodyFirstbeat);
            }
            // The array is attached only after every entry has passed, so callers never see a
            // half-built list.
            body.add(new JsonData(1, "firstBeatResultList", null, list));
            return true;
        }
        return true;
    }

    /**
     * Validates a daily walk summary with its walk entries and devices, then posts it. Every
     * rejection calls the listener and returns before any network call. A null listener makes the
     * call a silent no-op.
     */
    public void updateWalkInfo(final DailyWalkSummaryInfo walkSummaryInfoExt,
            final UpdateResponseInfoListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        if (walkSummaryInfoExt == null) {
            listener.onResponse(607, null, null);
            return;
        }

        // makeResponseInfo is tried on the root object, on each "walkingList" item and on each
        // "accessaryList" item. className records which level an error came from.
        IOnResponseListener responselistener = new IOnResponseListener() {
            @Override
            public void onResponseReceived(long privateid, int requestCode, Object obj, Object obj2) {
                ArrayList<ResponseInfo> errorInfoList = null;
                String receivedData = (String) obj;
                Log.info("ShealthServiceManager", receivedData);

                try {
                    JSONObject jsonObjectRoot = new JSONObject(receivedData);
                    errorInfoList = new ArrayList<>();

                    String className = "DailyWalkSummaryInfo";
                    ResponseInfo errorInfo = makeResponseInfo(className, jsonObjectRoot);
                    if (errorInfo != null) {
                        errorInfoList.add(errorInfo);
                    }

                    JSONArray jsonArray;
                    JSONObject jsonObject;
                    if (!jsonObjectRoot.isNull("walkingList")) {
                        jsonArray = jsonObjectRoot.getJSONArray("walkingList");
                        className = "WalkInfo";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            errorInfo = makeResponseInfo(className, jsonObject);
                            if (errorInfo != null) {
                                errorInfoList.add(errorInfo);
                            }
                        }
                    }

                    if (!jsonObjectRoot.isNull("accessaryList")) {
                        jsonArray = jsonObjectRoot.getJSONArray("accessaryList");
                        className = "DeviceInfo";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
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

                // Any collected ResponseInfo yields 610 with the list, including entries gathered
                // before an exception stopped parsing. Otherwise the result is 1.
                if (errorInfoList == null || errorInfoList.size() == 0) {
                    listener.onResponse(1, null, null);
                } else {
                    listener.onResponse(610, null, errorInfoList);
                }
            }

            public void onExceptionReceived(long privateid, int requestCode, NetException netException, Object obj,
                    Object obj2) {
                String event = exceptionReceived(netException, obj, obj2);
                // A null NetException maps to 600. Otherwise the HTTP status code is passed
                // through as the result.
                listener.onResponse(
                        Util.isNull(netException) ? 600 : netException.getHttpResCode(), event,
                        null);
            }

            public void onRequestCancelled(long privateid, int requestCode, Object obj, Object obj2) {
                listener.onResponse(605, null, null);
            }
        };

        // The summary's own fields are checked before the body is built. Walk entries and devices
        // are checked later, while the body is assembled.
        String requestType = walkSummaryInfoExt.getRequestType();
        if (isRequestTypeInValid(requestType)) {
            listener.onResponse(607, null, null);
            return;
        }

        String inputType = walkSummaryInfoExt.getInputSourceType();
        if (isInputTypeInvalid(inputType)) {
            listener.onResponse(607, null, null);
            return;
        }

        if (walkSummaryInfoExt.daylightSaving != null
                && isInvalidValue(walkSummaryInfoExt.daylightSaving, "280001", "280002")) {
            listener.onResponse(607, null, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "requestType", requestType, "requestType", null));
        body.add(new JsonData(0, "inputType", inputType, null));

        body.add(new JsonData(0, "exerciseId", walkSummaryInfoExt.exerciseId, null));
        body.add(new JsonData(0, "exerciseName", walkSummaryInfoExt.exerciseName, null));

        body.add(new JsonData(0, "dailyStartTime",
                Util.convertGregorianCalendarToString(walkSummaryInfoExt.getStartTime(), "yyyyMMddHHmmssSSS"),
                null));
        body.add(new JsonData(0, "dailyEndTime",
                Util.convertGregorianCalendarToString(walkSummaryInfoExt.getEndTime(), "yyyyMMddHHmmssSSS"),
                null));
        body.add(new JsonData(0, "dailyTotalStep", walkSummaryInfoExt.totalStep, null));
        body.add(new JsonData(0, "dailyRunStep", walkSummaryInfoExt.runStep, null));
        body.add(new JsonData(0, "dailyWalkStep", walkSummaryInfoExt.walkStep, null));
        body.add(new JsonData(0, "dailyUpDownStep", walkSummaryInfoExt.upDownStep, null));
        // durationMilli is always sent, even when null. The derived dailyDuration is sent only
        // when there is a value to convert.
        body.add(new JsonData(0, "durationMilli", walkSummaryInfoExt.durationMilliseconds, null));

        if(walkSummaryInfoExt.durationMilliseconds != null) {
            int duration = Util.getDuration(walkSummaryInfoExt.durationMilliseconds);
            body.add(new JsonData(0, "dailyDuration", duration, null));
            // Writes the converted duration back into the caller's object as a side effect.
            walkSummaryInfoExt.setDuration(duration);
        }

        body.add(new JsonData(0, "dailyDistance", walkSummaryInfoExt.distanceMeter, null));
        body.add(new JsonData(0, "dailyCalorie", walkSummaryInfoExt.calorie, null));

        if (walkSummaryInfoExt.getComment() != null) {
            body.add(new JsonData(0, "comment", walkSummaryInfoExt.getComment(), null));
        }

        body.add(new JsonData(0, "devicePKId", walkSummaryInfoExt.primaryKeyId, "primaryKeyId", null));
        // A record without its own appId falls back to the manager's mAppId. Walk entries below
        // use the same rule.
        if (walkSummaryInfoExt.getAppId() != null) {
            body.add(new JsonData(0, "appId", walkSummaryInfoExt.getAppId(), null));
        } else {
            body.add(new JsonData(0, "appId", mAppId, null));
        }

        body.add(new JsonData(0, "deviceCreateTime",
                Util.convertGregorianCalendarToString(walkSummaryInfoExt.getCreateTime(), "yyyyMMddHHmmssSSS"),
                "createTime", null));
        body.add(new JsonData(0, "deviceModifyTime",
                Util.convertGregorianCalendarToString(walkSummaryInfoExt.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone",
                Util.convertTimeZoneToServer(walkSummaryInfoExt.getTimeZone()), "timeZone", null));

        if (walkSummaryInfoExt.level != null) {
            body.add(new JsonData(0, "level", walkSummaryInfoExt.level, null));
        }

        if(walkSummaryInfoExt.heartRate != null) {
            body.add(new JsonData(0, "heartRate", walkSummaryInfoExt.heartRate, null));
        }

        body.add(new JsonData(0, "deviceDaylightSaving", walkSummaryInfoExt.daylightSaving, "daylightSaving", null));

        // A missing hdid is generated here and stored on the caller's object. This must happen
        // before makeServerWorkOutDeviceInfo, which receives the same hdid.
        if (walkSummaryInfoExt.hdid != null) {
            body.add(new JsonData(0, "hdid", walkSummaryInfoExt.hdid, null));
        } else {
            walkSummaryInfoExt.hdid = UUID.randomUUID().toString();
            body.add(new JsonData(0, "hdid", walkSummaryInfoExt.hdid, null));
        }

        final List<WalkInfo> walkInfoList = walkSummaryInfoExt.getWalkInfoList();
        if (walkInfoList != null && walkInfoList.size() > 0) {
            ArrayList<ArrayList<JsonData>> list = new ArrayList<>();
            for (WalkInfo walkInfo : walkInfoList) {
                // A single bad walk entry rejects the whole request with 607. The partly built
                // body is discarded.
                if (walkInfo == null) {
                    listener.onResponse(607, null, null);
                    return;
                }

                // only insert and update are accepted for walk entries
                String sRequestType = walkInfo.getRequestType();
                // Summary-level request types go through isRequestTypeInValid, but walk entries
                // accept only "I" or "U".
                if (!"I".equals(sRequestType) && !"U".equals(sRequestType)) {
                    listener.onResponse(607, null, null);
                    return;
                }

                if (isDeviceTypeInvalid(walkInfo.getDeviceId())) {
                    listener.onResponse(607, null, null);
                    return;
                }

                if (walkInfo.daylightSaving != null && isInvalidValue(walkInfo.daylightSaving, "280001", "280002")) {
                    listener.onResponse(607, null, null);
                    return;
                }

                ArrayList<JsonData> bodyWalkInfo = new ArrayList<>();
                bodyWalkInfo.add(new JsonData(0, "requestType", sRequestType, "requestType", null));
                bodyWalkInfo.add(new JsonData(0, "startTime",
                        Util.convertGregorianCalendarToString(walkInfo.getStartTime(), "yyyyMMddHHmmssSSS"),
                        null));//walk starttime
                bodyWalkInfo.add(new JsonData(0, "endTime",
                        Util.convertGregorianCalendarToString(walkInfo.getEndTime(), "yyyyMMddHHmmssSSS"),
                        null));//walk endtime
                bodyWalkInfo.add(new JsonData(0, "distance", walkInfo.distanceMeter, null));
                bodyWalkInfo.add(new JsonData(0, "calorie", walkInfo.calorie, null));
                bodyWalkInfo.add(new JsonData(0, "totalStep", walkInfo.totalStep, null));
                bodyWalkInfo.add(new JsonData(0, "runStep", walkInfo.runStep, null));
                bodyWalkInfo.add(new JsonData(0, "walkStep", walkInfo.walkStep, null));
                bodyWalkInfo.add(new JsonData(0, "upDownStep", walkInfo.upDownStep, null));
                bodyWalkInfo.add(new JsonData(0, "walkSpeed", walkInfo.speed, null));
                bodyWalkInfo.add(new JsonData(0, "walkSpeedUnit", walkInfo.getSpeedUnit(), null));

                // samplePosition and accessaryId are omitted when null rather than sent as null.
                if (walkInfo.samplePosition != null) {
                    bodyWalkInfo.add(new JsonData(0, "samplePosition", walkInfo.samplePosition, null));// sample
                }
                if (walkInfo.getDeviceId() != null) {
                    bodyWalkInfo.add(new JsonData(0, "accessaryId", walkInfo.getDeviceId(), null));//deviceId
                }

                bodyWalkInfo.add(new JsonData(0, "devicePKId", walkInfo.primaryKeyId, "primaryKeyId", null));
                bodyWalkInfo.add(new JsonData(0, "deviceCreateTime",
                        Util.convertGregorianCalendarToString(walkInfo.getCreateTime(), "yyyyMMddHHmmssSSS"),
                        "createTime", null));//walk create time
                bodyWalkInfo.add(new JsonData(0, "deviceModifyTime",
                        Util.convertGregorianCalendarToString(walkInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"),
                        "updateTime", null));//walk last modified (update) time
                bodyWalkInfo
                        .add(new JsonData(0, "deviceTimeZone", Util.convertTimeZoneToServer(walkInfo.getTimeZone()),
                                "timeZone", null));
                bodyWalkInfo
                        .add(new JsonData(0, "deviceDaylightSaving", walkInfo.daylightSaving, "daylightSaving",
                                null));

                if (walkInfo.appId != null) {
                    bodyWalkInfo.add(new JsonData(0, "appId", walkInfo.appId, null));
                } else {
                    bodyWalkInfo.add(new JsonData(0, "appId", mAppId, null));
                }

                list.add(bodyWalkInfo);
            }
            body.add(new JsonData(1, "walkingList", null, list));
        }

        List<DeviceInfo> deviceInfoList = walkSummaryInfoExt.getDeviceInfoList();
        // Device entries are validated and appended last. A false return rejects the request after
        // the walk list was already built.
        if (!makeServerWorkOutDeviceInfo(walkSummaryInfoExt.hdid, body, deviceInfoList)) {
            listener.onResponse(607, null, null);
            return;
        }
        // The notification is sent before the request, regardless of its outcome.
        notificationOfShealth(mContext, "exercise");
        queryUpdateApiResponseInfo("/platform/workout/setWalkingInfo", header, body, responselistener,
                listener);
    }

    /**
     * Receives the accumulated fitness summaries. The list is null on error and on an empty "{}"
     * response.
     */
    public interface FitnessInfoRequestListener {
        void onResponse(int result, String event,
                ArrayList<FitnessExerciseSummaryInfo> fitnessExerciseSummaryInfoList);
    }

    /**
     * responseInfoList is non-null only for result 610 from updateWalkInfo.
     */
    public interface UpdateResponseInfoListener {
        void onResponse(int result, String event, List<ResponseInfo> responseInfoList);
    }

    /**
     * Fetches fitness summaries between two dates, 10 per page. sortType 2 gives descending order,
     * and other accepted values give ascending order. Further pages are requested until
     * receivedCount reaches totalCount.
     */
    public void requestFitnessInfo(final int sortType, GregorianCalendar startTime, GregorianCalendar endTime,
            final FitnessInfoRequestListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }

        if (isSortTypeInValid(sortType)) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {
            @Override
            public void onResponseReceived(long privateid, int requestCode, Object obj, Object obj2) {
                // A null or "{}" reply is treated as success with a null list, not the accumulated
                // list.
                if (obj == null || "{}".equals(obj)) {
                    listener.onResponse(1, null, null);
                    return;
                }

                int total;
                int received;
                JSONArray jsonarray = null;
                int length = 0;

                try {
                    String receivedData = (String) obj;
                    Log.info("ShealthServiceManager", receivedData);

                    JSONObject recceivedJsonObj = new JSONObject(receivedData);
                    if (!recceivedJsonObj.isNull("fitnessPeriodList")) {
                        jsonarray = recceivedJsonObj.getJSONArray("fitnessPeriodList");
                    }

                    if (jsonarray != null) {
                        length = jsonarray.length();
                        // These keys are required once "fitnessPeriodList" is present. If either
                        // is missing, getInt throws JSONException and the result is 603.
                        total = recceivedJsonObj.getInt("totalCount");
                        received = recceivedJsonObj.getInt("receivedCount");

                        if (Log.showLog) {
                            Log.debug("ShealthServiceManager", "Total: " + total + " Received: " + received);
                        }
                    } else {
                        total = 0;
                        received = 0;
                    }

                    if (length > 0) {
                        ArrayList<FitnessExerciseSummaryInfo> exerciseSummaryInfos = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            // sortType is passed through, so parsing can depend on the requested
                            // order.
                            FitnessExerciseSummaryInfo fitnessPeriodInfo = makeFitnessPeriodInfo(sortType, object);
                            exerciseSummaryInfos.add(fitnessPeriodInfo);
                        }

                        // Compares create time, not start time. Both values are fixed-width
                        // 17-digit "yyyyMMddHHmmssSSS" strings, so string order matches time
                        // order.
                        Comparator<FitnessExerciseSummaryInfo> startTimeAscedingComparator = new Comparator<FitnessExerciseSummaryInfo>() {
                            private final Collator collator = Collator.getInstance();

                            @Override
                            public int compare(FitnessExerciseSummaryInfo exercise1, FitnessExerciseSummaryInfo exercise2) {
                                String time1 = Util.convertGregorianCalendarToString(exercise1.getCreateTime(), "yyyyMMddHHmmssSSS");
                                String time2 = Util.convertGregorianCalendarToString(exercise2.getCreateTime(), "yyyyMMddHHmmssSSS");
                                return collator.compare(time1, time2);
                            }
                        };

                        // Each page is sorted on its own before it is appended. Order across pages
                        // follows the order in which pages arrive.
                        Collections.sort(exerciseSummaryInfos, startTimeAscedingComparator);

                        if (sortType == 2) {
                            Collections.reverse(exerciseSummaryInfos);
                        }

                        arrayFitnessExerciseSummaryInfo.addAll(exerciseSummaryInfos);
                        // Example: totalCount 25 with receivedCount 10 fetches another page of 10.
                        // The listener is called only when no more pages are expected.
                        if (total > received) {
                            requestPagedFitnessInfo(sortType, startTime, endTime, 10, listener);
                        } else {
                            listener.onResponse(1, null,
                                    arrayFitnessExerciseSummaryInfo);
                        }
                    } else {
                        // An empty or missing "fitnessPeriodList" ends the sequence with whatever
                        // earlier pages collected.
                        listener.onResponse(1, null,
                                arrayFitnessExerciseSummaryInfo);
                    }
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    // Error codes by cause: 603 for malformed or missing JSON, 604 for a date
                    // parse failure, 606 for a bad number and 600 for anything else.
                    listener.onResponse(603, null, null);
                } catch (ParseException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(604, null, null);
                } catch (NumberFormatException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(606, null, null);
                } catch (Exception e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
                    listener.onResponse(600, null, null);
                }
            }

            public void onExceptionReceived(long privateid, int requestCode, NetException netException, Object obj,
                    Object obj2) {
                String event = exceptionReceived(netException, obj, obj2);
                listener.onResponse(
                        Util.isNull(netException) ? 600 : netException.getHttpResCode(),
                        event, null);
            }

            public void onRequestCancelled(long privateid, int requestCode, Object obj, Object obj2) {
                listener.onResponse(605, null, null);
            }
        };

        // Runs before the request is sent, so the first page always starts from an empty list.
        if (arrayFitnessExerciseSummaryInfo != null) {
            arrayFitnessExerciseSummaryInfo.clear();
        } else {
            arrayFitnessExerciseSummaryInfo = new ArrayList<>();
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<>();
        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startTime), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endTime), null));
        // Page size 10 matches the size used for follow-up pages in requestPagedFitnessInfo.
        body.add(new JsonData(0, "limit", Integer.valueOf(10), null));

        notificationOfShealth(mContext, "exercise");
        // map request setup failures to listener result codes
        int result = queryRequestApi("/platform/workout/getFitnessInfo", header, body, responselistener);
        // Any other result means the request went out, and the outcome arrives through
        // responselistener.
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

}
