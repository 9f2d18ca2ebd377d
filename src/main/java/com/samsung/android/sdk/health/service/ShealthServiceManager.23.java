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
 * Client for the platform physiology APIs. Every public call reports through its listener: 1 means
 * success, and the 6xx codes mark local failures such as a missing context (601) or invalid input
 * (607).
 */
public class ShealthServiceManager {
    public interface UpdateResponseInfoListener {
        void onResponse(int responseCode, String subEvent, List<ResponseInfo> responseInfoList);
    }

    public interface StressInfoRequestListener {
        void onResponse(int responseCode, String subEvent, ArrayList<StressInfo> stressInfoList);
    }

    public interface DeleteListener {
        void onResponse(int responseCode, String subEvent);
    }

    private String mAppId;
    private ArrayList<StressInfo> arrayStressInfo;
    private Context mContext;

    public void updateSleepInfo(SleepInfo sleepInfo, UpdateResponseInfoListener listener) {

        // Without a listener there is no way to report a result, so the call returns and sends
        // nothing.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }
        if (sleepInfo == null) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long requestId, int privateId,
                                           Object receivedData, Object tag) {
                ArrayList<ResponseInfo> errorInfoList = null;
                String receivedDataStr = (String) receivedData;
                Log.info("ShealthServiceManager", receivedDataStr);
                try {
                    JSONObject jsonObjectRoot = new JSONObject(receivedDataStr);
                    errorInfoList = new ArrayList<ResponseInfo>();
                    String className = "SleepInfo";
                    // The root-level error entry goes first, then one entry per sleepDataList
                    // element in array order. makeResponseInfo returns null for items without an
                    // error, and those are skipped.
                    ResponseInfo errorInfo = makeResponseInfo(className, jsonObjectRoot);
                    if (errorInfo != null) {
                        errorInfoList.add(errorInfo);
                    }
                    if (jsonObjectRoot.isNull("sleepDataList") == false) {
                        JSONArray jsonArray = jsonObjectRoot.getJSONArray("sleepDataList");
                        className = "SleepDataInfo";
                        for (int i = 0; i < jsonArray.length(); ++i) {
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
                // An empty result list is passed as null with code 1. Any per-item error collected
                // from the root or from sleepDataList turns the whole call into 610.
                if (errorInfoList == null || errorInfoList.size() == 0) {
                    errorInfoList = null;
                    listener.onResponse(1, null, errorInfoList);
                } else {
                    listener.onResponse(610, null, errorInfoList);
                }
            }

            @Override
            public void onExceptionReceived(long requestId, int privateId,
                                            NetException ex, Object tag, Object reRequest) {
                String subEvent = exceptionReceived(ex, tag, reRequest);
                // When the exception object is absent there is no HTTP status to report, so 600 is
                // used instead.
                listener.onResponse(Util.isNull(ex) == false ? ex.getHttpResCode() : 600, subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int privateId,
                                           Object tag, Object reRequest) {
                listener.onResponse(605, null, null);
            }

        };

        // The validation below runs after the listener is built but before anything is sent. Any
        // failure reports 607 and makes no request.
        String requestType = sleepInfo.getRequestType();
        if (isRequestTypeInValid(requestType) == true) {
            listener.onResponse(607, null, null);
            return;
        }

        String inputType = sleepInfo.getInputSourceType();
        if (isInputTypeInvalid(inputType) == true) {
            listener.onResponse(607, null, null);
            return;
        }
        // A null daylightSaving skips this check but is still sent at the deviceDaylightSaving
        // field. A non-null value must pass isInvalidValue against "280001" and "280002".
        if (sleepInfo.daylightSaving != null && isInvalidValue(sleepInfo.daylightSaving, "280001", "280002") == true) {
            listener.onResponse(607, null, null);
            return;
        }
        if (isDeviceTypeInvalid(sleepInfo.getDeviceId()) == true) {
            listener.onResponse(607, null, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        body.add(new JsonData(0, "requestType", requestType, "requestType", null));
        body.add(new JsonData(0, "bedtime",
                Util.convertGregorianCalendarToString(sleepInfo.getBedTime(), "yyyyMMddHHmmssSSS"), null));
        body.add(new JsonData(0, "risetime",
                Util.convertGregorianCalendarToString(sleepInfo.getRiseTime(), "yyyyMMddHHmmssSSS"), null));
        if (sleepInfo.getDuration() != null) {
            body.add(new JsonData(0, "duration", sleepInfo.getDuration(), null));
        }
        if (sleepInfo.getAwakeCount() != null) {
            body.add(new JsonData(0, "awakeCount", sleepInfo.getAwakeCount(), null));
        }
        if (sleepInfo.getQuality() != null) {
            body.add(new JsonData(0, "efficiency", sleepInfo.getQuality(), null));
        }
        if (sleepInfo.getMovement() != null) {
            body.add(new JsonData(0, "movement", sleepInfo.getMovement(), null));
        }
        if (sleepInfo.getNoise() != null) {
            body.add(new JsonData(0, "noise", sleepInfo.getNoise(), null));
        }
        if (sleepInfo.getComment() != null) {
            body.add(new JsonData(0, "comment", sleepInfo.getComment(), null));
        }
        body.add(new JsonData(0, "deviceCreateDate",
                Util.convertGregorianCalendarToString(sleepInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
        body.add(new JsonData(0, "deviceModifyDate",
                Util.convertGregorianCalendarToString(sleepInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
        body.add(new JsonData(0, "deviceTimeZone",
                Util.convertTimeZoneToServer(sleepInfo.getTimeZone()), "timeZone", null));
        body.add(new JsonData(0, "deviceSleepPKId", sleepInfo.primaryKeyId, "primaryKeyId", null));
        // When the record has no appId of its own, the manager-wide mAppId is used.
        if (sleepInfo.getAppId() != null) {
            body.add(new JsonData(0, "appId", sleepInfo.getAppId(), null));
        } else {
            body.add(new JsonData(0, "appId", mAppId, null));
        }
        body.add(new JsonData(0, "inputType", inputType, null));
        if (sleepInfo.getDeviceId() != null) {
            body.add(new JsonData(0, "accId", sleepInfo.getDeviceId(), null));
        }
        body.add(new JsonData(0, "deviceDaylightSaving", sleepInfo.daylightSaving, "daylightSaving", null));
        if (sleepInfo.hdid != null) {
            body.add(new JsonData(0, "hdid", sleepInfo.hdid, null));
        } else {
            // A missing hdid gets a new random UUID on every call. Resending the same record
            // without an hdid therefore sends a different identifier each time.
            body.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
        }
        ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
        List<SleepDataInfo> sleepDataList = sleepInfo.getSleepDataList();
        if (sleepDataList != null) {
            for (SleepDataInfo sleepDataInfo : sleepDataList) {
                // One null entry rejects the whole request with 607, even if earlier entries were
                // already built. Nothing is sent in that case.
                if (sleepDataInfo == null) {
                    listener.onResponse(607, null, null);
                    return;
                }
                if (sleepDataInfo.daylightSaving != null && isInvalidValue(sleepDataInfo.daylightSaving, "280001", "280002") == true) {
                    listener.onResponse(607, null, null);
                    return;
                }
                ArrayList<JsonData> subBody = new ArrayList<JsonData>();
                subBody.add(new JsonData(0, "sampleTime",
                        Util.convertGregorianCalendarToString(sleepDataInfo.getSampleTime(), "yyyyMMddHHmmssSSS"), null));
                if (sleepDataInfo.getSleepStatus() != null) {
                    subBody.add(new JsonData(0, "sleepStatusCode", sleepDataInfo.getSleepStatus(), null));
                }
                subBody.add(new JsonData(0, "deviceCreateDate",
                        Util.convertGregorianCalendarToString(sleepDataInfo.getCreateTime(), "yyyyMMddHHmmssSSS"), "createTime", null));
                subBody.add(new JsonData(0, "deviceModifyDate",
                        Util.convertGregorianCalendarToString(sleepDataInfo.getUpdateTime(), "yyyyMMddHHmmssSSS"), "updateTime", null));
                subBody.add(new JsonData(0, "deviceTimeZone",
                        Util.convertTimeZoneToServer(sleepDataInfo.getTimeZone()), "timeZone", null));
                subBody.add(new JsonData(0, "deviceSleepDataPKId", sleepDataInfo.primaryKeyId, "primaryKeyId", null));
                if (sleepDataInfo.movement != null) {
                    subBody.add(new JsonData(0, "movement", sleepDataInfo.movement, null));
                }
                if (sleepDataInfo.noise != null) {
                    subBody.add(new JsonData(0, "noise", sleepDataInfo.noise, null));
                }
                if (sleepDataInfo.quality != null) {
                    subBody.add(new JsonData(0, "quality", sleepDataInfo.quality, null));
                }
                subBody.add(new JsonData(0, "deviceDaylightSaving", sleepDataInfo.daylightSaving, "daylightSaving", null));
                if (sleepDataInfo.hdid != null) {
                    subBody.add(new JsonData(0, "hdid", sleepDataInfo.hdid, null));
                } else {
                    subBody.add(new JsonData(0, "hdid", UUID.randomUUID().toString(), null));
                }
                subBodyList.add(subBody);
            }
            // Type 1 with a sub-body list carries nested objects, while type 0 carries a single
            // value. The field is omitted when the list is null, and an empty list produces an
            // empty array.
            body.add(new JsonData(1, "sleepDataList", null, subBodyList));
        }

        // The notification is raised before the request is queued, so it happens whether or not
        // the server call succeeds.
        notificationOfShealth(mContext, "sleep");
        queryUpdateApiResponseInfo("/platform/physiology/setSleepInfo", header, body, responselistener, listener);
    }

    /**
     * Shared delete path for physiology records, identified by appId plus each record's 17-digit
     * device create date. A null or empty createTimes list is rejected with 607 before any request
     * is made.
     */
    private void deletePhysiologyInfo(String api, String appId, List<GregorianCalendar> createTimes, DeleteListener listener) {
        if (listener == null) {
            return;
        }

        if (mContext == null) {
            listener.onResponse(601, null);
            return;
        }

        if (createTimes == null || createTimes.size() == 0) {
            listener.onResponse(607, null);
            return;
        }

        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();

        body.add(new JsonData(0, "appId", appId, null));
        ArrayList<ArrayList<JsonData>> subBodyList = new ArrayList<ArrayList<JsonData>>();
        for (GregorianCalendar createTime : createTimes) {
            ArrayList<JsonData> subBody = new ArrayList<JsonData>();
            subBody.add(new JsonData(0, "deviceCreateDate", Util.convertGregorianCalendarToString(createTime, "yyyyMMddHHmmssSSS"), null));
            subBodyList.add(subBody);
        }
        body.add(new JsonData(1, "itemList", null, subBodyList));

        // The notification category is picked by substring match on the API path. Any other path
        // sends no notification.
        if (api.contains("deleteSleepInfo") == true) {
            notificationOfShealth(mContext, "sleep");
        } else if (api.contains("deleteStressInfo") == true) {
            notificationOfShealth(mContext, "stress");
        }
        queryDeleteApi(api, header, body, new DeleteResponseListener(listener), listener);

    }

    public void deleteSleepInfo(String appId, List<GregorianCalendar> createTimes, DeleteListener listener) {
        deletePhysiologyInfo("/platform/physiology/deleteSleepInfo", appId, createTimes, listener);
    }

    /**
     * Fetches stress history between startDate and endDate. The result is sorted locally by create
     * time, and sortType 2 gives the descending order.
     */
    public void requestStressInfo(int sortType, GregorianCalendar startDate, GregorianCalendar endDate, StressInfoRequestListener listener) {

        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onResponse(601, null, null);
            return;
        }
        if (isSortTypeInValid(sortType) == true) {
            listener.onResponse(607, null, null);
            return;
        }

        IOnResponseListener responselistener = new IOnResponseListener() {

            @Override
            public void onResponseReceived(long requestId, int privateId,
                                           Object receivedData, Object tag) {
                // A null body or a bare "{}" means no data. It is reported as success with a null
                // list before any cast or parse.
                if (receivedData == null || "{}".equals(receivedData)) {
                    listener.onResponse(1, null, null);
                    return;
                }
                try {
                    String receivedDataStr = (String) receivedData;
                    Log.info("ShealthServiceManager", receivedDataStr);
                    JSONObject object = new JSONObject(receivedDataStr);
                    // A missing stressHistoryList throws JSONException here, which reaches the
                    // caller as 603.
                    JSONArray jsonArray = object.getJSONArray("stressHistoryList");
                    int jsonArrayLength = jsonArray.length();
                    ArrayList<StressInfo> responseInfoList = null;
                    // An empty array leaves the list null, so callers get null rather than an
                    // empty list.
                    if (jsonArrayLength > 0) {
                        responseInfoList = new ArrayList<StressInfo>();
                        for (int i = 0; i < jsonArrayLength; ++i) {
                            StressInfo responseInfo;
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            responseInfo = makeStressInfo(jsonObject);
                            responseInfoList.add(responseInfo);
                        }

                        // ascending by create time; sort type 2 reverses the order
                        Comparator<StressInfo> compare = new Comparator<StressInfo>() {
                            // Both operands are 17-digit strings of the same width. Their text
                            // order therefore follows time order, for example "…093000000" sorts
                            // before "…093000001".
                            private final Collator collator = Collator.getInstance();

                            @Override
                            public int compare(StressInfo info1, StressInfo info2) {
                                return collator.compare(Util.convertGregorianCalendarToString(info1.getCreateTime(), "yyyyMMddHHmmssSSS"),
                                        Util.convertGregorianCalendarToString(info2.getCreateTime(), "yyyyMMddHHmmssSSS"));
                            }
                        };

                        // The sort is stable. Because the reverse comes after it, records with
                        // equal create times also appear in reversed order under sort type 2.
                        Collections.sort(responseInfoList, compare);
                        if (sortType == 2) {
                            Collections.reverse(responseInfoList);
                        }
                    }
                    // The last delivered result is kept in arrayStressInfo, replacing whatever an
                    // earlier call stored.
                    arrayStressInfo = responseInfoList == null ? null : responseInfoList;
                    listener.onResponse(1, null, arrayStressInfo);
                } catch (JSONException e) {
                    Log.error("ShealthServiceManager", "" + Util.convertErrString(e));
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

            @Override
            public void onExceptionReceived(long requestId, int privateId,
                                            NetException ex, Object tag, Object reRequest) {
                String subEvent = exceptionReceived(ex, tag, reRequest);
                listener.onResponse(Util.isNull(ex) == false ? ex.getHttpResCode() : 600, subEvent, null);
            }

            @Override
            public void onRequestCancelled(long requestId, int privateId,
                                           Object tag, Object reRequest) {
                listener.onResponse(605, null, null);
            }

        };


        HashMap<String, String> header = makeQueryHeader();
        ArrayList<JsonData> body = new ArrayList<JsonData>();
        // The range uses the one-argument conversion, not the 17-digit pattern used for record
        // timestamps.
        body.add(new JsonData(0, "startDate", Util.convertGregorianCalendarToString(startDate), null));
        body.add(new JsonData(0, "endDate", Util.convertGregorianCalendarToString(endDate), null));

        notificationOfShealth(mContext, "stress");
        // Codes 1, 2 and 3 are failures reported immediately. Any other value makes no callback
        // here, and the outcome arrives later through responselistener.
        int result = queryRequestApi("/platform/physiology/getStressInfo", header, body, responselistener);
        if (result == 1) {
            listener.onResponse(603, null, null);
        } else if (result == 2) {
            listener.onResponse(602, null, null);
        } else if (result == 3) {
            listener.onResponse(607, null, null);
        }
    }

    private class DeleteResponseListener implements IOnResponseListener {
        DeleteListener listener;

        DeleteResponseListener(DeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponseReceived(long requestId, int privateId, Object response, Object tag) {
            successReceived(response, tag);
            // Any delivered response counts as success: code 1 is sent after successReceived,
            // whatever the body holds.
            listener.onResponse(1, null);
        }

        @Override
        public void onExceptionReceived(long requestId, int privateId, NetException ex, Object tag, Object reRequest) {
            String subEvent = exceptionReceived(ex, tag, reRequest);
            listener.onResponse(Util.isNull(ex) == false ? ex.getHttpResCode() : 600, subEvent);
        }

        @Override
        public void onRequestCancelled(long requestId, int privateId, Object tag, Object reRequest) {
            listener.onResponse(605, null);
        }

    }

    /**
     * Builds a StressInfo from one history entry. Keys read with getString are required, and a
     * missing one throws JSONException. Keys guarded by isNull are optional and leave the field
     * untouched when absent. A malformed score throws NumberFormatException, and unreadable dates
     * throw ParseException.
     */
    private StressInfo makeStressInfo(JSONObject jsonObj) throws JSONException, ParseException {
        String startTime = jsonObj.getString("startTime");
        String endTime = jsonObj.getString("endTime");
        String score = jsonObj.isNull("score") == true ? null : jsonObj.getString("score");
        String inputType = jsonObj.getString("inputType");
        String accId = jsonObj.isNull("accId") == true ? null : jsonObj.getString("accId");
        String createDate = jsonObj.getString("deviceCreateDate");
        String modifyDate = jsonObj.getString("deviceModifyDate");
        String timeZone = jsonObj.getString("deviceTimeZone");
        String appId = jsonObj.getString("appId");
        String stressLogId = jsonObj.getString("stressLogId");
        String deviceDaylightSaving = jsonObj.isNull("deviceDaylightSaving") == true ? null : jsonObj.getString("deviceDaylightSaving");
        String comment = jsonObj.isNull("comment") == true ? null : jsonObj.getString("comment");
        String hdid = jsonObj.isNull("hdid") == true ? null : jsonObj.getString("hdid");


        StressInfo resultInfo = new StressInfo();
        resultInfo.setStartTime(Util.convertStringDateToGregorianCalendar(startTime));
        resultInfo.setEndTime(Util.convertStringDateToGregorianCalendar(endTime));
        if (score != null) {
            resultInfo.setScore(Float.valueOf(score));
        }
        resultInfo.setInputSourceType(inputType);
        if (accId != null) {
            resultInfo.deviceId = accId;
        }
        resultInfo.setCreateTime(Util.convertStringDateToGregorianCalendar(createDate));
        resultInfo.setUpdateTime(Util.convertStringDateToGregorianCalendar(modifyDate));
        // The server time zone string is converted back to the local form, mirroring
        // convertTimeZoneToServer on upload.
        resultInfo.setTimeZone(Util.convertTimeZoneToLocal(timeZone));
        resultInfo.setAppId(appId);
        resultInfo.setStressLogId(stressLogId);
        if (deviceDaylightSaving != null) {
            resultInfo.daylightSaving = deviceDaylightSaving;
        }
        if (comment != null) {
            resultInfo.comment = comment;
        }
        if (hdid != null) {
            resultInfo.hdid = hdid;
        }

        return resultInfo;
    }
}
